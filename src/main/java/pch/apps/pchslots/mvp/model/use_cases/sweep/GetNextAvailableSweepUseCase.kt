/*
 * Contract that picks one sweepstake from the tournament count, the maximum rounds and the current
 * round.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake

interface GetNextAvailableSweepUseCase {
    fun get(tournamentCount: Int, maxRounds: Int, currentRound: Int): Single<Sweepstake>
}

