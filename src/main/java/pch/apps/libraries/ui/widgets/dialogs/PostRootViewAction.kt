/*
 * Runnable that builds the dialog's content inside the container of its root view.
 */
package pch.apps.libraries.ui.widgets.dialogs

import android.view.ViewGroup
import pch.apps.libraries.ui.R

/**
 * Inflates the dialog's own layout, hands it to the dialog and then adds it to the root view's
 * container: the dialog configures its views before they are attached.
 */
class PostRootViewAction(private val rootView: ViewGroup, private val dialog: GenericDialog) : Runnable {
    override fun run() {
        val container = rootView.findViewById<ViewGroup>(R.id.container)!!
        // Inflating with attachToRoot false gives the view the container's layout params without
        // adding it, so addView below adds it exactly once.
        val view = dialog.inflater.inflate(dialog.getLayoutRes(), container, false)
        dialog.onViewCreated(view)
        container.addView(view)
    }
}
