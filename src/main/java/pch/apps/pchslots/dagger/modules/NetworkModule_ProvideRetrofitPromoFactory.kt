/*
 * Assembles a Retrofit instance for Urls.PROMO_BASE_URL from the same kinds of dependencies as the
 * mid-tier factory: an OkHttpClient, a GsonConverterFactory and an RxJava2 call adapter. Each
 * get() builds a new Retrofit, and services created from it resolve their relative paths against
 * the promo URL.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import javax.inject.Provider
import okhttp3.OkHttpClient
import pch.apps.pchslots.utils.cons.Constants.Urls
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule_ProvideRetrofitPromoFactory : Provider<Any> {
  @JvmField
  val networkModule: NetworkModule

  @JvmField
  val okHttpClientProvider: Provider<OkHttpClient>

  @JvmField
  val gsonConverterFactoryProvider: Provider<GsonConverterFactory>

  constructor(
    networkModule: NetworkModule,
    okHttpClientProvider: Provider<OkHttpClient>,
    gsonConverterFactoryProvider: Provider<GsonConverterFactory>
  ) {
    this.networkModule = networkModule
    this.okHttpClientProvider = okHttpClientProvider
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider
  }

  override fun get(): Any {
    val okHttpClient = okHttpClientProvider.get()
    val factoryConverter = gsonConverterFactoryProvider.get()
    // Converter and adapter order only matters if more factories are added, because Retrofit tries
    // each kind in the order it was registered.
    val retrofit = Retrofit.Builder()
      .addConverterFactory(factoryConverter)
      .baseUrl(Urls.PROMO_BASE_URL)
      .client(okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
    // A null Retrofit fails here with the given message.
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method")
    return retrofit
  }
}
