package pch.apps.pchslots.dagger.modules

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

import pch.apps.pchslots.persistence.disk.app_pref.AppPref

import timber.log.Timber

/**
 * OkHttp interceptor that replaces User-Agent on every request. When an access token is stored it
 * also adds auth headers and, for non-GET requests, device fields in the JSON body.
 */
class NetworkModuleParamsInjectorInterceptor(
    val networkModule: NetworkModule,
    val appPref: AppPref
): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // An empty token selects the branch that only replaces User-Agent.
        val token = appPref.accessToken.orEmpty()
        var response: Response
        val original: Request = chain.request()
        Timber.d("Request intercepted: %s", original.url)
        if(token.isNotEmpty()){
            //Building a new request, adding headers (User Agent & access-token)
            //Using newbuilder derives everything else from the original request (like url params etc)
            var requestBuilder: Request.Builder = original.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", appPref.userAgent.orEmpty())
                .header("access-token", token)

            // The stored authentication value is only set when the request has no non-empty
            // authentication header, so a header set by the caller wins.
            val authentication = appPref.asAuthToken;
            authentication?.let {
                val auth = original.header("authentication")
                if(auth.isNullOrEmpty()) {
                    Timber.d("intercepted!! added header authentication")
                    requestBuilder.header("authentication", authentication)
                }
            }

            Timber.d("Intercepted!! Added header User-Agent: ${appPref.userAgent.orEmpty()}")
            Timber.d("Intercepted!! Added header access-token")
            //Now lets add our device analyzer data if its a POST/PUT/etc.., but not a GET
            //First make sure appPref has set DeviceAnalyzerInfo
            // Only a JSON body takes the fields: a request without a body, or with another kind
            // (a form, say), goes out as it is.
            if(appPref.userAgentData.isNotEmpty() && (original.method != "GET")
                    && original.body?.contentType()?.subtype == "json"){
                //Method is not GET and DeviceAnalyzerInfo is set in preferences
                //We'll add the deviceAnalyzerInfo to the body
                val b: RequestBody? = original.body
                val dataString: String = if(b == null) "" else {
                    val buffer = Buffer()
                    b.writeTo(buffer)
                    buffer.readUtf8()
                }
                val dataJSON = JSONObject(dataString)
                // The stored device info must be a JSON object with UserAgentId and DeviceType, or
                // getString throws.
                val info = JSONObject(appPref.userAgentData)
                dataJSON.put("UserAgentId", info.getString("UserAgentId"))
                dataJSON.put("DeviceType", info.getString("DeviceType"))
                val us = dataJSON.toString()
                //Now we'll add the body to the builder after checking which method is used
                when(original.method){
                    "PUT" -> requestBuilder.put(us.toRequestBody(b?.contentType()))
                    "POST" -> requestBuilder.post(us.toRequestBody(b?.contentType()))
                    "PATCH" -> requestBuilder.patch(us.toRequestBody(b?.contentType()))
                    else -> null
                }
                Timber.d("Intercepted!! Added device analyzer data to body: $us")
            }

            // Methods other than PUT, POST and PATCH (a DELETE with a JSON body, say) keep their
            // original body, even though the JSON was built.
            response = chain.proceed(requestBuilder.build())

        }
        else{
            Timber.d("call to midTier2 but access-token not set!!")
            // Without a token, only User-Agent changes: no access-token or authentication header
            // and no body change.
            response = chain.proceed(original.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", appPref.userAgent.orEmpty())
                    .build());
        }

        return response
    }
}
