/*
 * Creates a SpinMachineUseCaseImpl from a SessionService and a TournamentService, each fetched
 * from its own provider at the moment get is called rather than when this factory is built.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.SpinMachineUseCaseImpl
import javax.inject.Provider

public class UseCaseModule_ProvidesSpinMachineUseCaseFactory(public val module: UseCaseModule,
    public val sessionService: Provider<SessionService>,
    public val tournamentService: Provider<TournamentService>) : Provider<Any> {
  public override fun get(): Any {
    // Arguments are evaluated left to right, so the session provider is queried before the
    // tournament provider.
    val result = SpinMachineUseCaseImpl(sessionService.get(), tournamentService.get())
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
