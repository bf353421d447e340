/*
 * Contract that checks once for a pending end-game result and answers with one RxJava 2
 * EndGameResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Single
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult

interface CheckForPendingEndGameUseCase {
    fun check(): Single<EndGameResult>
}

