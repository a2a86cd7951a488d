/*
 * Binds one item to a click callback as a no-argument function that passes that item on each call.
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

internal class ItemClickAction(private val onItemClick: (Any?) -> Unit, private val item: Any?) :
    () -> Unit {
    override fun invoke() {
        return onItemClick(item)
    }
}
