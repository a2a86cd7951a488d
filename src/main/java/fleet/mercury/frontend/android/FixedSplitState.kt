/*
 * Supplies the split state given at construction on every call.
 */
package fleet.mercury.frontend.android

import noria.ui.components.split.SplitState

internal class FixedSplitState(private val state: SplitState) : Function0<SplitState> {
  override fun invoke(): SplitState = state
}
