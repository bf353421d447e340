/*
 * Builds a SweepDAOImpl per get() call. Its constructor takes the client, AppPref and Gson in that
 * order, which differs from the client, Gson, AppPref order used by the Registration and
 * SlotMachines factories, so edits copied between factories must keep each constructor's own
 * order.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.sweep.SweepDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideSweepDAOFactory(
  public val module: PersistenceModule,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val appPrefProvider: Provider<AppPref>,
  public val gsonProvider: Provider<Gson>
) : Provider<Any> {
  override fun get(): Any {
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val appPref = this.appPrefProvider.get()
    val gson = this.gsonProvider.get()
    val impl = SweepDAOImpl(midTierTwoWSRx2, appPref, gson)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    // Returned as Any; the consumer casts it.
    return impl
  }
}
