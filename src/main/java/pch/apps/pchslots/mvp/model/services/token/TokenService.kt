/*
 * Declares the reads of a user's token balance and the submission of a game score for tokens.
 */
package pch.apps.pchslots.mvp.model.services.token

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.token.model.TokenBalance
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

/**
 * The user's tokens: the balance and the tokens a game score earns.
 */
interface TokenService {
    fun getTokenBalance(userCredentials: UserCredentials): Single<TokenBalance>
    /**
     * Takes the game id and score as strings and emits the TokenRewardResult for them, along with
     * the credentials and an AppLoadManager.
     */
    fun submitScoreForTokens(appLoadManager: AppLoadManager, userCredentials: UserCredentials, gameId: String, score: String): Single<TokenRewardResult>
}
