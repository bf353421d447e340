/*
 * Retrofit contract for the mid-tier calls. Every method takes a full URL through @Url, which
 * replaces the base URL. Each returns the raw Response with its ResponseBody as an RxJava 2
 * Single, so status checks and parsing are left to the caller.
 */
package pch.apps.pchslots.persistence.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The mid-tier web services. The DAOs pass absolute URLs; the request maps go as a JSON body.
 * The tag (classTag) names the response (APP_LOAD, LOG_IN, ...) for the response saver; it
 * travels as the header [TAG_HEADER] and is left out when null.
 */
interface MidTierTwoWSRx2 {

    @POST
    fun postMidTierTwoRequest(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @Header(TAG_HEADER) classTag: String? = null
    ): Single<Response<ResponseBody>>

    /**
     * Sends a map of headers chosen by the caller in place of the single tag header.
     */
    @POST
    fun postMidTierTwoRequestWithHeaders(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @HeaderMap headers: Map<String, String>
    ): Single<Response<ResponseBody>>

    @GET
    fun getMidTierTwoRequest(@Url url: String): Single<Response<ResponseBody>>

    /**
     * Appends the map's entries to the URL as query parameters.
     */
    @GET
    fun getQueryParamRequest(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Single<Response<ResponseBody>>

    @PUT
    fun putMidTierTwoRequest(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @Header(TAG_HEADER) tag: String? = null
    ): Single<Response<ResponseBody>>

    @PATCH
    fun patchMidTierTwoRequest(
        @Url url: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
        @Header(TAG_HEADER) tag: String? = null
    ): Single<Response<ResponseBody>>

    companion object {
        const val TAG_HEADER = "Response-Tag"
    }
}
