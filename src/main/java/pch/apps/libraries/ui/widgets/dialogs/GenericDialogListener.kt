/*
 * Callbacks for the start and the end of a dialog's visible time.
 */
package pch.apps.libraries.ui.widgets.dialogs

/**
 * Told when a GenericDialog is shown and when it is dismissed.
 */
interface GenericDialogListener {
    fun onDialogShowed()

    /**
     * @param cancelled true when the dialog was closed through its close button
     */
    fun onDialogDismissed(cancelled: Boolean)
}
