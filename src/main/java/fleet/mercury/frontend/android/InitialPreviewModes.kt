/*
 * Gets or creates the two preview split mode states used for vector drawable views, within one
 * change scope, and returns them as a pair. Both calls take the same change scope and the same
 * trailing `true` flag. They differ only in the id and the mode.
 */
package fleet.mercury.frontend.android

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.ui.components.PreviewSplitMode
import fleet.frontend.ui.components.PreviewSplitModeStateEntity
import fleet.frontend.ui.components.getOrCreatePreviewSplitModeState

object InitialPreviewModes : Function1<ChangeScope, Pair<PreviewSplitModeStateEntity, PreviewSplitModeStateEntity>> {
  /**
   * The pair's first element is keyed by VectorDrawableSplitModeId and is passed SplitRight. The
   * second element is keyed by VectorDrawablePreviewSplitModeId and is passed PreviewOnly, so
   * callers must keep this order when reading the pair.
   */
  override fun invoke(change: ChangeScope): Pair<PreviewSplitModeStateEntity, PreviewSplitModeStateEntity> = getOrCreatePreviewSplitModeState(change, VectorDrawableSplitModeId,
                                                                                                                                              PreviewSplitMode.SplitRight,
                                                                                                                                              true) to getOrCreatePreviewSplitModeState(change,
                                                                                                                                                                                        VectorDrawablePreviewSplitModeId,
                                                                                                                                                                                        PreviewSplitMode.PreviewOnly,
                                                                                                                                                                                        true)
}
