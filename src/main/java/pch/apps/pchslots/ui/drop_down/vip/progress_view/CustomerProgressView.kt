package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.animation.TimeInterpolator
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import kotlinx.android.synthetic.main.layout_customer_progress_view.view.*
import androidx.annotation.ColorInt
import pch.apps.libraries.ui.common.UserBadgeData
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.vip.StatusAnimationType
import pch.apps.pchslots.mvp.model.vip.VipBadgeStatus
import timber.log.Timber
import util.text.builders.MessageBuilders
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shows the customer progress ring around the VIP Level.
 */
class CustomerProgressView : RelativeLayout, CustomerProgressListener {

    // Maximum progress value
    val maxProgress = 100

    // Layout done - used to force this only to run once
    private var layoutDone = false
    // Has the explosion started? Used to lock this to run once
    private var explosionStarted = false
    // Animation durations read from the resources
    private var accelerationDuration: Int = 0
    private var decelerationDuration: Int = 0
    // Retain a reference to an animation listener.
    // Used for animation callbacks.
    var animationListener: OnAnimationListener? = null

    private var holdDuration = 0

    interface OnAnimationListener

    override val ringMarginPx: Int
        get() = this.progressRingView.ringMarginPx

    override val ringStrokeWidth: Float
        get() = progressRingView.ringStrokeWidthPx

    init {
        inflate(context, R.layout.layout_customer_progress_view, this)

        // Set the controlling variables
        this.accelerationDuration = this.resources.getInteger(R.integer.dropdown_vip_progress_acceleration_duration)
        this.decelerationDuration = this.resources.getInteger(R.integer.dropdown_vip_progress_deceleration_duration)


        //Update the vip checkmark image padding.
        val paddingPx = this.resources.getDimensionPixelSize(R.dimen.banner_vip_checkmark_padding)
        statusBadgeRL.setCustomPadding( paddingPx.toFloat() )


        //Calculate the indicator LayoutParams dimensions.
        val layoutParams = progressIndicator.layoutParams as LayoutParams
        // The indicator is twice the ring stroke tall and 40% as wide, e.g. a 10 px stroke gives a
        // 20 x 8 px indicator.
        layoutParams.height = (progressRingView.ringStrokeWidthPx * 2).toInt()
        layoutParams.width = (layoutParams.height * 0.4f).toInt()
        progressIndicator.layoutParams = layoutParams

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Builds the pop-in, progress and fade-out animation of the indicator and ring
    fun buildProgressAnimation(
        currentProgress: Int,
        progress: Int
    ): Animator {
        val animatorSet = AnimatorSet()

        //Create the pop-in animation animatorSet...
        val vInsCustomer = this.progressIndicator
        // Pop length in milliseconds; it also delays the progress set and sets the fade length.
        val popDuration = 150
        val currentProgressFloat = currentProgress.toFloat()

        // Both scale animators are added to this set, so X and Y grow through 0, 1.5 and 1.0
        // together.
        val popAnimatorSet   = MessageBuilders.createAnimatorSet(0)
        val scalePopAnimator = ObjectAnimator.ofFloat(vInsCustomer, View.SCALE_X, 0f, 1.5f, 1.0f)
            .apply {
                duration = popDuration.toLong()
                addListener(AppearAnimationListener(vInsCustomer, popDuration.toLong(), currentProgressFloat))
            }
        val scaleRopAnimator = ObjectAnimator.ofFloat(vInsCustomer, View.SCALE_Y, 0f, 1.5f, 1.0f)
            .apply {
                duration = popDuration.toLong()
            }
        popAnimatorSet.playTogether(scalePopAnimator)
        popAnimatorSet.playTogether(scaleRopAnimator)
        popAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            // The indicator is made visible and opaque as the pop starts, since the previous run
            // leaves it faded to alpha 0.
            override fun onAnimationStart(animation: Animator) {
                progressIndicator.visibility = View.VISIBLE
                progressIndicator.alpha = 1f
            }
        })

        //Create the step-through animation animatorSet...
        val progressAnimationSet = AnimatorSet()
        // The progress step-through starts only after the 150 ms pop has finished.
        progressAnimationSet.startDelay= popDuration.toLong()

        val progressDuration = 1200
        // Indicator and ring share the same start, end and 1200 ms duration so they stay in step.
        val indicatorAnimator = ValueAnimator.ofObject(FloatEvaluator(), currentProgress, progress)
            .apply {
                duration = progressDuration.toLong()
                startDelay = 0L
                addUpdateListener(IndicatorUpdateListener(progressIndicator))
            }
        val ringAnimator      = progressRingView
            .createProgressAnimator(currentProgress,  progress,  progressDuration)

        progressAnimationSet.playTogether(indicatorAnimator)
        progressAnimationSet.playTogether(ringAnimator)

        //Create the fade-out animator that occurs after the step-through animationSet.
        val fadeDelay = 1350L
        val vgCustomer = this.progressIndicator
        val fadeAnimator =
            ObjectAnimator.ofFloat(vgCustomer, View.ALPHA, 1f, 0f)
                .apply {
                    duration = popDuration.toLong()
                    startDelay = fadeDelay
                }


        // Play all animations together.
        animatorSet.playTogether(popAnimatorSet)
        animatorSet.playTogether(progressAnimationSet)
        animatorSet.playTogether(fadeAnimator)

