package pch.apps.pchslots.mvp.model.services.authenticate

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.utils.ktx.toRxSingle

import pch.apps.pchslots.utils.ktx.toRxCompletable

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.util.Locale
import java.util.concurrent.Callable
import java.util.regex.Pattern


import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.analytics.AnalyticsManagerEngine
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxDoubleUseErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxErrorOnAddPassword
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAuthentication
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
import pch.apps.pchslots.persistence.dao.base.model.Error
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDao
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.EncryptionUtils
import pch.apps.pchslots.utils.TimeUtils
import pch.apps.pchslots.utils.cons.Constants

import rx.Completable
import rx.Single
import rx.functions.Func2
import rx.schedulers.Schedulers

class SessionServiceImpl(private val mAppPref: AppPref,
                         private val mAuthenticateDAO: AuthenticateDAO,
                         private val userDetailsDAO: UserDetailsDAO,
                         private val mGson: Gson,
                         private val mAnalyticsManagerEngine: AnalyticsManagerEngine,
                         private val mLogService: LogService,
                         private val mCloudVariablesDao: CloudVariablesDao,
                         private val mAppDataDao: AppDataDAO,
                         private val myTrueTime: MyTrueTime) : SessionService {

    companion object {
        const val SUBSCRIPTIONS_PCHCOM = "PCHCOM"
        const val FAKE_AUTH_TICKET = "FAKE_AUTH_TICKET"

        const val TOO_SHORT_ERROR_CODE = 2204
        const val DOUBLE_USE_ERROR_CODE = 1213
    }

    override fun authenticateUser(): Single<String> {
        return getCredentials(SessionService.CredentialsType.TWO_FISH)
                .map(AuthenticateUserObsCheckExistingSession)
                .flatMap {
                    //validate email hash existence
                    if (!it.isNullOrEmpty()) {
                        checkEMHExistence(it).andThen(Single.just(true))
                    } else {
                        Single.just(false)
                    }
                }.flatMap(AuthenticateUserFunc(this))
    }

    override fun authenticateUser(encSSO: String): Single<String> {
        val decryptedValue = EncryptionUtils.decryptSSO(encSSO)
        var gmt = ""
        var emh = ""

        for (part in decryptedValue.split("&")) {
            if (part.isNotEmpty()) {
                if (part.startsWith("em=")) {
                    val pattern = Pattern.compile("em=")
                    val encEM = pattern.matcher(part).replaceAll("")
                    if (encEM.isNotEmpty()) {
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
                    gmt = pattern.matcher(part).replaceAll("")
                }
            }
        }
        val userCredentials = UserCredentials("", "")
        userCredentials.gmt = gmt
        userCredentials.email = emh

        return authenticateUser(userCredentials)
    }

    override fun authenticateUserWithAuthTicket(authTicket: String): Single<String> {
        return authenticateUser(userCredentials = null, authTicket = authTicket)
    }

    override fun authenticateUser(userCredentials: UserCredentials): Single<String> {
        return authenticateUser(userCredentials, null)
    }

    private fun authenticateUser(userCredentials: UserCredentials? = null, authTicket: String? = null): Single<String> {
        if (userCredentials == null && authTicket == null) {
            throw IllegalArgumentException("Should pass at least one parameter, userCredentials or userCredentials")
        }
        // credentials win; the auth ticket is only used when no credentials are given
        val single = userCredentials?.let { mAuthenticateDAO.getUserDetails(it, null) }
                ?: mAuthenticateDAO.getUserDetails(UserCredentials("", ""), authTicket!!)
        return single.toRxSingle()
                .flatMap { processUserDetails(it) }
                .flatMapCompletable { processAuthTicket(it) }
                .andThen(getUserSegments())
                .flatMapCompletable { setAnalyticsUserData(it) }
                .a(setAppsFlyerUserData())
                .andThen(getContentPassthrough())
                .map { SessionService.AUTHENTICATED }
    }

    @Synchronized
    override fun getASAuthToken(userCredentials: UserCredentials,
                                forceReNew: Boolean): io.reactivex.Single<String> {
        return mAuthenticateDAO.requestAuthToken(userCredentials).flatMap { asAuthToken: ASAuthToken ->
                    if ((forceReNew || (asAuthToken.token.isEmpty())) ||
                            ((TimeUtils.toDate(asAuthToken.expiration)?.time ?: -3000L)
                                    <= myTrueTime.getCurrentTime().time)) {
                        generateASAuthToken(userCredentials)
                    } else {
                        io.reactivex.Single.just(asAuthToken.token)
                    }
                }
    }

    private fun generateASAuthToken(userCredentials: UserCredentials): io.reactivex.Single<String> {
        return getUUID(mAuthenticateDAO)
                .flatMap { uuid: String ->
                    mAuthenticateDAO.requestAuthTokenGeneration(userCredentials, uuid)
                            .flatMap {
                                if (it.isEmpty) {
                                    io.reactivex.Single.just("")
                                } else {
                                    val asAuthToken: ASAuthToken = it.get()!!
                                    mAuthenticateDAO.saveAuthToken(asAuthToken, userCredentials)
                                }
                            }
                }
    }

    override fun authenticateUser(email: String, password: String, leanPlumExpirationTime: Long): Single<String> {
        return mAuthenticateDAO.login(email, password).toRxSingle()
                .flatMap { processLoginResponse(it.authTicket, it.details) }
                .flatMap { updateLeanPlumVariables(leanPlumExpirationTime) }
                .flatMap { getUserSegments().k(Schedulers.io()) }
                .flatMapCompletable { setAnalyticsUserData(it) }
                .a(setAppsFlyerUserData())
                .andThen(getContentPassthrough())
                .map(AuthenticateUserAuthenticatedLogin)
    }

    private fun updateLeanPlumVariables(leanPlumExpirationTime: Long): Single<Boolean> {
        return mLogService.refreshLeanPlumVariables(leanPlumExpirationTime).first().toSingle()
    }

    override fun authenticateUser(authTicket: String, sessionDetails: Details,
                                  leanPlumExpirationTime: Long, isNewUser: Boolean): Single<String> {
        return processLoginResponse(authTicket, sessionDetails)
                .flatMap { updateLeanPlumVariables(leanPlumExpirationTime) }
                .flatMap { getUserSegments().k(Schedulers.io()) }
                .flatMapCompletable { setAnalyticsUserData(it, isNewUser) }
                .a(setAppsFlyerUserData())
                .andThen(getContentPassthrough())
                .map(AuthenticateUserDone)
    }

    override fun getAuthTicket(password: String): Single<String> {
        return mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxSingle()
                .map(GetAuthTicketEmail)
                .flatMap {
                    mAuthenticateDAO.login(it, password).toRxSingle()
                }.map(GetAuthTicketResult)
    }

    override fun getMailSubscriptions(): Single<String> {
        return mAuthenticateDAO.getSessionId().toRxSingle()
    }

    override fun getSegments(): Single<List<String>> {
        return mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT,
                AuthenticateDAO.EncryptionMethod.NONE)
                .flatMap {
                    userDetailsDAO.getUserSegmentation(it)
                }.toRxSingle()
    }

    override fun getAccessToken(forseToNew: Boolean): Single<String> {
        return mAuthenticateDAO.refreshAccessToken().toRxSingle().flatMap(GetAccessTokenFunc(this, forseToNew))
    }

    override fun getTempEmail(): Single<String> {
        return mAuthenticateDAO.tempEmail.toRxSingle()
    }

    override fun validateMandatePasswordAccessCode(accessCode: String, gmt: String): Single<Boolean> {
        return mAuthenticateDAO.validateMandatePasswordAccessCode(accessCode, gmt).toRxSingle()
                .map(ValidateMandatePasswordAccessCodeMap)
    }

    override fun setPassword(tempEmail: String,
                             gmt: String,
                             accessToken: String,
                             password: String,
                             password2: String): Single<Boolean> {
        return mAuthenticateDAO.setPassword(tempEmail, gmt, accessToken, password, password2).toRxSingle()
                .map { processUserSessionResponse(it) }
                .map(SetPasswordMap)
                .doOnError { processUserSessionResponseError(it) }
    }

    override fun setPasswordNoEmail(gmt: String, accessCode: String, password: String, password2: String): Single<String> {
        return mAuthenticateDAO.setPasswordNoEmail(gmt, accessCode, password, password2).toRxSingle()
                .map { processUserSessionResponse(it) }
                .doOnError { processUserSessionResponseError(it) }
    }

    override fun addPasswordNoEmail(password: String, password2: String): Single<String> {
        return getCredentials(SessionService.CredentialsType.PLAIN)
                .flatMap {
                    mAuthenticateDAO.changePassword(it.gmt, it.email, password, password2).toRxSingle()
                }
                .map { processUserSessionResponse(it) }
                .doOnError { processUserSessionResponseError(it) }
    }

    override fun forgotPassword(email: String, resetUrl: String): Completable {
        return mAuthenticateDAO.forgotPassword(email, resetUrl).toRxSingle()
                .map(ForgotPasswordMap)
                .doOnError(ForgotPasswordToCompletable)
                .toCompletable()
    }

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

            SessionService.CredentialsType.PLAIN ->
                Single.zip(mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.GMT,
                        AuthenticateDAO.EncryptionMethod.NONE).toRxSingle(),
                        mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                                AuthenticateDAO.EncryptionMethod.TWO_FISH).toRxSingle()
                                .map(GetCredentialsEmailMap),
                        Func2 { gmt: String, email: String -> UserCredentials(gmt, email) })
        }
    }

    override fun getUserType(): Single<UserTypePermission> {
        return getCredentials(SessionService.CredentialsType.EMH).flatMap(GetUserTypeFunc(this))
    }

    override fun getUserTypeCached(): Single<UserTypePermission> {
        return getCredentials(SessionService.CredentialsType.EMH).flatMap(GetUserTypeCachedFunc(this))
    }

    internal fun getUserType(details: MemberDetailResponse,
                             prevUserType: UserTypePermission?): UserTypePermission {
        var userType = UserTypePermission.fromAction(details.regLevel)
        if (userType == null) {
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
        return getUserTypeCached().map(HasPermissionsGrantedFunc(userTypePermission))
    }

    override fun isUserFullAccess(): Single<Boolean> {
        return getUserTypeCached().map { doesUserHaveFullAccess(it) }
    }

    override fun getUserMailableForPCHCOM(): Single<Boolean> {
        return mAuthenticateDAO.isLoggedIn().toRxSingle()
    }

    override fun isSendUserDataToProvidersEnabled(): Single<Boolean> {
        return userDetailsDAO.isSendUserDataToProvidersEnabled().toRxSingle()
    }


    override fun isUserTestAccount(): Single<Boolean> {
        return mAuthenticateDAO.userData.toRxSingle().map(IsUserTestAccountMap)
    }

    override fun getUserFirstName(): Single<String> {
        return mAuthenticateDAO.userData.map(GetUserFirstNameMap).toRxSingle()
    }

    override fun getUserLastName(): Single<String> {
        return mAuthenticateDAO.userData.toRxSingle().map(GetUserLastNameMap)
    }

    override fun getUserFullName(): Single<String> {
        return mAuthenticateDAO.userData.toRxSingle().map(GetUserFullNameMap)
    }

    override fun getUserInitials(): Single<String> {
        return mAuthenticateDAO.userData.toRxSingle().map(GetUserInitialsMap)
    }

    override fun isRegistrationRecent(): Single<Boolean> {
        return mAuthenticateDAO.authTicket.toRxSingle().map(IsRegistrationRecentMap)
    }

    override fun isSessionActive(): Single<Boolean> {
        return Single.zip(Single.fromCallable(Callable { !mAppPref.getSessionToken().isNullOrEmpty() }),
                getUserType(), IsSessionActiveCombine)
    }

    override fun mandatePassword(email: String, url: String): Single<Boolean> {
        return mAuthenticateDAO.mandatePassword(email, url).toRxSingle().map(MandatePasswordMap)
    }

    override fun logOut(): Completable {
        return removeSessionData()
    }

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

        val subscriptionsOfInterest = StringBuilder().apply {
            for (i in 0 until slist.size) {
                append(slist[i])
                if (i < slist.size - 1) append(", ")
            }
        }

        clist.add(mAuthenticateDAO.deleteAccount(subscriptionsOfInterest.toString()).toRxCompletable())

        return Completable.merge(clist)
    }

    private fun storeUserSession(sessionId: String?, memberDetail: MemberDetailResponse,
                                 segments: List<SubscriptionStatusResponse>): Completable {

        val emailPlain = memberDetail.email?.lowercase(Locale.getDefault()) ?: ""
        val emailTwoFish = EncryptionUtils.encodeForeverBlowFishKey(emailPlain, "ENCRYPTION_KEY_PLACEHOLDER")
        val emailEncr = EncryptionUtils.encodeToSHA256(emailPlain)
        val gmtPlain = memberDetail.globalMemberToken ?: ""

        val gmtTwoFish = EncryptionUtils.encodeForeverBlowFishKey(gmtPlain, "ENCRYPTION_KEY_PLACEHOLDER")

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
                            val userType = getUserType(memberDetail, oldUserType)
                            val expiration = getUserTypeExpirationInMills(userType)
                            mAuthenticateDAO.saveUserType(gmtPlain, userType.value, expiration).toRxCompletable()
                        })
    }

    private fun setAnalyticsUserData(segments: List<String>, trackUser: Boolean = false): Completable {
        return getUserTypeCached().flatMapCompletable(SetAnalyticsUserData(this, segments, trackUser))
    }

    internal fun setAppsFlyerUserData(): Completable {
        return getUserTypeCached().flatMapCompletable(SetAppsFlyerUserData(this))
    }

    private fun processLoginResponse(sessionId: String?, details: Details?): Single<String> {
        if (sessionId.isNullOrEmpty() || details == null)
            throw RxInvalidAuthentication()
        val memberDetail: MemberDetailResponse = details.memberDetailStatusResponse.memberDetailResponse
        val segments = details.memberDetailStatusResponse.subscriptionStatusResponses
        return storeUserSession(sessionId, memberDetail, segments).andThen(Single.just(sessionId))
    }

    internal fun getUserSegments(): Single<List<String>> {
        return mAuthenticateDAO.clearCachedEmail("").toRxCompletable().andThen(getSegments())
    }

    internal fun processUserDetails(userDetails: UserDetails?): Single<String> {
        if (userDetails == null || userDetails.memberDetailResponse == null) {
            throw RxInvalidAuthentication()
        }
        val memberDetail: MemberDetailResponse = userDetails.memberDetailResponse
        val segments = userDetails.subscriptionStatusResponses
        return storeUserSession(FAKE_AUTH_TICKET, memberDetail, segments)
                .andThen(Single.just(FAKE_AUTH_TICKET))
    }

    internal fun processAuthTicket(sessionId: String?): Completable {

        if (sessionId.isNullOrEmpty()) throw RxInvalidAuthentication()
        return mAuthenticateDAO.saveSessionExpiry(sessionId, System.currentTimeMillis())
                .toRxCompletable().subscribeOn(Schedulers.io())
    }

    internal fun isAccessTokenStillValid(forseToNew: Boolean,
                                         accessToken: AccessToken): Boolean {
        if (forseToNew) {
            return false
        }
        // the token counts as expired 60 seconds before its lifespan ends
        val lifeSpan = accessToken.getLifeSpan() - 60
        return accessToken.getTimeStamp() > 0 && lifeSpan > 0 &&
            System.currentTimeMillis() - accessToken.getTimeStamp() < lifeSpan * 1000
    }

    private fun checkEMHExistence(emailTwoFish: String): Completable {
        return mAuthenticateDAO.getEncryptedCredential(AuthenticateDAO.Credential.EMAIL,
                AuthenticateDAO.EncryptionMethod.SHA_256)
                .toRxSingle()
                .flatMapCompletable {
                    if (it.isNullOrEmpty()) {
                        val emailDecryptedTwoFish = EncryptionUtils.decryptForeverBlowFishKey(emailTwoFish, "ENCRYPTION_KEY_PLACEHOLDER")
                        val emhDecryptedEncr = EncryptionUtils.encodeToSHA256(emailDecryptedTwoFish)

                        mAuthenticateDAO.saveCredentials(emhDecryptedEncr, AuthenticateDAO.Credential.EMAIL, AuthenticateDAO.EncryptionMethod.SHA_256).toRxCompletable()
                    } else {
                        Completable.complete()
                    }
                }
    }

    private fun processUserSessionResponse(response: UserSessionResponse): String {
        response.details?.validationResponses?.let { vr ->
            if (vr.isValid == true) {
                return response.authTicket ?: ""
            } else {
                vr.fieldOrDatabaseValidationResponse.responses?.let {
                    if (it.isNotEmpty()) {
                        it[0]?.let {
                            if (it.code == TOO_SHORT_ERROR_CODE) throw RxTooShortErrorOnAddPassword()
                        }
                    }
                }
            }
        }

        val mapException = Exception("Content can't be parsed")
        mAppPref.logError(Tags.CLASS + ": Error on processing user session response caused by null or incomplete ValidationResponses",
                mapException)
        throw RxErrorOnAddPassword(mapException)
    }

    private fun processUserSessionResponseError(t: Throwable) {
        when (t) {
            is RxParseException -> throw RxErrorOnAddPassword(exception = t)
            is RxRequestFailedException -> {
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
            mGson.fromJson(response, Error::class.java)?.let {
                return when (it.code) {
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
                .a(Completable.fromAction {
                    mAppPref.setUserEmail(null)
                    mAppPref.setLoginCount(0)
                    mAppPref.setCachedToken(null, 0)
                    mAppPref.setUserAvatar(null)
                    mAppPref.setUserId(null)
                    mAppPref.saveVipConfig(null, 0)
                    mAppPref.setUserTypeValue(0)
                    mAppPref.setUserSegments("")
                })
                .a(mAnalyticsManagerEngine.deleteAnalyticsSessionData())
    }

    private fun sendContentPassthroughInfo(credentials: UserCredentials, gaid: String): Single<Boolean> {
        val passthroughContent = PassthroughContent()
        passthroughContent.aspects.add(Aspect("platform", "Android"))
        passthroughContent.aspects.add(Aspect("app_version", mAppPref.getAppVersion()))
        passthroughContent.aspects.add(Aspect("app_id", "com.example.app"))
        passthroughContent.aspects.add(Aspect("email", credentials.email))
        passthroughContent.aspects.add(Aspect("pch_gmt", credentials.gmt))
        passthroughContent.aspects.add(Aspect("android_aid", gaid))
        passthroughContent.aspects.add(Aspect("first_name", mAppPref.getUserFirstName()))
        passthroughContent.aspects.add(Aspect("last_name", mAppPref.getUserLastName()))
        passthroughContent.aspects.add(Aspect("city", mAppPref.getUserCity()))

        val content = mGson.toJson(passthroughContent)
        val encrypted = EncryptionUtils.encryptBlowfish(content, "ENCRYPTION_KEY_PLACEHOLDER")

        return userDetailsDAO.sendContentPassthrough(credentials, Constants.App.APP_ID, encrypted).toRxSingle()
    }

    internal fun getContentPassthrough(): Single<Boolean> {
        return getCredentials(SessionService.CredentialsType.PLAIN)
                .flatMap {
                    sendContentPassthroughInfo(it, mAppPref.getGAID())
                }.onErrorResumeNext(Single.just(false))
    }

    object Tags {
        val CLASS: String = SessionServiceImpl::class.java.simpleName
    }
}
