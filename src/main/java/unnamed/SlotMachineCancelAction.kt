/*
 * Zero-argument action that, for id 0 or 1, gets the presenter's view from a
 * SlotMachinesPresenterInitSlotMachine and passes that view's own cancelStatusCode to updateCoins;
 * any other id throws NullPointerException.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0
import pch.apps.pchslots.mvp.presenter.slot_machine.SlotMachinesPresenterInitSlotMachine
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView

class SlotMachineCancelAction(
        val id: Int,
        val owner: Any)
    : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> {
                // The view may be null, and in that case nothing is updated.
                val view = (owner as SlotMachinesPresenterInitSlotMachine).presenter.view as SlotMachinesView?
                view?.let {
                    it.updateCoins(it.cancelStatusCode)
                }
            }
            1 -> {
                val view = (owner as SlotMachinesPresenterInitSlotMachine).presenter.view as SlotMachinesView?
                view?.let {
                    it.updateCoins(it.cancelStatusCode)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
