/*
 * Key listener that gates dialog dismissal on the back key.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Back closes a closeable GenericDialog, unless its back press action returns false (it handled
 * the key itself, e.g. a web view going back).
 */
class ShowKeyListener(private val dialogInterface: DialogInterface, private val dialog: GenericDialog) :
    DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Other keys return false and keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP && dialog.backPressAction?.invoke() != false && dialog.isCloseable()) {
            dialog.dismiss()
        }
        // Every back event is consumed, down and up, dismissed or not, so the back key does not
        // reach anything else while the dialog shows.
        return true
    }
}
