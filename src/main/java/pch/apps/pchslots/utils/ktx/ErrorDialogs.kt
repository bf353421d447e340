/*
 * Builds the error popups the screens show from a string resource id, looking the text up through
 * the ResourceHandler. The Context overloads do the work, and the Fragment and View overloads only
 * supply a context. A plain error uses the library's basic dialog. An error with an option uses a
 * PopupGeneric whose one option button runs a callback. Every overload returns an ErrorWrapper
 * that keeps the looked-up text beside its popup, so callers can still read the message after the
 * dialog is built.
 */
package pch.apps.pchslots.utils.ktx

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.libraries.ui.widgets.dialogs.GenericDlgCompleteListener
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric

/**
 * The error popups of the screens: the text of a string id (the ERRORS codes are string ids) in a
 * popup with an OK button, or with one option button that runs a callback.
 */
internal fun createErrorWrapper(context: Context, resourceHandler: ResourceHandler, @StringRes messageId: Int): ErrorWrapper {
    // The text is looked up once and used both as the dialog body and as the wrapper's message, so
    // the two always match.
    val message = resourceHandler.getString(messageId)
    // The title is empty, so the popup shows only the message.
    return ErrorWrapper(message, BasicDialogFactory.createDialog(context, "", message))
}

/**
 * The option button closes the popup and runs the callback; the close button only closes it.
 */
internal fun createErrorWrapperWithOption(context: Context, resourceHandler: ResourceHandler, @StringRes messageId: Int,
                                          optionLabel: String, callback: () -> Unit): ErrorWrapper {
    val message = resourceHandler.getString(messageId)
    // optionLabel is the text of the one extra button.
    val popup = PopupGeneric(context, "", message, optionLabel).apply {
        // Every command closes the popup first, whichever button was pressed, so the callback
        // never runs with the dialog still on screen.
        setListener { command ->
            dismiss()
            // Only the first button's command runs the callback; the close command has no other
            // effect.
            if (command == GenericDlgCompleteListener.COMMAND_BUTTON_1) callback()
        }
    }
    return ErrorWrapper(message, popup)
}

/** Null while the fragment is not attached. */
internal fun createErrorWrapper(fragment: Fragment, resourceHandler: ResourceHandler, @StringRes messageId: Int): ErrorWrapper? =
    fragment.context?.let { createErrorWrapper(it, resourceHandler, messageId) }

/**
 * Like the Fragment overload above, this returns null while the fragment has no context, so the
 * callback can never be tied to a detached screen.
 */
internal fun createErrorWrapperWithOption(fragment: Fragment, resourceHandler: ResourceHandler, @StringRes messageId: Int,
                                          optionLabel: String, callback: () -> Unit): ErrorWrapper? =
    fragment.context?.let { createErrorWrapperWithOption(it, resourceHandler, messageId, optionLabel, callback) }

/**
 * A View always has a context, so the View overloads never return null.
 */
internal fun createErrorWrapper(view: View, resourceHandler: ResourceHandler, @StringRes messageId: Int): ErrorWrapper =
    createErrorWrapper(view.context, resourceHandler, messageId)

internal fun createErrorWrapperWithOption(view: View, resourceHandler: ResourceHandler, @StringRes messageId: Int,
                                          optionLabel: String, callback: () -> Unit): ErrorWrapper =
    createErrorWrapperWithOption(view.context, resourceHandler, messageId, optionLabel, callback)
