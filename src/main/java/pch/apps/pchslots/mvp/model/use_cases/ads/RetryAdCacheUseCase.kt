/*
 * Takes a placement id and an AdType, interstitial or rewarded, and emits the AdRetryData for that
 * pair.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import io.reactivex.Single
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AdRetryData

/**
 * Whether a failed ad load is tried again, and after which delay.
 */
interface RetryAdCacheUseCase {

    enum class AdType {
        INTERSTITIAL,
        REWARDED
    }

    fun shouldRetry(placementId: String, adType: AdType): Single<AdRetryData>
}
