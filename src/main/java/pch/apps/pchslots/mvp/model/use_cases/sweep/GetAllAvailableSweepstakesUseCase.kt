/*
 * Contract that answers once with the list of available sweepstakes.
 */
package pch.apps.pchslots.mvp.model.use_cases.sweep

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake

interface GetAllAvailableSweepstakesUseCase {
    fun get(): Single<List<Sweepstake>>
}

