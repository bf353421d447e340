/*
 * Manages the signed-in user's session: it signs the user in by email and password, auth ticket,
 * decrypted SSO string or stored credentials, and it persists and clears session data and answers
 * permission and profile queries. Every sign-in path ends in the same chain: store the member
 * details, then load the user segments, then push user data to the analytics steps, then send the
 * encrypted passthrough content, then emit SessionService.AUTHENTICATED. Stored credentials are
 * kept in several forms: the email as a SHA-256 hash and as a TWO_FISH-encrypted value, and the
 * GMT as plain text and as a TWO_FISH value. Each reader picks the form it needs through
 * getCredentials. The class keeps no session state in its own fields; everything is read from and
 * written to mAuthenticateDAO and mAppPref.
 */
package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.utils.ktx.toRxSingle

import pch.apps.pchslots.utils.ktx.toRxCompletable

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.regex.Pattern


import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxDoubleUseErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAuthentication
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidForgotPasswordRequest
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxTooShortErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.model.Aspect
import pch.apps.pchslots.mvp.model.services.authenticate.model.PassthroughContent
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserDataImpl
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAO
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAO
import pch.apps.pchslots.persistence.dao.authenticate.model.ASAuthToken
import pch.apps.pchslots.persistence.dao.authenticate.model.MemberDetailResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.SubscriptionStatusResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.UserDetails
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.access_token.AccessToken
import pch.apps.pchslots.persistence.dao.authenticate.model.login.Details
import pch.apps.pchslots.persistence.dao.base.exception.RxParseException
import pch.apps.pchslots.persistence.dao.base.exception.RxRequestFailedException
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.EncryptionUtils
import pch.apps.pchslots.utils.TimeUtils
import pch.apps.pchslots.utils.cons.Constants

import rx.Completable
import rx.Single
import rx.functions.Action1
import rx.functions.Func2
import rx.schedulers.Schedulers

/**
 * Each constructor value is a collaborator; all session data lives behind the DAOs and
 * preferences, so two instances built on the same collaborators see the same session.
 */
