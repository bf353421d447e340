package pch.apps.pchslots.persistence.dao.authenticate

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.authenticate.model.ASAuthToken
import pch.apps.pchslots.persistence.dao.authenticate.model.MandatePasswordData
import pch.apps.pchslots.persistence.dao.authenticate.model.UserData
import pch.apps.pchslots.persistence.dao.authenticate.model.UserDetails
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.access_token.AccessToken
import retrofit2.Response

/**
 * Data access for sign-in, sessions, tokens and password flows; every call is deferred as an Rx
 * Single or Completable.
 */
interface AuthenticateDAO {

    /**
     * Selects which stored credential is read or saved.
     */
    enum class Credential {
        GMT,
        EMAIL
    }

    /**
     * Encoding applied when a credential is saved or read back; reading should pass the same
     * method used when it was saved.
     */
    enum class EncryptionMethod {
        NONE,
        TWO_FISH,
        SHA_256
    }

    /**
     * Fetches the user auth token
     * @param credentials - User login credentials
     * @param sessionId - User session id
     *
     * @return An ASAuthToken
     */
    fun authenticateUser(credentials: UserCredentials?, sessionId: String): Single<ASAuthToken>

    /**
     * @param email the email address to send the verification email to
     * @param url - Url for verification email to send back to
     * @return the user session response
     */
    fun forgotPassword(email: String, url: String): Single<UserSessionResponse>

    /**
     * @param email the email associated with the password reset template.
     * @param oldPassword The old password for this user
     * @param newPassword The new password for this user
     * @return the server response
     */
    fun changePassword(email: String, oldPassword: String, newPassword: String, sessionID: String): Single<UserSessionResponse>

    /**
     * Completes once the cached value for that email is removed.
     */
    fun clearCachedEmail(email: String): Completable

    /**
     * @return the number of login attempts made
     */
    fun getLoginAttempts(email: String?): Single<Int>

    fun getUserId(): Single<String>

    fun getSessionId(): Single<String>

    /**
     * Retrieve the user auth ticket
     * @return A Single with the User Auth Ticket
     */
    fun getAuthTicket(): Single<String>

    /**
     * Retrieve the user auth session id
     * @return A Single with the User Auth session id
     */
    fun getAuthSessionId(): Single<String>

    fun setPassword(
        email: String,
        password: String,
        verifyPassword: String,
        verificationCode: String,
        accessCode: String
    ): Single<UserSessionResponse>

    /**
     * Same as setPassword but without the access code argument.
     */
    fun setPasswordNoEmail(email: String, password: String, verifyPassword: String, verificationCode: String): Single<UserSessionResponse>

    /**
     * try the mandate password account access code
     * @param email the email associated with the account
     * @param accessCode the code to be used for authorising password resets
     */
    fun mandatePassword(email: String, accessCode: String): Single<MandatePasswordData>

    /**
     * Returns the raw HTTP response so callers can check the status themselves.
     */
    fun validateMandatePasswordAccessCode(email: String, verificationCode: String): Single<Response<ResponseBody>>

    /**
     * Retrieve the user demographic data
     * @return A Single with the User Demographic data
     */
    fun getUserData(): Single<UserData>

    /**
     * Get a list of user demographic data fetched during auth
     * @param user: user credentials
     * @param userTik: User token
     * @return UserDetails object
     */
    fun fetchUserDetails(user: UserCredentials, userTik: String?): Single<UserDetails>

    /**
     * Returns the chosen credential encoded with the given method.
     */
    fun getEncryptedCredential(creds: Credential, method: EncryptionMethod): Single<String>

    fun deleteToken(token: String): Completable

    fun getTempEmail(): Single<String>

    fun clearSession (): Completable

    /**
     * @return boolean denoting whether the user is logged in or not.
     */
    fun isLoggedIn(): Single<Boolean>

    /**
     * Takes plain username and password and returns the session response.
     */
    fun login(username: String, password: String): Single<UserSessionResponse>

    /**
     * @param credentials to use for the request
     */
    fun requestAuthToken(credentials: UserCredentials?): Single<ASAuthToken>

    /**
     * Signs in with an existing token and user id instead of a password.
     */
    fun loginWithToken(token: String, userId: String): Single<ASAuthToken>

    /**
     * A new App Services token for these credentials (a guest's when they are empty), made with
     * the install's [appId]; an empty token when the server gives none.
     */
    fun requestAuthTokenGeneration(credentials: UserCredentials?, appId: String): Single<ASAuthToken>

    fun setRememberMe(rememberMe: Boolean): Completable

    fun saveUserData(response: UserData?): Completable

    fun saveAuthToken(credentials: UserCredentials?, data: ASAuthToken): Completable

    fun saveAccessToken(accessToken: AccessToken): Completable

    /**
     * Stores the email as the given credential kind under the given encoding.
     */
    fun saveCredentials(email: String?, userCredential: Credential, encryptMethod: EncryptionMethod): Completable

    fun removeSession(session: String?): Completable

    /**
     * The expiry is a Long; its unit is set by the implementation.
     */
    fun saveSessionExpiry(session: String?, expiryDate: Long): Completable

    /**
     * stores the session id for further reuse
     */
    fun cacheUserSession(sessionId: String, lastLoginAttempt: Int, failedLoginAttempts: Long): Completable

    /**
     * refresh the access token
     */
    fun refreshAccessToken(): Single<AccessToken>

    /**
     * fetches the current access token
     * @return an AccessToken
     */
    fun getAccessToken(): Single<AccessToken>

    fun deleteAccount(tag: String?): Completable
}
