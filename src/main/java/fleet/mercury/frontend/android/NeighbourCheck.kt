/*
 * Decides whether two split view locations count as the same place by comparing their editor
 * locations.
 */
package fleet.mercury.frontend.android

import fleet.frontend.navigation.areNeighbourPlaces
import fleet.frontend.navigation.areSamePlaces

object NeighbourCheck : Function3<VectorDrawableSplitViewLocation, VectorDrawableSplitViewLocation, Boolean, Boolean> {
  /**
   * With allowNeighbours false, only identical places match. With it true, neighbouring places
   * also match, and they are checked only after the sameness test fails.
   */
  override fun invoke(first: VectorDrawableSplitViewLocation, second: VectorDrawableSplitViewLocation, allowNeighbours: Boolean): Boolean = areSamePlaces(first.editorLocation, second.editorLocation) || allowNeighbours && areNeighbourPlaces(first.editorLocation, second.editorLocation)
}
