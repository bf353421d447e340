/*
 * Delegate for unknown placements: load and show calls only log an error naming the placement and
 * change nothing else.
 */
package app.placement.js

import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Stands behind placements the script does not know: nothing can be loaded or shown there.
 */
class NoOpPlacementDelegate : PlacementEntry.PlacementDelegate {
    override fun loadAd(placementName: String) {
        DraraTixLog.e("Invalid placement $placementName: cannot load an ad.")
    }

    override fun showAd(placementName: String) {
        DraraTixLog.e("Invalid placement $placementName: cannot show an ad.")
    }
}
