/*
 * Contract for the set of placements: rebuilt from JSON with a delegate, looked up by name, and
 * asked to load ads.
 */
package app.placement.js

import com.draratix.android.sdk.placement.Placement

interface PlacementManager {
    val placements: MutableSet<PlacementEntry>
    fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementEntry.PlacementDelegate)
    fun getPlacement(placementName: String): Placement
    fun loadAd(placementName: String)
}
