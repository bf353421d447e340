/*
 * Fetches the offer tokens for an app from the mid-tier ads service and turns the raw reply into a
 * TokensResponse. fetchOffersTokens builds the URL and maps the Single through
 * processTokensResponse. Any exception thrown there therefore reaches subscribers as the Single's
 * error.
 */
package pch.apps.pchslots.persistence.dao.ads

import pch.apps.pchslots.persistence.dao.base.logError

import com.google.gson.Gson

import io.reactivex.Single
import io.reactivex.functions.Function


import okhttp3.ResponseBody

import pch.apps.pchslots.mvp.domain.services.ads.exception.RxTokensParseFailed
import pch.apps.pchslots.mvp.model.ads.TokensResponse
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants

import retrofit2.Response

import timber.log.Timber

class AppNexusParamsDAOImpl (
		private val midTierTwoWSRx2: MidTierTwoWSRx2,
		private var gson: Gson,
		private var preferences: AppPref) : AppNexusParamsDAO {

	object Tags {
		val className: String = AppNexusParamsDAOImpl::class.java.simpleName
		val tokensResponseClassName: String = TokensResponse::class.java.simpleName
	}

	override fun fetchOffersTokens(appId: Int): Single<TokensResponse> {
		// For appId 7 the path is MID_TIER_ADS_URL followed by "offers/tokens/7".
		val urlPath = Constants.Urls.MID_TIER_ADS_URL + "offers/tokens/" + appId

		return midTierTwoWSRx2.getMidTierTwoRequest(urlPath)
				.map(Function<Response<ResponseBody>, TokensResponse> {
					return@Function processTokensResponse(it)
				})

	}

	private fun processTokensResponse(response: Response<ResponseBody>): TokensResponse {
		// Only a 200 reply is read. A null body or malformed JSON is logged through
		// preferences.logError and rethrown as RxTokensParseFailed. Any other code gives a
		// RuntimeException naming the endpoint without the app id.
		if (response.code() == 200) {
			try {
				val result = String(response.body()!!.bytes())
				Timber.d("Offers Tokens Response: $result")
				return gson.fromJson(result, TokensResponse::class.java)
			} catch (e: Exception) {
				preferences.logError(Tags.className + ": Error parsing Offers Tokens response to " + Tags.tokensResponseClassName, e)
				throw RxTokensParseFailed(e)
			}

		} else {
			throw RuntimeException("Server request failed. Endpoint: " + Constants.Urls.MID_TIER_ADS_URL + "offers/tokens")
		}
	}
}
