/*
 * Sweepstakes calls for an authenticated user, each returning a Single. Starting a game emits an
 * array with one SweepResponse per entry, completing it emits GameCompleteResponse, and a score
 * submission emits the TokenRewardResult that the token calls also use. Starting takes the game id
 * as an Int; the other two take it as a String.
 */
package pch.apps.pchslots.persistence.dao.sweep

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.sweep.model.GameCompleteResponse
import pch.apps.pchslots.persistence.dao.sweep.model.SweepResponse
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

interface SweepDAO {
    fun startSweeps(userCredentials: UserCredentials, gameId: Int): Single<Array<SweepResponse>>
    fun completeSweep(userCredentials: UserCredentials, gameID: String): Single<GameCompleteResponse>
    fun submitScoreForTokens(userCredentials: UserCredentials, gameID: String, score: String): Single<TokenRewardResult>
}

