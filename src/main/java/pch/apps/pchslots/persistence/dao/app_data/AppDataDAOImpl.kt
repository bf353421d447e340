/*
 * Talks to the mid-tier game endpoints to validate an app id and to load app data, and answers
 * local questions about A/B test state, build version and registration form fields. Requests are
 * built as string maps and posted through MidTierTwoWSRx2. Each returned Single maps the raw
 * Response through a process function that parses a 200 body with Gson and turns other codes into
 * RxErrorWithAppLoadRequest. Parse failures are logged through appPref.logError and rethrown as
 * RxErrorWhileProcessingAppData.
 */
package pch.apps.pchslots.persistence.dao.app_data

import android.text.TextUtils

import com.google.gson.Gson

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response

import timber.log.Timber

import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWhileProcessingAppData
import pch.apps.pchslots.mvp.model.services.app_data.exception.RxErrorWithAppLoadRequest
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.app_data.model.FullRegFormVersion
import pch.apps.pchslots.persistence.dao.app_data.model.ValidateAppId
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult
import pch.apps.pchslots.persistence.dao.base.BaseMidTierDAO
import pch.apps.pchslots.persistence.dao.base.logError
import pch.apps.pchslots.persistence.dao.base.responseErrorMessage
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants

open class AppDataDAOImpl (
		val appPref: AppPref,
		private val mMidTierTwoWSRx2: MidTierTwoWSRx2,
		private val mGson: Gson) : BaseMidTierDAO(appPref), AppDataDAO {

	override fun validateAppId(appId: String): Single<ValidateAppId> {

		val requestData: HashMap<String, String> = HashMap<String, String>()

		requestData["AppId"] = appId

		var requestUrl = Constants.Urls.MID_TIER_URL + "game/validateappid"

		var validateAppIdSingle: Single<ValidateAppId>

		// With saveServerResponses on, the call goes through the overload that also takes a tag.
		// Both branches map the reply through processValidateAppId, so failures reach the caller
		// as the returned Single's error.
		validateAppIdSingle = if (appPref.saveServerResponses) {
			mMidTierTwoWSRx2.postMidTierTwoRequest(requestUrl, requestData, "APP_ID")
					.map { processValidateAppId(it) }
		} else {
			mMidTierTwoWSRx2.postMidTierTwoRequest(requestUrl, requestData)
					.map { processValidateAppId(it) }
		}

		return validateAppIdSingle
	}

	override fun updateABTestStatus(statusRetrieved: Boolean) {
		appPref.abTestStatus = statusRetrieved
	}

	override fun isABTestClientVersionPostFixEnabled(): Boolean {
		if (appPref.abTestStatus) {
			// The client version postfix is always empty
			if (!TextUtils.isEmpty("")) {
				return true
			}
		}
		return false
	}

	/**
	 * Splits the fixed label list on commas, trimming and uppercasing, and sets the matching flag
	 * per label; any other label is ignored. So "OPTINS,DOB" yields optIns = true and dob = true.
	 */
	override fun getFullRegFormVersion(): FullRegFormVersion {
		val fullRegFormVersion = FullRegFormVersion()
		val version = "OPTINS,DOB"
		val labels = version.trim().toUpperCase().split(",")
		for (label in labels) {
			when (label.trim()) {
				"OPTINS" -> fullRegFormVersion.optIns = true
				"DOB" -> fullRegFormVersion.dob = true
			}
		}
		return fullRegFormVersion
	}

	/**
	 * Appends "a" to the stored app version only when isABTestClientVersionPostFixEnabled reports
	 * true; appVersion must be non-null or !! throws.
	 */
	override fun getBuildVersion(): String {
		return StringBuilder()
				.append(appPref.appVersion!!).append(if (isABTestClientVersionPostFixEnabled()) "a" else "")
				.toString()
	}

	override fun requestAppLoad(userCredentials: UserCredentials): Single<AppLoadResult> {
		val requestUrl = StringBuilder()
				.append(Constants.Urls.MID_TIER_URL)
				.append("game/load")
				.toString()

		//Create request data
		val requestData = HashMap<String, String>()
		requestData["Emh"] = userCredentials.email
		requestData["Gmt"] = userCredentials.gmt
		// putClientHeaders adds its entries to the same map, so it must run before the map is
		// posted.
		putClientHeaders(requestData)

		// The "APP_LOAD" tag goes only to the overload used when saveServerResponses is on. Email
		// and gmt are passed along solely for the error log in processAppLoadResponse.
		return when (appPref.saveServerResponses) {
			true -> mMidTierTwoWSRx2.postMidTierTwoRequest(requestUrl, requestData, "APP_LOAD").map {
				processAppLoadResponse(this, it, userCredentials.email, userCredentials.gmt) }
			false -> mMidTierTwoWSRx2.postMidTierTwoRequest(requestUrl, requestData).map {
				processAppLoadResponse(this, it, userCredentials.email, userCredentials.gmt) }
		}
	}

	object Tags {
		val className: String = AppDataDAOImpl::class.java.simpleName

		val appLoadResultClassName: String = AppLoadResult::class.java.simpleName
	}

	companion object {

		fun processAppLoadResponse(
				dao: AppDataDAOImpl, response: Response<ResponseBody>, e: String,
				gmt: String): AppLoadResult {
			if (response.code() == 200) {
				// A parse failure is already logged and wrapped inside parseAppLoadResult. It is
				// caught again here, logged a second time and wrapped in another
				// RxErrorWhileProcessingAppData.
				try {
					return dao.parseAppLoadResult(String(response.body()!!.bytes()))
				} catch (e: Exception) {
					dao.appPref.logError("${Tags.className}: Error parsing processAppLoad response to ${Tags.appLoadResultClassName}", e)
					throw RxErrorWhileProcessingAppData(e)
				}

			} else {
				// errorString keeps its initial value if the error body is null or unreadable. The
				// throw in finally runs either way, so every non-200 reply ends in
				// RxErrorWithAppLoadRequest.
				var errorString = ""
				try {
					errorString = String(response.errorBody()!!.bytes())
					Timber.e(errorString)
					Timber.e("\nEmail: $e \nGmt: $gmt \nServer: ${Constants.Urls.MID_TIER_URL}")
				} catch (e1: Exception) {
					dao.appPref.logError("${Tags.className}: Error parseAppDataJson", e1)
				} finally {
					throw RxErrorWithAppLoadRequest(errorString)
				}
			}
		}
	}

	/**
	 * A 200 answer is parsed into ValidateAppId; any other answer fails the validation request.
	 */
	private fun processValidateAppId(response: Response<ResponseBody>): ValidateAppId {
		// A null 200 body makes body()!! throw, which the catch turns into
		// RxErrorWhileProcessingAppData.
		if (response.code() != 200) throw RxErrorWithAppLoadRequest(response.responseErrorMessage())
		try {
			return mGson.fromJson(String(response.body()!!.bytes()), ValidateAppId::class.java)
		} catch (e: Exception) {
			appPref.logError("${Tags.className}: Error parsing validateAppId response", e)
			throw RxErrorWhileProcessingAppData(e)
		}
	}

	fun parseAppLoadResult(response: String): AppLoadResult{
		try{
			val before = System.currentTimeMillis()
			val result = mGson.fromJson(response, AppLoadResult::class.java)
			val after = System.currentTimeMillis()
			// Elapsed milliseconds are integer-divided by 1000, so a 1500 ms parse logs 1s and
			// anything under a second logs 0s.
			Timber.tag("AppLoadManager").d("appLoadManager parsed(json), time: ${(after - before)/1000}s")
			return result
		} catch (e : Exception) {
			appPref.logError("${Tags.className}: Error parsing processAppLoad response to ${Tags.appLoadResultClassName}", e)
			throw RxErrorWhileProcessingAppData(e)
		}
	}
}
