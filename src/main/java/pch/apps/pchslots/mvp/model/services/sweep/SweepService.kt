/*
 * Declares the sweep calls made for a signed-in user: completing a sweep for a game, starting a
 * list of sweeps, and submitting a score that yields a token reward.
 */
package pch.apps.pchslots.mvp.model.services.sweep

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

interface SweepService {
    fun completeSweep(userCredentials: UserCredentials, gameId: String): Single<Boolean>
    fun startSweeps(userCredentials: UserCredentials, sweepIdList: List<Int>): Single<Boolean>
    fun submitScoreForTokens(userCredentials: UserCredentials, userSweepId: String, sweepSubmitScore: String): Single<TokenRewardResult>
}

