package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.utils.ktx.rxSingle
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import rx.Single
import rx.functions.Func1

/**
 * <p>
 * Function used for retrieval of the user type based on a cached identifier
 * coming from a successful validation of user credentials. Without a stored
 * gmt code the user type is looked up again.
 * </p>
 */
internal class CachedUserTypeFunc(private val sessionService: SessionServiceImpl):
    Func1<UserCredentials, Single<out UserTypePermission>> {

    override fun call(pUserCredentials: UserCredentials): Single<out UserTypePermission> {
        // The cache is keyed by the gmt code, so an empty code cannot be looked up and falls back
        // to getUserType.
        return if (pUserCredentials.gmt.length > 0) {
            rxSingle { sessionService.mAuthenticateDAO.getLoginAttempts(pUserCredentials.gmt) }
            .flatMap {
                // -1: no cached (or an expired) type, which is looked up again
                if (it == -1) sessionService.getUserType() else Single.just(UserTypePermission.fromValue(it))
            }
        } else {
            sessionService.getUserType()
        }
    }

}
