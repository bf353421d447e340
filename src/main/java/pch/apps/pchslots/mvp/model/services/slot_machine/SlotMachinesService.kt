/*
 * Declares the three reactive lookups a slot machine needs before play: its unpacked art bundle,
 * its machine definition by id, and its pay table turned into display rows.
 */
package pch.apps.pchslots.mvp.model.services.slot_machine

import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse
import rx.Observable

/**
 * What a slot machine needs to start: its art bundle on disk, its definition and its pay table.
 */
interface SlotMachinesService {
    /** The bundle unpacked under filesDir/[assetsBundleName]; downloaded from [assetsBundleUrl] once. */
    fun getSlotMachineBundle(assetsBundleName: String, assetsBundleUrl: String): Observable<SlotMachineBundle>

    /**
     * Emits the machine definition for machineId.
     */
    fun getSlotMachineConfig(machineId: Int): Observable<MachineResponse>

    /** One row per symbol, in the server's order. */
    fun getPayTable(machineId: Int): Observable<List<PayTableBaseItem>>
}
