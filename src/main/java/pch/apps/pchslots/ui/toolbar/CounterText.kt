/*
 * Shows a formatted number as a row of CounterCharacter views, one per character, and builds the
 * animations that make it count up, bounce and slide in. setValue rebuilds the children whenever
 * the formatted text changes, and every animation builder reads the characters list, so setValue
 * must run before any of them. The increment animation calls setValue repeatedly from a
 * ValueAnimator, while the bounce staggers the characters from right to left. The container's
 * position is captured on its first layout with a non-zero size and used as the starting x of the
 * intro slide.
 */
package pch.apps.pchslots.ui.toolbar

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.CallSuper
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import java.util.ArrayList
import kotlin.math.max
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener

class CounterText : LinearLayoutCompat {
    private lateinit var characterLayoutParams: LinearLayoutCompat.LayoutParams

    var originalPosition = PointF(0f, 0f)
        private set
    /**
     * Null until the first setValue; the animation builders dereference it with !! and throw
     * before that.
     */
    private var characters: MutableList<CounterCharacter>? = null
    /**
     * Last formatted text, compared in setValue to skip rebuilding the row.
     */
    private var mCounterText: String? = null
    /**
     * Play time of the last shown update; 0 means no update has been shown yet in the current
     * increment run.
     */
    private var mLastUpdateTime: Long = 0
    private var mCounterValue: Long = 0
    /**
     * Counter value when the increment animation was built; each frame adds the animated offset to
     * it.
     */
    private var mInitialCounterValue: Long = 0
    private var fontSize: Float = 0f
    private var fontColor = 0
    private var isOnIntroAnimation = false
    private val currentPosition: PointF
        get() = PointF(x, y)

