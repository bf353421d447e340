/*
 * Supplies the ad-cache retry use case as a RetryAdCacheUseCaseImpl, constructed directly on each
 * get. Its arguments come from the app data service, session service and ads cache counter DAO
 * providers, asked in that order. Because get returns Any, no use-case type is visible here, and
 * each call yields a separate instance.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.use_cases.ads.RetryAdCacheUseCaseImpl

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAO

class ControllersModule_ProvidesRetryAdCacheUseCaseFactory(
    @JvmField val module: ControllersModule,
    @JvmField val appDataServiceProvider: Provider<AppDataService>,
    @JvmField val sessionServiceProvider: Provider<SessionService>,
    @JvmField val adsCacheCounterDaoProvider: Provider<AdsCacheCounterDAO>
) : Provider<Any> {
  override fun get(): Any {
    return RetryAdCacheUseCaseImpl(appDataServiceProvider.get(),
    sessionServiceProvider.get(), adsCacheCounterDaoProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
