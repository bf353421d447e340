/*
 * Emits the RewardedPreCacheResult for the list of ads already preloaded and the ad provider name.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Single

import pch.apps.pchslots.mvp.model.RewardedPreCacheResult

interface RewardedAdsPreloadCheckUseCase {
    fun check(currentAdsPreloaded: List<String>, adProvider: String): Single<RewardedPreCacheResult>
}
