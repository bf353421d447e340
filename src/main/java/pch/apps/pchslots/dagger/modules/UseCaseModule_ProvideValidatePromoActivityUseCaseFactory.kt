/*
 * Creates a ValidatePromoActivityUseCaseImpl on each get() call from four dependencies: an
 * AppPref, an AppDataService, a SessionService and a LogService. Each comes from its own provider.
 * They are handed to the constructor in exactly the order they are fetched, and the result is
 * returned as Any with no caching.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.deeplink.ValidatePromoActivityUseCaseImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class UseCaseModule_ProvideValidatePromoActivityUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val appPrefProvider: Provider<AppPref>,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val sessionServiceProvider: Provider<SessionService>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    override fun get(): Any {
        val appPref: AppPref = appPrefProvider.get()
        val appDataService: AppDataService = appDataServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        // The argument order must match the constructor: appPref, appDataService, sessionService,
        // then logService. Swapping two arguments of different types would fail to compile, not
        // misbehave at runtime.
        val impl = ValidatePromoActivityUseCaseImpl(appPref, appDataService, sessionService, logService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
