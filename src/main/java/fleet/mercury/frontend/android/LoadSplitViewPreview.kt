/*
 * Builds the vector drawable preview for a split view while that entity is held by withEntities.
 */
package fleet.mercury.frontend.android

import fleet.kernel.withEntities

internal suspend fun loadSplitViewPreview(splitView: VectorDrawableSplitViewEntity) {
    withEntities(splitView) {
      splitView.createVectorDrawablePreview()
    }
}