        return animatorSet
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)


        //Set the starting position of the ins customer icon.
        if (this.width > 0 && !this.layoutDone) {
            this.layoutDone = true

            //Position the indicator icon at the top centre.
            val startingPivot       = 0.0
            val startingX           = ((this.width - this.progressIndicator.width) / 2f)
            // The icon sits slightly above the top edge, 15% of its height, so it rides on the
            // ring.
            val startingY           = -this.progressIndicator.height * 0.15f
            this.progressIndicator.x = startingX
            this.progressIndicator.y = startingY

            //Calculate the radius for the circle path of this icon.
            val radius              = ((this.width) / 2 - this.progressIndicator.height * 0.35f).toInt()
            this.progressIndicator.circleRadius      = radius

            //Calculate the circular path of this icon.
            val pathCenterX         = startingX + this.progressIndicator.width / 2
            val pathCenterY         = startingY + this.progressIndicator.height / 2
            // With a pivot of 0 degrees the sine is 0 and the cosine 1, so the centre lies
            // straight below the icon by one radius.
            val arcRadians          = (2.0 * Math.PI * startingPivot / 360).toFloat()
            this.progressIndicator.circleCenterX      = (pathCenterX - sin(arcRadians.toDouble()) * radius).toFloat()
            this.progressIndicator.circleCenterY      = (pathCenterY + cos(arcRadians.toDouble()) * radius).toFloat()
        }

        // Also waits for the explosion's own width, so it may start on a later layout than the
        // indicator setup; the flag keeps the sprite set up only once.
        if (this.width > 0 && this.explosion.width > 0 && !this.explosionStarted) {
            this.explosionStarted = true
            // Scale the explosion a little larger
            explosion.scaleX = 2.0f
            explosion.scaleY = 2.0f

            // Get the resource identifiers of the explosion graphics
            val resList = mutableListOf<Int>()
            // Frames are found by name from 1 to 17 in order; a missing frame yields id 0 in the
            // list.
            for (i in 1..17) {
                val resourceName = MessageBuilders.concatStringInt("vip_boom_", i)
                val resourceId   = resources.getIdentifier(resourceName, "drawable", context.packageName)
                resList.add(resourceId)
            }

            explosion.setSpriteName("DROPDOWN_VIP_PROGRESS_SPRITE")
            explosion.setUpSource(resList)
        }
    }


    /**
     * Shows the badge and the ring at the given progress at once; level is the ring's opacity in
     * percent.
     */
    fun snapTo(userBadgeData: UserBadgeData, progress: Int, level: Int) {
        statusBadgeRL.setUpBadge(userBadgeData)
        progressRingView.progress = progress.toFloat()
        progressRingView.alpha = level / 100f
        progressIndicator.visibility = View.INVISIBLE
    }

    // Moves the ring on to the new progress speeding up, then bursts into the new badge
    fun runAccelerationAnimation(animType: StatusAnimationType, progress: Int, maxProgress: Int) {
        runStatusAnimation(progress, maxProgress, AccelerateInterpolator(), accelerationDuration,
            newBadge(animType, "", 0), AccelerationAnimationListener(this))
    }

    // Moves the ring on to the new progress slowing down, then bursts into the new badge
    fun runDecelerationAnimation(animType: StatusAnimationType, progress: Int, maxProgress: Int,
                                 userInitials: String, @ColorInt userLevelColor: Int) {
        runStatusAnimation(progress, maxProgress, DecelerateInterpolator(), decelerationDuration,
            newBadge(animType, userInitials, userLevelColor), DecelerationAnimationListener(this))
    }

    // The badge an animation ends on; the average badge carries the user's initials and color
    private fun newBadge(animType: StatusAnimationType, userInitials: String, @ColorInt userLevelColor: Int): UserBadgeData =
        when (animType) {
            StatusAnimationType.VIP_TO_VIP_ELITE, StatusAnimationType.AVERAGE_TO_VIP_ELITE ->
                UserBadgeData(R.drawable.ic_customer_level_vip_elite, "", 0, VipBadgeStatus.VIP_ELITE.name)
            StatusAnimationType.AVERAGE_TO_VIP, StatusAnimationType.VIP_ELITE_TO_VIP ->
                UserBadgeData(R.drawable.ic_customer_level_vip, "", 0, VipBadgeStatus.VIP.name)
            else -> UserBadgeData(R.drawable.ic_customer_level_average, userInitials, userLevelColor, VipBadgeStatus.AVERAGE.name)
        }

    // Ring and indicator run first; the explosion starts as they end and the badge changes after the hold
    private fun runStatusAnimation(progress: Int, toProgress: Int, interpolator: TimeInterpolator, badgeDelay: Int,
                                   userBadgeData: UserBadgeData, listener: Animator.AnimatorListener) {
        val progressAnimation = buildProgressAnimation(progress, toProgress)
        progressAnimation.interpolator = interpolator
        progressAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                startExplosion()
            }
        })
        val badgeAnimation = statusBadgeRL.createBadgeAnimation(userBadgeData)
        badgeAnimation.startDelay = badgeDelay.toLong()

        AnimatorSet().apply {
            playSequentially(progressAnimation, badgeAnimation)
            addListener(listener)
            start()
        }
    }

    private fun startExplosion() {
        explosion.visibility = View.VISIBLE
        try {
            explosion.start()
        } catch (e: SpriteNotLoadedException) {
            Timber.w(e)
        }
    }

    /**
     * Set to get callbacks for when the acceleration and deceleration of the progress ring,
     * complete.
     */
    fun setOnAnimationListener(listener: OnAnimationListener?) {
        animationListener = listener
    }
}
