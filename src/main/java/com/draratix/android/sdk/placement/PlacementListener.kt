/*
 * Callbacks for a placement's ad lifecycle. Each receives the placement, so one listener can serve
 * several. Only onAdExpired has a default empty body, so implementers may skip it.
 */
package com.draratix.android.sdk.placement

import com.draratix.android.sdk.core.DraraTixErrors

/**
 * Hears what happens to the ads of a placement.
 */
interface PlacementListener {
    fun onAdAvailable(placement: Placement)
    fun onAdNotAvailable(placement: Placement)
    fun onAdExpired(placement: Placement) {}
    fun onAdStarted(placement: Placement)
    fun onAdClosed(placement: Placement, finished: Boolean)
    fun onAdDisplayError(placement: Placement, error: DraraTixErrors)
}
