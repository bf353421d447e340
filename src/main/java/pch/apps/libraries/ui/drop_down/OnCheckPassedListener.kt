/*
 * Animator end hook in the drop down's opening sequence.
 */
package pch.apps.libraries.ui.drop_down

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Once the drop down has been scrolled to its start position, shows it and tells the layout
 * listener that it is ready to open.
 */
internal class OnCheckPassedListener(private val controller: DropDownController) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Visibility is set at animation end, before onPassed, so the layout listener already sees
        // a visible scroll view; a null listener is skipped.
        controller.scrollView.visibility = View.VISIBLE
        controller.layoutListener?.onPassed()
    }
}
