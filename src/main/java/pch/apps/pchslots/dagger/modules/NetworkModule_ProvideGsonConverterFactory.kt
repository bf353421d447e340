/*
 * Wraps the Gson from gsonProvider in a Retrofit GsonConverterFactory, so request and response
 * bodies are converted with that Gson's settings.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.Gson
import javax.inject.Provider
import retrofit2.converter.gson.GsonConverterFactory

class `NetworkModule_ProvideGsonConverterFactory$app_prodBuildReleaseModulesReleaseFactory` : Provider<Any> {
  @JvmField
  val networkModule: NetworkModule

  @JvmField
  val gsonProvider: Provider<Gson>

  constructor(networkModule: NetworkModule, gsonProvider: Provider<Gson>) {
    this.networkModule = networkModule
    this.gsonProvider = gsonProvider
  }

  override fun get(): Any {
    val gson = gsonProvider.get()
    val factory = GsonConverterFactory.create(gson)
    // A null factory fails here with the message instead of being injected.
    Preconditions.checkNotNull(factory, "Cannot return null from a non-@Nullable @Provides method")
    return factory
  }
}
