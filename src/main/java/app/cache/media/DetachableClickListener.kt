/*
 * Forwards clicks to the wrapped listener until the dismiss handler set by attach clears it; after
 * that, clicks do nothing.
 */
package app.cache.media

import android.app.Dialog
import android.content.DialogInterface

/**
 * Wraps a dialog click listener and lets it go once the dialog is gone, so the dialog does not
 * keep the activity behind the listener alive.
 */
class DetachableClickListener(private var delegate: DialogInterface.OnClickListener?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        delegate?.onClick(dialog, which)
    }

    /**
     * setOnDismissListener replaces any dismiss listener the dialog already had.
     */
    fun attach(dialog: Dialog) {
        dialog.setOnDismissListener { delegate = null }
    }
}
