/*
 * Decides whether a rewarded ad should be pre-cached for the given provider. Only the
 * "AppLovinMAX" provider can trigger caching, using the Android MAX rewarded ad unit from the
 * app-load config. Every other case returns the default result, which keeps the current list and
 * does not cache.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import pch.apps.pchslots.utils.ktx.toV2

import io.reactivex.Single

import pch.apps.pchslots.mvp.model.RewardedPreCacheResult
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService

class RewardedAdsPreloadCheckUseCaseImpl(private val appDataService: AppDataService) : RewardedAdsPreloadCheckUseCase {

    /**
     * Default result: no caching, and the caller's current preloaded list is returned unchanged.
     */
    private fun getDefaultResponse(currentAdsPreloaded: List<String>) = Single.just(
            RewardedPreCacheResult(
                    shouldCache = false,
                    placementIdList = currentAdsPreloaded,
                    keyWords = ""
            )
    )

    /**
     * The provider match is an exact, case-sensitive string comparison, so any other spelling
     * falls through to the default.
     */
    override fun check(currentAdsPreloaded: List<String>, adProvider: String): Single<RewardedPreCacheResult> {
        return appDataService.getAppLoadManager(false, false).toSingle().toV2().flatMap { appLoad ->
            //check network
            when (adProvider) {
                "AppLovinMAX" -> {
                    // A missing config, section or ad unit turns into an empty string through
                    // orEmpty.
                    val appLovinAdUnit = appLoad.v26Config?.adsConfig?.rewardedAds?.androidMaxAdUnit.orEmpty()
                    // If the unit is not preloaded yet, the result asks for caching and lists only
                    // that unit, not the earlier preloaded ids. If it is already preloaded, the
                    // default result is returned.
                    if (currentAdsPreloaded.contains(appLovinAdUnit).not()) {
                        Single.just(
                                RewardedPreCacheResult(
                                        shouldCache = true,
                                        placementIdList = listOf(appLovinAdUnit),
                                        keyWords = ""
                                )
                        )
                    } else
                        getDefaultResponse(currentAdsPreloaded)
                }
                else -> getDefaultResponse(currentAdsPreloaded)
            }

        }
    }
}
