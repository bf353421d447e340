/*
 * Creates a SweepWallStartSweepEventUseCaseImpl each time get() runs, using an AppDataService, a
 * SessionService and a LogService from the injected providers. Each call builds a new instance,
 * which is returned typed as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.use_cases.game.SweepWallStartSweepEventUseCaseImpl

class UseCaseModule_ProvideSweepWallStartSweepEventUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val appDataServiceProvider: Provider<AppDataService>,
    private val sessionServiceProvider: Provider<SessionService>,
    private val logServiceProvider: Provider<LogService>
) : Provider<Any> {
    override fun get(): Any {
        val appDataService: AppDataService = appDataServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        val logService: LogService = logServiceProvider.get()
        // The constructor expects sessionService before appDataService, which is the reverse of
        // the order the providers were read in above.
        val impl = SweepWallStartSweepEventUseCaseImpl(sessionService, appDataService, logService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
