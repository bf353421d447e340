/*
 * Callback pair that enables or disables the previous and next buttons independently.
 */
package pch.apps.pchslots.ui.common.left_slider.round

/**
 * Told by the swipe panel whether its previous and next pages can be reached.
 */
interface NavButtonsDisableListener {
    fun onPreviousButtonEnabled(enabled: Boolean)

    fun onNextButtonEnabled(enabled: Boolean)
}
