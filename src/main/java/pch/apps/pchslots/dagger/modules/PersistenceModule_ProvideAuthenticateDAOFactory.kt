/*
 * Builds an AuthenticateDAOImpl from five dependencies: the mid-tier service, Gson, AppPref, the
 * MyTrueTime clock and the ad personal data consent object. get() resolves the providers one after
 * another and then passes them in a fixed constructor order. A failure in any provider ends the
 * call before the DAO exists, and each successful call yields a new DAO.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import com.google.gson.Gson
import javax.inject.Provider
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.dao.authenticate.AuthenticateDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.ads.AdPersonalDataConsent

class PersistenceModule_ProvideAuthenticateDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>

  @JvmField
  val gsonProvider: Provider<Gson>

  @JvmField
  val appPrefProvider: Provider<AppPref>

  @JvmField
  val myTrueTimeProvider: Provider<MyTrueTime>

  @JvmField
  val responseCacheProvider: Provider<ResponseCache>

  @JvmField
  val adPersonalDataConsentProvider: Provider<AdPersonalDataConsent>

  constructor(persistenceModule: PersistenceModule,
              midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
              gsonProvider: Provider<Gson>,
              appPrefProvider: Provider<AppPref>,
              myTrueTimeProvider: Provider<MyTrueTime>,
              responseCacheProvider: Provider<ResponseCache>,
              adPersonalDataConsentProvider: Provider<AdPersonalDataConsent>) {
    this.persistenceModule = persistenceModule
    this.midTierTwoWSRx2Provider = midTierTwoWSRx2Provider
    this.gsonProvider = gsonProvider
    this.appPrefProvider = appPrefProvider
    this.myTrueTimeProvider = myTrueTimeProvider
    this.responseCacheProvider = responseCacheProvider
    this.adPersonalDataConsentProvider = adPersonalDataConsentProvider
  }

  /**
   * Providers are resolved in the order their fields are declared. Reordering these lines changes
   * the order in which their own dependencies are created.
   */
  override fun get(): Any {
    val midTierTwoWS = midTierTwoWSRx2Provider.get()
    val gson = gsonProvider.get()
    val appPref = appPrefProvider.get()
    // The MyTrueTime instance is handed to the DAO as its time source.
    val trueTime = myTrueTimeProvider.get()
    // Resolved but not passed to the DAO
    responseCacheProvider.get()
    // The consent object is read after the other dependencies and passed last.
    val adPersonalDataConsent = adPersonalDataConsentProvider.get()
    // The arguments go to the constructor in the order service, Gson, AppPref, clock, consent,
    // matching the local variables.
    val dao = AuthenticateDAOImpl(midTierTwoWS, gson, appPref, trueTime, adPersonalDataConsent)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
