/*
 * Sends authentication requests to the mid-tier and App Services backends through MidTierTwoWSRx2
 * and keeps user state in AppPref, returning every result as an RxJava Single or Completable, with
 * preference reads and writes running only on subscription. Network methods share one shape: build
 * the endpoint from a base URL, fill a form map, post it, then parse the body with Gson on success
 * or turn the failure into an exception. Most preference methods are read/write pairs over one
 * key. The App Services token is cached under its GMT or "GUEST", so it must be generated and
 * saved before requestAuthToken can return it; CachedAccessToken and CachedUserData read the same
 * preferences back live.
 */
package pch.apps.pchslots.persistence.dao.authenticate

import pch.apps.pchslots.persistence.dao.base.logError

import pch.apps.pchslots.persistence.dao.base.responseErrorMessage

import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.authenticate.exception.EmailVerificationException
import pch.apps.pchslots.persistence.dao.authenticate.exception.IPBlockedUserException
import pch.apps.pchslots.persistence.dao.authenticate.exception.RxCaseSensitiveCredentialsError
import pch.apps.pchslots.persistence.dao.authenticate.model.ASAuthToken
import pch.apps.pchslots.persistence.dao.authenticate.model.ASAuthTokenResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.MandatePasswordData
import pch.apps.pchslots.persistence.dao.authenticate.model.UserData
import pch.apps.pchslots.persistence.dao.authenticate.model.UserDetails
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.authenticate.model.access_token.AccessToken
import pch.apps.pchslots.persistence.dao.authenticate.model.access_token.AccessTokenResponse
import pch.apps.pchslots.persistence.dao.base.exception.RxParseException
import pch.apps.pchslots.persistence.dao.base.exception.RxRequestFailedException
import pch.apps.pchslots.persistence.dao.base.exception.RxServerErrorException
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent
import pch.apps.pchslots.utils.cons.Constants

/**
 * Data access for user authentication: guest (GMT) and email credentials,
 * access and App Services tokens, and the user data cached in [AppPref].
 */

