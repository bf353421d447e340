/*
 * Creates a CloudVariablesDaoImpl from the mid-tier service and Gson. get() reads both providers,
 * passes them in that order and returns a new DAO on every call. Unlike several sibling factories,
 * it takes no preference store.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.Gson
import javax.inject.Provider
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.cloud_variables.CloudVariablesDaoImpl

class PersistenceModule_ProvideCloudVariablesDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>

  @JvmField
  val gsonProvider: Provider<Gson>

  constructor(
    persistenceModule: PersistenceModule,
    midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
    gsonProvider: Provider<Gson>
  ) {
    this.persistenceModule = persistenceModule
    this.midTierTwoWSRx2Provider = midTierTwoWSRx2Provider
    this.gsonProvider = gsonProvider
  }

  override fun get(): Any {
    val midTierTwoWSRx2 = midTierTwoWSRx2Provider.get()
    val gson = gsonProvider.get()
    // The constructor order is service then Gson, the same as the order of the fields and
    // parameters.
    val dao = CloudVariablesDaoImpl(midTierTwoWSRx2, gson)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
