/*
 * Draws a layer of small cyan star images that rise and fade, plus an overlay that can be flashed
 * over the content. The star layer is kept at child index 0 and the overlay is added above it, and
 * XML attributes choose the motion style, density, start height and rise distance.
 * animateStarryBackground builds the stars once from the current width and height, so the view
 * must be laid out first. It then returns an AnimatorSet with one repeating animator per star.
 * createOverlayAnimator sizes the overlay and returns a separate flashing animator. Neither method
 * starts its animator; the caller does.
 */
package pch.apps.libraries.slotcommons.component

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener
import timber.log.Timber
import java.util.Random

class StarryView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /*constants*/
    private val STAR_SIZE = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        15f,
        resources.displayMetrics
    ).toInt()
    /**
     * Exclusive bound for the random pixel offset taken off each star's start Y, so the offset is
     * 0 to 9.
     */
    private val TRANSLATE_Y_RANDOM_LIMIT = 10

    /*children*/
    private var starLayer: FrameLayout? = null
    private var overlayView: View? = null

    /*attributes*/
    var animationType = 0
    /**
     * 0, 1 or 2 select the multiplier in starCount; any other value counts the same as 1.
     */
    var starDensity = 1
    /**
     * Once true, later calls to animateStarryBackground reuse the existing stars instead of adding
     * more.
     */
    var starsCreated = false
    /**
     * Fraction of the view height where a star starts its rise; 0.5 starts it at mid-height.
     */
    private var starInitialY = 0.5f
    /**
     * Stars rise to minus this many pixels of translationY; defaults to 100dp converted to pixels.
     */
    private var starYTranslation =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, resources.displayMetrics)
            .toInt()
    private val random = Random()

    /*costruction*/
    init {
        starLayer = FrameLayout(context)
        addView(starLayer, 0)
        overlayView = View(context)
        // Zero size until createOverlayAnimator resizes it, so it draws nothing before then.
        overlayView!!.layoutParams = LayoutParams(0, 0)
        addView(overlayView)
        attrs?.let {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.StarryView, 0, 0)
            try {
                animationType = a.getInt(R.styleable.StarryView_animationType, 0)
                starDensity = a.getInt(R.styleable.StarryView_starDensity, 1)
                starInitialY = a.getFloat(R.styleable.StarryView_starInitialY, starInitialY)
                starYTranslation = a.getDimensionPixelSize(
                    R.styleable.StarryView_starYTranslation,
                    starYTranslation
                )
            } finally {
                a.recycle()
            }
        }
        // Lets children draw outside this layout's bounds instead of being clipped to it.
        clipChildren = false
    }

    /*animations*/

    private val starAnimationPvh: Array<PropertyValuesHolder>

        get() {
            // Computed anew on every read, so each star gets its own random offset and angles.
            // Example: with height 200, starInitialY 0.5 and a random offset of 4, the star starts
            // at translationY 96 and moves to -starYTranslation.
            val pvhList = ArrayList<PropertyValuesHolder>()
            /*translation y*/
            val translateRandomY = random.nextInt(TRANSLATE_Y_RANDOM_LIMIT).toFloat()
            val translateKeyFrames = arrayOf(
                Keyframe.ofFloat(0f, height * starInitialY - translateRandomY),
                Keyframe.ofFloat(1f, -starYTranslation.toFloat()),
                Keyframe.ofFloat(1f, height * starInitialY - translateRandomY)
            )
            pvhList.add(PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, *translateKeyFrames))

            /*alpha*/
            val alphaKeyFrame = arrayOf(
                Keyframe.ofFloat(0f, 0.2f),
                Keyframe.ofFloat(0.2f, 1f),
                Keyframe.ofFloat(0.75f, 0.5f),
                Keyframe.ofFloat(0.9f, 0f)
            )
            // Alpha rises from 0.2 to full by 20% of the cycle, drops to half by 75%, and reaches
            // zero at 90%.
            pvhList.add(PropertyValuesHolder.ofKeyframe(View.ALPHA, *alphaKeyFrame))

            /*extra animation kepframes*/
            when (animationType) {
                // Spins the star a full turn about the Y axis and the X axis from independent
                // random start angles. Both turns finish at 90% of the cycle.
                0 -> {
                    /*ROTATION_Y*/
                    val rotationInitialRandomY = random.nextInt(360).toFloat()
                    val rotationKeyFrameY = arrayOf(
                        Keyframe.ofFloat(0f, rotationInitialRandomY),
                        Keyframe.ofFloat(0.5f, rotationInitialRandomY + 180),
                        Keyframe.ofFloat(0.9f, rotationInitialRandomY + 360)
                    )
                    pvhList.add(
                        PropertyValuesHolder.ofKeyframe(View.ROTATION_Y, *rotationKeyFrameY)
                    )

                    /*ROTATION_X*/
                    val rotationInitialRandomX = random.nextInt(360).toFloat()
                    val rotationKeyFrameX = arrayOf(
                        Keyframe.ofFloat(0f, rotationInitialRandomX),
                        Keyframe.ofFloat(0.5f, rotationInitialRandomX + 180),
                        Keyframe.ofFloat(0.9f, rotationInitialRandomX + 360)
                    )
                    pvhList.add(
                        PropertyValuesHolder.ofKeyframe(View.ROTATION_X, *rotationKeyFrameX)
                    )
                }
                // Type 1 scales the star up to twice its size at mid-cycle and back down to 0.2.
                1 -> {
                    /*SCALE_Y*/
                    val scaleKeyFrame = arrayOf(
                        Keyframe.ofFloat(0f, 0.2f),
                        Keyframe.ofFloat(0.2f, 1f),
                        Keyframe.ofFloat(0.5f, 2f),
                        Keyframe.ofFloat(1f, 0.2f)
                    )
                    pvhList.add(PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *scaleKeyFrame))

                    /*SCALE_X*/
                    pvhList.add(PropertyValuesHolder.ofKeyframe(View.SCALE_X, *scaleKeyFrame))
                }
            }
            // Any other animationType leaves only the translation and alpha holders.
            return pvhList.toTypedArray<PropertyValuesHolder>()
        }

    /**
     * Example: a width of 300px and a STAR_SIZE of 45px (15dp at 3x density) give 6 stars for
     * density 0. Density 1 gives 13 (600/45 with integer division), and density 2 gives 33. A
     * width of 0 gives no stars.
     */
    private val starCount: Int
        get() = when (starDensity) {
            0 -> width / STAR_SIZE
            1 -> 2 * width / STAR_SIZE
            2 -> 5 * width / STAR_SIZE
            else -> 2 * width / STAR_SIZE
        }

    fun createOverlayAnimator(
        @DrawableRes flipviewOverlay: Int,
        fadeAnimationDuration: Long,
        animationDelay: Long
    ): Animator {
        /*layout set up*/
        measure(0, 0)
        // measure(0, 0) passes unspecified specs, so the overlay is sized to this view's measured
        // content rather than its laid-out bounds.
        val overlayParams = LayoutParams(measuredWidth, measuredHeight)
        overlayView!!.layoutParams = overlayParams
        overlayView!!.background = ContextCompat.getDrawable(context, flipviewOverlay)
        overlayView!!.alpha = 0f
        // Brings the overlay above the star layer and any other children so the flash covers them.
        overlayView!!.bringToFront()

        /* animation */
        val flashOverlayDuration = 800L
        // Example: a fadeAnimationDuration of 4000 gives 5 repeats, so 6 flashes of 800 ms.
        // Anything under 800 gives 0 repeats and a single flash.
        val repeat = (fadeAnimationDuration / flashOverlayDuration).toInt()

        val animatorSet = AnimatorSet()
        animatorSet.startDelay = animationDelay
        // In each flash, alpha rises to 0.5, holds there, and falls back to 0.
        val fadeInOutAnimation = PropertyValuesHolder.ofFloat(
            View.ALPHA,
            0.0f,
            0.5f,
            0.5f,
            0.0f
        )
        val fadeInOutAnimator =
            ObjectAnimator.ofPropertyValuesHolder(overlayView, fadeInOutAnimation)
        fadeInOutAnimator.duration = flashOverlayDuration
        fadeInOutAnimator.repeatCount = repeat
        animatorSet.playTogether(fadeInOutAnimator)

        return animatorSet
    }

    /**
     * starsOnTop moves the star layer above the other children, or re-adds it at index 0 behind
     * them. The set's delay applies before each star's own delay.
     */
    fun animateStarryBackground(
        animationDuration: Long,
        animationDelay: Long,
        starsOnTop: Boolean,
        listener: StarsAnimatorListener?
    ): Animator {
        if (!starsCreated) {
            if (starsCreated) {
                Timber.d("Stars are NOT going to be recreated! They have already been initialized")
            } else {
                var star: ImageView?
                val width = width
                val height = height
                val layoutParams = LayoutParams(width, height)
                starLayer!!.layoutParams = layoutParams

                /*create stars*/
                val starCount = starCount

                /*crete star views*/
                val spacing = (width - STAR_SIZE).toFloat() / starCount.toFloat()
                // Stars are spread evenly across the width. Example: width 300, STAR_SIZE 45 and
                // 13 stars give a spacing of about 19.6, so the last star sits at x of about 235
                // and its right edge stays inside the width.
                for (i in 0 until starCount) {
                    val layoutParams =
                        LayoutParams(STAR_SIZE, STAR_SIZE)
                    val drawable = ContextCompat.getDrawable(context, R.drawable.star)
                    val color = ContextCompat.getColor(context, R.color.cyan)
                    star = ImageView(context)
                    star.setImageDrawable(drawable)
                    star.setColorFilter(color)
                    star.layoutParams = layoutParams
                    // Hidden until its own animator starts.
                    star.visibility = View.GONE
                    starLayer!!.addView(star)
                    star.x = i.toFloat() * spacing
                }

                starsCreated = true
            }
        }
        if (starsOnTop) {
            starLayer?.bringToFront()
        } else {
            removeView(starLayer)
            addView(starLayer, 0)
        }
        val set = AnimatorSet() //animation set
        set.startDelay = animationDelay
        val random = Random()

        for (i in 0 until starLayer!!.childCount) { //loop through all stars
            val star = starLayer?.getChildAt(i)
            // Scale ranges from 1.0 to 1.9, so a cycle lasts from 1500 ms down to about 789 ms.
            // Example: a scale of 1.5 gives 1000 ms cycles and a start delay of 100 ms times a
            // random 0 to 4.
            val scale = 1f + 0.1f * random.nextInt(10)
            // Example: animationDuration 6000 gives 4 repeats, so 5 runs. Faster stars therefore
            // finish before the full duration.
            val animCount =
                (animationDuration / 1500).toInt() //number of 1500 ms cycles within the duration
            val time = (1500 / scale).toInt()
            // Each read of starAnimationPvh builds fresh random holders, so no two stars move
            // alike.
            val animation = ObjectAnimator.ofPropertyValuesHolder(star, *starAnimationPvh)
            animation.duration = time.toLong()
            animation.startDelay =
                (time / 10).toLong() * this.random.nextInt(5) //time between animations
            animation.repeatCount = animCount
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    star?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                    star?.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                    // do nothing
                }

                override fun onAnimationRepeat(animator: Animator) {
                    // do nothing
                }
            })
            // The listener is attached to the first star only, so onStart fires once, when that
            // star's animator starts after its delays.
            if (i == 0 && listener != null) {
                animation.addListener(object : SimpleStartAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        listener.onStart()
                    }
                })
            }
            // Each call adds this animator to the set, so all stars start together when the set
            // runs.
            set.playTogether(animation)
        }

        return set
    }

    /*listeners*/

    interface StarsAnimatorListener {
        /**
         * Called when the first star's animation starts.
         */
        fun onStart()
    }
}
