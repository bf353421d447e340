/*
 * Supplies a new CheckForPendingEndGameUseCaseImpl per call, built from the session service and
 * the tournament service and returned as Any.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCaseImpl

class UseCaseModule_ProvideCheckForPendingEndGameUseCaseFactory(
    @JvmField val module: UseCaseModule,
    @JvmField val sessionServiceProvider: Provider<SessionService>,
    @JvmField val tournamentServiceProvider: Provider<TournamentService>,
): Provider<Any> {
    override fun get(): Any {
        // The session service is passed before the tournament service. Both are read at call time,
        // so the use case holds whatever instances those providers return at that moment.
        val useCase = CheckForPendingEndGameUseCaseImpl(sessionServiceProvider.get(),
                tournamentServiceProvider.get())
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method")
        return useCase
    }
}
