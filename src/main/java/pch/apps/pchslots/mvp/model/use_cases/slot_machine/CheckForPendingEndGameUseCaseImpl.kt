/*
 * Converts the session's RxJava 1 credential source into an RxJava 2 Single, then chains it into
 * the tournament service's cached end-game lookup to produce one EndGameResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult

class CheckForPendingEndGameUseCaseImpl(
    val sessionService: SessionService,
    val tournamentService: TournamentService,
) : CheckForPendingEndGameUseCase {

    /**
     * Runs lazily, only on subscription; EMH credentials are requested, and errors from the
     * end-game lookup reach the subscriber unchanged.
     */
    override fun check(): Single<EndGameResult> {
        // The session's single credentials emission feeds the lookup; if reading them fails, the
        // check fails too.
        return RxJavaInterop.toV2Single(sessionService.getCredentials(SessionService.CredentialsType.EMH))
            .flatMap { credentials -> tournamentService.getCachedEndGameInfo(credentials) }
    }

}
