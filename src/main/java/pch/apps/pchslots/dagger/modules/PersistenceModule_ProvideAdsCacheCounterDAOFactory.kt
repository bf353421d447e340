/*
 * Supplies an AdsCacheCounterDAOImpl built around the MyTrueTime from myTrueTimeProvider. A new
 * DAO is constructed on every get() call, so any counter state it holds is not shared unless the
 * binding is scoped.
 */
package pch.apps.pchslots.dagger.modules

import dagger.internal.Preconditions
import javax.inject.Provider
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.persistence.dao.ads.AdsCacheCounterDAOImpl

class PersistenceModule_ProvideAdsCacheCounterDAOFactory : Provider<Any> {
  @JvmField
  val persistenceModule: PersistenceModule

  @JvmField
  val myTrueTimeProvider: Provider<MyTrueTime>

  constructor(persistenceModule: PersistenceModule, myTrueTimeProvider: Provider<MyTrueTime>) {
    this.persistenceModule = persistenceModule
    this.myTrueTimeProvider = myTrueTimeProvider
  }

  override fun get(): Any {
    val myTrueTime = myTrueTimeProvider.get()
    val dao = AdsCacheCounterDAOImpl(myTrueTime)
    // A null DAO fails here with the given message.
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method")
    return dao
  }
}
