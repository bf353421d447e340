/*
 * Turns a stored access token into its token string for an Rx chain; if the session service says
 * the token can no longer be used, a token from the authenticate DAO replaces it.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.utils.ktx.rxSingle
import pch.apps.pchslots.utils.ktx.toRxCompletable
import pch.apps.pchslots.persistence.dao.authenticate.model.access_token.AccessToken
import rx.Single
import rx.functions.Func1

internal class AccessTokenValidator(
    private val sessionService: SessionServiceImpl,
    private val forceReNew: Boolean): Func1<AccessToken, Single<out String>> {

    override fun call(pAccessToken: AccessToken): Single<out String> {
        return if (sessionService.isAccessTokenStillValid(forceReNew, pAccessToken)) {
            Single.just(pAccessToken.token)
        } else {
            rxSingle { sessionService.mAuthenticateDAO.getAccessToken() }
            .flatMap{ accessToken: AccessToken ->
                sessionService.mAuthenticateDAO.saveAccessToken(accessToken).toRxCompletable()
                .andThen(Single.just(accessToken.token))
            }
        }
    }
}
