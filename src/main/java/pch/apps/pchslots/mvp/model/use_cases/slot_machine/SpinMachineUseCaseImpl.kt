/*
 * Runs a slot-machine spin: it fetches an access token from the session service, then flat-maps
 * that token into a SpinFunction built from this use case and the round values, and returns an
 * RxJava 2 Observable of SpinResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Observable
import pch.apps.pchslots.utils.ktx.toV2
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

internal class SpinMachineUseCaseImpl(
        internal val mSessionService: SessionService,
        internal val mTournamentService: TournamentService) : SpinMachineUseCase {

    override fun spin(action: Action,
                      tournamentId: Int,
                      roundNumber: Int,
                      remainingSpins: Int,
                      numOfWinners: Int,
                      tokenMultiplier: Int): Observable<SpinResult> {

        // SpinFunction runs only after the token emits, so a failed token lookup ends the stream
        // with that error.
        return mSessionService.getAccessToken(false)
                .toObservable()
                .flatMap(SpinFunction(this, tournamentId, roundNumber, remainingSpins, numOfWinners, tokenMultiplier))
                .toV2()
    }
}
