/*
 * Sends registration and email-verification requests to the mid-tier service and turns the HTTP
 * responses into typed results, and also keeps an email-verification counter in app preferences.
 * Every request goes through a branch on saveServerResponses that passes a tag string only when
 * that flag is set. Successful registration bodies are parsed with Gson into a RegistrationWrapper
 * holding data, while unsuccessful ones become a wrapper holding the ValidationError built by
 * parseValidationError. Parse failures are logged to preferences and rethrown as
 * RuntimeExecutionException, so the returned Single fails instead of emitting.
 */
package pch.apps.pchslots.persistence.dao.authenticate

import pch.apps.pchslots.persistence.dao.base.logError

import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import pch.apps.pchslots.mvp.model.services.authenticate.model.FullRegFormData
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.authentication.RegistrationWrapper
import pch.apps.pchslots.persistence.dao.authenticate.model.UserSessionResponse
import pch.apps.pchslots.persistence.dao.authenticate.model.ValidationError
import pch.apps.pchslots.persistence.dao.authenticate.model.VerifyEmailResponse
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants
import retrofit2.Response

class RegistrationDAOImpl(
    private val mMidTierTwoWSRx2: MidTierTwoWSRx2,
    private val mGson: Gson,
    private val mPreferences: AppPref) : RegistrationDAO, ParseError {

    /**
     * Simple class names, computed once, used only to build the log messages written when parsing
     * fails.
     */
    private object Tags {
        val className = RegistrationDAOImpl::class.java.simpleName
        val userSessionResponseName = UserSessionResponse::class.java.simpleName
        val validationErrorName = ValidationError::class.java.simpleName
        val verifyEmailResponseName = VerifyEmailResponse::class.java.simpleName
    }

    /**
     * Emits true only for a successful HTTP status; the body is never read, so a non-success
     * status gives false rather than an error.
     */
    override fun emailInitVerify(refCode: String, url: String): Single<Boolean> = getPostApiCall(
        url = "${Constants.Urls.midTierTwoUrl}email/initverify",
        requestParams = hashMapOf(
            "RefCode" to refCode,
            "Url" to url
        ),
        tag = "EMAIL_VERIFY_INIT"
    ).map { response -> response.isSuccessful }

    /**
     * The preference is written only when the Completable is subscribed, not when this method is
     * called.
     */
    override fun updatePstsupCounter(counter: Int): Completable =
        Completable.fromAction {
            mPreferences.emailVerificationPstsup = counter
        }

    /**
     * Reads the preference again on every subscription, so each subscriber sees the value stored
     * at that moment.
     */
    override fun getEmailVerificationCounter(): Single<Int> =
        Single.fromCallable {
            mPreferences.emailVerificationPstsup
        }

    /**
     * Posts the email, password and names, then maps the response just as
     * parseRegistrationResponse does, but inline and with this endpoint's tag.
     */
    override fun registerMini(email: String, password: String, firstName: String, lastName: String): Single<RegistrationWrapper<UserSessionResponse>> {
        val url = "${Constants.Urls.midTierTwoUrl}registration/mini"
        return getPostApiCall(
            url = url,
            requestParams = hashMapOf(
                "Em" to email,
                "Password" to password,
                "FirstName" to firstName,
                "LastName" to lastName
            ),
            tag = "MINI_REG_PLUS_REGISTRATION"
        ).map { response ->

            if (response.isSuccessful) {
                // A successful response with a null body makes the !! throw; that exception is
                // caught below, logged and rethrown like a Gson failure.
                try {
                    // Deserialize user session response because of successful register
                    val jsonResponse = String(response.body()!!.bytes())
                    val data = mGson.fromJson(jsonResponse, UserSessionResponse::class.java)
                    RegistrationWrapper(data = data)
                } catch (e: Exception) {
                    mPreferences.logError("${Tags.className}: Error parsing $url" +
                            " response to ${Tags.userSessionResponseName}", e)
                    // Throwing inside map turns the parse failure into an error of the returned
                    // Single.
                    throw RuntimeExecutionException(e)
                }
            } else {
                // return Validation error
                RegistrationWrapper(validationError = parseValidationError(
                    response = response, gson = mGson, appPref = mPreferences,
                    errorMessage = "${Tags.className}: Error parsing $url" +
                        " response to ${Tags.validationErrorName}")
                )
            }
        }
    }

    /**
     * Each missing field, or a null data object, is sent as an empty string, so the PUT always
     * carries all twelve keys; with data null, only AuthTicket is non-empty.
     */
    override fun upgradeToFullReg(data: FullRegFormData?, authTicket: String): Single<RegistrationWrapper<UserSessionResponse>> {
        val url = "${Constants.Urls.midTierTwoUrl}registration/updatemember"
        val paramsMap = hashMapOf<String, String>()

        paramsMap.put("Title", data?.title ?: "")
        paramsMap.put("FirstName", data?.firstName ?: "")
        paramsMap.put("LastName", data?.lastName ?: "")
        paramsMap.put("AddressLine1", data?.address1 ?: "")
        paramsMap.put("AddressLine2", data?.address2 ?: "")
        paramsMap.put("City", data?.city ?: "")
        paramsMap.put("State", data?.state ?: "")
        paramsMap.put("ZipCode", data?.zipCode ?: "")
        paramsMap.put("Country", data?.country ?: "")
        paramsMap.put("SubscriptionCodes", data?.subscriptionCodes ?: "")
        paramsMap.put("DOB", data?.dob ?: "")
        paramsMap.put("AuthTicket", authTicket)

        // Both branches give the same Single type, so the map below applies to whichever request
        // was chosen.
        return if (mPreferences.saveServerResponses) {
            mMidTierTwoWSRx2.putMidTierTwoRequest(url, paramsMap, tag = "COMPLETE_FULL_REG")
        } else {
            mMidTierTwoWSRx2.putMidTierTwoRequest(url, paramsMap)
        }.map { response -> parseRegistrationResponse(impl = this@RegistrationDAOImpl, response = response, path = url) }
    }

    /**
     * Uses the same endpoint as registerMini but as a PATCH that identifies the member by auth
     * ticket instead of email and password.
     */
    override fun upgradeToMiniRegPlus(authTicket: String, firstName: String, lastName: String): Single<RegistrationWrapper<UserSessionResponse>> {
        val url = "${Constants.Urls.midTierTwoUrl}registration/mini"
        val paramsMap = hashMapOf<String, String>()

        paramsMap["AuthTicket"] = authTicket
        paramsMap["FirstName"] = firstName
        paramsMap["LastName"] = lastName

        return if (mPreferences.saveServerResponses) {
            mMidTierTwoWSRx2.patchMidTierTwoRequest(url, paramsMap, tag = "COMPLETE_MINI_REG_PLUS")
        } else {
            mMidTierTwoWSRx2.patchMidTierTwoRequest(url, paramsMap)
        }.map { response -> parseRegistrationResponse(impl = this@RegistrationDAOImpl, response = response, path = url) }
    }

    /**
     * Unlike the registration calls, a non-success status here fails the Single instead of
     * producing a validation error.
     */
    override fun verifyEmail(gmtPlain: String, accessCode: String): Single<VerifyEmailResponse> {
        val url = "${Constants.Urls.midTierTwoUrl}email/verify"

        return getPostApiCall(
            url = url,
            requestParams = hashMapOf(
                "Gmt" to gmtPlain,
                "AccessCode" to accessCode
            ),
            tag = "EMAIL_VERIFY_COMPLETE"
        )
            .map { response ->
                if (response.isSuccessful.not()) {
                    // Thrown before the body is read, so an error response body is neither parsed
                    // nor logged.
                    throw RuntimeException("Server request failed. Endpoint: $url")
                }

                try {
                    // Deserialize verify email response because of successful verification
                    val jsonResponse = String(response.body()!!.bytes())
                    mGson.fromJson(jsonResponse, VerifyEmailResponse::class.java)
                } catch (e: Exception) {
                    mPreferences.logError("${Tags.className}: Error parsing $url" +
                        " response to ${Tags.verifyEmailResponseName}", e)
                    throw RuntimeExecutionException(e)
                }
            }
    }

    /**
     * Shared by emailInitVerify, registerMini and verifyEmail; the tag is dropped when
     * saveServerResponses is false.
     */
    fun getPostApiCall(
        url: String,
        requestParams: Map<String, String>,
        tag: String
    ): Single<Response<ResponseBody>> =
        if (mPreferences.saveServerResponses) {
            mMidTierTwoWSRx2.postMidTierTwoRequest(url, requestParams, tag)
        } else {
            mMidTierTwoWSRx2.postMidTierTwoRequest(url, requestParams)
        }

    companion object {

        /**
         * Lives in the companion, so it takes the instance explicitly to reach its private Gson
         * and preferences; upgradeToFullReg and upgradeToMiniRegPlus both pass their own URL as
         * path so the log names the failing endpoint.
         */
        private fun parseRegistrationResponse(impl: RegistrationDAOImpl, response: Response<ResponseBody>, path: String): RegistrationWrapper<UserSessionResponse> {
            return if (response.isSuccessful) {
                // response.body()!!.bytes() consumes the whole body, so it can be read only once
                // per response.
                try {
                    // Deserialize user session response because of successful register
                    val jsonResponse = String(response.body()!!.bytes())
                    val data = impl.mGson.fromJson(jsonResponse, UserSessionResponse::class.java)
                    RegistrationWrapper(data = data)
                } catch (e: Exception) {
                    impl.mPreferences.logError("${Tags.className}: Error parsing $path" +
                            " response to ${Tags.userSessionResponseName}", e)
                    throw RuntimeExecutionException(e)
                }
            } else {
                // return validation error
                RegistrationWrapper(validationError = impl.parseValidationError(
                    response = response, gson = impl.mGson, appPref = impl.mPreferences,
                    errorMessage = "${Tags.className}: Error parsing $path" +
                        " response to ${Tags.validationErrorName}")
                )
            }
        }
    }
}
