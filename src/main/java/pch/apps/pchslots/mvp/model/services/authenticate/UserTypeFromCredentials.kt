package pch.apps.pchslots.mvp.model.services.authenticate

import android.text.TextUtils
import pch.apps.pchslots.utils.ktx.rxSingle
import pch.apps.pchslots.utils.ktx.toRxCompletable
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.persistence.dao.authenticate.model.UserDetails
import rx.Single
import rx.functions.Func1

/**
 * <p>
 * Retrieves the user type for the given credentials. Credentials without
 * email or gmt code are treated as a guest. Otherwise the cached user type
 * is used when it is FULL_REG_GOLD; any other type is determined from the
 * fetched user details and cached together with its expiration.
 * </p>
 */
internal class UserTypeFromCredentials(private val sessionService: SessionServiceImpl):
    Func1<UserCredentials, Single<out UserTypePermission>> {

    override fun call(pUserCredentials: UserCredentials): Single<out UserTypePermission> {
        return if (!TextUtils.isEmpty(pUserCredentials.email) && !TextUtils.isEmpty(pUserCredentials.gmt)) {
            rxSingle { sessionService.mAuthenticateDAO.getLoginAttempts(pUserCredentials.gmt) }
            .flatMap { loginAttempt: Int? ->
                // raw cached user type value, -1 stands for no cached type
                val cachedType = if (loginAttempt != -1)
                    // Any value other than -1 is taken as a cached type, and a null from the DAO
                    // fails here on the non-null assertion.
                    UserTypePermission.fromValue(loginAttempt!!) else null

                // a cached FULL_REG_GOLD type is reused without a server call
                when (cachedType) {
                    UserTypePermission.FULL_REG_GOLD -> Single.just(cachedType)
                    else -> {
                        // Every type other than a cached FULL_REG_GOLD, and a missing cache, leads
                        // to a fresh fetch of user details, and the cached type is passed along to
                        // getUserType.
                        rxSingle { sessionService.mAuthenticateDAO.fetchUserDetails(pUserCredentials, null) }
                        .flatMap { authenticateUserDetails: UserDetails ->

                            val userType: UserTypePermission = sessionService.getUserType(authenticateUserDetails
                                    .memberDetailResponse!!,
                                cachedType)

                            val expirationDate = sessionService.getUserTypeExpirationInMills(userType)

                            // The new type is emitted only after it is cached under the gmt code,
                            // together with its expiration time.
                            sessionService.mAuthenticateDAO.cacheUserSession(pUserCredentials.gmt,
                                userType.value, expirationDate).toRxCompletable()
                            .andThen(Single.just(userType))
                        }
                    }
                }
            }
        } else {
            // Either an empty email or an empty gmt code is enough to treat the user as a guest,
            // with no DAO call.
            val userType = UserTypePermission.GUEST
            Single.just(userType)
        }
    }
}
