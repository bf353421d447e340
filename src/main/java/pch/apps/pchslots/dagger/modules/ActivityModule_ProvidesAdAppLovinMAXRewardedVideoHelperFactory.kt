/*
 * Supplies AdAppLovinMAXRewardedVideoHelperImpl as a javax.inject.Provider. The helper receives
 * the module's activity handler, a progress dialog and five rewarded-ad use cases: cache retry,
 * decline-counter restart, decline-counter increment, daily play counter increment and a preload
 * check. Only the activity handler comes from the module; everything else is pulled from providers
 * passed to this factory's constructor.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDailyPlayCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.IncrementDeclineCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.ReStartDeclineCounterUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RetryAdCacheUseCase
import pch.apps.pchslots.mvp.model.use_cases.ads.RewardedAdsPreloadCheckUseCase
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelperImpl

class ActivityModule_ProvidesAdAppLovinMAXRewardedVideoHelperFactory(
        val activityModule: ActivityModule,
        val progressDialogProvider: Provider<PCHAppProgressDialog>,
        val retryAdCacheUseCaseProvider: Provider<RetryAdCacheUseCase>,
        val reStartDeclineCounterUseCaseProvider: Provider<ReStartDeclineCounterUseCase>,
        val incrementDailyPlayCounterUseCaseProvider: Provider<IncrementDailyPlayCounterUseCase>,
        val incrementDeclineCounterUseCaseProvider: Provider<IncrementDeclineCounterUseCase>,
        val rewardedAdsPreloadCheckUseCaseProvider: Provider<RewardedAdsPreloadCheckUseCase>)
    : Provider<Any> {
    /**
     * Each call builds a new helper and queries the providers in the order of this factory's
     * constructor parameters, so a provider whose get() has side effects sees that order. The
     * result is returned as Any.
     */
    override fun get(): Any {
        return AdAppLovinMAXRewardedVideoHelperImpl(
                activityModule.activityHandler, progressDialogProvider.get(),
                retryAdCacheUseCaseProvider.get(),
                reStartDeclineCounterUseCaseProvider.get(),
                incrementDailyPlayCounterUseCaseProvider.get(),
                incrementDeclineCounterUseCaseProvider.get(),
                rewardedAdsPreloadCheckUseCaseProvider.get()
        ) ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
