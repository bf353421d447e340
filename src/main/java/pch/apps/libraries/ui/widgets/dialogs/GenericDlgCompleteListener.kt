/*
 * Single-method listener plus the command constants that popups and their callers compare against,
 * so both sides share one set of values.
 */
package pch.apps.libraries.ui.widgets.dialogs

/**
 * Told which control closed a popup: one of the COMMAND_* values, or 5 for the back key.
 */
interface GenericDlgCompleteListener {
    fun onComplete(command: Int)

    companion object {
        // The values the popup callers read (PopupController): 1 close, 2 the first button, 4 the
        // second button of a two-button popup.
        const val COMMAND_BUTTON_CLOSE = 1
        const val COMMAND_BUTTON_1 = 2
        const val COMMAND_BUTTON_2 = 4
    }
}
