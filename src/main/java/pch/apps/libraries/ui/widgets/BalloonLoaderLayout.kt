/*
 * Draws a loading indicator in which ten balloon images rise in staggered, endlessly repeating
 * waves while three dots pulse one after another beside a bordered label. The constructor inflates
 * the layout, applies text, border and dot colours from styled attributes, picks a horizontal
 * spread from the smallest screen width, builds and starts the dot sequence, then schedules each
 * balloon's first wave. Every view lookup goes through one per-instance id cache. Balloon waves
 * keep themselves going through listeners that restart their animators whenever the fade-out ends,
 * and stop only once balloons is null. The dot sequence restarts from its end listener until the
 * view is detached.
 */
package pch.apps.libraries.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Random
import pch.apps.libraries.ui.R

class BalloonLoaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.style.BalloonLoaderStyle
) :
    RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this as the parent, so the layout's children are attached here; Kotlin runs
     * property initialisers in declaration order, so the children exist before init looks them up.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.floating_balloon_loader, this)
    /**
     * Filled once by startBalloons in order balloon1 to balloon10, so index i always maps to
     * balloon i+1; once it is null, pending runnables and both wave listeners return without doing
     * anything.
     */
    var balloons: ArrayList<View>? = null
    var animationHandler: Handler? = null
    /**
     * A non-null var with no initialiser is allowed because init assigns it before any use; it
     * drives the three-dot pulse.
     */
    var loadingAnimatorSet: AnimatorSet
    /**
     * Each wave call replaces these, so they hold only the set of the most recently started left-
     * or right-swaying balloon.
     */
    var leftWaveSet: AnimatorSet? = null
    var rightWaveSet: AnimatorSet? = null
    private var startX = 0f
    /**
     * Always 96 or more after init, so Random.nextInt never receives a bound of zero.
     */
    private var travelRangeDp = 0
    /**
     * Set on detach before the set is cancelled and cleared on attach; LoadingAnimatorListener
     * reads it to decide whether to loop.
     */
    private var dotsDetached = false
    /**
     * Handler() binds to the calling thread's Looper, so this runs on a thread that has one, as
     * the constructor does when views are inflated.
     */
    private fun startBalloons() {
        if (balloons == null) {
            balloons = ArrayList()
            balloons!!.add(findCachedView(R.id.balloon1) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon2) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon3) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon4) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon5) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon6) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon7) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon8) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon9) as ImageView)
            balloons!!.add(findCachedView(R.id.balloon10) as ImageView)
        }
        for (i in balloons!!.indices) {
            // Each pass replaces animationHandler, so only the last Handler stays referenced; the posted
            // runnables still run, doing nothing once the dialog has dismissed the loader. Staggered
            // by 200ms per balloon: balloon 10 starts at 1800ms.
            animationHandler = Handler()
            animationHandler!!.postDelayed(Runnable {
                // balloons is read when the runnable fires, not when it was posted, so clearing it
                // in between skips that balloon's wave.
                val view = (balloons ?: return@Runnable)[i]
                // The id fixes each balloon's first sway: 1, 2, 4, 6 and 9 go left, 3, 5, 7, 8 and
                // 10 go right; an id not listed starts nothing.
                when (view.id) {
                    R.id.balloon1 -> animationWaveLeftShort(view, i)
                    R.id.balloon2 -> animationWaveLeftShort(view, i)
                    R.id.balloon3 -> animationWaveRightShort(view, i)
                    R.id.balloon4 -> animationWaveLeftShort(view, i)
                    R.id.balloon5 -> animationWaveRightShort(view, i)
                    R.id.balloon6 -> animationWaveLeftShort(view, i)
                    R.id.balloon7 -> animationWaveRightShort(view, i)
                    R.id.balloon8 -> animationWaveRightShort(view, i)
                    R.id.balloon9 -> animationWaveLeftShort(view, i)
                    R.id.balloon10 -> animationWaveRightShort(view, i)
                }
            }, (i * 200).toLong())
        }
    }

    fun setBorderColor(color: Int) {
        val strokeWidth = resources.getDimension(R.dimen.view_2dp).toInt()
        val loadingText = findCachedView(R.id.loading_text) as LinearLayout
        // The label container's background must be a GradientDrawable for this cast and the stroke
        // change to work.
        val ld = loadingText.background as GradientDrawable
        ld.setStroke(strokeWidth, color)
    }

    fun setDotsColor(color: Int) {
        val dot1 = findCachedView(R.id.animated_dot1) as ImageView
        // Tints each dot's background drawable, not its image source.
        dot1.background.setTint(color)
        val dot2 = findCachedView(R.id.animated_dot2) as ImageView
        dot2.background.setTint(color)
        val dot3 = findCachedView(R.id.animated_dot3) as ImageView
        dot3.background.setTint(color)
    }

    /**
     * Must stay above the init block: init calls findCachedView, and a map declared below it would
     * not yet be initialised when that call runs.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * A miss is stored as null, but null fails the check below, so a missing id is looked up again
     * on every call rather than remembered.
     */
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache[resId] = view
        }
        return view
    }

    // Configure the animations
    private lateinit var dot1ScaleXGrow: ObjectAnimator
    private lateinit var dot2ScaleXGrow: ObjectAnimator
    private lateinit var dot3ScaleXGrow: ObjectAnimator

    private lateinit var dot1ScaleYGrow: ObjectAnimator
    private lateinit var dot2ScaleYGrow: ObjectAnimator
    private lateinit var dot3ScaleYGrow: ObjectAnimator

    private lateinit var dot1ScaleXShrink: ObjectAnimator
    private lateinit var dot2ScaleXShrink: ObjectAnimator
    private lateinit var dot3ScaleXShrink: ObjectAnimator

    private lateinit var dot1ScaleYShrink: ObjectAnimator
    private lateinit var dot2ScaleYShrink: ObjectAnimator
    private lateinit var dot3ScaleYShrink: ObjectAnimator


    /**
     * Makes dot 1 visible as its grow begins at the start of each pass.
     */
    private inner class Dot1ScaleXGrowListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            findCachedView(R.id.animated_dot1)!!.visibility = VISIBLE
        }
    }

    /**
     * Hides dot 1 when dot 2's grow ends, 600ms into a pass.
     */
    private inner class Dot2ScaleXGrowListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            findCachedView(R.id.animated_dot1)!!.visibility = INVISIBLE
        }
    }

    /**
     * Hides dot 2 when dot 3's grow ends, 1000ms into a pass.
     */
    private inner class Dot3ScaleXGrowListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            findCachedView(R.id.animated_dot2)!!.visibility = INVISIBLE
        }
    }

    /**
     * Hides dot 3 as the last shrink ends at 1200ms, just before the whole set ends.
     */
    private inner class Dot3ScaleYShrinkListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            findCachedView(R.id.animated_dot3)!!.visibility = INVISIBLE
        }
    }

    /**
     * Runs whenever the set ends, including after cancel(), which also delivers onAnimationEnd; it
     * shows all three dots again and loops unless the view is detached.
     */
    private inner class LoadingAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            findCachedView(R.id.animated_dot1)!!.visibility = VISIBLE
            findCachedView(R.id.animated_dot2)!!.visibility = VISIBLE
            findCachedView(R.id.animated_dot3)!!.visibility = VISIBLE
            if (!dotsDetached) loadingAnimatorSet.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dotsDetached = false
        // init already started the set, so on a first attach the isStarted check leaves it
        // running; after a detach cancelled it, this starts the pulse again.
        if (!loadingAnimatorSet.isStarted) loadingAnimatorSet.start()
    }

    override fun onDetachedFromWindow() {
        // Must come before cancel(): cancelling fires LoadingAnimatorListener.onAnimationEnd
        // during the call, which would otherwise start the set again.
        dotsDetached = true
        loadingAnimatorSet.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Builds one left-swaying wave: a rise of 70dp while swaying 10dp left, a further 50dp rise
     * back to xCoordinate, and a fade to transparent; the fade's listener then replays the parts
     * indefinitely.
     */
    private fun animationWaveLeftShort(view: View, i: Int) {
        val scale = resources.displayMetrics.density
        // Example: density 2 and travelRangeDp 106 give nextInt 0 to 105, so the balloon starts 0
        // to 210px right of startX.
        val xCoordinate =
            Random().nextInt(travelRangeDp) * scale + startX
        leftWaveSet = AnimatorSet()
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        fadeIn.duration = 1
        val xCurve2Start =
            floatArrayOf(xCoordinate, xCoordinate - 10 * scale)
        val goLeft = ObjectAnimator.ofFloat(view, "x", *xCurve2Start)
        // view.y is read now, so both vertical legs are fixed relative to where the balloon sits
        // when this call runs.
        val startyCurve1 =
            floatArrayOf(view.y, view.y - 70 * scale)
        val goUp = ObjectAnimator.ofFloat(view, "y", *startyCurve1)
        val turnLeft = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f)
        goLeft.duration = 600
        goUp.duration = 600
        // The second leg returns x from 10dp left back to xCoordinate; the 0 * scale term adds
        // nothing.
        val xCurve2 =
            floatArrayOf(xCurve2Start[1], xCoordinate - 0 * scale)
        val xCurve2Anim = ObjectAnimator.ofFloat(view, "x", *xCurve2)
        val yCurve2 = floatArrayOf(
            view.y - 70 * scale,
            view.y - 120 * scale
        )
        val yCurve2Anim = ObjectAnimator.ofFloat(view, "y", *yCurve2)
        val turnRight = ObjectAnimator.ofFloat(view, "rotation", -20f, 20f)
        val shrink = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        xCurve2Anim.duration = 600
        yCurve2Anim.duration = 600
        // The listener receives every part so it can restart them directly; the set itself is
        // started only once per balloon.
        shrink.addListener(
            WaveLeftShortListener(
                turnRight,
                yCurve2Anim,
                xCurve2Anim,
                turnLeft,
                goUp,
                goLeft,
                i,
                shrink
            )
        )
        // Run both at the same time
        leftWaveSet!!.play(goLeft).with(goUp).with(turnLeft).with(turnRight).with(fadeIn)
        // Starts when turnRight ends at 700ms and, under the 700ms set duration, runs until
        // 1400ms.
        leftWaveSet!!.play(yCurve2Anim).with(xCurve2Anim).after(turnRight)
        // after(400) is a delay, so the fade starts 400ms after the set does and ends at 1100ms,
        // which calls WaveLeftShortListener.
        leftWaveSet!!.play(shrink).after(400)
        leftWaveSet!!.interpolator = LinearInterpolator()
        view.visibility = View.VISIBLE
        // AnimatorSet.setDuration applies to every child, so the 1ms, 600ms and default durations
        // set above all become 700ms.
        leftWaveSet!!.duration = 700
        leftWaveSet!!.start()
    }

    /**
     * Mirrors animationWaveLeftShort: the first leg sways 10dp right while rotation goes 0 to 20
     * and 20 to -20, and the second leg returns x to xCoordinate.
     */
    private fun animationWaveRightShort(view: View, i: Int) {
        val scale = resources.displayMetrics.density

        val xCoordinate =
            Random().nextInt(travelRangeDp) * scale + startX
        rightWaveSet = AnimatorSet()
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f)
        fadeIn.duration = 1
        val xCurve2Start =
            floatArrayOf(xCoordinate, xCoordinate + 10 * scale)
        val goRight = ObjectAnimator.ofFloat(view, "x", *xCurve2Start)
        val startyCurve1 =
            floatArrayOf(view.y, view.y - 70 * scale)
        val goUp =
            ObjectAnimator.ofFloat(view, "y", *startyCurve1)
        val turnRight = ObjectAnimator.ofFloat(view, "rotation", 0f, 20f)
        goRight.duration = 600
        goUp.duration = 600
        val xCurve2 =
            floatArrayOf(xCurve2Start[1], xCoordinate + 0 * scale)
        val xCurve2Anim = ObjectAnimator.ofFloat(view, "x", *xCurve2)
        val yCurve2 = floatArrayOf(
            view.y - 70 * scale,
            view.y - 120 * scale
        )
        val yCurve2Anim = ObjectAnimator.ofFloat(view, "y", *yCurve2)
        val turnLeft = ObjectAnimator.ofFloat(view, "rotation", 20f, -20f)
        val shrink = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        xCurve2Anim.duration = 600
        yCurve2Anim.duration = 600
        shrink.addListener(
            WaveRightShortListener(
                turnLeft,
                yCurve2Anim,
                xCurve2Anim,
                turnRight,
                goUp,
                goRight,
                i,
                shrink
            )
        )
        // Run both at the same time
        rightWaveSet!!.play(goRight).with(goUp).with(turnRight).with(turnLeft).with(fadeIn)
        // Same timing as the left wave: second leg 700 to 1400ms, fade 400 to 1100ms, every child
        // 700ms long.
        rightWaveSet!!.play(yCurve2Anim).with(xCurve2Anim).after(turnLeft)
        rightWaveSet!!.play(shrink).after(400)
        rightWaveSet!!.interpolator = LinearInterpolator()
        view.visibility = View.VISIBLE
        rightWaveSet!!.duration = 700
        rightWaveSet!!.start()
    }

    init {
        // defStyleAttr is passed as the default style resource, so attributes found in neither the
        // XML nor that style fall back to defaultColor below.
        val array = context.obtainStyledAttributes(attrs, R.styleable.BalloonLoaderLayout, 0,
            defStyleAttr)
        val defaultColor = ContextCompat.getColor(context, R.color.splash_orange_fill_up)

        try {
            val textColor = array.getColor(R.styleable.BalloonLoaderLayout_android_textColor, defaultColor)
            (findCachedView(R.id.tvLoading) as TextView).setTextColor(textColor)
            setBorderColor(array.getColor(R.styleable.BalloonLoaderLayout_borderColor, defaultColor))
            setDotsColor(array.getColor(R.styleable.BalloonLoaderLayout_dotsColor, defaultColor))
        } finally {
            // Recycling in finally returns the TypedArray even when a cast or colour lookup above
            // throws.
            array.recycle()
        }

        val leftBalloon = findCachedView(R.id.balloon1) as ImageView
        // Captured once here; later movement of the balloons never changes it.
        startX = leftBalloon.x

        val smallWidth = resources.configuration.smallestScreenWidthDp
        // Example: smallestScreenWidthDp 411 selects 106, 600 selects 166, and 720 or more selects
        // 206.
        travelRangeDp = if (smallWidth < 360) {
            96
        } else if (smallWidth in 360..599) {
            106
        } else if (smallWidth in 600..719) {
            166
        } else {
            206
        }

        loadingAnimatorSet = AnimatorSet()
        // Every grow scales from 0 to 1.5 and every shrink from 1.5 to 1, each lasting 200ms.
        dot1ScaleXGrow = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot1) as ImageView, "scaleX", 0f, 1.5f)
        dot1ScaleXGrow.addListener(Dot1ScaleXGrowListener())
        dot1ScaleYGrow = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot1) as ImageView, "scaleY", 0f, 1.5f)
        dot1ScaleXShrink = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot1) as ImageView, "scaleX", 1.5f, 1f)
        dot1ScaleYShrink = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot1) as ImageView, "scaleY", 1.5f, 1f)
        dot1ScaleXGrow.duration = 200
        dot1ScaleYGrow.duration = 200
        dot1ScaleXShrink.duration = 200
        dot1ScaleYShrink.duration = 200

        dot2ScaleXGrow = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot2) as ImageView, "scaleX", 0f, 1.5f)
        dot2ScaleXGrow.addListener(Dot2ScaleXGrowListener())
        dot2ScaleYGrow = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot2) as ImageView, "scaleY", 0f, 1.5f)
        dot2ScaleXShrink = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot2) as ImageView, "scaleX", 1.5f, 1f)
        dot2ScaleYShrink = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot2) as ImageView, "scaleY", 1.5f, 1f)
        dot2ScaleXGrow.duration = 200
        dot2ScaleYGrow.duration = 200
        dot2ScaleXShrink.duration = 200
        dot2ScaleYShrink.duration = 200

        dot3ScaleXGrow = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot3) as ImageView, "scaleX", 0f, 1.5f)
        dot3ScaleXGrow.addListener(Dot3ScaleXGrowListener())
        dot3ScaleYGrow = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot3) as ImageView, "scaleY", 0f, 1.5f)
        dot3ScaleXShrink = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot3) as ImageView, "scaleX", 1.5f, 1f)
        dot3ScaleYShrink = ObjectAnimator.ofFloat(findCachedView(R.id.animated_dot3) as ImageView, "scaleY", 1.5f, 1f)
        dot3ScaleYShrink.addListener(Dot3ScaleYShrinkListener())
        dot3ScaleXGrow.duration = 200
        dot3ScaleYGrow.duration = 200
        dot3ScaleXShrink.duration = 200
        dot3ScaleYShrink.duration = 200

        // Run each grow at the same time
        loadingAnimatorSet.play(dot1ScaleXGrow).with(dot1ScaleYGrow)
        // After the grow, shrinks at the same time
        loadingAnimatorSet.play(dot1ScaleXShrink).with(dot1ScaleYShrink).after(dot1ScaleYGrow)
        // After the shrinks, the next set of grows at the same time
        loadingAnimatorSet.play(dot2ScaleXGrow).with(dot2ScaleYGrow).after(dot1ScaleYShrink)
        // One pass chains six 200ms steps: dot 1 grows then shrinks, then dot 2, then dot 3, so
        // the set ends after 1200ms.
        loadingAnimatorSet.play(dot2ScaleXShrink).with(dot2ScaleYShrink).after(dot2ScaleYGrow)
        loadingAnimatorSet.play(dot3ScaleXGrow).with(dot3ScaleYGrow).after(dot2ScaleYShrink)
        loadingAnimatorSet.play(dot3ScaleXShrink).with(dot3ScaleYShrink).after(dot3ScaleYGrow)
        // Setting the interpolator on the set applies it to each child animation.
        loadingAnimatorSet.interpolator = LinearInterpolator()
        loadingAnimatorSet.addListener(LoadingAnimatorListener())
        // Started before attach; the first onAttachedToWindow finds it running and leaves it
        // alone.
        loadingAnimatorSet.start()


        // Called last because the waves read travelRangeDp and startX, which are set above.
        startBalloons()
    }

    /**
     * Restarts each part on its own rather than through the set, so a replay has neither the set's
     * ordering nor its 400ms delay: all seven begin together from their recorded start values.
     * Because shrink is among them, its end calls this listener again, looping until balloons is
     * null.
     */
    private inner class WaveLeftShortListener(
        private val turnRight: ObjectAnimator,
        private val yCurve2Anim: ObjectAnimator,
        private val xCurve2Anim: ObjectAnimator,
        private val turnLeft: ObjectAnimator,
        private val goUp: ObjectAnimator,
        private val goLeft: ObjectAnimator,
        private val i: Int,
                                         private val shrink: ObjectAnimator) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Show the faded balloon again and replay its path; a loader whose progress dialog was
            // dismissed (balloons cleared) stops here.
            (balloons ?: return)[i].alpha = 1f
            goLeft.start()
            goUp.start()
            turnLeft.start()
            turnRight.start()
            yCurve2Anim.start()
            xCurve2Anim.start()
            shrink.start()
        }
    }

    /**
     * Same replay loop as WaveLeftShortListener, for right-swaying balloons.
     */
    private inner class WaveRightShortListener(
        private val turnLeft: ObjectAnimator,
        private val yCurve2Anim: ObjectAnimator,
        private val xCurve2Anim: ObjectAnimator,
        private val turnRight: ObjectAnimator,
        private val goUp: ObjectAnimator,
        private val goRight: ObjectAnimator,
        private val i: Int,
                                          private val shrink: ObjectAnimator) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Show the faded balloon again and replay its path; a loader whose progress dialog was
            // dismissed (balloons cleared) stops here.
            (balloons ?: return)[i].alpha = 1f
            goRight.start()
            goUp.start()
            turnLeft.start()
            turnRight.start()
            yCurve2Anim.start()
            xCurve2Anim.start()
            shrink.start()
        }
    }
}
