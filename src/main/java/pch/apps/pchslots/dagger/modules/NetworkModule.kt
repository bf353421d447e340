/*
 * Supplies two interceptors. The first wraps the params injector and, only when the breakMidTier
 * preference is on, fails requests to either mid-tier base URL. The second strips the tag header
 * before sending and hands tagged responses to the ResponseCache.
 */
package pch.apps.pchslots.dagger.modules

import dagger.Module
import java.net.UnknownHostException
import okhttp3.Interceptor
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants

/**
 * The interceptors of the one OkHttp client; the client and the Retrofit instances are built by
 * the module's factories.
 */
@Module
class NetworkModule {

    /**
     * The params injector. QA's Break Mid Tier, read as the client is built (once, at the app's start), makes the
     * mid-tier's requests fail as an unreachable mid-tier's would.
     */
    fun getParamsInjectorInterceptor(appPref: AppPref): Interceptor {
        val injector = NetworkModuleParamsInjectorInterceptor(this, appPref)
        // With the flag off, the plain injector is returned, so ordinary requests pay for no URL
        // check.
        if (!appPref.breakMidTier) return injector
        return Interceptor { chain ->
            val url = chain.request().url.toString()
            if (url.startsWith(Constants.Urls.MID_TIER_URL) || url.startsWith(Constants.Urls.MID_TIER_TWO_BASE_URL)) {
                // Thrown before the injector or chain.proceed runs, so a matching request is never
                // sent.
                throw UnknownHostException("The mid tier is broken (QA tools' Break Mid Tier)")
            }
            injector.intercept(chain)
        }
    }

    /**
     * Saves each tagged response under its tag (the DAOs name them APP_LOAD, LOG_IN...), for the
     * QA setting that keeps server responses; the tag header does not go to the server.
     */
    fun getResponseSaverInterceptor(responseCache: ResponseCache): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val tag = request.header(MidTierTwoWSRx2.TAG_HEADER)
        val response = chain.proceed(request.newBuilder().removeHeader(MidTierTwoWSRx2.TAG_HEADER).build())
        // If saveResponse returns null, the original response is used instead; an untagged request
        // is still sent as a copy without the header.
        if (tag == null) response else responseCache.saveResponse(tag, response) ?: response
    }
}
