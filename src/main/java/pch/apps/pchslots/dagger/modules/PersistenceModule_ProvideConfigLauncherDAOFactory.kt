/*
 * Supplies a ConfigLauncherDAOImpl whose only dependency is the AppPref store from
 * appPrefProvider. A new DAO is built on each get() call.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.pchslots.persistence.dao.config_launcher.ConfigLauncherDAOImpl
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class PersistenceModule_ProvideConfigLauncherDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val appPrefProvider: Provider<AppPref>

  constructor(persistenceModule: PersistenceModule, appPrefProvider: Provider<AppPref>) {
    this.persistenceModule = persistenceModule
    this.appPrefProvider = appPrefProvider
  }

  override fun get(): Any {
    val preferences = appPrefProvider.get()
    // The DAO receives the preference instance that the provider hands out at call time.
    val dao = ConfigLauncherDAOImpl(preferences)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
