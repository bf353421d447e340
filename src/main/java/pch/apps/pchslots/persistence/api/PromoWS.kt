package pch.apps.pchslots.persistence.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The promo service: posts a promo key (with the user agent, the app version and, when the promo
 * came through a deep link, that link) to check-promo.
 */
interface PromoWS {

    /** The body's fields: "promo-key", "user-agent", "deep-link" (left out when null) and "version", as JSON. */
    @POST
    fun checkPromo(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Single<Response<ResponseBody>>
}
