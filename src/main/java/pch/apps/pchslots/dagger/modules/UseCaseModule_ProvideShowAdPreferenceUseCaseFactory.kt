/*
 * Creates a ShowAdPreferenceUseCaseImpl each time get() is called. It first pulls an
 * AppDataService, an AdvertisingIdClientHelper and a LogService from the injected providers, then
 * passes them to the constructor in that same order. The class keeps no instance between calls,
 * and get() is typed as Any, so callers must cast the result.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCaseImpl
import pch.apps.pchslots.utils.ads.AdvertisingIdClientHelper

class UseCaseModule_ProvideShowAdPreferenceUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val advertisingIdClientHelperProvider: Provider<AdvertisingIdClientHelper>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    override fun get(): Any {
        val appDataService: AppDataService = appDataServiceProvider.get()
        val advertisingIdClientHelper: AdvertisingIdClientHelper = advertisingIdClientHelperProvider.get()
        val logService: LogService = logServiceProvider.get()
        val impl = ShowAdPreferenceUseCaseImpl(appDataService, advertisingIdClientHelper, logService)
        // checkNotNull throws a NullPointerException with this message when given null. A Kotlin
        // constructor call never yields null, so impl passes through and is returned unchanged.
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
