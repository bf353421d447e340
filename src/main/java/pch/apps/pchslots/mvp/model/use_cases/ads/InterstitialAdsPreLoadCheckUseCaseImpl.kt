package pch.apps.pchslots.mvp.model.use_cases.ads

import pch.apps.pchslots.utils.ktx.toV2

import io.reactivex.Single

import pch.apps.pchslots.mvp.model.ads.InterstitialPreCacheResult
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService

class InterstitialAdsPreLoadCheckUseCaseImpl(private val appDataService: AppDataService) : InterstitialAdsPreLoadCheckUseCase {

    override fun check(screenName: String): Single<InterstitialPreCacheResult> {
        // Only the presence of an interstitial config matters here. The screen name is passed
        // through as the ad unit unchanged.
        return appDataService.getAppLoadManager(false, false).toSingle().toV2().map { appLoad ->
            val interstitialAds = appLoad.v26Config?.adsConfig?.interstitialAds
            InterstitialPreCacheResult(shouldPreCache = interstitialAds != null, adUnit = screenName)
        }
    }
}
