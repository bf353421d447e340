/*
 * Builds a UserDetailsDAOImpl each time get() is called. Four providers are queried in a fixed
 * order, and the DAO is constructed from the MidTierTwoWSRx2 client, Gson and AppPref. The Any
 * return type hides the concrete DAO class from the caller.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.dao.user_details.UserDetailsDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideUserDetailsDAOFactory(
  public val module: PersistenceModule,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val gsonProvider: Provider<Gson>,
  public val appPrefProvider: Provider<AppPref>,
  public val responseCacheProvider: Provider<ResponseCache>
) : Provider<Any> {
  /**
   * Since all providers run before construction, an exception from any of them, the response-cache
   * provider included, stops get() without creating a DAO.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val gson = this.gsonProvider.get()
    val appPref = this.appPrefProvider.get()
    // The response cache is resolved but not handed to the DAO
    val responseCache = this.responseCacheProvider.get()
    val impl = UserDetailsDAOImpl(midTierTwoWSRx2, gson, appPref)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
