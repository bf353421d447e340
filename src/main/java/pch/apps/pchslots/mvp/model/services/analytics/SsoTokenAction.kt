/*
 * An RxJava 1 function for chaining after an access token arrives. It returns the session
 * service's authentication Single for the encrypted SSO value given at construction.
 */
package pch.apps.pchslots.mvp.model.services.analytics

import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import rx.Single
import rx.functions.Func1

/**
 * With an access token in hand, signs the user in with the encrypted SSO of the install campaign.
 */
class SsoTokenAction(private val sessionService: SessionService,
                     private val encryptedSSO: String,
                     private val ssoFlag: Int) : Func1<String, Single<String>> {

    override fun call(accessToken: String): Single<String> = sessionService.authenticateUser(encryptedSSO)
}
