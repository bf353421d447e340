package pch.apps.pchslots.persistence.dao.promo

import pch.apps.pchslots.persistence.dao.base.logError

import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.ResponseBody
import pch.apps.pchslots.persistence.api.PromoWS
import pch.apps.pchslots.persistence.api.checkPromo
import pch.apps.pchslots.persistence.dao.promo.exception.RxCheckPromoFailedException
import pch.apps.pchslots.persistence.dao.promo.model.CheckPromoResponse
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants
import retrofit2.Response

class PromoDAOImpl(private val promoWS: PromoWS,
                   private val gson: Gson,
                   private val appPref: AppPref
                   ): PromoDAO {

    override fun checkPromo(promoKey: String, version: Int, userAgent: String?, deepLink: String): Single<CheckPromoResponse> {
        // Both calls post to the same check-promo endpoint and differ only in whether deepLink is
        // sent.
        return promoWS.checkPromo(
                "${Constants.Urls.PROMO_BASE_URL}check-promo",
                promoKey = promoKey,
                userAgent = userAgent,
                deepLink = deepLink,
                version = version)
                .map { it.processPromoResponse() }
    }

    override fun checkPromoWithoutDeepLink(promoKey: String, version: Int, userAgent: String?): Single<CheckPromoResponse> {
        return promoWS.checkPromo(
                "${Constants.Urls.PROMO_BASE_URL}check-promo",
                promoKey = promoKey,
                userAgent = userAgent,
                version = version)
                .map { it.processPromoResponse() }
    }

    object Tags {
        internal val implTag = "${PromoDAOImpl::class.java.simpleName}"
        internal val responseTag = "${CheckPromoResponse::class.java.simpleName}"
    }

    private fun Response<ResponseBody>.processPromoResponse(): CheckPromoResponse {
        // Any status other than 200, including other 2xx codes, is reported as
        // RxCheckPromoFailedException.
        return if(code() != 200)
            throw RxCheckPromoFailedException()
        else
            try {
                // body() can be null, and the !! then throws, which the catch below also turns
                // into RxCheckPromoFailedException.
                gson.fromJson(body()!!.bytes().toString(Charsets.UTF_8), CheckPromoResponse::class.java)
            } catch (e: Exception) {
                // The parse failure is logged with the class tags before the cause is wrapped and
                // rethrown.
                appPref.logError(Tags.implTag + ": Error parsing getPromo response to ${Tags.responseTag}", e)
                throw RxCheckPromoFailedException(e)
            }
    }
}
