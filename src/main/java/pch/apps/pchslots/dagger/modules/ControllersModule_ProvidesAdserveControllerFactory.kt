/*
 * Builds an AdServeController from nine collaborators: the activity handler, preferences, the ad
 * helper, the AppLovin MAX interstitial and rewarded-video helpers, the session and token
 * services, the app data service and the AppNexus parameters use case. Each get pulls one instance
 * from every provider and constructs a new controller directly rather than through the module.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController

import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.domain.use_cases.ads.AppNexusParamsUseCase
import pch.apps.pchslots.mvp.model.services.ad.AdHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.token.TokenService
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper

/**
 * Each dependency arrives as a Provider rather than an instance, so nothing is resolved until get
 * runs.
 */
class ControllersModule_ProvidesAdserveControllerFactory(
    @JvmField val module: ControllersModule,
    @JvmField val activityHandlerProvider: Provider<ActivityHandler>,
    @JvmField val appPrefProvider: Provider<AppPref>,
    @JvmField val adHelperProvider: Provider<AdHelper>,
    @JvmField val interstitialHelperProvider: Provider<AdAppLovinMAXInterstitialHelper>,
    @JvmField val rewardedVideoHelperProvider: Provider<AdAppLovinMAXRewardedVideoHelper>,
    @JvmField val sessionServiceProvider: Provider<SessionService>,
    @JvmField val tokenServiceProvider: Provider<TokenService>,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
    @JvmField val appNexusParamsUseCaseProvider: Provider<AppNexusParamsUseCase>
) : Provider<Any> {
  /**
   * Every call resolves all nine providers again in argument order. A provider that throws stops
   * construction before the later providers are asked.
   */
  override fun get(): Any {
    return AdServeController(activityHandlerProvider.get(),
    appPrefProvider.get(), adHelperProvider.get(), interstitialHelperProvider.get(),
    rewardedVideoHelperProvider.get(), sessionServiceProvider.get(), tokenServiceProvider.get(),
    appDataServiceProvider.get(), appNexusParamsUseCaseProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
