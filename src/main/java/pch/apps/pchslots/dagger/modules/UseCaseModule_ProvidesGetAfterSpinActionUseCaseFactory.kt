/*
 * Creates a GetAfterSpinActionUseCaseImpl on each get() call from a LogService, a
 * TournamentService and a SessionService taken from the injected providers. These are passed to
 * the constructor in the order they are fetched, and a new instance is returned as Any on each
 * call.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.GetAfterSpinActionUseCaseImpl

class UseCaseModule_ProvidesGetAfterSpinActionUseCaseFactory(
    private val useCaseModule: UseCaseModule,
    private val logServiceProvider: Provider<LogService>,
    private val tournamentServiceProvider: Provider<TournamentService>,
    private val sessionServiceProvider: Provider<SessionService>
) : Provider<Any> {
    override fun get(): Any {
        val logService: LogService = logServiceProvider.get()
        val tournamentService: TournamentService = tournamentServiceProvider.get()
        val sessionService: SessionService = sessionServiceProvider.get()
        // Unlike most use cases here, logService is the first constructor argument rather than the
        // last.
        val impl = GetAfterSpinActionUseCaseImpl(logService, tournamentService, sessionService)
        Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
        return impl
    }
}
