/*
 * Supplies AdAppLovinMAXInterstitialHelperImpl as a javax.inject.Provider. It combines the
 * module's activity handler with a progress dialog and two interstitial ad use cases, a pre-load
 * check and a cache retry.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.use_cases.ads.InterstitialAdsPreLoadCheckUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RetryAdCacheUseCase
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelperImpl

class ActivityModule_ProvidesAdAppLovinMAXInterstitialHelperFactory(
        val activityModule: ActivityModule,
        val progressDialogProvider: Provider<PCHAppProgressDialog>,
        val interstitialAdsPreLoadCheckUseCaseProvider:
            Provider<InterstitialAdsPreLoadCheckUseCase>,
        val retryAdCacheUseCaseProvider: Provider<RetryAdCacheUseCase>)
    : Provider<Any> {
    /**
     * The activity handler is read straight from activityModule rather than through a provider, so
     * it is whatever the module holds when get() runs. The other three come from provider calls
     * made in argument order, and a new helper is built per call.
     */
    override fun get(): Any {
        return AdAppLovinMAXInterstitialHelperImpl(
                activityModule.activityHandler, progressDialogProvider.get(),
                interstitialAdsPreLoadCheckUseCaseProvider.get(),
                retryAdCacheUseCaseProvider.get()
        ) ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
