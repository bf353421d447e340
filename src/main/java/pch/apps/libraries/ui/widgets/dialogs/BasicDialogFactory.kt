/*
 * Both builders wrap PopupGeneric and install a completion lambda whose first step is dismiss.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.content.Context
import pch.apps.libraries.ui.R

/**
 * Builds the plain message popups of the app.
 */
object BasicDialogFactory {

    /**
     * A message with an OK button that closes it.
     */
    @JvmStatic
    fun createDialog(context: Context, title: String, message: String): PopupGeneric =
        PopupGeneric(context, title, message, context.getString(R.string.ui_ok)).apply {
            // Any command, the close button included, only dismisses.
            setListener { dismiss() }
        }

    /**
     * A message with an icon and one option button; the option closes the popup and runs the
     * callback, the close button only closes it.
     */
    @JvmStatic
    fun createDialog(context: Context, title: String, message: String, iconRes: Int, optionLabel: String,
                     callback: () -> Unit): PopupGeneric =
        PopupGeneric(context, title, message, optionLabel).apply {
            setIcon(iconRes)
            setListener { command ->
                dismiss()
                // The callback runs after dismiss and only for the option button; the close button
                // and any other command skip it.
                if (command == GenericDlgCompleteListener.COMMAND_BUTTON_1) callback()
            }
        }
}
