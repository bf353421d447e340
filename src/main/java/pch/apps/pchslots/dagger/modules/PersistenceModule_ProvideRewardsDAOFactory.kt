/*
 * Assembles a RewardsDAOImpl each time get() runs. Four providers are queried in a fixed order,
 * and the DAO receives three of the results: the MidTierTwoWSRx2 client, Gson and AppPref. The
 * result is typed as Any, so consumers cast it to the DAO type they expect.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.api.ResponseCache
import pch.apps.pchslots.persistence.dao.rewards.RewardsDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideRewardsDAOFactory(
  public val module: PersistenceModule,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val gsonProvider: Provider<Gson>,
  public val appPrefProvider: Provider<AppPref>,
  public val responseCacheProvider: Provider<ResponseCache>
) : Provider<Any> {
  /**
   * All resolution happens before construction, so an exception from any provider leaves no DAO
   * built.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val gson = this.gsonProvider.get()
    val appPref = this.appPrefProvider.get()
    // The response cache is resolved but not handed to the DAO
    val responseCache = this.responseCacheProvider.get()
    // Positional order here is client, Gson, AppPref.
    val impl = RewardsDAOImpl(midTierTwoWSRx2, gson, appPref)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
