package pch.apps.pchslots.ui.toolbar

import android.view.View

interface BackgroundColorToggler {
    val animatedView: View
    var currentColor: Int
    val onColor: Int
    val offColor: Int
    /**
     * Colour the next toggle animates towards; implementations derive it from isToggledOn.
     */
    val targetColor: Int
    val isToggledOn: Boolean

    fun toggleBackgroundColor(delay: Long, duration: Long)
}
