/*
 * Contract for preparing a slot machine from an action and pre-init data, streaming
 * MachineInitData through an RxJava 2 Observable.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Observable
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.MachineInitData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.PreInitMachineData
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action

/** Loads the machine of a slots action (assets, config, pay table, tournament stats, life feed). */
interface InitMachineUseCase {
    /**
     * The action and the content path may be null, while the screen size, life feed entry count,
     * forced-update flag and pre-init data are required.
     */
    fun initSlotMachine(action: Action?,
                        contentPathName: String?,
                        screenSize: String,
                        numLifeFeedEntries: Int,
                        forceLifeFeedUpdate: Boolean,
                        preInitMachineData: PreInitMachineData): Observable<MachineInitData>
}
