/*
 * Produces a StorageDAOImpl from the Android Application, AppPref and the MidTierTwoWSRx2 client,
 * with no Gson involved.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions

import android.app.Application

import javax.inject.Provider

import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.local.StorageDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

public class PersistenceModule_ProvideStorageDAOFactory(
  public val module: PersistenceModule,
  public val applicationProvider: Provider<Application>,
  public val appPrefProvider: Provider<AppPref>,
  public val midTierTwoWSRx2Provider: Provider<MidTierTwoWSRx2>
) : Provider<Any> {
  /**
   * Each call fetches the three dependencies in the order the constructor takes them and hands
   * them over unchanged, yielding one new DAO per call.
   */
  override fun get(): Any {
    val application = this.applicationProvider.get()
    val appPref = this.appPrefProvider.get()
    val midTierTwoWSRx2 = this.midTierTwoWSRx2Provider.get()
    // The Application instance comes first, giving the DAO an application-wide Android Context.
    val impl = StorageDAOImpl(application, appPref, midTierTwoWSRx2)
    Preconditions.checkNotNull(impl, "Cannot return null from a non-@Nullable @Provides method")
    return impl
  }
}
