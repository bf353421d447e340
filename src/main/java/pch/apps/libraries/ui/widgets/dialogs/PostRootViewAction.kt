package pch.apps.libraries.ui.widgets.dialogs

import android.view.ViewGroup
import pch.apps.libraries.ui.R

/**
 * Inflates the dialog's own layout into the root view's container and hands it to the dialog.
 */
class PostRootViewAction(private val rootView: ViewGroup, private val dialog: GenericDialog) : Runnable {
    override fun run() {
        val container = rootView.findViewById<ViewGroup>(R.id.container)!!
        val view = dialog.inflater.inflate(dialog.getLayoutRes(), container, false)
        container.addView(view)
        dialog.onViewCreated(view)
    }
}
