/*
 * Builds an OkHttpClient from the AppPref and ResponseCache providers. On older Android releases
 * it first tries to force TLS 1.2, then adds the module's interceptors in a fixed order. The
 * params injector is added on every call, and the response saver is added only when the saved
 * preference flag is set.
 */
package pch.apps.pchslots.dagger.modules

import android.os.Build
import dagger.internal.Preconditions
import java.security.KeyStore
import java.util.ArrayList
import javax.inject.Provider
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.api.util.Tls12SocketFactory
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class `NetworkModule_ProvideEnhancedOKHttpClient$app_prodBuildReleaseModulesReleaseFactory` : Provider<Any> {
  @JvmField
  val networkModule: NetworkModule

  @JvmField
  val appPrefProvider: Provider<AppPref>

  @JvmField
  val responseCacheProvider: Provider<ResponseCache>

  constructor(
    networkModule: NetworkModule,
    appPrefProvider: Provider<AppPref>,
    responseCacheProvider: Provider<ResponseCache>
  ) {
    this.networkModule = networkModule
    this.appPrefProvider = appPrefProvider
    this.responseCacheProvider = responseCacheProvider
  }

  /**
   * Each call makes a new builder and client, and it reads saveServerResponses at that moment. A
   * client built earlier keeps the interceptor set it was built with.
   */
  override fun get(): Any {
    val appPref = appPrefProvider.get()
    val responseCache = responseCacheProvider.get()
    // Stays null unless the default trust manager factory yields an X509TrustManager. OkHttp's
    // sslSocketFactory overload used below needs that manager along with the socket factory.
    var trustManager: X509TrustManager? = null
    val builder = OkHttpClient.Builder()
    // Forces TLS 1.2 on API 23 and below
    if (Build.VERSION.SDK_INT <= 23) {
      // Any exception in this block, such as an unsupported protocol name, is caught and dropped.
      // The builder keeps whatever was set before the throw, and building goes on.
      try {
        val sslContext = SSLContext.getInstance("TLSv1.2")
        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        sslContext.init(null, null, null)
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore loads the system's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        // Takes the first X509TrustManager in the array and stops there.
        for (candidate in trustManagerFactory.trustManagers) {
          if (candidate is X509TrustManager) {
            trustManager = candidate
            break
          }
        }
        // If no X509TrustManager was found, OkHttp's default socket factory stays in place, but
        // the connection specs below still replace the defaults.
        if (trustManager != null) {
          builder.sslSocketFactory(Tls12SocketFactory(sslContext.socketFactory), trustManager)
        }
        // This list replaces OkHttp's default specs. CLEARTEXT is included so that plain http URLs
        // stay allowed; without it they would be refused.
        val tls12Spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()
        val specs = ArrayList<ConnectionSpec>()
        specs.add(tls12Spec)
        specs.add(ConnectionSpec.COMPATIBLE_TLS)
        specs.add(ConnectionSpec.CLEARTEXT)
        builder.connectionSpecs(specs)
      } catch (e: Exception) {
      }
    }
    // Interceptors run in the order added, so the params injector sees each request before the
    // response saver does.
    builder.addInterceptor(networkModule.getParamsInjectorInterceptor(appPref))
    if (appPref.saveServerResponses) {
      builder.addInterceptor(networkModule.getResponseSaverInterceptor(responseCache))
    }
    val client = builder.build()
    // Rejects a null client with this message before it reaches the graph.
    Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method")
    return client
  }
}
