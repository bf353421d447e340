/*
 * Presents the access token stored in AppPref as an AccessToken; each getter reads its preference
 * at call time, so the values follow later saveAccessToken calls.
 */
package pch.apps.pchslots.persistence.dao.authenticate

import pch.apps.pchslots.persistence.dao.authenticate.model.access_token.AccessToken

class CachedAccessToken(private val outer: AuthenticateDAOImpl): AccessToken {

    override fun getToken(): String? {
        return outer.mPreferences.accessToken
    }

    override fun getLifeSpan(): Int {
        return outer.mPreferences.accessTokenLifaSpan
    }

    override fun getTimeStamp(): Long {
        return outer.mPreferences.accessTokenTime
    }
}