    private var hasInit = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        init()
    }

    /**
     * The row does not clip its children, so bounces and slides beyond its bounds stay visible.
     * characterLayoutParams is built once here and shared by every character view.
     */
    private fun init() {
        clipChildren = false
        clipToPadding = false
        orientation = HORIZONTAL
        characterLayoutParams = customCharacterLayoutParams
        fontSize = context.resources.getDimensionPixelSize(R.dimen.counter_text_font_size).toFloat()
        fontColor = ContextCompat.getColor(context, R.color.counter_font_color)
        isOnIntroAnimation = false

    }

    /**
     * Runs the bounce and the count together. With duration 1000 and delay 0, the number starts
     * changing at 50 ms and runs for 650 ms, ending at 700 ms. The decelerate easing is set on the
     * outer set, which hands it to the child animations.
     */
    fun getCounterIncrementAnimation(delay: Long, duration: Long, value: Int): Animator {
        val set = AnimatorSet()
        set.playTogether(
            getNumberBouncing(delay, duration),
            getNumberIncrementAnimation((duration * 0.05).toInt().toLong() + delay, (duration * 0.65).toInt().toLong(), value)
        )
        set.interpolator = DecelerateInterpolator(1.8f)
        return set
    }

    /**
     * The final value and the starting base are fixed when the animator is built, not when it
     * starts. With the counter at 1000 and value 250, a frame where the animated int is 120 shows
     * 1120. The end listener then sets exactly 1250, even if the throttle skipped the last frames.
     */
    private fun getNumberIncrementAnimation(delay: Long, duration: Long, virtualValue: Int): Animator {
        val finalCounterValue = mCounterValue + virtualValue
        mInitialCounterValue = mCounterValue
        val animator = ValueAnimator.ofInt(0, virtualValue).apply {

            this.duration = duration.toLong()
            startDelay = delay

            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                if (mLastUpdateTime == 0L || animation.currentPlayTime - mLastUpdateTime > 30) {//Update the number at most every 30 ms
                    mLastUpdateTime = animation.currentPlayTime
                    mCounterValue = mInitialCounterValue + (animation.animatedValue as Int).toLong()
                    setValue(mCounterValue)
                }
            })

            addListener(object : SimpleEndAnimatorListener() {
                override fun onEnd(animation: Animator) {
                    setValue(finalCounterValue)
                    // Cleared so the first frame of the next run updates at once.
                    mLastUpdateTime = 0
                }
            })
        }
        return animator
    }

    /**
     * Walks right to left, adding one step of delay after each non-comma character, so a comma
     * starts together with the digit to its left. For "1,234" with step d, the delays are 4:0,
     * 3:d, 2:2d, comma:3d, 1:3d.
     */
    private fun getNumberBouncing(delay: Long, duration: Long): Animator {
        val delayAndDurationPerNumber = getDelayAndDurationPerNumber(duration, countDigits())
        val delayPerNumber = delayAndDurationPerNumber[0]
        val durationPerNumber = delayAndDurationPerNumber[1]

        val set = AnimatorSet()
        val numberAnimators = mutableListOf<Animator>()
        var indexDelay: Long = 0
        // Bounce the characters from the last one to the first one
        for (i in characters!!.size - 1 downTo 0) {
            val view = characters!![i]
            numberAnimators.add(view.getBouncingAnimation(indexDelay, durationPerNumber))
            if (TextUtils.isEmpty(view.text) || view.text != ",") {
                indexDelay += delayPerNumber
            }
        }

        set.playTogether(numberAnimators)
        set.startDelay = delay
        return set
    }

    /**
     * Returns the step between characters first and the bounce length second. The bounce takes 65%
     * of the duration, and the remaining 35% is split across the gaps. For example, duration 1000
     * with 4 digits gives bounce 650 and step 116, so the last bounce starts at 348 ms and ends by
     * 998 ms. A single digit divides by 1.
     */
    private fun getDelayAndDurationPerNumber(duration: Long, digitsNumber: Int): LongArray {
        val bouncingDuration = (duration * 0.65).toInt().toLong()
        val durationBetweenEachNumber = (
                duration - bouncingDuration) / if (digitsNumber == 1) 1 else digitsNumber - 1

        return longArrayOf(durationBetweenEachNumber, bouncingDuration)
    }

    private fun countDigits(): Int {
        return characters!!.count { it.text != "," }
    }

    /**
     * Each character slides for (n+2)·delayFactor from the container's recorded x, and character i
     * waits duration−(2i+1)·delayFactor. With 3 characters, delayFactor 100 and duration 1000, the
     * starts are 900, 700 and 500 ms, so the rightmost character enters first and the last slide
     * ends at 1400 ms.
     */
    fun getIntroAnimation(duration: Long, delayFactor: Long): Animator {
        val set = AnimatorSet()
        val animators = mutableListOf<Animator>()

        val totalCharacters: Int = characters!!.size
        val timePerCharacter = delayFactor
        val totalIntroDuration = (totalCharacters + 1) * delayFactor
        val durationPerCharacter = totalIntroDuration + delayFactor
        val randomDelay = duration - totalIntroDuration
        var finalDelay: Long
        var initialDelay: Long
        var i = 0
        for (view in characters!!) {
            initialDelay = max(0L, i * timePerCharacter)
            finalDelay = max(0L, (totalCharacters - i) * timePerCharacter)
            animators.add(view.getIntroAnimation(originalPosition.x, randomDelay - initialDelay, finalDelay, durationPerCharacter))
            i++
        }
        // The listener removes itself when the set ends, so a set that is started again no longer
        // raises the intro flag or forces the row visible.
        set.addListener(object : SimpleStartAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                isOnIntroAnimation = true
                setWillNotDraw(false)
                visibility = View.VISIBLE
            }

            @CallSuper
            override fun onAnimationEnd(animation: Animator) {
                isOnIntroAnimation = false
                animation.removeListener(this)
            }

        })
        set.playTogether(animators)

        return set
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // hasInit keeps the first position with a real size. Later layouts, including those
        // triggered by setValue's requestLayout, leave it unchanged.
        if (width > 0 && height > 0 && !hasInit) {
            hasInit = true
            originalPosition = currentPosition
        }

    }

    /**
     * Hides the row and sends every character back to the position its intro recorded.
     */
    fun reset() {
        visibility = View.INVISIBLE
        if (characters != null) {
            val characters = characters
            if (characters != null) {
                for (view in characters) {
                    view.reset()
                }
            }
        }
    }

    /**
     * When the formatted text matches what is shown, nothing is rebuilt and mCounterValue is not
     * updated. Otherwise all children are replaced by new character views, one per formatted
     * character, and a layout pass is requested.
     */
    fun setValue(value: Long) {
        val incrementedCounterValue = StringUtils.formatNumber(value)
        if (incrementedCounterValue == mCounterText) {
            return
        }
        removeAllViews()
        characters = ArrayList()
        for (char in incrementedCounterValue) {
            addCharacter(char.toString())
        }
        mCounterValue = value
        mCounterText = incrementedCounterValue
        requestLayout()
    }

    private fun addCharacter(character: String) {
        val counterCharacter = buildCharacterView(character)
        characters?.add(counterCharacter)
        addView(counterCharacter)
    }

    /**
     * Each character gets bold text at the pixel size and colour read in init, without font
     * padding, and all characters share the one characterLayoutParams instance.
     */
    private fun buildCharacterView(char: String): CounterCharacter {
        val counterCharacter = CounterCharacter(context)
        counterCharacter.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        counterCharacter.setTextColor(fontColor)
        counterCharacter.setTypeface(counterCharacter.typeface, Typeface.BOLD)
        counterCharacter.layoutParams = characterLayoutParams
        counterCharacter.visibility = View.VISIBLE
        counterCharacter.includeFontPadding = false
        counterCharacter.text = char
        return counterCharacter
    }

    /**
     * Builds a new object on each read; init reads it once.
     */
    private val customCharacterLayoutParams: LinearLayoutCompat.LayoutParams
        get() {
            val layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            return layoutParams
        }
}
