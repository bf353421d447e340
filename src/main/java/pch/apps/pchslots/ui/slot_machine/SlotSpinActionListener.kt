/*
 * Score panel spin handler: a spin request calls the presenter's spin, and an accepted spin calls
 * the presenter's onStop.
 */
package pch.apps.pchslots.ui.slot_machine

internal class SlotSpinActionListener(private val owner: SlotMachineCustomView) : SlotMachineScorePanelView.SpinActionListener {

    override fun onSpinRequested() {
        owner.mPresenter.spin()
    }

    override fun onSpinAccepted() {
        owner.mPresenter.onStop()
    }
}
