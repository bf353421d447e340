package pch.apps.pchslots.mvp.model.use_cases.ads

import pch.apps.pchslots.utils.ktx.toV2

import io.reactivex.Single

import pch.apps.pchslots.mvp.model.ads.InterstitialPreCacheResult
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService

class InterstitialAdsPreLoadCheckUseCaseImpl(private val appDataService: AppDataService) : InterstitialAdsPreLoadCheckUseCase {

    override fun check(screenName: String): Single<InterstitialPreCacheResult> {
        // Caches when an interstitial config is present, with its Android MAX ad unit; the given
        // name stands in only when the config names none.
        return appDataService.getAppLoadManager(false, false).toSingle().toV2().map { appLoad ->
            val interstitialAds = appLoad.v26Config?.adsConfig?.interstitialAds
            InterstitialPreCacheResult(shouldCache = interstitialAds != null, adUnit = interstitialAds?.androidMaxAdUnit ?: screenName)
        }
    }
}