class AuthenticateDAOImpl(
        private val mMidTierTwoWSRx2: MidTierTwoWSRx2,
        internal var mGson: Gson, internal var mPreferences: AppPref,
        private val mTrueTime: MyTrueTime,
        private val adPersonalDataConsent: AdPersonalDataConsent) : AuthenticateDAO, ParseError {

    /**
     * Reads the userSubscriptions preference, the same key deleteAccount writes.
     */
    override fun getSessionId(): Single<String> {
        return Single.fromCallable<String> { mPreferences.userSubscriptions }
    }

    /**
     * Keeps a JSON map from user id to UserTypeData in the usersTypePermissions preference: the
     * whole map is decoded, the entry for userId is added or replaced, and the map is re-encoded,
     * so other users' entries survive. getLoginAttempts reads the same map.
     */
    override fun cacheUserSession(userId: String, userType: Int, expirationTime: Long): Completable {

        return Completable.fromAction {
            // A null preference means no map has been stored yet, so an empty HashMap is used
            // instead.
            val pref = mPreferences.usersTypePermissions

            val loginAttemptRecords = pref?.let {
                // The anonymous TypeToken subclass keeps the generic key and value types, which
                // Gson needs in order to build UserTypeData values rather than plain maps.
                mGson.fromJson<HashMap<String, UserTypeData>>(it,
                        object : TypeToken<HashMap<String, UserTypeData>>() {

                        }.type
                )
            } ?: HashMap()

            // An expirationTime of -1 makes the entry never expire; any other value is compared
            // against true time in getLoginAttempts.
            loginAttemptRecords[userId] = UserTypeData(userType, expirationTime)

            mPreferences.usersTypePermissions = mGson.toJson(loginAttemptRecords)
        }
    }


    /**
     * Reads uniqueInstallIdentifier, the key deleteToken overwrites.
     */
    override fun getAuthSessionId(): Single<String> {
        return Single.fromCallable { mPreferences.uniqueInstallIdentifier }
    }

    /**
     * Requests a client-credentials access token from the mid-tier auth server. Only status 200
     * counts as success; any other code, including other 2xx codes, becomes a RuntimeException
     * that names the endpoint.
     */
    override fun getAccessToken(): Single<AccessToken> {
        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("authserver/getaccesstoken")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["grant_type"] = "client_credentials"
        map["client_id"] = "YOUR_CLIENT_ID"
        map["client_secret"] = Constants.Encryption.ACCESS_TOKEN_CLIENT_SECRET

        val observable: Single<Response<ResponseBody>>
        // When saveServerResponses is set, the overload taking a tag string is used; each call
        // site passes its own tag.
        observable = if (mPreferences.saveServerResponses) {
            mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map, "ACCESS_TOKEN")
        } else {
            mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)
        }

        return observable.map { response ->
            val successful = response.code() == 200

            if (successful) {
                try {

                    // The body is decoded as UTF-8, and a missing body is handed to Gson as an
                    // empty string.
                    val json = response.body()?.bytes()?.let { String(it, Charsets.UTF_8) } ?: ""
                    val tokenResponse = mGson.fromJson(json, AccessTokenResponse::class.java)
                    // The token is stamped with the device clock at receipt rather than true time;
                    // saveAccessToken persists this value and CachedAccessToken returns it.
                    tokenResponse.timeStamp = System.currentTimeMillis()
                    return@map tokenResponse

                } catch (e: Exception) {
                    val builder1 = StringBuilder()
                    builder1.append(AuthenticateDAOImpl::class.java)
                    builder1.append(": Error parsing processLoginResponse to ")
                    builder1.append(UserSessionResponse::class.java)
                    mPreferences.logError(builder1.toString(), e)
                    // A parse failure is logged to preferences and rethrown wrapped, so
                    // subscribers receive RuntimeExecutionException with the original exception as
                    // its cause.
                    throw RuntimeExecutionException(e)
                }

            } else {
                throw RuntimeException("Server request failed. Endpoint: $endpoint")
            }
        }
    }

    /**
     * Reads onlineAccountToken, the key removeSession overwrites.
     */
    override fun getUserId(): Single<String> {
        return Single.fromCallable { mPreferences.onlineAccountToken }
    }

    /**
     * Posts the email and password to auth/login. Success here means any 2xx status, unlike the
     * strict 200 that getAccessToken requires.
     */
    override fun login(email: String, password: String): Single<UserSessionResponse> {

        val map = HashMap<String, String>()
        map["Em"] = email
        map["Password"] = password

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("auth/login")
        val endpoint = builder.toString()

        val observable: Single<Response<ResponseBody>>
        observable = if (mPreferences.saveServerResponses) {
            mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map, "LOG_IN")
        } else {
            mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)
        }

        return observable.map { response ->
            if (response.isSuccessful) {
                try {

                    // The !! turns a missing body into a NullPointerException, which the catch
                    // below wraps like any other parse failure; the bytes are decoded with the
                    // platform default charset.
                    val body = response.body()!!.bytes()
                    val sessionResponse: UserSessionResponse =
                            mGson.fromJson(String(body), UserSessionResponse::class.java)
                    sessionResponse

                } catch (e: Exception) {
                    val builder1 = StringBuilder()
                    builder1.append(AuthenticateDAOImpl::class.java)
                    builder1.append(": Error parsing processLoginResponse to ")
                    builder1.append(UserSessionResponse::class.java)
                    mPreferences.logError(builder1.toString(), e)
                    throw RuntimeExecutionException(e)
                }

            } else {

                // A non-2xx body is handed to parseValidationError together with the log message
                // to use if that body cannot be parsed.
                val validationError = parseValidationError(response, mGson, mPreferences,
                        "${AuthenticateDAOImpl::class.java}: Error parsing response to ${ValidationError::class.java}")

                // The checks run in order, so an IP block takes precedence over a pending email
                // verification; a response with neither becomes the generic
                // RxServerErrorException.
                if (validationError.ipBlockPSTIP?.isNotEmpty() == true) {
                    throw IPBlockedUserException()
                }

                if (validationError.verifyEmailPSTSUP?.isNotEmpty() == true) {
                    throw EmailVerificationException(validationError.verifyEmailPSTSUP)
                }

                throw RxServerErrorException("There was an error with login...")
            }
        }
    }

    /**
     * Writes tempEmail into userSubscriptions, the key getSessionId reads.
     */
    override fun deleteAccount(tempEmail: String?): Completable {
        return Completable.fromAction { mPreferences.userSubscriptions = tempEmail }
    }

    /**
     * Returns firstEverRegDate, which saveUserData writes.
     */
    override fun getAuthTicket(): Single<String> {
        return Single.fromCallable { mPreferences.firstEverRegDate }
    }

    /**
     * Posts the email and reset URL to password/forgot using the untagged overload. The response
     * goes through parseSessionResponse, so failures surface as RxParseException or
     * RxRequestFailedException rather than as the login exceptions.
     */
    override fun forgotPassword(email: String, resetUrl: String): Single<UserSessionResponse> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("password/forgot")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["Em"] = email
        map["ResetUrl"] = resetUrl

        val observable: Single<Response<ResponseBody>>
        observable = mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)

        return observable.map(object : io.reactivex.functions.Function<Response<ResponseBody>, UserSessionResponse> {

            @Throws(Exception::class)
            override fun apply(response: Response<ResponseBody>): UserSessionResponse {
                return parseSessionResponse(this@AuthenticateDAOImpl, response)
            }
        })
    }

    /**
     * Stores the given email as tempEmail, the value getTempEmail returns.
     */
    override fun clearCachedEmail(email: String): Completable {
        return Completable.fromAction { mPreferences.tempEmail = email }
    }

    override fun getTempEmail(): Single<String> {
        return Single.fromCallable { mPreferences.tempEmail }
    }

    /**
     * Routes each pair of credential and encryption method to its own preference key;
     * getEncryptedCredential reads values back through the same mapping.
     */
    override fun saveCredentials(credentialValue: String?, credential: AuthenticateDAO.Credential,
                                 method: AuthenticateDAO.EncryptionMethod): Completable {

        return Completable.fromAction {

            // EMAIL has no plain-text storage, so NONE throws; GMT has no SHA-256 branch, so GMT with
            // SHA_256 stores nothing. A null value is passed through to the setter.
            if (credential === AuthenticateDAO.Credential.EMAIL) {
                when (method) {
                    AuthenticateDAO.EncryptionMethod.NONE -> throw RuntimeException()
                    AuthenticateDAO.EncryptionMethod.TWO_FISH -> {
                        mPreferences.userEmail = credentialValue
                    }
                    AuthenticateDAO.EncryptionMethod.SHA_256 -> {
                        mPreferences.userEmailSha256 = credentialValue
                    }
                }
            } else if (credential === AuthenticateDAO.Credential.GMT) {
                when (method) {
                    AuthenticateDAO.EncryptionMethod.NONE -> {
                        mPreferences.globalToken = credentialValue
                    }
                    AuthenticateDAO.EncryptionMethod.TWO_FISH -> {
                        mPreferences.globalTokenEncrypted = credentialValue
                    }
                    AuthenticateDAO.EncryptionMethod.SHA_256 -> {
                    }
                }
            }
        }
    }

    /**
     * Overwrites onlineAccountToken with token, the value that getUserId returns.
     */
    override fun removeSession(token: String?): Completable {

        return Completable.fromAction {
            mPreferences.onlineAccountToken = token
        }
    }

    /**
     * Stores timeStamp under sessionToken and expiry under sessionDate.
     */
    override fun saveSessionExpiry(timeStamp: String?, expiry: Long): Completable {

        return Completable.fromAction {
            mPreferences.sessionToken = timeStamp
            mPreferences.sessionDate = expiry
        }
    }

    /**
     * Posts to registration/details. A non-empty authTicket is sent on its own; otherwise the
     * email goes under "Emh" along with the GMT, so a null or empty ticket requires the
     * credentials to be filled in.
     */
    override fun fetchUserDetails(userCredentials: UserCredentials,
                                  authTicket: String?): Single<UserDetails> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("registration/details")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        if (authTicket != null && authTicket.isNotEmpty()) {
            map["AuthTicket"] = authTicket
        } else {
            map["Emh"] = userCredentials.email
            map["Gmt"] = userCredentials.gmt
        }

        val loginResponse: Single<Response<ResponseBody>>

        loginResponse = if (mPreferences.saveServerResponses) {
            mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map, "AUTH_USER_CREDENTIALS")
        } else {
            mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)
        }

        return loginResponse.map { response ->

            if (response.isSuccessful) {
                try {

                    // As in login, a missing body and malformed JSON both end in the catch below.
                    val bytes = response.body()!!.bytes()
                    val userDetails: UserDetails = mGson.fromJson(String(bytes), UserDetails::class.java)

                    return@map userDetails

                } catch (e: Exception) {
                    mPreferences.logError("${AuthenticateDAOImpl::class.java}: Error parsing processUserDetails response to ${UserDetails::class.java}", e)

                    throw RuntimeExecutionException(e)
                }

            } else {

                val validationError = parseValidationError(response, mGson, mPreferences,
                        "${AuthenticateDAOImpl::class.java}: Error parsing response to ${ValidationError::class.java}")

                // Failures are checked in this order: code "1213" first, which is logged and
                // thrown as RxCaseSensitiveCredentialsError, then the IP block, then email
                // verification, then the generic error. For example, a body with code "1213" and
                // an IP block set yields RxCaseSensitiveCredentialsError.
                if (validationError.code == "1213") {

                    "Response from service: GMT and Email combination does not match".let {
                        Timber.d(it)
                        throw RxCaseSensitiveCredentialsError(it)
                    }
                }

                if (validationError.ipBlockPSTIP?.isNotEmpty() == true) {
                    throw IPBlockedUserException()
                }

                if (validationError.verifyEmailPSTSUP?.isNotEmpty() == true) {
                    throw EmailVerificationException(validationError.verifyEmailPSTSUP)
                }

                throw RxServerErrorException("There was an error with login...")
            }

        }
    }

    /**
     * Copies each field to its preference. With null userData, the text fields are stored as null,
     * age, birthday and addressId as 0, the test flag as false and the advertiser flag as true.
     */
    override fun saveUserData(userData: UserData?): Completable {

        return Completable.fromAction {

            mPreferences.userFirstName = userData?.firstName
            mPreferences.userLastName = userData?.lastName
            mPreferences.firstEverRegDate = userData?.firstEverRegDate
            mPreferences.userState = userData?.state
            mPreferences.userCity = userData?.city
            mPreferences.userTitle = userData?.title
            mPreferences.userAge = userData?.age ?: 0
            mPreferences.userBirthday = userData?.birthday ?: 0
            mPreferences.userBirthMonth = userData?.birthdayMonth
            mPreferences.userLastInitial = userData?.lastInitial
            mPreferences.isUserTestAccount = userData?.isTestAccount ?: false
            mPreferences.addressId = userData?.addressId ?: 0
            // Non-personalized ads are set to the inverse of the advertiser flag:
            // isSendUserDataToAdvertisers false gives setNonPersonalizedAds(true), and a missing
            // flag defaults to sharing, so non-personalized stays false.
            mPreferences.sendUserDataToAdvertisers = userData?.isSendUserDataToAdvertisers ?: true
            adPersonalDataConsent.setNonPersonalizedAds(!(userData?.isSendUserDataToAdvertisers ?: true))
            // The consent object receives the nullable age as is, while userAge above stores 0 in
            // place of null.
            adPersonalDataConsent.setUserAge(userData?.age)
        }
    }

    /**
     * Only reads and logs iabUsPrivacyString, writing no preference, and completes unless that
     * read throws.
     */
    override fun clearSession(): Completable {

        return Completable.fromCallable {
            val iabUsPrivacyString = mPreferences.iabUsPrivacyString
            Timber.d("IABUSPrivacyString: %s", iabUsPrivacyString)
        }
    }

    /**
     * Posts the email and URL to password/mandate using the untagged overload. A 2xx body becomes
     * MandatePasswordData, a parse error becomes RxParseException, and any other status becomes
     * RxRequestFailedException.
     */
    override fun mandatePassword(email: String,
                                 url: String): Single<MandatePasswordData> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("password/mandate")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["Em"] = email
        map["Url"] = url

        return mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map).map { response ->
            if (response.isSuccessful) {
                try {

                    val body = response.body()?.bytes()?.let { String(it, Charsets.UTF_8) } ?: ""
                    return@map mGson.fromJson<MandatePasswordData>(body, MandatePasswordData::class.java)

                } catch (e: Exception) {
                    mPreferences.logError("${Tags.daoImplName}: Error parsing ${Tags.mandatePasswordName}", e)
                    throw RxParseException(e)
                }
            } else {
                var errorMessage = ""
                try {
                    // If reading the error message itself throws, that exception is dropped and
                    // the empty message is used.
                    errorMessage = response.responseErrorMessage()
                } catch (e: Exception) {
                }

                throw RxRequestFailedException(errorMessage)
            }
        }
    }

    /**
     * Gets an App Services client token from auth/token, sending App-Id and App-Platform as
     * headers and the client credentials as form fields.
     */
    override fun authenticateUser(credentials: UserCredentials?, appID: String): Single<ASAuthToken> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.APP_SERVICES_BASE_URL)
        builder.append("auth/token")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        "Fetching an Auth token for App Services using App Id: $appID".let {
            Timber.d(it)
            map["App-Id"] = appID
            map["App-Platform"] = "ExampleApp/Android"
        }

        val bodyMap = HashMap<String, String>().apply {
            put("grant_type", "client_credentials")
            put("client_id", "YOUR_CLIENT_ID")
            put("client_secret", Constants.Encryption.APP_SERVICES_CLIENT_SECRET)

            // emh and gmt are added only when both are non-empty, so null or partial credentials
            // request a token for the client alone.
            if (credentials != null && credentials.email.isNotEmpty() &&
                    credentials.gmt.isNotEmpty()) {

                put("emh", credentials.email)
                put("gmt", credentials.gmt)
            }
        }

        return mMidTierTwoWSRx2.postMidTierTwoRequestWithHeaders(endpoint, bodyMap, map)
                .map { response ->
                    val successful = response.code() == 200

                    // Only status 200 is accepted here.
                    if (successful) {
                        try {
                            val json = response.body()?.bytes()?.let { String(it, Charsets.UTF_8) } ?: ""
                            // Only the authToken part of the response is returned, and it is
                            // persisted only by saveAuthToken.
                            mGson.fromJson(json, ASAuthTokenResponse::class.java).authToken
                        }

                        catch (e: Exception) {
                            mPreferences.logError("${AuthenticateDAOImpl::class.java}: Error parsing getASAuthToken to ${ASAuthTokenResponse::class.java}", e)

                            throw RuntimeExecutionException(e)
                        }
                    } else {
                        throw RuntimeException("Server request failed. Endpoint: $endpoint")
                    }
                }
    }

    /**
     * Looks up userId in the map that cacheUserSession maintains and returns its userType while
     * the entry is still valid. No stored map, no entry and an expired entry all give -1.
     */
    override fun getLoginAttempts(userId: String?): Single<Int> {

        return Single.fromCallable {
            val prefsValue = mPreferences.usersTypePermissions

            val loginAttmeptCache: Map<String?, UserTypeData>? = prefsValue?.let {
                val userTypeMap: Map<String?, UserTypeData> = mGson.fromJson<Map<String?, UserTypeData>>(it,
                        object : TypeToken<Map<String?, UserTypeData>>() {}.type)
                userTypeMap
            }

            val userTypeData: UserTypeData? = loginAttmeptCache?.get(userId)

            // -1 marks a permission that never expires
            userTypeData?.let {
                // Expiry is inclusive and measured with true time. Example: with expirationTime
                // 1000, userType is returned at time 1000 and -1 at time 1001; with expirationTime
                // -1 it is returned at any time.
                if (it.expirationTime == -1L
                        || mTrueTime.currentTime.time <= it.expirationTime) {
                    it.userType
                } else {
                    null
                }
            } ?: -1
        }
    }

    /**
     * A null or empty GMT is stored as "GUEST", the marker that requestAuthToken compares
     * case-sensitively when serving guest tokens.
     */
    override fun saveAuthToken(userCredentials: UserCredentials?,
                               asAuthToken: ASAuthToken): Completable {

        return Completable.fromAction {
            (userCredentials?.gmt ?: "").let { gmt ->
                mPreferences.asAuthTokenGmt = if (gmt.isEmpty()) "GUEST" else gmt
            }

            mPreferences.setAsAuthToken(asAuthToken.token)
            mPreferences.setAsAuthTokenExpiration(asAuthToken.expiration)
        }
    }

    /**
     * Makes no server call: it returns a CachedAccessToken whose getters read the token, lifespan
     * and time saved by saveAccessToken each time they are called.
     */
    override fun refreshAccessToken(): Single<AccessToken> {

        return Single.fromCallable {
            CachedAccessToken(this@AuthenticateDAOImpl)
        }
    }

    /**
     * Writes identifier to uniqueInstallIdentifier, the key getAuthSessionId reads.
     */
    override fun deleteToken(identifier: String): Completable {

        return Completable.fromAction { mPreferences.uniqueInstallIdentifier = identifier }
    }

    /**
     * Returns pchcomIsmailable, which setRememberMe writes.
     */
    override fun isLoggedIn(): Single<Boolean> {

        return Single.fromCallable { mPreferences.pchcomIsmailable }
    }

    /**
     * Posts to password/reset with the email included, while setPasswordNoEmail posts to the same
     * endpoint without it. Both password fields are sent as given, and no check that they match is
     * made here.
     */
    override fun setPassword(email: String, gmt: String, accessToken: String, password: String,
                             password2: String): Single<UserSessionResponse> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("password/reset")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["Em"] = email
        map["Gmt"] = gmt
        map["Password"] = password
        map["ConfirmPassword"] = password2
        map["AccessCode"] = accessToken

        val observable: Single<Response<ResponseBody>>
        observable = mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)

        return observable.map(object : io.reactivex.functions.Function<Response<ResponseBody>, UserSessionResponse> {

            @Throws(Exception::class)
            override fun apply(response: Response<ResponseBody>): UserSessionResponse {
                return parseSessionResponse(this@AuthenticateDAOImpl, response)
            }
        })
    }

    override fun setPasswordNoEmail(gmt: String, accessCode: String, password: String,
                                    password2: String): Single<UserSessionResponse> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("password/reset")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["Gmt"] = gmt
        map["Password"] = password
        map["ConfirmPassword"] = password2
        map["AccessCode"] = accessCode

        val observable: Single<Response<ResponseBody>>
        observable = mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)

        return observable.map(object : io.reactivex.functions.Function<Response<ResponseBody>, UserSessionResponse> {

            @Throws(Exception::class)
            override fun apply(response: Response<ResponseBody>): UserSessionResponse {
                return parseSessionResponse(this@AuthenticateDAOImpl, response)
            }
        })
    }

    /**
     * Returns a CachedUserData view that reads the preferences written by saveUserData on each
     * getter call.
     */
    override fun getUserData(): Single<UserData> {

        return Single.fromCallable { CachedUserData(this@AuthenticateDAOImpl) }
    }

    /**
     * Posts to password/add together with the fixed CONFIRM_URL constant; the response is handled
     * by parseSessionResponse.
     */
    override fun changePassword(gmt: String, email: String, password: String,
                                password2: String): Single<UserSessionResponse> {

        val builder = StringBuilder()
        "${Constants.Urls.MID_TIER_TWO_BASE_URL}password/add".let {
            builder.append(it)
        }

        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["Gmt"] = gmt
        map["Em"] = email
        map["ConfirmUrl"] = Constants.Urls.CONFIRM_URL
        map["Password"] = password
        map["ConfirmPassword"] = password2

        val observable: Single<Response<ResponseBody>>
        observable = mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)

        return observable.map(object : io.reactivex.functions.Function<Response<ResponseBody>, UserSessionResponse> {

            @Throws(Exception::class)
            override fun apply(response: Response<ResponseBody>): UserSessionResponse {
                return parseSessionResponse(this@AuthenticateDAOImpl, response)
            }
        })
    }

    override fun setRememberMe(mailable: Boolean): Completable {

        return Completable.fromAction { mPreferences.pchcomIsmailable = mailable }
    }

    /**
     * Returns the raw response without checking its status, so the caller decides what counts as a
     * valid access code.
     */
    override fun validateMandatePasswordAccessCode(accessCode: String,
                                                   gmt: String): Single<Response<ResponseBody>> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.MID_TIER_TWO_BASE_URL)
        builder.append("password/validate/set")
        val endpoint = builder.toString()

        val map = HashMap<String, String>()
        map["AccessCode"] = accessCode
        map["Gmt"] = gmt

        return mMidTierTwoWSRx2.postMidTierTwoRequest(endpoint, map)
    }

    /**
     * Reads values back through the same mapping as saveCredentials. Missing EMAIL values come
     * back as empty strings, while both GMT branches that have a key return the stored value
     * directly.
     */
    override fun getEncryptedCredential(credential: AuthenticateDAO.Credential,
                                        method: AuthenticateDAO.EncryptionMethod): Single<String> {

        return Single.fromCallable {

            // Falls through as "" for GMT with SHA_256, since that case stores nothing.
            var credentialValue = ""

            if (credential === AuthenticateDAO.Credential.EMAIL) {
                when (method) {
                    AuthenticateDAO.EncryptionMethod.NONE -> throw RuntimeException()
                    AuthenticateDAO.EncryptionMethod.TWO_FISH -> {
                        credentialValue = mPreferences.userEmail ?: ""
                    }
                    AuthenticateDAO.EncryptionMethod.SHA_256 -> {
                        credentialValue = mPreferences.userEmailSha256 ?: ""
                    }
                }
            } else if (credential === AuthenticateDAO.Credential.GMT) {
                when (method) {
                    AuthenticateDAO.EncryptionMethod.NONE -> return@fromCallable mPreferences.globalToken
                    AuthenticateDAO.EncryptionMethod.TWO_FISH -> return@fromCallable mPreferences.globalTokenEncrypted
                    AuthenticateDAO.EncryptionMethod.SHA_256 -> {
                    }
                }
            }

            credentialValue
        }
    }

    /**
     * Returns the cached App Services token when the credentials match the stored GMT,
     * or when guest (or no) credentials are given and the stored token belongs to a guest.
     * Otherwise an empty token is returned.
     */
    override fun requestAuthToken(credentials: UserCredentials?): Single<ASAuthToken> {

        return Single.fromCallable {

            when {
                // && binds tighter than ||: the first clause matches the given GMT against the
                // stored one ignoring case, and the second serves guests only when the stored
                // marker is exactly "GUEST". Example: a stored "abc" matches a credentials.gmt of
                // "ABC", but a stored "guest" never matches a guest request.
                credentials != null && credentials.gmt.equals(mPreferences.asAuthTokenGmt, true)
                        || (credentials == null || credentials.areGuestCredentials)
                        && mPreferences.asAuthTokenGmt.equals("GUEST", false) -> {

                    // A missing stored token or expiration becomes an empty string, so even this
                    // branch can yield an empty token.
                    ASAuthToken(mPreferences.asAuthToken ?: "", mPreferences.asAuthTokenExpiration ?: "")
                }

                else -> ASAuthToken()
            }
        }
    }

    /**
     * Requests a guest user token from App Services.
     */
    override fun loginWithToken(appID: String, authToken: String): Single<ASAuthToken> {

        val builder = StringBuilder()
        builder.append(Constants.Urls.APP_SERVICES_BASE_URL)
        builder.append("user/guest")

        val endpoint = builder.toString()

        // The App Services token travels in the "authentication" header, and the request body is
        // an empty map.
        val map = HashMap<String, String>()
        map["App-Id"] = appID
        map["App-Platform"] = "ExampleApp/Android"
        map["authentication"] = authToken

        // Only status 201 counts as success here, unlike the 200 required by auth/token.
        return mMidTierTwoWSRx2.postMidTierTwoRequestWithHeaders(endpoint, HashMap(), map)
                .map { response ->

                    if (response.code() == 201) {
                        try {
                            val json = response.body()?.bytes()?.let { String(it, Charsets.UTF_8) } ?: ""
                            mGson.fromJson(json, ASAuthTokenResponse::class.java).run {
                                this.authToken
                            }

                        } catch (e: Exception) {

                            mPreferences.logError("${AuthenticateDAOImpl::class.java}: Error parsing getASAuthToken(createGuestUserID) to ${ASAuthTokenResponse::class.java}", e)
                            throw RuntimeExecutionException(e)

                        }
                    } else {
                        throw RuntimeException("Server request failed. Endpoint: $endpoint")
                    }
                }
    }

    /**
     * The client token from auth/token; for guest (or no) credentials it is exchanged for a guest
     * user's token (user/guest).
     */
    override fun requestAuthTokenGeneration(credentials: UserCredentials?, appId: String): Single<ASAuthToken> {
        // A failure in either request ends the Single with that error. Nothing is stored here;
        // saveAuthToken is the method that persists a token.
        return authenticateUser(credentials, appId).flatMap { token ->
            if (credentials == null || credentials.areGuestCredentials) loginWithToken(appId, token.token)
            else Single.just(token)
        }
    }

    /**
     * Saves the three values that CachedAccessToken reads back; for a token from getAccessToken,
     * timeStamp is its receipt time.
     */
    override fun saveAccessToken(accessToken: AccessToken): Completable {
        return Completable.fromAction {
            mPreferences.accessToken = accessToken.token
            mPreferences.accessTokenLifaSpan = accessToken.lifeSpan
            mPreferences.setAccessTokenTime(accessToken.timeStamp)
        }
    }

    /**
     * Persisted as JSON by Gson, which maps values by field name, so renaming these fields would
     * make already-stored entries decode without their values.
     */
    internal data class UserTypeData(val userType: Int, val expirationTime: Long)

    /**
     * Class simple names used in log messages.
     */
    internal object Tags {

        val daoImplName: String = AuthenticateDAOImpl::class.java.simpleName
        val userSessionName: String = UserSessionResponse::class.java.simpleName
        val mandatePasswordName: String = MandatePasswordData::class.java.simpleName
    }

    private companion object {

        /**
         * Shared by forgotPassword, setPassword, setPasswordNoEmail and changePassword; it takes
         * the instance because the companion cannot reach its Gson and preferences otherwise. Any
         * 2xx status is parsed to UserSessionResponse; a parse error is logged and thrown as
         * RxParseException, and any other status becomes RxRequestFailedException.
         */
        fun parseSessionResponse(impl: AuthenticateDAOImpl,
                                 response: Response<ResponseBody>): UserSessionResponse {

            val successful = response.isSuccessful

            if (successful) {
                val sessionResponse: UserSessionResponse = try {

                    val body = response.body()?.bytes()?.let { String(it, Charsets.UTF_8) } ?: ""
                    impl.mGson.fromJson(body, UserSessionResponse::class.java)

                } catch (e: Exception) {
                    impl.mPreferences.logError("${Tags.daoImplName}: Error parsing ${Tags.userSessionName}", e)
                    throw RxParseException(e)
                }

                return sessionResponse

            } else {
                var errorMessage = ""
                try {
                    // A failure while reading the error message is swallowed, leaving the message
                    // empty.
                    errorMessage = response.responseErrorMessage()
                } catch (e: Exception) {
                }

                throw RxRequestFailedException(errorMessage)
            }
        }
    }
}
