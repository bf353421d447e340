/*
 * Creates a fresh SlotMachinesDAOImpl on each get() call from a MidTierTwoWSRx2 client, Gson and
 * AppPref, each obtained from its provider immediately before construction.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import com.google.gson.Gson

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.slot_machine.SlotMachinesDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideSlotMachinesDAOFactory(
  public val module: PersistenceModule,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>,
  public val gsonProvider: Provider<Gson>,
  public val appPrefProvider: Provider<AppPref>
) : Provider<Any> {
  /**
   * Nothing is cached here, so repeated calls produce distinct DAO objects; whether the
   * dependencies are shared depends on how the passed providers behave.
   */
  override fun get(): Any {
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    val gson = this.gsonProvider.get()
    val appPref = this.appPrefProvider.get()
    val impl = SlotMachinesDAOImpl(midTierTwoWSRx2, gson, appPref)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
