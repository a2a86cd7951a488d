/*
 * Maps a split view location to a recent navigation key built from the location's address alone.
 */
package fleet.mercury.frontend.android

import fleet.frontend.navigation.RecentNavigationKey

object LocationToNavigationKey : Function1<VectorDrawableSplitViewLocation, RecentNavigationKey> {
  override fun invoke(location: VectorDrawableSplitViewLocation): RecentNavigationKey = RecentNavigationKey.Address(address = location.address)
}
