/*
 * Adapts the StarryView start callback to the token-earned listener, so the stars' start reaches
 * onStarsStarted.
 */
package pch.apps.libraries.slotcommons.component

/**
 * Passes the start of the stars on to a token earned animation listener.
 */
class StarsAnimatorListener(private val listener: TokenEarnedAnimationListener) : StarryView.StarsAnimatorListener {
    override fun onStart() {
        listener.onStarsStarted()
    }
}
