/*
 * Builds an AppDataDAOImpl from the mid-tier service, the AppPref store and Gson. The providers
 * are read in field order, but the DAO constructor takes the preference store first, then the
 * service, then Gson. Each get() yields a new DAO.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.Gson
import javax.inject.Provider
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.dao.app_data.AppDataDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class PersistenceModule_ProvideAppDataDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>

  @JvmField
  val appPrefProvider: Provider<AppPref>

  @JvmField
  val gsonProvider: Provider<Gson>

  @JvmField
  val responseCacheProvider: Provider<ResponseCache>

  constructor(
    persistenceModule: PersistenceModule,
    midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
    appPrefProvider: Provider<AppPref>,
    gsonProvider: Provider<Gson>,
    responseCacheProvider: Provider<ResponseCache>
  ) {
    this.persistenceModule = persistenceModule
    this.midTierTwoWSRx2Provider = midTierTwoWSRx2Provider
    this.appPrefProvider = appPrefProvider
    this.gsonProvider = gsonProvider
    this.responseCacheProvider = responseCacheProvider
  }

  /**
   * Every provider is resolved before the DAO is constructed. An exception from any of them ends
   * get() without building a DAO.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = midTierTwoWSRx2Provider.get()
    val appPref = appPrefProvider.get()
    val gson = gsonProvider.get()
    // Resolved but not passed to the DAO
    responseCacheProvider.get()
    // Keep this argument order, which is preference store, service, Gson. It differs from the
    // order of the fields and of the constructor parameters above.
    val dao = AppDataDAOImpl(appPref, midTierTwoWSRx2, gson)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
