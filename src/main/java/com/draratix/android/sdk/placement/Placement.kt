/*
 * Describes one ad placement that is driven in two steps: loadAd, then showAd once the listener
 * reports an ad available. The listener is a var, so it may be null or swapped.
 */
package com.draratix.android.sdk.placement

/**
 * A place in the host app where ads are shown, as the ad server configures it.
 */
interface Placement {
    val name: String
    val type: PlacementType
    var listener: PlacementListener?

    fun isAdAvailable(): Boolean

    /** Asks the ad server for an ad; the listener hears whether one is available. */
    fun loadAd()

    /** Shows the loaded ad. */
    fun showAd()
}
