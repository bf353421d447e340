/*
 * Creates a SweepOfferEventsUseCaseImpl on each get() call from an AppDataService, a
 * SessionService and a LogService taken from the injected providers. The result is returned as Any
 * and is not cached.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.game.SweepOfferEventsUseCaseImpl

class UseCaseModule_ProvideSweepEventUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val sessionServiceProvider: Provider<SessionService>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    override fun get(): Any {
        val appDataService: AppDataService = appDataServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        // The dependencies are fetched with AppDataService first, but the constructor takes
        // sessionService first. Keep this argument order if the provider order changes.
        val impl = SweepOfferEventsUseCaseImpl(sessionService, appDataService, logService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
