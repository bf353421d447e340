/*
 * Declares the session contract. Several authenticateUser overloads (no argument, encrypted SSO,
 * auth ticket, stored credentials, email and password, ticket with details) all return a Single of
 * String, whose success value is the companion's AUTHENTICATED. The other members fetch tokens,
 * credentials in one of three stored forms, the user type and profile fields, manage passwords and
 * sign out. getASAuthToken alone returns an RxJava 2 Single, written fully qualified because the
 * imports bring in RxJava 1.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.persistence.dao.authenticate.model.login.Details
import rx.Completable
import rx.Single

/**
 * The user's session: credentials (as stored: plain, SHA-256 email hash, encrypted), access and
 * App-Services tokens, user type and sign-in/out. Most methods return RxJava 1 types.
 */
interface SessionService {

    /** Which stored form of the credentials getCredentials returns. */
    enum class CredentialsType {
        /** Plain GMT with the SHA-256 hash of the email. */
        EMH,
        /** Plain GMT and email. */
        PLAIN,
        /** Both values encrypted. */
        TWO_FISH
    }

    fun authenticateUser(): Single<String>
    fun authenticateUser(encSSO: String): Single<String>
    fun authenticateUserWithAuthTicket(authTicket: String): Single<String>
    fun authenticateUser(userCredentials: UserCredentials): Single<String>
    /**
     * userCredentials is nullable and forceReNew defaults to false when omitted; the result type
     * differs from every other Single in this interface.
     */
    fun getASAuthToken(userCredentials: UserCredentials?, forceReNew: Boolean = false): io.reactivex.Single<String>
    fun authenticateUser(email: String, password: String, leanPlumExpirationTime: Long): Single<String>
    /**
     * Unlike the email overload, this one takes ready session Details and an isNewUser flag along
     * with the LeanPlum expiration time.
     */
    fun authenticateUser(authTicket: String, sessionDetails: Details, leanPlumExpirationTime: Long, isNewUser: Boolean): Single<String>
    fun getAuthTicket(password: String): Single<String>
    fun getMailSubscriptions(): Single<String>
    fun getSegments(): Single<List<String>>
    fun getAccessToken(forseToNew: Boolean): Single<String>
    fun getTempEmail(): Single<String>
    fun validateMandatePasswordAccessCode(accessCode: String, gmt: String): Single<Boolean>
    /**
     * Takes the password twice (password, password2) and emits a Boolean, while the two NoEmail
     * variants below emit a String.
     */
    fun setPassword(tempEmail: String, gmt: String, accessToken: String, password: String, password2: String): Single<Boolean>
    fun setPasswordNoEmail(gmt: String, accessCode: String, password: String, password2: String): Single<String>
    fun addPasswordNoEmail(password: String, password2: String): Single<String>
    fun forgotPassword(email: String, resetUrl: String): Completable
    /**
     * The qualified name SessionService.CredentialsType refers to the nested enum above.
     */
    fun getCredentials(type: SessionService.CredentialsType): Single<UserCredentials>
    fun getUserType(): Single<UserTypePermission>
    /**
     * Exposed as a property, separate from getUserType(), with the same element type.
     */
    val userTypeCached: Single<UserTypePermission>
    fun hasPermissionsGranted(userTypePermission: UserTypePermission): Single<Boolean>
    /**
     * The profile queries below each emit one value; userFirstName and userInitials are
     * properties, while the other name lookups are functions.
     */
    fun isUserFullAccess(): Single<Boolean>
    fun getUserMailableForPCHCOM(): Single<Boolean>
    fun isSendUserDataToProvidersEnabled(): Single<Boolean>
    fun isUserTestAccount(): Single<Boolean>
    val userFirstName: Single<String>
    fun getUserLastName(): Single<String>
    fun getUserFullName(): Single<String>
    val userInitials: Single<String>
    fun isRegistrationRecent(): Single<Boolean>
    fun isSessionActive(): Single<Boolean>
    fun mandatePassword(email: String, url: String): Single<Boolean>
    /**
     * Returns a Completable, so it signals only success or failure and carries no value.
     */
    fun logOut(): Completable

    companion object {
        /** What the authenticate calls emit once the user is signed in. */
        const val AUTHENTICATED = "AUTHENTICATED"
    }
}
