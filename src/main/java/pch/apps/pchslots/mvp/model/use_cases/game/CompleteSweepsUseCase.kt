/*
 * Contract only: results arrive as an RxJava 1 Observable of SweepsResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.game

import rx.Observable

/** Completes a sweeps game and submits its token score: the tokens awarded. */
interface CompleteSweepsUseCase {
    fun complete(gameId: String): Observable<SweepsResult>
}
