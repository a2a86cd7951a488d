/*
 * Stateless shared function object that turns any item into text through toString, so a null item
 * gives "null".
 */
package fleet.mercury.frontend.avdmanager.ui.newavd

internal object ItemToString: (Any?) -> String {
    override fun invoke(item: Any?): String {
        return item.toString()
    }
}
