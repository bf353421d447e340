/*
 * Supplies a CompleteSweepsUseCaseImpl on demand: get() pulls an AppDataService, a SessionService
 * and a SweepService from the held providers and passes them to the constructor in that order.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteSweepsUseCaseImpl

class UseCaseModule_ProvideCompleteSweepsUseCaseFactory(
    val module: UseCaseModule,
    val appDataServiceProvider: Provider<AppDataService>,
    val sessionServiceProvider: Provider<SessionService>,
    val sweepServiceProvider: Provider<SweepService>
) : Provider<Any> {
    override fun get(): Any {
        // Each call builds a new instance and calls every provider's get() again, so whether the
        // three services are shared between use cases depends on what those providers return.
        val impl = CompleteSweepsUseCaseImpl(
            appDataServiceProvider.get(),
            sessionServiceProvider.get(),
            sweepServiceProvider.get()
        )
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
