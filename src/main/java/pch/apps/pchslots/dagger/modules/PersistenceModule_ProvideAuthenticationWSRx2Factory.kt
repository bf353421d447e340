/*
 * Turns the injected Retrofit into a MidTierTwoWSRx2 implementation through Retrofit.create. The
 * base URL, client and adapters of the resulting calls all come from whichever Retrofit the
 * provider supplies.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import retrofit2.Retrofit

class PersistenceModule_ProvideAuthenticationWSRx2Factory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val retrofitProvider: Provider<Retrofit>

  constructor(
    persistenceModule: PersistenceModule,
    retrofitProvider: Provider<Retrofit>
  ) {
    this.persistenceModule = persistenceModule
    this.retrofitProvider = retrofitProvider
  }

  override fun get(): Any {
    val retrofit = retrofitProvider.get()
    // create() throws IllegalArgumentException if the type is not an interface. It returns a proxy
    // whose methods become HTTP calls.
    val midTierTwoWSRx2 = retrofit.create(MidTierTwoWSRx2::class.java)
    // A null service fails here with the given message.
    Preconditions.checkNotNull(midTierTwoWSRx2, "Cannot return null from a non-@Nullable @Provides method")
    return midTierTwoWSRx2
  }
}
