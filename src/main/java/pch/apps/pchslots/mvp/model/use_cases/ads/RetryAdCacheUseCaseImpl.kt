/*
 * Decides whether a failed ad cache for a placement should be retried and how long to wait. It
 * combines the app-load ad config with the user's EMH credentials, then reads the stored retry
 * count keyed by the credentials' gmt and the placement id. The limit and base delay come from the
 * config for interstitials and from fixed values for rewarded ads.
 */
package pch.apps.pchslots.mvp.model.use_cases.ads

import pch.apps.pchslots.utils.ktx.toV2

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import kotlin.Pair

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAO
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AdRetryData
import pch.apps.pchsweeps.mvp.model.app_load.ads_config.AdsConfig

class RetryAdCacheUseCaseImpl(
        private val appDataService: AppDataService,
        private val sessionService: SessionService,
        private val adsCacheCounterDAO: AdsCacheCounterDAO
) : RetryAdCacheUseCase {

    /**
     * Interstitial retries use the config's maxRetries, or DEFAULT_RETRY_LIMIT (2) when the config
     * or its value is missing.
     */
    private fun getRetryLimit(config: AdsConfig?, type: RetryAdCacheUseCase.AdType) = when (type) {
        RetryAdCacheUseCase.AdType.INTERSTITIAL -> config?.interstitialAds?.maxRetries ?: DEFAULT_RETRY_LIMIT
        RetryAdCacheUseCase.AdType.REWARDED -> 1 // 1 retry for rewarded
    }

    /**
     * The interstitial base delay is the config's maxBaseDelay, or 5 when missing, multiplied by
     * 1,000, so the default gives 5,000.
     */
    private fun getBaseDelay(config: AdsConfig?, type: RetryAdCacheUseCase.AdType) = when (type) {
        RetryAdCacheUseCase.AdType.INTERSTITIAL -> (config?.interstitialAds?.maxBaseDelay
                ?: DEFAULT_BASE_DELAY) * 1_000L
        RetryAdCacheUseCase.AdType.REWARDED -> 1L // no real delay for rewarded
    }

    /**
     * Single.zip waits for both the app-load config and the credentials. If either fails, the
     * result fails before the counter is read.
     */
    override fun shouldRetry(placementId: String, adType: RetryAdCacheUseCase.AdType): Single<AdRetryData> {
        return Single.zip(
                appDataService.getAppLoadManager(false, false).toSingle().toV2(),
                sessionService.getCredentials(SessionService.CredentialsType.EMH).toV2(),
                BiFunction<AppLoadManager, UserCredentials, Pair<AppLoadManager, UserCredentials>> { appLoadManager, credentials ->
                    Pair(appLoadManager, credentials)
                }
        ).flatMap { (appLoadManager, credentials) ->
            val retryLimit = getRetryLimit(appLoadManager.v26Config?.adsConfig, adType)
            val baseDelay = getBaseDelay(appLoadManager.v26Config?.adsConfig, adType)
            val gmt = credentials.gmt
            // Retries are allowed while retryCount < retryLimit, and the delay grows linearly.
            // With the defaults, count 0 gives a delay of 5,000 and count 1 gives 10,000, both
            // allowed. Count 2 is refused. For rewarded ads, only count 0 is allowed, with a delay
            // of 1.
            adsCacheCounterDAO.getCacheCounter(gmt, placementId).map { retryCount ->
                AdRetryData(
                        shouldRetry = retryCount < retryLimit,
                        retryCount = retryCount,
                        retryLimit = retryLimit,
                        baseDelay = baseDelay * (retryCount + 1)
                )
            }
        }
    }

    companion object {
        const val DEFAULT_RETRY_LIMIT = 2
        const val DEFAULT_BASE_DELAY = 5L
    }
}