class SessionServiceImpl(internal val mAppPref: AppPref,
                         internal val mAuthenticateDAO: AuthenticateDAO,
                         private val userDetailsDAO: UserDetailsDAO,
                         private val mGson: Gson,
                         internal val mAnalyticsManagerEngine: AnalyticsManagerEngine,
                         private val mLogService: LogService,
                         internal val mCloudVariablesDao: CloudVariablesDao,
                         internal val mAppDataDao: AppDataDAO,
                         private val myTrueTime: MyTrueTime) : SessionService {

    /**
     * Fixed values shared by the sign-in and password flows.
     */
    companion object {
        const val SUBSCRIPTIONS_PCHCOM = "PCHCOM"
        const val FAKE_AUTH_TICKET = "FAKE_AUTH_TICKET"

        /**
         * Server validation codes, matched both in successful responses
         * (processUserSessionResponse) and in failed-request bodies (getResponseErrorCode).
         */
        const val TOO_SHORT_ERROR_CODE = 2204
        const val DOUBLE_USE_ERROR_CODE = 1213
    }

    /**
     * Recovers a stored session without user input. When the TWO_FISH email slot is empty, it
     * emits "" without any network call. Otherwise it first backfills the SHA-256 email hash if
     * that slot is missing, so that the EMH credentials read afterwards carry a usable hash.
     */
    override fun authenticateUser(): Single<String> {
        return getCredentials(SessionService.CredentialsType.TWO_FISH)
                // the stored (encrypted) email when a session exists, else ""
                .map { if (it.areEmpty) "" else it.email }
                .flatMap {
                    //validate email hash existence
                    if (!it.isNullOrEmpty()) {
                        // This must finish before the EMH read below, because that read takes the
                        // hash this call may write.
                        checkEMHExistence(it).andThen(Single.just(true))
                    } else {
                        Single.just(false)
                    }
                }.flatMap { hasSession ->
                    // no stored session: nothing to recover, the user stays a guest
                    if (hasSession) getCredentials(SessionService.CredentialsType.EMH).flatMap(RefreshAuthTicket(this))
                    else Single.just("")
                }
    }

    override fun authenticateUser(encSSO: String): Single<String> {
        val decryptedValue = EncryptionUtils.decryptSSO(encSSO)
        var gmt = ""
        var emh = ""

        // Parts are read left to right, so when both em= and emh= appear, whichever comes last
        // sets emh. Empty parts and unknown keys are ignored.
        for (part in decryptedValue.split("&")) {
            if (part.isNotEmpty()) {
                if (part.startsWith("em=")) {
                    val pattern = Pattern.compile("em=")
                    val encEM = pattern.matcher(part).replaceAll("")
                    if (encEM.isNotEmpty()) {
                        // A plain email is hashed so that it takes the same form as an emh value
                        // given directly.
                        emh = EncryptionUtils.encodeToSHA256(encEM)
                    }
                } else if (part.startsWith("emh=")) {
                    val pattern = Pattern.compile("emh=")
                    val encEMH = pattern.matcher(part).replaceAll("")
                    if (encEMH.isNotEmpty()) {
                        emh = encEMH
                    }

                } else if (part.startsWith("gmt=")) {
                    val pattern = Pattern.compile("gmt=")
                    // The GMT is taken even when empty, unlike the email values, which only
                    // overwrite emh when non-empty.
                    gmt = pattern.matcher(part).replaceAll("")
                }
            }
        }
        // The constructor order is (gmt, email), the same order getCredentials uses.
        val userCredentials = UserCredentials(gmt, emh)

        return authenticateUser(userCredentials)
    }

    /**
     * Sign-in with only a ticket; the DAO is then given empty credentials plus the ticket.
     */
    override fun authenticateUserWithAuthTicket(authTicket: String): Single<String> {
        return authenticateUser(userCredentials = null, authTicket = authTicket)
    }

    override fun authenticateUser(userCredentials: UserCredentials): Single<String> {
        return authenticateUser(userCredentials, null)
    }

    /**
     * Shared body of the credential and ticket sign-ins; at least one of the two must be non-null,
     * or it throws before building any stream.
     */
    private fun authenticateUser(userCredentials: UserCredentials? = null, authTicket: String? = null): Single<String> {
        if (userCredentials == null && authTicket == null) {
            throw IllegalArgumentException("Should pass at least one parameter, userCredentials or userCredentials")
        }
        // credentials win; the auth ticket is only used when no credentials are given
        val single = userCredentials?.let { mAuthenticateDAO.fetchUserDetails(it, null) }
                ?: mAuthenticateDAO.fetchUserDetails(UserCredentials("", ""), authTicket!!)
        // processUserDetails stores the member data under FAKE_AUTH_TICKET and emits it, so
        // processAuthTicket always gets a non-empty id here. The segment lookup runs only after
        // the GMT has been stored. getContentPassthrough never errors, so a failed passthrough
        // does not fail the sign-in.
        return single.toRxSingle()
                .flatMap { processUserDetails(it) }
                .flatMapCompletable { processAuthTicket(it) }
                .andThen(getUserSegments())
                .flatMapCompletable { setAnalyticsUserData(it) }
                .andThen(setAppsFlyerUserData())
                .andThen(getContentPassthrough())
                .map { SessionService.AUTHENTICATED }
    }

    /**
     * Reuses the stored App Services token unless a new one is forced, the token is empty, or it
     * has expired against the MyTrueTime clock. When the expiration cannot be parsed, -3000 is
     * used, which is always at or before the current time, so a new token is generated.
     */
    @Synchronized
    override fun getASAuthToken(userCredentials: UserCredentials?,
                                forceReNew: Boolean): io.reactivex.Single<String> {
        // For example, a token expiring at 10:00 is regenerated at 10:00 or later and reused at
        // 09:59.
        return mAuthenticateDAO.requestAuthToken(userCredentials).flatMap { asAuthToken: ASAuthToken ->
                    if ((forceReNew || (asAuthToken.token.isEmpty())) ||
                            ((TimeUtils.toDate(asAuthToken.expiration)?.time ?: -3000L)
                                    <= myTrueTime.currentTime.time)) {
                        generateASAuthToken(userCredentials)
                    } else {
                        io.reactivex.Single.just(asAuthToken.token)
                    }
                }
    }

    /**
     * Requests a new token under this install's id; only a non-empty token is saved, after which
     * the same token is emitted.
     */
    private fun generateASAuthToken(userCredentials: UserCredentials?): io.reactivex.Single<String> {
        return getUUID(mAuthenticateDAO)
                .flatMap { uuid: String ->
                    mAuthenticateDAO.requestAuthTokenGeneration(userCredentials, uuid)
                            .flatMap {
                                if (it.token.isEmpty()) {
                                    // An empty token from the server is passed on as "" and
                                    // nothing is stored.
                                    io.reactivex.Single.just("")
                                } else {
                                    val asAuthToken: ASAuthToken = it
                                    mAuthenticateDAO.saveAuthToken(userCredentials, asAuthToken)
                                            .toSingleDefault(asAuthToken.token)
                                }
                            }
                }
    }

    /** The install's id (made and stored on first use): the App-Id of the App Services token requests. */
    private fun getUUID(dao: AuthenticateDAO): io.reactivex.Single<String> {
        // A stored id is reused as is. Without one, a random UUID is made, passed to
        // dao.deleteToken, and emitted once that call completes.
        return dao.getAuthSessionId().flatMap { id ->
            if (id.isNotEmpty()) io.reactivex.Single.just(id)
            else UUID.randomUUID().toString().let { dao.deleteToken(it).toSingleDefault(it) }
        }
    }

    /**
     * Password sign-in. processLoginResponse throws RxInvalidAuthentication when the ticket is
     * empty or the details are null, and inside flatMap that throw becomes the stream's error, so
     * no later step runs.
     */
    override fun authenticateUser(email: String, password: String, leanPlumExpirationTime: Long): Single<String> {
        return mAuthenticateDAO.login(email, password).toRxSingle()
                .flatMap { processLoginResponse(it.authTicket, it.details) }
                .flatMap { updateLeanPlumVariables(leanPlumExpirationTime) }
                .flatMap { getUserSegments().subscribeOn(Schedulers.io()) }
                .flatMapCompletable { setAnalyticsUserData(it) }
                .andThen(setAppsFlyerUserData())
                .andThen(getContentPassthrough())
                .map { SessionService.AUTHENTICATED }
    }

    private fun updateLeanPlumVariables(leanPlumExpirationTime: Long): Single<Boolean> {
        // Takes only the first value of the log service's variable refresh. If that stream
        // completes empty, toSingle emits an error, which fails the sign-in.
        return mLogService.refreshLeanPlumVariables(leanPlumExpirationTime).first().toSingle()
    }

    /**
     * Sign-in with a ticket and details the caller already holds; it is the only path that
     * forwards isNewUser to the analytics step.
     */
    override fun authenticateUser(authTicket: String, sessionDetails: Details,
                                  leanPlumExpirationTime: Long, isNewUser: Boolean): Single<String> {
        return processLoginResponse(authTicket, sessionDetails)
                .flatMap { updateLeanPlumVariables(leanPlumExpirationTime) }
                .flatMap { getUserSegments().subscribeOn(Schedulers.io()) }
                .flatMapCompletable { setAnalyticsUserData(it, isNewUser) }
                .andThen(setAppsFlyerUserData())
                .andThen(getContentPassthrough())
                .map { SessionService.AUTHENTICATED }
    }

    /**
     * Gets a new ticket by logging in again with the stored email, decrypted, and the given
     * password. A missing ticket in the response becomes "".
     */
    override fun getAuthTicket(password: String): Single<String> {
        return mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxSingle()
                .map { decryptEmail(it) }
                .flatMap {
                    mAuthenticateDAO.login(it, password).toRxSingle()
                }.map { it.authTicket ?: "" }
    }

    override fun getMailSubscriptions(): Single<String> {
        return mAuthenticateDAO.getSessionId().toRxSingle()
    }

    /**
     * The segments are looked up with the plain GMT as stored; an empty slot is passed on as it
     * is.
     */
    override fun getSegments(): Single<List<String>> {
        return mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT,
                AuthenticateDAO.EncryptionMethod.NONE)
                .flatMap {
                    userDetailsDAO.getUserSegmentation(it)
                }.toRxSingle()
    }

    override fun getAccessToken(forseToNew: Boolean): Single<String> {
        return mAuthenticateDAO.refreshAccessToken().toRxSingle().flatMap(AccessTokenValidator(this, forseToNew))
    }

    override fun getTempEmail(): Single<String> {
        return mAuthenticateDAO.getTempEmail().toRxSingle()
    }

    /**
     * The result reports only the response's success flag; the body is not read.
     */
    override fun validateMandatePasswordAccessCode(accessCode: String, gmt: String): Single<Boolean> {
        return mAuthenticateDAO.validateMandatePasswordAccessCode(accessCode, gmt).toRxSingle()
                .map { it.isSuccessful }
    }

    override fun setPassword(tempEmail: String,
                             gmt: String,
                             accessToken: String,
                             password: String,
                             password2: String): Single<Boolean> {
        // True only when the response is valid and carries a non-empty auth ticket.
        // processUserSessionResponseError always throws, so the subscriber gets its mapped
        // exception instead of the original error. Errors thrown by the map step, such as
        // RxTooShortErrorOnAddPassword, reach it too and are rethrown unchanged.
        return mAuthenticateDAO.setPassword(tempEmail, gmt, accessToken, password, password2).toRxSingle()
                .map { processUserSessionResponse(it) }
                .map { it.isNotEmpty() }
                .onErrorResumeNext { processUserSessionResponseError(it); Single.error(it) }
    }

    override fun setPasswordNoEmail(gmt: String, accessCode: String, password: String, password2: String): Single<String> {
        // Same validation and error mapping as setPassword, but it emits the auth ticket itself,
        // "" when valid without one.
        return mAuthenticateDAO.setPasswordNoEmail(gmt, accessCode, password, password2).toRxSingle()
                .map { processUserSessionResponse(it) }
                .onErrorResumeNext { processUserSessionResponseError(it); Single.error(it) }
    }

    /**
     * Uses the stored GMT and the decrypted email of the current session. With no session, both
     * values are "" and are sent as they are.
     */
    override fun addPasswordNoEmail(password: String, password2: String): Single<String> {
        return getCredentials(SessionService.CredentialsType.PLAIN)
                .flatMap {
                    mAuthenticateDAO.changePassword(it.gmt, it.email, password, password2).toRxSingle()
                }
                .map { processUserSessionResponse(it) }
                .onErrorResumeNext { processUserSessionResponseError(it); Single.error(it) }
    }

    override fun forgotPassword(email: String, resetUrl: String): Completable {
        // A response marked invalid becomes RxInvalidForgotPasswordRequest. A null response, or a
        // missing or null isValid, counts as success.
        return mAuthenticateDAO.forgotPassword(email, resetUrl).toRxSingle()
                .map { response ->
                    // a request the server refused holds a failed validation
                    if (response?.details?.validationResponses?.isValid == false) throw RxInvalidForgotPasswordRequest()
                    true
                }
                .onErrorResumeNext {
                    // Network and parse failures are wrapped in RxInvalidForgotPasswordRequest;
                    // every other error, including the one thrown above, passes through unchanged.
                    Single.error(if (it is RxRequestFailedException || it is RxParseException) RxInvalidForgotPasswordRequest(it) else it)
                }
                .toCompletable()
    }

    /**
     * Single.zip subscribes to both reads and fails if either fails. An empty slot yields "" for
     * that field.
     */
    override fun getCredentials(type: SessionService.CredentialsType): Single<UserCredentials> {
        return when (type) {
            // both values as stored with TWO_FISH encryption
            SessionService.CredentialsType.TWO_FISH ->
                Single.zip(mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxSingle(),
                        mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                                AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxSingle(),
                        Func2 { gmt: String, email: String -> UserCredentials(gmt, email) }
                )
            // plain GMT with the SHA-256 email hash
            SessionService.CredentialsType.EMH ->
                Single.zip(mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.NONE).toRxSingle(),
                        mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                                AuthenticateDAO.EncryptionMethod.SHA_256).toRxSingle(),
                        Func2 { gmt: String, email: String -> UserCredentials(gmt, email) }
                )

            // The GMT as stored, with the email decrypted; decryptEmail leaves an empty slot as
            // "".
            SessionService.CredentialsType.PLAIN ->
                Single.zip(mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.NONE).toRxSingle(),
                        mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                                AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxSingle()
                                .map { decryptEmail(it) },
                        Func2 { gmt: String, email: String -> UserCredentials(gmt, email) })
        }
    }

    override fun getUserType(): Single<UserTypePermission> {
        return getCredentials(SessionService.CredentialsType.EMH).flatMap(UserTypeFromCredentials(this))
    }

    override val userTypeCached: Single<UserTypePermission>
        get() = getCredentials(SessionService.CredentialsType.EMH).flatMap(CachedUserTypeFunc(this))

    /**
     * A user type known from regLevel wins. Otherwise the type is derived from the details: for
     * example, addressId "12" with a password gives FULL_REG_GOLD. addressId "0" with first name
     * "A" and an empty last name gives MINI_REG, because both names are required for
     * MINI_REG_PLUS.
     */
    internal fun getUserType(details: MemberDetailResponse,
                             prevUserType: UserTypePermission?): UserTypePermission {
        var userType = UserTypePermission.fromAction(details.regLevel)
        if (userType == null) {
            // A null addressId counts as 0, meaning not fully registered.
            val isFullyRegisteredUser = (details.addressId?.toInt() ?: 0) > 0
            val isPasswordPresent = details.isPasswordPresent ?: false
            val isNamePlaced = !(details.firstName.isNullOrEmpty() || details.lastName.isNullOrEmpty())

            userType = when {
                isFullyRegisteredUser && isPasswordPresent -> UserTypePermission.FULL_REG_GOLD
                isFullyRegisteredUser && !isPasswordPresent -> UserTypePermission.FULL_REG_SILVER
                !isFullyRegisteredUser && isNamePlaced -> UserTypePermission.MINI_REG_PLUS
                else -> UserTypePermission.MINI_REG
            }
        }

        return userType
    }

    // gold users never expire, every other type expires at the end of the day
    internal fun getUserTypeExpirationInMills(userType: UserTypePermission): Long {
        return if (userType == UserTypePermission.FULL_REG_GOLD) -1L
        else TimeUtils.getCalendarAt(23, 59, 59).timeInMillis
    }

    override fun hasPermissionsGranted(userTypePermission: UserTypePermission): Single<Boolean> {
        // Silver counts as gold here. For example, a silver user asking for FULL_REG_GOLD gets
        // true, because both ranks equal FULL_REG_GOLD.value.
        return userTypeCached.map { permissionRank(it) >= permissionRank(userTypePermission) }
    }

    override fun isUserFullAccess(): Single<Boolean> {
        return userTypeCached.map { doesUserHaveFullAccess(it) }
    }

    // a full registration without a password (silver) holds the same permissions as gold
    private fun permissionRank(userType: UserTypePermission): Int =
            if (userType == UserTypePermission.FULL_REG_SILVER) UserTypePermission.FULL_REG_GOLD.value else userType.value

    /**
     * True for gold and silver users and for any type whose value is at least the gold value.
     */
    private fun doesUserHaveFullAccess(userType: UserTypePermission): Boolean =
            permissionRank(userType) >= UserTypePermission.FULL_REG_GOLD.value

    override fun getUserMailableForPCHCOM(): Single<Boolean> {
        return mAuthenticateDAO.isLoggedIn().toRxSingle()
    }

    override fun isSendUserDataToProvidersEnabled(): Single<Boolean> {
        return userDetailsDAO.isSendUserDataToProvidersEnabled().toRxSingle()
    }


    override fun isUserTestAccount(): Single<Boolean> {
        return mAuthenticateDAO.getUserData().toRxSingle().map { it.isTestAccount }
    }

    override val userFirstName: Single<String>
        get() = mAuthenticateDAO.getUserData().map { it.firstName }.toRxSingle()

    override fun getUserLastName(): Single<String> {
        return mAuthenticateDAO.getUserData().toRxSingle().map { it.lastName }
    }

    override fun getUserFullName(): Single<String> {
        // trim drops the space when a name part is empty. For example, first "Ann" and last ""
        // gives "Ann".
        return mAuthenticateDAO.getUserData().toRxSingle().map { "${it.firstName} ${it.lastName}".trim() }
    }

    override val userInitials: Single<String>
        get() = mAuthenticateDAO.getUserData().toRxSingle().map(UserInitialsMapper)

    override fun isRegistrationRecent(): Single<Boolean> {
        // The stored value is parsed as a date and compared with today's midnight; a value that
        // cannot be parsed gives false.
        return mAuthenticateDAO.getAuthTicket().toRxSingle().map {
            // the first-ever registration date is today
            TimeUtils.toDate(it)?.let { date -> !date.before(TimeUtils.getCalendarAt(0, 0, 0).time) } ?: false
        }
    }

    override fun isSessionActive(): Single<Boolean> {
        // Active only when a session token is stored and the user type is not GUEST. Both sources
        // are subscribed even when the token is missing.
        return Single.zip(Single.fromCallable(Callable { !mAppPref.sessionToken.isNullOrEmpty() }),
                getUserType(), Func2 { hasSession: Boolean, userType: UserTypePermission ->
                    hasSession && userType != UserTypePermission.GUEST })
    }

    override fun mandatePassword(email: String, url: String): Single<Boolean> {
        // The status match ignores case, so "ok" and "OK" both count.
        return mAuthenticateDAO.mandatePassword(email, url).toRxSingle().map { it.status.equals("OK", true) }
    }

    override fun logOut(): Completable {
        return removeSessionData()
    }

    /**
     * A null list writes nothing. Otherwise every entry's isMailable must be non-null, because it
     * is dereferenced with !!. The entry whose code equals SUBSCRIPTIONS_PCHCOM also sets the
     * remember-me flag from its isMailable value.
     */
    private fun setSubscriptionsOfInterest(list: List<SubscriptionStatusResponse>?): Completable {
        if (list == null) return Completable.complete()
        val clist: MutableList<Completable> = mutableListOf()
        val slist: MutableList<String?> = mutableListOf()

        list.forEach {
            when (it.subscriptionCode) {
                SUBSCRIPTIONS_PCHCOM -> {
                    clist.add(mAuthenticateDAO.setRememberMe(it.isMailable!!).toRxCompletable())
                }
            }

            if (it.isMailable!!) {
                slist.add(it.subscriptionCode)
            }
        }

        // Joins the mailable codes with ", ". For example, codes A (mailable), B (not mailable)
        // and C (mailable) give "A, C"; an empty list gives "".
        val subscriptionsOfInterest = StringBuilder().apply {
            for (i in 0 until slist.size) {
                append(slist[i])
                if (i < slist.size - 1) append(", ")
            }
        }

        clist.add(mAuthenticateDAO.deleteAccount(subscriptionsOfInterest.toString()).toRxCompletable())

        // All the writes run concurrently; the Completable fails as soon as any one of them fails.
        return Completable.merge(clist)
    }

    private fun storeUserSession(sessionId: String?, memberDetail: MemberDetailResponse,
                                 segments: List<SubscriptionStatusResponse>): Completable {

        // The email is lowercased before it is hashed and encrypted, so the same address typed in
        // a different case gives the same stored values.
        val emailPlain = memberDetail.email?.lowercase(Locale.getDefault()) ?: ""
        val emailTwoFish = EncryptionUtils.encodeForeverBlowFishKey(emailPlain, "ENCRYPTION_KEY_PLACEHOLDER")
        val emailEncr = EncryptionUtils.encodeToSHA256(emailPlain)
        val gmtPlain = memberDetail.globalMemberToken ?: ""

        val gmtTwoFish = EncryptionUtils.encodeForeverBlowFishKey(gmtPlain, "ENCRYPTION_KEY_PLACEHOLDER")

        // These writes run concurrently with no order among them. The expiry uses the device
        // clock, not MyTrueTime.
        return Completable.merge(mAuthenticateDAO.saveSessionExpiry(sessionId, System.currentTimeMillis()).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(emailEncr, AuthenticateDAO.Credential.EMAIL, AuthenticateDAO.EncryptionMethod.SHA_256).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(emailTwoFish, AuthenticateDAO.Credential.EMAIL, AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(gmtPlain, AuthenticateDAO.Credential.GMT, AuthenticateDAO.EncryptionMethod.NONE).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(gmtTwoFish, AuthenticateDAO.Credential.GMT, AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxCompletable(),
                mAuthenticateDAO.removeSession(memberDetail.onlineAccountToken).toRxCompletable(),
                mAuthenticateDAO.saveUserData(UserDataImpl(memberDetail)).toRxCompletable(),
                mAuthenticateDAO.clearSession().toRxCompletable(),
                setSubscriptionsOfInterest(segments),
                mAuthenticateDAO.getLoginAttempts(gmtPlain).toRxSingle()
                        .flatMapCompletable { oldUserTypeValue ->
                            // -1 means no user type was stored before
                            val oldUserType = if (oldUserTypeValue != -1) {
                                UserTypePermission.fromValue(oldUserTypeValue)
                            } else {
                                null
                            }
                            // The user type is cached with its expiry (-1 for gold) under the
                            // plain GMT.
                            val userType = getUserType(memberDetail, oldUserType)
                            val expiration = getUserTypeExpirationInMills(userType)
                            mAuthenticateDAO.cacheUserSession(gmtPlain, userType.value, expiration).toRxCompletable()
                        })
    }

    /**
     * trackUser defaults to false; only the ticket-with-details sign-in passes isNewUser.
     */
    internal fun setAnalyticsUserData(segments: List<String>, trackUser: Boolean = false): Completable {
        return userTypeCached.flatMapCompletable(AnalyticsUserDataFunc(this, trackUser, segments))
    }

    internal fun setAppsFlyerUserData(): Completable {
        return userTypeCached.flatMapCompletable(AppsFlyerUserDataFunc(this))
    }

    private fun processLoginResponse(sessionId: String?, details: Details?): Single<String> {
        // Throwing here, inside a flatMap, turns into the stream's error; a direct caller would
        // get the exception itself.
        if (sessionId.isNullOrEmpty() || details == null)
            throw RxInvalidAuthentication()
        val memberDetail: MemberDetailResponse = details.memberDetailStatusResponse.memberDetailResponse
        val segments = details.memberDetailStatusResponse.subscriptionStatusResponses
        return storeUserSession(sessionId, memberDetail, segments).andThen(Single.just(sessionId))
    }

    internal fun getUserSegments(): Single<List<String>> {
        // The clear step with "" must complete before the segment lookup starts.
        return mAuthenticateDAO.clearCachedEmail("").toRxCompletable().andThen(getSegments())
    }

    internal fun processUserDetails(userDetails: UserDetails?): Single<String> {
        // Missing member details fail the sign-in before anything is stored.
        if (userDetails == null || userDetails.memberDetailResponse == null) {
            throw RxInvalidAuthentication()
        }
        val memberDetail: MemberDetailResponse = userDetails.memberDetailResponse
        val segments = userDetails.subscriptionStatusResponses
        // FAKE_AUTH_TICKET becomes the stored session id and is emitted, so the next step gets a
        // non-empty id.
        return storeUserSession(FAKE_AUTH_TICKET, memberDetail, segments)
                .andThen(Single.just(FAKE_AUTH_TICKET))
    }

    internal fun processAuthTicket(sessionId: String?): Completable {

        // An empty id fails with RxInvalidAuthentication; otherwise the expiry is written again on
        // the io scheduler.
        if (sessionId.isNullOrEmpty()) throw RxInvalidAuthentication()
        return mAuthenticateDAO.saveSessionExpiry(sessionId, System.currentTimeMillis())
                .toRxCompletable().subscribeOn(Schedulers.io())
    }

    internal fun isAccessTokenStillValid(forseToNew: Boolean,
                                         accessToken: AccessToken): Boolean {
        // Forcing a new token always reports the current one as invalid.
        if (forseToNew) {
            return false
        }
        // the token counts as expired 60 seconds before its lifespan ends
        val lifeSpan = accessToken.getLifeSpan() - 60
        // getLifeSpan is in seconds and the timestamp is in milliseconds. For example, a life span
        // of 3600 becomes 3540, and the token is valid while less than 3,540,000 ms have passed
        // since its timestamp. A life span of 60 or less, or a timestamp of 0 or less, is never
        // valid.
        return accessToken.getTimeStamp() > 0 && lifeSpan > 0 &&
            System.currentTimeMillis() - accessToken.getTimeStamp() < lifeSpan * 1000
    }

    /**
     * Backfills the SHA-256 email hash from the TWO_FISH value when only the latter is stored; an
     * existing hash is left untouched.
     */
    private fun checkEMHExistence(emailTwoFish: String): Completable {
        return mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                AuthenticateDAO.EncryptionMethod.SHA_256)
                .toRxSingle()
                .flatMapCompletable {
                    if (it.isNullOrEmpty()) {
                        val emailDecryptedTwoFish = EncryptionUtils.decryptForeverBlowFishKey(emailTwoFish, "ENCRYPTION_KEY_PLACEHOLDER")
                        // Hashing the decrypted email gives the same form that storeUserSession
                        // saves.
                        val emhDecryptedEncr = EncryptionUtils.encodeToSHA256(emailDecryptedTwoFish)

                        mAuthenticateDAO.saveCredentials(emhDecryptedEncr, AuthenticateDAO.Credential.EMAIL, AuthenticateDAO.EncryptionMethod.SHA_256).toRxCompletable()
                    } else {
                        Completable.complete()
                    }
                }
    }

    /**
     * A valid response yields its auth ticket, or "" if it has none. An invalid response whose
     * first entry has code TOO_SHORT_ERROR_CODE throws RxTooShortErrorOnAddPassword.
     */
    private fun processUserSessionResponse(response: UserSessionResponse): String {
        response.details?.validationResponses?.let { vr ->
            if (vr.isValid == true) {
                return response.authTicket ?: ""
            } else {
                vr.fieldOrDatabaseValidationResponse?.responses?.let {
                    if (it.isNotEmpty()) {
                        it[0]?.let {
                            if (it.code == TOO_SHORT_ERROR_CODE) throw RxTooShortErrorOnAddPassword()
                        }
                    }
                }
            }
        }

        // Any other case reaches this point: missing validation data, or an invalid response with
        // no entries or with another code. It is logged and thrown as RxErrorOnAddPassword.
        val mapException = Exception("Content can't be parsed")
        mAppPref.logError(Tags.CLASS + ": Error on processing user session response caused by null or incomplete ValidationResponses",
                mapException)
        throw RxErrorOnAddPassword(mapException)
    }

    private fun processUserSessionResponseError(t: Throwable) {
        // Always throws. Parse failures become RxErrorOnAddPassword; request failures are mapped
        // by the error code in the response body; any other throwable is rethrown as it is.
        when (t) {
            is RxParseException -> throw RxErrorOnAddPassword(exception = t)
            is RxRequestFailedException -> {
                // Only a double-use code gets its own exception. For example, the body
                // {"code":"1213"} gives RxDoubleUseErrorOnAddPassword, while a too-short code in
                // the body becomes RxErrorOnAddPassword with the response attached.
                when (getResponseErrorCode(t.response)) {
                    Constants.ERRORS.DOUBLE_USE_PASSWORD_ERROR -> throw RxDoubleUseErrorOnAddPassword()
                    else -> throw RxErrorOnAddPassword(response = t.response)
                }
            }
            else -> throw t
        }
    }

    private fun getResponseErrorCode(response: String?): Constants.ERRORS {
        try {
            // A null body, a body without a code, and a non-numeric code all end as UNKNOWN_ERROR.
            // Malformed JSON is caught below with the same result.
            mGson.fromJson(response, ValidationError::class.java)?.let {
                return when (it.code?.toIntOrNull()) {
                    TOO_SHORT_ERROR_CODE -> Constants.ERRORS.TOO_SHORT_PASSWORD_ERROR
                    DOUBLE_USE_ERROR_CODE -> Constants.ERRORS.DOUBLE_USE_PASSWORD_ERROR
                    else -> Constants.ERRORS.UNKNOWN_ERROR
                }
            }
        } catch (e: JsonSyntaxException) {
            return Constants.ERRORS.UNKNOWN_ERROR
        }
        return Constants.ERRORS.UNKNOWN_ERROR
    }

    private fun removeSessionData(): Completable {
        // Every stored credential slot and the user data are cleared concurrently. Only after all
        // of them complete are the preference fields reset and, after that, the analytics session
        // data deleted; if any write fails, the later steps do not run.
        return Completable.merge(mAuthenticateDAO.saveSessionExpiry(null, -1).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(null, AuthenticateDAO.Credential.EMAIL,
                        AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(null, AuthenticateDAO.Credential.EMAIL,
                        AuthenticateDAO.EncryptionMethod.SHA_256).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(null, AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(null, AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.SHA_256).toRxCompletable(),
                mAuthenticateDAO.saveCredentials(null, AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.NONE).toRxCompletable(),
                mAuthenticateDAO.saveUserData(null).toRxCompletable(),
                mAuthenticateDAO.clearSession().toRxCompletable(),
                mAuthenticateDAO.setRememberMe(false).toRxCompletable(),
                mAuthenticateDAO.deleteAccount(null).toRxCompletable())
                .andThen(Completable.fromAction {
                    // These resets run in one action, in this order, on the thread that completes
                    // the merge.
                    mAppPref.userEmail = null
                    mAppPref.setAsAuthToken("")
                    mAppPref.setAsAuthTokenExpiration("")
                    mAppPref.onlineAccountToken = null
                    mAppPref.saveVipConfig(null, 0)
                    mAppPref.usersTypePermissions = null
                    mAppPref.setUserCurrentSegments("", 0)
                })
                .andThen(mAnalyticsManagerEngine.deleteAnalyticsSessionData())
    }

    /**
     * Builds a list of name/value aspects from the credentials, the advertising id and the cached
     * profile fields, serialises it with Gson, encrypts the JSON, and sends it.
     */
    private fun sendContentPassthroughInfo(credentials: UserCredentials, gaid: String): Single<Boolean> {
        val passthroughContent = PassthroughContent()
        passthroughContent.aspects.add(Aspect("platform", "Android"))
        passthroughContent.aspects.add(Aspect("app_version", mAppPref.appVersion))
        passthroughContent.aspects.add(Aspect("app_id", "com.example.app"))
        // With PLAIN credentials, this is the decrypted email, and the GMT below is as stored.
        passthroughContent.aspects.add(Aspect("email", credentials.email))
        passthroughContent.aspects.add(Aspect("pch_gmt", credentials.gmt))
        passthroughContent.aspects.add(Aspect("android_aid", gaid))
        passthroughContent.aspects.add(Aspect("first_name", mAppPref.userFirstName))
        passthroughContent.aspects.add(Aspect("last_name", mAppPref.userLastName))
        passthroughContent.aspects.add(Aspect("city", mAppPref.userCity))

        val content = mGson.toJson(passthroughContent)
        val encrypted = EncryptionUtils.encodeForeverBlowFishKey(content, "ENCRYPTION_KEY_PLACEHOLDER")

        return userDetailsDAO.sendContentPassthrough(credentials, Constants.App.APP_ID, encrypted).toRxSingle()
    }

    /**
     * Every error, from reading the credentials or from sending, becomes false, so callers' chains
     * never fail at this step. A missing advertising id is sent as "".
     */
    internal fun getContentPassthrough(): Single<Boolean> {
        return getCredentials(SessionService.CredentialsType.PLAIN)
                .flatMap {
                    sendContentPassthroughInfo(it, mAppPref.GAID ?: "")
                }.onErrorResumeNext(Single.just(false))
    }

    /**
     * An empty stored value stays "" and is not decrypted.
     */
    private fun decryptEmail(emailTwoFish: String): String =
            if (emailTwoFish.isEmpty()) "" else EncryptionUtils.decryptForeverBlowFishKey(emailTwoFish, "ENCRYPTION_KEY_PLACEHOLDER")

    /** A failed session recovery is logged; the error goes on to the caller. */
    internal val authenticateUserErrorHandler = Action1<Throwable> {
        // Only logs the error; it neither handles nor replaces it.
        mAppPref.logError(Tags.CLASS + ": Error on recovering the user session", it)
    }

    object Tags {
        /**
         * The simple class name, used as the prefix of this class's log messages.
         */
        val CLASS: String = SessionServiceImpl::class.java.simpleName
    }
}
