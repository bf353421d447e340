/*
 * Slot machine data as Singles: an asset bundle fetched by URL and handed over as a raw
 * InputStream, and a machine's pay table and configuration looked up by its integer id.
 */
package pch.apps.pchslots.persistence.dao.slot_machine

import io.reactivex.Single
import java.io.InputStream
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.PayTable

interface SlotMachinesDAO {
    fun getSlotMachineBundle(assetsBundleUrl: String): Single<InputStream>
    fun getPayTable(machineId: Int): Single<PayTable>
    fun getSlotMachineConfig(machineId: Int): Single<MachineResponse>
}

