package pch.apps.libraries.slotcommons.component

/**
 * Told of the steps of a SealedScoreBoxView's appear animation.
 */
interface TokenEarnedAnimationListener {
    /** The factor seal is showing. */
    fun onFactorShown()

    /** The stars behind the seal start. */
    fun onStarsStarted()

    /** The final score pulses. */
    fun onAmountMutate()
}
