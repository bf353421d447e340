package pch.apps.pchslots.persistence.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The promo service: posts a promo key (with the user agent, the app version and, when the promo
 * came through a deep link, that link) to check-promo, as a JSON body like the mid-tier requests
 * (the network interceptor adds the device fields to it).
 */
interface PromoWS {

    @POST
    fun postPromo(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Single<Response<ResponseBody>>
}

fun PromoWS.checkPromo(url: String, promoKey: String, userAgent: String?, deepLink: String? = null, version: Int): Single<Response<ResponseBody>> =
    postPromo(url, mapOf("promo-key" to promoKey, "user-agent" to userAgent, "deep-link" to deepLink, "version" to version))
