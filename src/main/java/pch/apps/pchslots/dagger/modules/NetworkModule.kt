package pch.apps.pchslots.dagger.modules

import dagger.Module
import okhttp3.Interceptor
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

/**
 * The interceptors of the one OkHttp client; the client and the Retrofit instances are built by
 * the module's factories.
 */
@Module
class NetworkModule {

    fun getParamsInjectorInterceptor(appPref: AppPref): Interceptor =
        NetworkModuleParamsInjectorInterceptor(this, appPref)

    /**
     * Saves each tagged response under its tag (the DAOs name them APP_LOAD, LOG_IN...), for the
     * QA setting that keeps server responses; the tag header does not go to the server.
     */
    fun getResponseSaverInterceptor(responseCache: ResponseCache): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val tag = request.header(MidTierTwoWSRx2.TAG_HEADER)
        val response = chain.proceed(request.newBuilder().removeHeader(MidTierTwoWSRx2.TAG_HEADER).build())
        if (tag == null) response else responseCache.saveResponse(tag, response) ?: response
    }
}
