/*
 * Supplies a new TokenDAOImpl for each get() call, resolving AppPref first, then the
 * MidTierTwoWSRx2 client, then Gson.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.token.TokenDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideTokenDAOFactory(
  public val module: PersistenceModule,
  public val appPrefProvider: Provider<AppPref>,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val gsonProvider: Provider<Gson>
) : Provider<Any> {
  /**
   * The resolution order mirrors the constructor's parameter order, so the three locals map
   * one-to-one onto its positional arguments.
   */
  override fun get(): Any {
    val appPref = this.appPrefProvider.get()
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val gson = this.gsonProvider.get()
    val impl = TokenDAOImpl(appPref, midTierTwoWSRx2, gson)
    // Throws with this message if impl is null; otherwise the same instance is returned.
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
