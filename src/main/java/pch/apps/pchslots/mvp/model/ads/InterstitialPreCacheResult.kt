/*
 * Holds whether an interstitial should be pre-cached, and for which ad unit.
 */
package pch.apps.pchslots.mvp.model.ads

data class InterstitialPreCacheResult(
        val shouldCache: Boolean,
        val adUnit: String
)
