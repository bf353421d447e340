/*
 * Provides a TournamentCompleteUseCaseImpl built from session, log and user-details services.
 * Nothing is created until get is called; then each of the three providers is read once and the
 * services are passed positionally to the constructor.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.user_details.UserDetailsService
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.TournamentCompleteUseCaseImpl
import javax.inject.Provider

public class UseCaseModule_ProvidesTournamentCompleteUseCaseFactory(public val
    module: UseCaseModule, public val sessionService: Provider<SessionService>, public val
    logService: Provider<LogService>, public val userDetailsService: Provider<UserDetailsService>) :
    Provider<Any> {
  public override fun get(): Any {
    // The result is typed as Any, so consumers must cast it to the use-case type they expect.
    val result = TournamentCompleteUseCaseImpl(sessionService.get(), logService.get(),
        userDetailsService.get())
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method")
    return result
  }
}
