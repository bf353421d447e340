package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult

/**
 * Looks up the cached end-game result for the current EMH session.
 */
class CheckForPendingEndGameUseCaseImpl(
    val sessionService: SessionService,
    val tournamentService: TournamentService,
) : CheckForPendingEndGameUseCase {

    override fun check(): Single<EndGameResult> {
        // firstOrError takes only the first credentials emission, so later session changes are
        // ignored; if the stream completes empty, the Single fails with NoSuchElementException.
        return sessionService.getCredentials(SessionService.CredentialsType.EMH)
            .firstOrError()
            .flatMap { credentials -> tournamentService.getCachedEndGameInfo(credentials) }
    }

}
