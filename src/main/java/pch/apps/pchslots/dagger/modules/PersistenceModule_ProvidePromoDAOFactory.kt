/*
 * Builds a PromoDAOImpl from AppPref, the PromoWS service and Gson. The providers are read in
 * field order, but the constructor takes the service first, then Gson, then AppPref. Each call
 * returns a new DAO.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.Gson
import javax.inject.Provider
import pch.apps.pchslots.persistence.api.PromoWS
import pch.apps.pchslots.persistence.dao.promo.PromoDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class PersistenceModule_ProvidePromoDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val appPrefProvider: Provider<AppPref>

  @JvmField
  val promoWSProvider: Provider<PromoWS>

  @JvmField
  val gsonProvider: Provider<Gson>

  constructor(
    persistenceModule: PersistenceModule,
    appPrefProvider: Provider<AppPref>,
    promoWSProvider: Provider<PromoWS>,
    gsonProvider: Provider<Gson>
  ) {
    this.persistenceModule = persistenceModule
    this.appPrefProvider = appPrefProvider
    this.promoWSProvider = promoWSProvider
    this.gsonProvider = gsonProvider
  }

  override fun get(): Any {
    val appPref = appPrefProvider.get()
    val promoWS = promoWSProvider.get()
    val gson = gsonProvider.get()
    // Keep this argument order, which is service, Gson, preference store. It is not the order in
    // which the values were fetched above.
    val dao = PromoDAOImpl(promoWS, gson, appPref)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
