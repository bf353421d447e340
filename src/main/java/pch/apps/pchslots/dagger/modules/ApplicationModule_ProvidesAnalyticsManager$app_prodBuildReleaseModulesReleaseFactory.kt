/*
 * Builds the analytics manager on demand. Each get fetches an AppLoadManager, an AppPref and an
 * AdvertisingIdClientHelper from their providers, in that order. It hands them to the module's
 * providesAnalyticsManager, and a null result throws NullPointerException instead of reaching the
 * caller.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

class `ApplicationModule_ProvidesAnalyticsManager$app_prodBuildReleaseModulesReleaseFactory`(
    @JvmField val module: ApplicationModule,
    @JvmField val appLoadManagerProvider: Provider<AppLoadManager>,
    @JvmField val appPrefProvider: Provider<AppPref>,
    @JvmField val advertisingIdClientHelperProvider: Provider<AdvertisingIdClientHelper>
) : Provider<Any> {
  override fun get(): Any {
    return module.providesAnalyticsManager(appLoadManagerProvider.get(), appPrefProvider.get(), advertisingIdClientHelperProvider.get())
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }
}
