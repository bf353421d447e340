/*
 * Sends user attributes to the AppsFlyer side of the analytics engine. Guests get a fixed map at
 * once. Other users get their stored GMT code and type name after both values are read from the
 * authenticate DAO.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.utils.ktx.rxSingle
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAO
import rx.Completable
import rx.functions.Func1
import rx.functions.Func2

internal class AppsFlyerUserDataFunc(private val sessionService: SessionServiceImpl): Func1<UserTypePermission, Completable> {

    override fun call(pUserTypePermission: UserTypePermission): Completable {
        return if (pUserTypePermission == UserTypePermission.GUEST) {
            val params = HashMap<String, Any>()
            params.put("UFirstName", "Friend")
            params.put("UPCHRegLevel", UserTypePermission.GUEST.name)

            // The A/B side is the character 'b' when the client version postfix test is enabled,
            // and 'a' otherwise.
            params.put("AB_Test_Side", if (sessionService.mAppDataDao.isABTestClientVersionPostFixEnabled()) 'b' else 'a')
            sessionService.mAnalyticsManagerEngine.setAppsFlyerUserData(true, "", params)
            Completable.complete()
        } else {
            // The GMT credential is read with encryption method NONE; both reads are zipped so the
            // engine is called once, with both values.
            rxSingle { sessionService.mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT, AuthenticateDAO.EncryptionMethod.NONE) }
            .zipWith(rxSingle{ sessionService.mAuthenticateDAO.getUserId()},
                Func2 { gmt: String, userId: String ->
                    val params = HashMap<String, Any>()
                    params.put("UGMT", gmt)
                    params.put("UPCHRegLevel", pUserTypePermission.name)
                    sessionService.mAnalyticsManagerEngine.setAppsFlyerUserData(false, userId, params)
                })
            .toCompletable()
        }
    }
}
