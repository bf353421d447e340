/*
 * Turns an access token emission into one spin request. It reads the EMH credentials through
 * SpinMachineUseCaseImpl's session service, then passes them with the round values fixed in the
 * constructor to that use case's tournament service.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import rx.Observable
import rx.functions.Func1

/**
 * Plays one spin once the access token is there: the user's credentials and the round's numbers
 * go to the tournament service, which answers with the server's spin result.
 */
internal class SpinFunction(
    private val useCase: SpinMachineUseCaseImpl,
    private val tournamentId: Int,
    private val roundNumber: Int,
    private val remainingSpins: Int,
    private val numOfWinners: Int,
    private val tokenMultiplier: Int
) : Func1<String, Observable<SpinResult>> {

    /**
     * A credentials failure ends the stream before any spin is sent. The service takes
     * tokenMultiplier before the fixed 1 and numOfWinners after it, which is not the constructor's
     * order.
     */
    override fun call(accessToken: String): Observable<SpinResult> =
        useCase.mSessionService.getCredentials(SessionService.CredentialsType.EMH).toObservable()
            .flatMap { credentials ->
                // the stats fallback after a failed spin reads article 1, as the machine start does
                useCase.mTournamentService.getSlotMachineResults(credentials, tournamentId, roundNumber,
                    remainingSpins, tokenMultiplier, 1, numOfWinners)
            }
}
