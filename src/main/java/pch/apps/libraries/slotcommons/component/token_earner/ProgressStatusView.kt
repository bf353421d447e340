/*
 * Horizontal progress bar built from layered images: an indicator that moves along the track, a
 * filled bar (fakeProgress) that is sized and scaled horizontally, a fading tail, and a complete
 * label. setProgress clamps and stores a value, chooses the indicator image and requests layout.
 * onLayout then positions and sizes the parts once widths are known. The completeLabelLaidOut and
 * indicatorLaidOut flags make each layout step run once until something clears them.
 * getProgressAnimator builds an animation from that laid-out state toward a new value. All pixel
 * maps use the view width minus the indicator width, so children must be measured first.
 */
package pch.apps.libraries.slotcommons.component.token_earner

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.utils.Utility
import util.text.builders.MessageBuilders

class ProgressStatusView : FrameLayout {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Progress units that span the whole track. Set to 100 in the constructor; TokenEarnerLayout
     * replaces it with its target amount.
     */
    var maxProgress: Int = 0
    var currentProgress: Int = 0

    /**
     * onLayout reads these: false means its step runs on the next layout pass. setProgress and
     * TokenEarnerLayout clear them to force a rerun.
     */
    var completeLabelLaidOut: Boolean = false
    var indicatorLaidOut: Boolean = false


    /**
     * Loaded once in the constructor; setProgress puts one of them on the indicator.
     */
    private var completeDrawable: Drawable? = null
    private var indicatorDrawable: Drawable? = null

    /**
     * Inflates the layout into this view and tints every bar part with a fixed color resource.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        View.inflate(context, R.layout.slots_component_token_earner_progress_status, this)
        (findCachedView(R.id.barFirstBg) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.emperor))
        (findCachedView(R.id.barSecondBg) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.alto))
        (findCachedView(R.id.progressView) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.la_palma))
        (findCachedView(R.id.fakeProgress) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.la_palma))
        (findCachedView(R.id.indicatorTail) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.yellow))
        completeDrawable = ContextCompat.getDrawable(context, R.drawable.token_earner_complete)
        indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.token_earner_indicator)
        maxProgress = 100
        currentProgress = 0
    }

    /**
     * Zero, or a progress under a pixel, maps to 1 pixel, not 0, which keeps later width ratios
     * and layout widths above zero.
     * Example: width 300, indicator 20, max 100, progress 50 gives 140.
     */
    private fun progressToPixels(progress: Int): Int {
        if (progress == 0) {
            return 1
        }
        val indicatorWidth = (findCachedView(R.id.indicator) as ImageView).width
        // The indicator's width is read live, so before it is measured the track is the full view
        // width.
        return maxOf(1, (progress * ((width - indicatorWidth).toFloat() / maxProgress.toFloat())).toInt())
    }

    /**
     * Unlike progressToPixels there is no minimum, so progress 0 gives x 0. Example: width 300,
     * indicator 20, max 100, progress 25 gives 280 / 100 × 25 = 70.0.
     */
    private fun progressToX(progress: Int): Float {
        val indicatorWidth = (findCachedView(R.id.indicator) as ImageView).width
        return (width - indicatorWidth).toFloat() / maxProgress.toFloat() * progress
    }

