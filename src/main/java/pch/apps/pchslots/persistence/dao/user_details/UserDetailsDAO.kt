/*
 * User-specific values as Rx types: URL credential pairs, a flag for sending user data to
 * providers, the stored level name and its update, segments for a plain gmt, a token balance
 * update and a content passthrough for an article. The TokenBalance here comes from the rewards
 * service model, not from the token DAO's model of the same name.
 */
package pch.apps.pchslots.persistence.dao.user_details

import io.reactivex.Completable
import io.reactivex.Single
import java.util.HashMap
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.rewards.TokenBalance

interface UserDetailsDAO {
    fun getUserUrlCredentials(): Single<HashMap<String, String>>
    fun isSendUserDataToProvidersEnabled(): Single<Boolean>
    fun updateUserLevel(levelName: String): Completable
    fun getUserLevel(): Single<String>
    fun getUserSegmentation(gmtPlain: String): Single<List<String>>
    fun updateUserTokenBalance(tokenBalance: TokenBalance): Completable
    fun sendContentPassthrough(userCredentials: UserCredentials, articleId: Int, content: String): Single<Boolean>
}

