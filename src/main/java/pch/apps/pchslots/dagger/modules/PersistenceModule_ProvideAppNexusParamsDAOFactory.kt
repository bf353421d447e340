/*
 * Creates an AppNexusParamsDAOImpl from the mid-tier service, Gson and AppPref. The three
 * providers are read in the same order the DAO constructor expects, and a new DAO is made on each
 * get().
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.Gson
import javax.inject.Provider
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.ads.AppNexusParamsDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class PersistenceModule_ProvideAppNexusParamsDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>

  @JvmField
  val gsonProvider: Provider<Gson>

  @JvmField
  val appPrefProvider: Provider<AppPref>

  constructor(
    persistenceModule: PersistenceModule,
    midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
    gsonProvider: Provider<Gson>,
    appPrefProvider: Provider<AppPref>
  ) {
    this.persistenceModule = persistenceModule
    this.midTierTwoWSRx2Provider = midTierTwoWSRx2Provider
    this.gsonProvider = gsonProvider
    this.appPrefProvider = appPrefProvider
  }

  /**
   * Each dependency is fetched from its provider at call time, so the DAO receives whatever
   * instances those bindings hand out at that moment.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = midTierTwoWSRx2Provider.get()
    val gson = gsonProvider.get()
    val appPref = appPrefProvider.get()
    val dao = AppNexusParamsDAOImpl(midTierTwoWSRx2, gson, appPref)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
