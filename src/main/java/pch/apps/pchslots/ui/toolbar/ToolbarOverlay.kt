/*
 * Drives the toolbar overlay's counter show and hide sequences: reset() hides every child and puts
 * the token row and counter text back at their original x, and show() makes the views visible and
 * starts a set that fades the background in, runs the token row's intro while widening the counter
 * background behind it, and plays the counter text's intro at the same time. Each private animator
 * property builds a new animator on every read and registers it with the overlay through
 * plusAssign. playIconClosing shrinks the background and text back toward the row, and
 * hideBackground fades the background out and then resets the overlay.
 */
package pch.apps.pchslots.ui.toolbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.android.synthetic.main.view_overlay.view.*
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener

class ToolbarOverlay(context: Context, attrs: AttributeSet?) :
    Animation(context, attrs, 0, null) {

    companion object {
        @JvmStatic
        fun startIntroAnimation(overlay: ToolbarOverlay) {
            // The set calls runAnimation when it starts, and it is registered here as well as
            // through each child getter, so one intro adds four animators to the overlay.
            AnimatorSet().apply {
                addListener(object : SimpleStartAnimatorListener() {
                    override fun onAnimationStart(animator: Animator) {
                        overlay.runAnimation()
                    }
                })

                overlay += this

                playTogether(
                    overlay.backgroundInAnimation,
                    overlay.iconOpeningAnimation,
                    overlay.counterCharactersOpeningAnimation
                )

                start()
            }
        }
    }

    /**
     * The counterBackground start and end bounds are read once, when the getter runs, so the views
     * need their laid-out width by then. Each frame ties the background's left edge to the token
     * row and grows its right edge, and the end listener puts the captured bounds back and hides
     * the cover.
     */
    private val iconOpeningAnimation: Animator
        get() {
            val backgroundStartX = counterBackground.x
            val backgroundEndX =
                counterBackground.x + counterBackground.width
            val backgroundCoverWidth: Int = counterBackground.width

            overlayTokensLL.getIntroAnimation(
                1080.0f.roundToLong(), centerAnchor.x,
                180.0f.roundToLong(), startAnchor.x,
                360.0f.roundToLong(),
                object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // Example: with width 300 and iconSize 60, fraction 0.1 gives 30, which is
                        // below the icon and drops to 0. Fraction 0.5 gives 150, and with
                        // currentLeft 100 the right edge becomes 250 unless that passes
                        // backgroundEndX.
                        var newRight = animation.animatedFraction * backgroundCoverWidth

                        // Make sure that the background isn't over the icon
                        if (newRight < overlayTokensLL.iconSize) newRight = 0f

                        val currentLeft: Float =
                            overlayTokensLL.x + overlayTokensLL.backgroundOffsetX

                        newRight += currentLeft

                        if (newRight > backgroundEndX) newRight = backgroundEndX

                        counterBackground.left = currentLeft.roundToInt()
                        counterBackground.right = newRight.roundToInt()

                        // The cover's right edge stays one third of an icon past the background's
                        // left edge as the row moves.
                        val newLeft: Float =
                            currentLeft + overlayTokensLL.iconSize / 3

                        counterCover.right = newLeft.roundToInt()

                        if (animation.animatedFraction >= 1f) animation.removeUpdateListener(this)
                    }
                }
            ).let {
                it.addListener(object : SimpleEndAnimatorListener() {
                    override fun onEnd(animation: Animator) {
                        // This restores the bounds captured when the getter ran, because the
                        // update listener left them following the row's position.
                        counterBackground.left = backgroundStartX.roundToInt()
                        counterBackground.right = backgroundEndX.roundToInt()

                        counterCover.visibility = View.INVISIBLE
                    }
                })

                this += it

                return it
            }
        }

    /**
     * This is the reverse of the opening. The background and counter text shrink toward the row's
     * left edge, and the cover, made visible at start, spans two thirds of the icon.
     */
    private val iconClosingAnimation: Animator
        get() {
            val backgroundEndX =
                counterBackground.x + counterBackground.width
            val backgroundCoverWidth: Int = counterBackground.width

            overlayTokensLL.getOutroAnimation(
                0L, 360.0f.roundToLong(), startAnchor.x,
                object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        // The factor 2 makes the width reach zero halfway through. With width 300,
                        // fraction 0.25 gives 150 and fraction 0.75 gives -150, which is clamped
                        // to 0.
                        var newRight = (1 - animation.animatedFraction.times(2))
                            .times(backgroundCoverWidth)

                        // Clamp at zero width
                        if (newRight < 0f) newRight = 0f

                        val currentLeft: Float =
                            overlayTokensLL.x + overlayTokensLL.backgroundOffsetX

                        newRight += currentLeft

                        if (newRight > backgroundEndX) newRight = backgroundEndX

                        counterBackground.left = currentLeft.roundToInt()
                        counterBackground.right = newRight.roundToInt()

                        // Also counter
                        counterText.left = currentLeft.roundToInt()
                        counterText.right = newRight.roundToInt()

                        newRight =
                            currentLeft +
                                    (overlayTokensLL.iconSize * 2f) / 3

                        counterCover.right = newRight.roundToInt()

                        // Remove listener
                        if (animation.animatedFraction >= 1f) animation.removeUpdateListener(this)
                    }
                }
            ).let {
                it.addListener(object : SimpleStartAnimatorListener() {
                    override fun onAnimationStart(animator: Animator) {
                        counterCover.visibility = View.VISIBLE
                    }
                })

                // These are captured when the getter runs, before any frame moves the text, so the
                // end listener can put the text back for the next show.
                val left = counterText.left
                val right = counterText.right

                it.addListener(object : SimpleEndAnimatorListener() {
                    override fun onEnd(animation: Animator) {
                        counterBackground.visibility = View.INVISIBLE
                        counterText.visibility = View.INVISIBLE

                        // Restore the counter's bounds from before the animation
                        counterText.left = left
                        counterText.right = right
                    }
                })

                this += it

                return it
            }
        }

    /**
     * A fade alone would not show the layout, because reset leaves it INVISIBLE, so the start
     * listener makes it visible as the alpha begins rising.
     */
    private val backgroundInAnimation: Animator
        get() {
            ObjectAnimator.ofFloat(backgroundRL, View.ALPHA, 0f, 1f).apply {
                setDuration(612.0f.roundToLong())
                startDelay = 0.0f.roundToLong()

                addListener(object : SimpleStartAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        backgroundRL.visibility = View.VISIBLE
                    }
                })

                this@ToolbarOverlay += this

                return this
            }
        }

    private val backgroundOutAnimation: Animator
        get() {
            ObjectAnimator.ofFloat(backgroundRL, View.ALPHA, 1f, 0f).apply {
                setDuration(612.0f.roundToLong())

                addListener(object : SimpleEndAnimatorListener() {
                    override fun onEnd(animation: Animator) {
                        counterCover.right = counterBackground.right
                        counterBackground.visibility = View.INVISIBLE
                        backgroundRL.visibility = View.INVISIBLE
                    }
                })

                this@ToolbarOverlay += this

                return this
            }
        }

    private val counterCharactersOpeningAnimation: Animator
        get() {
            return counterText.getIntroAnimation(
                1620.0001f.roundToLong(),
                36.0f.roundToLong()
            ).apply {
                this@ToolbarOverlay += this
            }
        }

    /**
     * reset runs right after inflating, so every child starts hidden and at its original position
     * until show is called.
     */
    init {
        inflate(context, R.layout.view_overlay, this)
        reset()

        overlayTokensLL.setFlashEnabled(false)
        setOnClickListener(null)
    }

    override fun getSoundResourceIds(): IntArray = intArrayOf()


    override fun runAnimation() {
    }

    /**
     * On end this calls reset, which hides the views the fade leaves visible and returns the row
     * and text to their original x. The listener is added after the getter's own end listener.
     */
    fun hideBackground() {
        backgroundOutAnimation.apply {
            addListener(object : SimpleEndAnimatorListener() {
                override fun onEnd(animation: Animator) {
                    reset()
                }
            })

            this@ToolbarOverlay += this

            start()
        }
    }

    /**
     * Shows the overlay and the views that reset hid, and starts its intro; the counter's
     * characters show as the intro starts.
     */
    fun show() {
        visibility = View.VISIBLE
        for (view in arrayOf(backgroundRL, overlayTokensLL, counterBackground, counterCover)) {
            view.visibility = View.VISIBLE
        }
        startIntroAnimation(this)
    }

    fun reset() {
        // The row and text go back to their original x so that each show starts from the same
        // place.
        overlayTokensLL.x = overlayTokensLL.getOriginalPosition().x
        counterText.x = counterText.originalPosition.x

        backgroundRL.visibility = View.INVISIBLE

        overlayTokensLL.visibility = View.INVISIBLE
        counterText.reset()
        counterBackground.visibility = View.INVISIBLE
        // New MATCH_PARENT params make the view lay itself out again, which drops the right edge
        // the animations set by hand and lets the cover fill the overlay.
        counterCover.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        counterCover.visibility = View.INVISIBLE

        visibility = View.INVISIBLE
    }

    /**
     * This runs only the closing animation, and a null listener is skipped. The closing animator's
     * own listeners still show the cover at start and hide the background and text at end.
     */
    fun playIconClosing(listener: Animator.AnimatorListener?) {
        AnimatorSet().apply {
            listener?.let { addListener(listener) }

            playTogether(iconClosingAnimation)

            this@ToolbarOverlay += this

            start()
        }
    }

    fun setValue(value: Long) = counterText.setValue(value)
}

/** Registers an animator with the overlay, which pauses and cancels its animators together. */
private operator fun Animation.plusAssign(animator: Animator) {
    // The getters build a new animator every time they are read, so each read adds another entry
    // here.
    animators.add(animator)
}
