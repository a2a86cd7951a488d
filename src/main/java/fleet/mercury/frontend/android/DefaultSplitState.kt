/*
 * Supplies a split state that divides the two panes in half.
 */
package fleet.mercury.frontend.android

import noria.ui.components.split.SplitState

object DefaultSplitState : Function0<SplitState> {
  override fun invoke(): SplitState = SplitState.Ratio(0.5f)
}
