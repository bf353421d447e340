/*
 * Handles info button clicks by flipping the layout's shared isPopUpShown flag and running the
 * popup animation that matches the new state.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.view.View
import pch.apps.libraries.slotcommons.R

/**
 * The info button toggles the token earner's popup message and tells the layout's listener.
 */
class OnTouchInfoButtonListener(private val layout: TokenEarnerLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        val popUp = layout.findViewById<PopUpMessage>(R.id.popUpMessage)!!
        // The flag is flipped before the check, so the branch acts on the new state. Now hidden
        // runs the hide animation and dismiss; now shown runs show. A null layout listener is
        // skipped.
        layout.isPopUpShown = !layout.isPopUpShown
        if (!layout.isPopUpShown) {
            popUp.getHideAnimation().start()
            layout.listener?.dismiss()
        } else {
            popUp.getShowAnimation().start()
            layout.listener?.show()
        }
    }
}
