/*
 * Produces RewardedAdsPreloadCheckUseCaseImpl objects on demand, giving each one the
 * AppDataService returned by the stored provider.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.use_cases.ads.RewardedAdsPreloadCheckUseCaseImpl

class UseCaseModule_ProvidesRewardedAdsPreloadCheckUseCaseFactory(module: UseCaseModule, appDataService: Provider<AppDataService>) : Provider<Any> {

    @JvmField
    val module: UseCaseModule
    @JvmField
    val appDataService: Provider<AppDataService>

    init {
        this.module = module
        this.appDataService = appDataService
    }

    /**
     * The provider is queried only here and not at construction, so the app data service is
     * resolved once per get() call and a new use case wraps it every time.
     */
    override fun get(): Any {
        val appData: AppDataService = appDataService.get()
        val impl = RewardedAdsPreloadCheckUseCaseImpl(appData)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides" + " method")
        return impl
    }
}
