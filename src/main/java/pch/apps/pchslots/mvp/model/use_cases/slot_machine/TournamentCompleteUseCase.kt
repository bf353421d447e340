/*
 * Contract reporting a finished tournament round and its score, which completes without a value.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Completable

interface TournamentCompleteUseCase {
    fun onComplete(tournamentId: Int, roundId: Int, score: Int): Completable
}

