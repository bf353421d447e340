/*
 * Assembles a VipDAOImpl from the MidTierTwoWSRx2 client, Gson and AppPref whenever get() runs,
 * after querying four providers in declaration order. Each call constructs a new DAO object.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.dao.vip.VipDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideVipDAOFactory(
  public val module: PersistenceModule,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val gsonProvider: Provider<Gson>,
  public val appPrefProvider: Provider<AppPref>,
  public val responseCacheProvider: Provider<ResponseCache>
) : Provider<Any> {
  /**
   * Returned as Any, so consumers cast to the type they expect.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val gson = this.gsonProvider.get()
    val appPref = this.appPrefProvider.get()
    // The response cache is resolved but not handed to the DAO
    val responseCache = this.responseCacheProvider.get()
    // Arguments are positional in the order client, Gson, AppPref.
    val impl = VipDAOImpl(midTierTwoWSRx2, gson, appPref)
    // checkNotNull returns impl unchanged when it is non-null and throws with this message
    // otherwise.
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
