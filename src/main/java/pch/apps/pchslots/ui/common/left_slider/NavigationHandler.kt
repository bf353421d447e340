/*
 * Implemented by LeftSwipeView; the round and tournament pages call it from their buttons.
 */
package pch.apps.pchslots.ui.common.left_slider

/**
 * Navigation of the left slider's panels: next page or round, the sweepstakes wall, home and back.
 */
interface NavigationHandler {
    fun goToNext()
    fun goToSweepstakesWall()
    fun goHome()
    fun goBack()
}
