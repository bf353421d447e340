/*
 * Creates a ResponseCacheImpl bound to the Application taken from applicationProvider. Each get()
 * call constructs a new instance, so whether one cache is shared depends on how this provider is
 * scoped where it is used.
 */
package pch.apps.pchslots.dagger.modules

import android.app.Application
import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.persistence.api.ResponseCacheImpl

class NetworkModule_ProvideResponseCacheFactory : Provider<Any> {
  @JvmField
  val networkModule: NetworkModule

  @JvmField
  val applicationProvider: Provider<Application>

  constructor(networkModule: NetworkModule, applicationProvider: Provider<Application>) {
    this.networkModule = networkModule
    this.applicationProvider = applicationProvider
  }

  override fun get(): Any {
    val application = applicationProvider.get()
    val responseCache = ResponseCacheImpl(application)
    // A null cache fails here with the given message.
    Preconditions.checkNotNull(responseCache, "Cannot return null from a non-@Nullable @Provides method")
    return responseCache
  }
}
