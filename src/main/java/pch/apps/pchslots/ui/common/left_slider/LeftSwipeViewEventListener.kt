/*
 * LeftSwipeView calls these: sound and animations when a screen animates in, onRoundStarted or
 * confirmOk on Next, onQuit for the sweepstakes and cancel for Home.
 */
package pch.apps.pchslots.ui.common.left_slider

import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.ui.animation.Animation

/**
 * What the left slider asks of the slot machine screen that hosts it.
 */
interface LeftSwipeViewEventListener {
    fun getSoundPlayer(): SoundPlayer
    fun getUserFirstName(): String
    fun addAnimation(animation: Animation?)
    fun onRoundStarted()
    fun onQuit()
    fun cancel()
    fun confirmOk()
}
