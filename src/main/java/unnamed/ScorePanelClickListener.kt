/*
 * Handles clicks for a SlotMachineScorePanelView, with the id choosing the action. Id 0 sends a
 * single-click event to the panel's changeState, 1 calls onPayTableClicked, 2 shows the
 * how-to-play popup, 3 and 4 open web dialogs for the sweepstakes and official rules URLs, and 5
 * notifies the sound listener. Ids 1 to 4 share the same guard against a running spin, and 5 runs
 * only when a sound listener is set. Any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.pchslots.ui.slot_machine.SlotMachineScorePanelView
import pch.apps.pchslots.ui.slot_machine.popup.HowToPlayInfoPopUp

class ScorePanelClickListener (
        val id: Int, val target: Any): View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val panelView = target as SlotMachineScorePanelView
                panelView.changeState(SlotMachineScorePanelView.Event.SINGLE_CLICK)
            }
            1 -> {
                val panelView = target as SlotMachineScorePanelView
                // The info popups open only while no spin is running, and they never open if
                // no spin listener is set.
                if (panelView.spinEventListener != null && !panelView.spinEventListener!!.isSpinning) {
                    panelView.onPayTableClicked()
                }
            }
            2 -> {
                val panelView = target as SlotMachineScorePanelView
                if (panelView.spinEventListener != null && !panelView.spinEventListener!!.isSpinning) {
                    // The popup is created once and kept on the panel, so later clicks reuse it;
                    // its complete listener is set again on each click, so it follows the panel's
                    // current listener.
                    if (panelView.howToPlayInfoPopUp == null) {
                        panelView.howToPlayInfoPopUp = HowToPlayInfoPopUp(panelView.context)
                    }
                    panelView.howToPlayInfoPopUp?.completeListener = panelView.hotToPlayPopupListener
                    panelView.howToPlayInfoPopUp?.show()
                }
            }
            3 -> {
                val panelView = target as SlotMachineScorePanelView
                if (panelView.spinEventListener != null && !panelView.spinEventListener!!.isSpinning) {
                    // A null URL throws here.
                    val sweepstakesUrl: String? = panelView.sweepstakesUrl
                    // A new dialog is made for each click, so it always shows the current URL.
                    panelView.sweepstakesDialog = GenericWebViewDialog(panelView.context, sweepstakesUrl!!, null, 0.8f, 0f)
                    panelView.sweepstakesDialog?.show()
                }
            }
            4 -> {
                // show slotmachine official rules
                val panelView = target as SlotMachineScorePanelView
                if (panelView.spinEventListener != null && !panelView.spinEventListener!!.isSpinning) {
                    val officialRulesUrl: String? = panelView.officialRulesUrl
                    // As with the sweepstakes URL, a null officialRulesUrl throws here, and each
                    // click replaces the stored dialog with a new one.
                    panelView.officialRulesDialog = GenericWebViewDialog(panelView.context, officialRulesUrl!!, null, 0.8f, 0f)
                    panelView.officialRulesDialog?.show()
                }
            }
            5 -> {
                val panelView = target as SlotMachineScorePanelView
                panelView.soundButtonListener?.let {
                    it.onSoundButtonClicked()
                    // The icon is refreshed after the listener runs, so it shows whatever state
                    // the click left behind.
                    panelView.updateSoundButtonIcon()
                }
            }
            else -> throw NullPointerException()
        }
    }
}
