/*
 * Contract for one spin of a slots action in a tournament round, streaming the server's SpinResult
 * through an RxJava 2 Observable.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Observable
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

interface SpinMachineUseCase {
    fun spin(action: Action, tournamentId: Int, roundNumber: Int, remainingSpins: Int, numOfWinners: Int, tokenMultiplier: Int): Observable<SpinResult>
}
