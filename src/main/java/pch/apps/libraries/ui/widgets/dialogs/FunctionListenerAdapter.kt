/*
 * Wraps an (Int) -> Unit lambda as the listener interface, passing the command through unchanged.
 */
package pch.apps.libraries.ui.widgets.dialogs

/**
 * Lets a plain function receive a popup's completion command.
 */
class FunctionListenerAdapter(private val listener: (Int) -> Unit) : GenericDlgCompleteListener {
    override fun onComplete(command: Int) {
        listener(command)
    }
}
