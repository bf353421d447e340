/*
 * Adapts generic dialog callbacks to a SetPasswordDialog.ModalListener, calling
 * afterCancelSetPassword only on cancelled dismissal and ignoring dialog shows.
 */
package pch.apps.pchslots.ui.authentication

import pch.apps.libraries.ui.widgets.dialogs.GenericDialogListener

class ModalListenerAdapter(private val modalListener: SetPasswordDialog.ModalListener) : GenericDialogListener {

    override fun onDialogDismissed(cancelled: Boolean) {
        if (cancelled) modalListener.afterCancelSetPassword()
    }

    override fun onDialogShowed() {
        // Not implemented.
    }
}
