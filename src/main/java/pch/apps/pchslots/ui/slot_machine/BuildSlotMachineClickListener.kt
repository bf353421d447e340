/*
 * Click handler that closes the owner screen with its cancel status code, the same path as
 * cancel().
 */
package pch.apps.pchslots.ui.slot_machine

import android.view.View

internal class BuildSlotMachineClickListener(private val owner: SlotMachineCustomView) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.updateCoins(owner.cancelStatusCode)
    }
}
