package fleet.mercury.frontend.android

import fleet.frontend.navigation.areNeighbourPlaces
import fleet.frontend.navigation.areSamePlaces

object NeighbourCheck : Function3<VectorDrawableSplitViewLocation, VectorDrawableSplitViewLocation, Boolean, Boolean> {
  /**
   * Same places always match; neighbouring places match only when the third argument is true.
   */
  override fun invoke(p1: VectorDrawableSplitViewLocation, p2: VectorDrawableSplitViewLocation, p3: Boolean): Boolean = areSamePlaces(p1.editorLocation, p2.editorLocation) || p3 && areNeighbourPlaces(p1.editorLocation, p2.editorLocation)
}
