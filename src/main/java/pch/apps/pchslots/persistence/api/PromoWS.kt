package pch.apps.pchslots.persistence.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The promo service: posts a promo key (with the user agent, the app version and, when the promo
 * came through a deep link, that link) to check-promo.
 */
interface PromoWS {

    @FormUrlEncoded
    @POST
    fun checkPromo(
        @Url url: String,
        @Field("promo-key") promoKey: String,
        @Field("user-agent") userAgent: String?,
        @Field("deep-link") deepLink: String? = null,
        @Field("version") version: Int
    ): Single<Response<ResponseBody>>
}
