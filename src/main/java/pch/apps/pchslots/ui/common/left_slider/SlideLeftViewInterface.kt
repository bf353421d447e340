/*
 * Implemented by LeftSwipeView, which gives itself to RoundInfoView as slideLeftView.
 */
package pch.apps.pchslots.ui.common.left_slider

/**
 * The slider as seen by the round screens: their Home goes back, out of the machine.
 */
interface SlideLeftViewInterface {
    fun goBack()
}
