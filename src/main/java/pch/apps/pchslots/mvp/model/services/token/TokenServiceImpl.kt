/*
 * Implements TokenService as a thin pass-through to TokenDAO. Each call returns the DAO's Single
 * unchanged, so threading and errors are whatever TokenDAO gives.
 */
package pch.apps.pchslots.mvp.model.services.token

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.token.TokenDAO
import pch.apps.pchslots.persistence.dao.token.model.TokenBalance
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

class TokenServiceImpl(private val tokenDAO: TokenDAO) : TokenService {

    /**
     * Each subscription to the returned Single runs whatever TokenDAO's Single does; nothing is
     * cached here.
     */
    override fun getTokenBalance(userCredentials: UserCredentials): Single<TokenBalance> =
        tokenDAO.getTokenBalance(userCredentials)

    override fun submitScoreForTokens(appLoadManager: AppLoadManager, userCredentials: UserCredentials, gameId: String, score: String): Single<TokenRewardResult> =
        tokenDAO.submitScoreForTokens(userCredentials, gameId, score)
}
