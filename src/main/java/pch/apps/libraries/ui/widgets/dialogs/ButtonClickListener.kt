/*
 * Each button gets its own instance with a fixed command. The popup's listener is read at click
 * time, so one set later still hears it, and with none set the click does nothing.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.view.View

/**
 * Reports a popup button's command to the popup's current listener; closing is left to it.
 */
class ButtonClickListener(private val command: Int, private val popup: PopupGeneric) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.completeListener?.onComplete(command)
    }
}
