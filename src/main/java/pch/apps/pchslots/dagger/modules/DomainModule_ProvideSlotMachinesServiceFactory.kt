/*
 * Builds a SlotMachinesServiceImpl from preferences, the slot-machine DAO and a storage DAO.
 */
package pch.apps.pchslots.dagger.modules

import javax.inject.Provider

import pch.apps.pchslots.mvp.model.services.slot_machine.SlotMachinesServiceImpl
import pch.apps.pchslots.persistence.dao.local.StorageDAO
import pch.apps.pchslots.persistence.dao.slot_machine.SlotMachinesDAO
import pch.apps.pchslots.persistence.disk.app_pref.AppPref

class DomainModule_ProvideSlotMachinesServiceFactory(
  val domainModule: DomainModule,
  val appPrefProvider: Provider<AppPref>,
  val slotMachinesDAOProvider: Provider<SlotMachinesDAO>,
  val storageDAOProvider: Provider<StorageDAO>
) : Provider<Any> {
  /**
   * The providers are queried pref first, then DAO, then storage. The constructor, however, takes
   * the DAO before the pref, so keep that swap when editing.
   */
  override fun get(): Any {
    val appPref = appPrefProvider.get()
    val slotMachinesDAO = slotMachinesDAOProvider.get()
    return SlotMachinesServiceImpl(slotMachinesDAO, appPref, storageDAOProvider.get())
  }
}
