/*
 * Token calls for one user: reading the balance and submitting a game score for tokens. Both
 * return Singles. A daily-limit refusal comes back as a normal result marked EXCEED_DAILY_LIMIT
 * rather than as an error, while other failures error the stream.
 */
package pch.apps.pchslots.persistence.dao.token

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.token.model.TokenBalance
import pch.apps.pchslots.persistence.dao.token.model.TokenRewardResult

interface TokenDAO {
    /** POST api/token/balance {Emh, Gmt, Platform, ClientVersion} -> TokenBalance. */
    fun getTokenBalance(userCredentials: UserCredentials): Single<TokenBalance>

    /**
     * POST api/token/scoresubmit {Emh, Gmt, GameId, Score, Platform, ClientVersion} -> TokenPayout;
     * an answer naming error 2006 or 2008 means today's limit is reached (EXCEED_DAILY_LIMIT, 0 tokens).
     */
    fun submitScoreForTokens(userCredentials: UserCredentials, gameId: String, score: String): Single<TokenRewardResult>
}
