/*
 * Declares check, which emits the InterstitialPreCacheResult for a given screen name.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Single

import pch.apps.pchslots.mvp.model.ads.InterstitialPreCacheResult

interface InterstitialAdsPreLoadCheckUseCase {
    fun check(screenName: String): Single<InterstitialPreCacheResult>
}