    /**
     * Builds an animation toward progress without starting it. Three parts run together: the
     * indicator slides to its new x, the tail fades and stretches, and the filled bar scales to
     * the new width. Child durations come from animationProgressDuration. The outer set comes from
     * MessageBuilders.createAnimatorSet, which is given animationShowDuration. Call this only
     * after onLayout has set the widths it reads.
     */
    fun getProgressAnimator(animationProgressDuration: Long, animationShowDuration: Long, progress: Int): Animator {
        // Given a single value, the animator starts from the indicator's current x.
        val indicatorAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.indicator) as ImageView, View.X, progressToX(progress))
        indicatorAnimator.duration = animationProgressDuration
        indicatorAnimator.startDelay = 0

        val indicatorTailAlphaAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.indicatorTail) as ImageView,
                View.ALPHA, 0f, 1f, 1f, 1f, 1f, 1f, 0f)
        indicatorTailAlphaAnimator.duration = animationProgressDuration

        // Tail target in pixels. This subtracts only half the indicator width. Example: width 300,
        // indicator 20, max 100, progress 50 gives (300 - 10) / 100 × 50 = 145.
        val indicatorWidth: Int = if (progress == 0)
            1
        else {
            val indicatorWidth = (findCachedView(R.id.indicator) as ImageView).width
            (progress * ((width - indicatorWidth / 2).toFloat() / maxProgress.toFloat())).toInt()
        }

        // The scales are relative to the tail's laid-out width. The tail's drawn width therefore
        // goes from the filled bar's laid-out width to indicatorWidth pixels.
        val fakeProgressWidth = (findCachedView(R.id.fakeProgress) as ImageView).width.toFloat()
        val maxTailWidth = (findCachedView(R.id.indicatorTail) as ImageView).width.toFloat()

        val indicatorTailWidthAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.indicatorTail) as ImageView,
                View.SCALE_X, fakeProgressWidth / maxTailWidth, indicatorWidth.toFloat() / maxTailWidth)
        indicatorTailWidthAnimator.duration = animationProgressDuration
        indicatorTailWidthAnimator.addListener(object : Animator.AnimatorListener {
            // The tail appears when its stretch begins.
            override fun onAnimationStart(animation: Animator) {
                (findCachedView(R.id.indicatorTail) as ImageView).visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        // The tail's fade and stretch run together in a set of their own, which then plays beside
        // the other animators.
        val tailAnimatorSet = AnimatorSet()
        tailAnimatorSet.startDelay = 0
        tailAnimatorSet.playTogether(indicatorTailAlphaAnimator)
        tailAnimatorSet.playTogether(indicatorTailWidthAnimator)

        // onLayout set the filled bar's width to progressToPixels(currentProgress). Scaling from 1
        // by target over that width reaches the new width without another layout. Example: bar
        // laid out at 140 px and a target of 210 px give a scale of 1.5.
        val fakeProgressTargetWidth = progressToPixels(progress)
        val fakeProgressMaxWidth = (findCachedView(R.id.fakeProgress) as ImageView).width
        val fakeIndicatorValue = fakeProgressTargetWidth.toFloat() / fakeProgressMaxWidth.toFloat()

        val fakeProgressAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.fakeProgress) as ImageView, View.SCALE_X, 1f, fakeIndicatorValue)
        fakeProgressAnimator.duration = animationProgressDuration
        fakeProgressAnimator.startDelay = 0

        // The indicator, the tail set and the bar animation all start together.
        val animatorSet = MessageBuilders.createAnimatorSet(animationShowDuration)
        animatorSet.playTogether(indicatorAnimator)
        animatorSet.playTogether(tailAnimatorSet)
        animatorSet.playTogether(fakeProgressAnimator)

        return animatorSet
    }

    /**
     * Values above maxProgress are clamped to it; values below zero are kept. At the maximum the
     * complete label shows and the indicator takes the complete image. Clearing indicatorLaidOut
     * makes the requested layout reposition the indicator and resize the bar.
     */
    fun setProgress(current: Int) {
        currentProgress = if (current > maxProgress) maxProgress else current
        (findCachedView(R.id.tvComplete) as TextView).visibility = if (currentProgress == maxProgress) View.VISIBLE else View.INVISIBLE
        val drawable = if (currentProgress == maxProgress) completeDrawable else indicatorDrawable
        (findCachedView(R.id.indicator) as ImageView).setImageDrawable(drawable)

        indicatorLaidOut = false
        requestLayout()
    }

    /**
     * Both sizing steps wait until this view has a width, and each is guarded by its own flag.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (width > 0) {
            val completeWidth = (findCachedView(R.id.tvComplete) as TextView).width

            // A measured width is never negative, so this runs on the first pass that has a width.
            if (!completeLabelLaidOut && completeWidth >= 0) {
                completeLabelLaidOut = true

                val viewWidth = width
                val textWidth = (findCachedView(R.id.tvComplete) as TextView).width
                // One dp converted to pixels, used as a margin in the fit test.
                val offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()
                val insets = (findCachedView(R.id.tvComplete) as TextView).paddingLeft + (findCachedView(R.id.tvComplete) as TextView).paddingRight
                if (textWidth != -1) {
                    // If the label fits beside the fakeIndicator image after its padding and the
                    // margin, it is stretched to full width. Otherwise its text is shrunk with
                    // Utility.shrinkTextToFit.
                    if (textWidth < viewWidth - (findCachedView(R.id.fakeIndicator) as ImageView).width - insets - offset) {
                        val layoutParams = (findCachedView(R.id.tvComplete) as TextView).layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        (findCachedView(R.id.tvComplete) as TextView).layoutParams = layoutParams
                    } else
                        Utility.shrinkTextToFit((findCachedView(R.id.tvComplete) as TextView), textWidth - insets - offset)
                } else
                    Utility.shrinkTextToFit((findCachedView(R.id.tvComplete) as TextView), textWidth - insets - offset)
            }

            // Every position below depends on the indicator's width, so this step waits until it
            // is measured.
            if ((findCachedView(R.id.indicator) as ImageView).width > 0 && !indicatorLaidOut) {
                indicatorLaidOut = true
                (findCachedView(R.id.indicator) as ImageView).x = progressToX(currentProgress)
                val progressLayoutParams = (findCachedView(R.id.progressView) as ImageView).layoutParams
                // progressView is narrowed to the indicator's width; IndicatorFlipAnimatorListener
                // widens it again when its animation starts.
                progressLayoutParams.width = (findCachedView(R.id.indicator) as ImageView).width
                (findCachedView(R.id.progressView) as ImageView).layoutParams = progressLayoutParams

                (findCachedView(R.id.fakeProgress) as ImageView).x = ((findCachedView(R.id.indicator) as ImageView).width / 2).toFloat()
                // The bar and the tail start half an indicator width in. The bar's width becomes
                // the pixel value of currentProgress, which getProgressAnimator later uses as its
                // scale base.
                val fakeProgressLayoutParams = (findCachedView(R.id.fakeProgress) as ImageView).layoutParams
                fakeProgressLayoutParams.width = progressToPixels(currentProgress)
                (findCachedView(R.id.fakeProgress) as ImageView).layoutParams = fakeProgressLayoutParams
                (findCachedView(R.id.indicatorTail) as ImageView).x = ((findCachedView(R.id.indicator) as ImageView).width / 2).toFloat()
            }
        }
    }

    // Looks a child view up once and caches it by id
    fun findCachedView(id: Int): View? {
        // Public so the animator listeners can reach children. An id that is not found is stored
        // as null and searched again on the next call.
        if (viewCache == null)
            viewCache = HashMap()

        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
