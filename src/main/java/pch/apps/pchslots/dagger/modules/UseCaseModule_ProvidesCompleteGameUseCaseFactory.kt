/*
 * Creates a CompleteGameUseCaseImpl on each get() call from a SweepService and a SessionService
 * read from the injected providers. They are passed to the constructor in that order, and the
 * result is returned as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.sweep.SweepService
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteGameUseCaseImpl

class UseCaseModule_ProvidesCompleteGameUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val sweepServiceProvider: Provider<SweepService>,
    private val sessionServiceProvider: Provider<SessionService>
) : Provider<Any> {
    override fun get(): Any {
        val sweepService: SweepService = sweepServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        // No LogService is involved here; the use case receives only these two services.
        val impl = CompleteGameUseCaseImpl(sweepService, sessionService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
