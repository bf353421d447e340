/*
 * Shows two scores in a titled box, one above the other with a gray separator between them, all
 * built in code by createContentView from XML attributes. The top block is a header, a score and a
 * footer; the bottom block is the same or, when use_animation is set, a header followed by a
 * TopScorersFlipView that is fed scoreboard items. Setters find children by id and show or hide
 * them through setTextOrHide, and createScoreAnimation slides both score texts in sideways. Which
 * bottom variant exists is fixed at construction, so methods aimed at the other variant find no
 * view and skip it.
 */
package pch.apps.libraries.slotcommons.component

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import util.text.builders.MessageBuilders
import pch.apps.libraries.slotcommons.R
import java.util.Date

class DoubleScoreBoxView(context: Context, attrs: AttributeSet?) : BoxTitledView(context, attrs, 0) {
    /**
     * Chosen once from use_animation in createContentView; decides whether the bottom block holds
     * a flip view or a plain score, and which view createScoreAnimation moves.
     */
    var useAnimation = false
    /**
     * Declared above init, so it is set before setupViews calls createContentView, which uses it
     * as the fallback for scoreColor.
     */
    val defaultScoreColor = ContextCompat.getColor(context, R.color.ui_orange_peel)
    /**
     * Applied to score text when a block is built and to the flip view when its data is set;
     * changing it later does not recolor score texts already built.
     */
    public var scoreColor: Int = defaultScoreColor

    init {
        // Builds the whole view tree, which the base constructors leave undone; it must follow the
        // property initializers above, because Kotlin runs them in declaration order and
        // createContentView reads them.
        setupViews()
    }

    override fun createContentView(attrs: AttributeSet?): View {
        // Without attributes the flag stays false, all texts stay empty and every text size stays
        // 0, so the text views get a 0px size.
        useAnimation = false
        var firstScoreText: String? = ""
        var secondScoreTextTop: String? = ""
        var secondScoreTextBottom: String? = ""
        var firstSubText: String? = ""
        var firstSubSecondText: String? = ""
        var secondSubSecondText: String? = ""
        var firstHeaderTextSize = 0
        var firstScoreTextSize = 0
        var firstFooterTextSize = 0
        var secondHeaderTextSize = 0
        var secondScoreTextSize = 0
        var secondFooterTextSize = 0
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.DoubleScoreBoxView, 0, 0)
            try {
                useAnimation = ta.getBoolean(R.styleable.DoubleScoreBoxView_use_animation, useAnimation)
                firstSubText = ta.getString(R.styleable.DoubleScoreBoxView_first_header)
                if (firstSubText == null) {
                    firstSubText = ""
                }
                firstScoreText = ta.getString(R.styleable.DoubleScoreBoxView_first_score)
                if (firstScoreText == null) {
                    firstScoreText = ""
                }
                firstSubSecondText = ta.getString(R.styleable.DoubleScoreBoxView_first_footer)
                if (firstSubSecondText == null) {
                    firstSubSecondText = ""
                }
                secondScoreTextTop = ta.getString(R.styleable.DoubleScoreBoxView_second_header)
                if (secondScoreTextTop == null) {
                    secondScoreTextTop = ""
                }
                secondScoreTextBottom = ta.getString(R.styleable.DoubleScoreBoxView_second_score)
                if (secondScoreTextBottom == null) {
                    secondScoreTextBottom = ""
                }
                secondSubSecondText = ta.getString(R.styleable.DoubleScoreBoxView_second_footer)
                if (secondSubSecondText == null) {
                    secondSubSecondText = ""
                }
                // Fallbacks use getDimension().toInt(), which truncates: a 13.7px dimension
                // becomes 13, while a value read through getDimensionPixelSize is rounded.
                firstHeaderTextSize = ta.getDimensionPixelSize(
                    R.styleable.DoubleScoreBoxView_first_header_text_size,
                    this.resources.getDimension(R.dimen.slot_machine_component_box_titled_view_subtitle).toInt()
                )
                firstScoreTextSize = ta.getDimensionPixelSize(
                    R.styleable.DoubleScoreBoxView_first_score_text_size,
                    this.resources.getDimension(R.dimen.slot_machine_component_box_titled_view_score_average).toInt()
                )
                firstFooterTextSize = ta.getDimensionPixelSize(
                    R.styleable.DoubleScoreBoxView_first_footer_text_size,
                    this.resources.getDimension(R.dimen.slot_machine_component_box_titled_view_subtitle).toInt()
                )
                secondHeaderTextSize = ta.getDimensionPixelSize(
                    R.styleable.DoubleScoreBoxView_second_header_text_size,
                    this.resources.getDimension(R.dimen.slot_machine_component_box_titled_view_subtitle).toInt()
                )
                secondScoreTextSize = ta.getDimensionPixelSize(
                    R.styleable.DoubleScoreBoxView_second_score_text_size,
                    this.resources.getDimension(R.dimen.slot_machine_component_box_titled_view_score_average).toInt()
                )
                secondFooterTextSize = ta.getDimensionPixelSize(
                    R.styleable.DoubleScoreBoxView_second_footer_text_size,
                    this.resources.getDimension(R.dimen.slot_machine_component_box_titled_view_subtitle).toInt()
                )
                scoreColor = ta.getColor(R.styleable.DoubleScoreBoxView_scoreColor, defaultScoreColor)
            } finally {
                ta.recycle()
            }
        }
        val content = LinearLayout(context)
        content.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        content.orientation = LinearLayout.VERTICAL
        // Bottom padding keeps space below the lower block.
        content.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.view_5dp))

        //top block
        val topBlock = createScoreBlock(
            headerId = R.id.first_header,
            headerText = firstSubText,
            headerTextSize = firstHeaderTextSize,
            scoreId = R.id.first_score,
            scoreText = firstScoreText,
            scoreTextSize = firstScoreTextSize,
            footerId = R.id.first_footer,
            footerText = firstSubSecondText,
            footerTextSize = firstFooterTextSize
        )
        content.addView(topBlock)

        //middle separator
        val separator = View(context)
        // The separator is a gray line as tall as the box border dimension and inset on both sides
        // by the box padding dimension.
        val separatorHeight =
            resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_border)
        val separatorMargin =
            resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_padding)
        val separatorLayoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, separatorHeight)
        separatorLayoutParams.leftMargin = separatorMargin
        separatorLayoutParams.rightMargin = separatorMargin
        separator.layoutParams = separatorLayoutParams
        separator.setBackgroundColor(grayColor)
        content.addView(separator)


        //bottom block
        if (useAnimation) {
            val bottomContainer = createLabelLayout(R.id.second_header, secondScoreTextTop, secondHeaderTextSize)
            val animatedView = TopScorersFlipView(context)
            animatedView.id = R.id.animated_score
            animatedView.setTextSizes(secondHeaderTextSize.toFloat(), secondScoreTextSize.toFloat())
            animatedView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            animatedView.gravity = Gravity.CENTER
            bottomContainer.addView(animatedView)
            content.addView(bottomContainer)
        } else {
            val bottomBlock = createScoreBlock(
                headerId = R.id.second_header,
                headerText = secondScoreTextTop,
                headerTextSize = secondHeaderTextSize,
                scoreId = R.id.second_score,
                scoreText = secondScoreTextBottom,
                scoreTextSize = secondScoreTextSize,
                footerId = R.id.second_footer,
                footerText = secondSubSecondText,
                footerTextSize = secondFooterTextSize
            )
            content.addView(bottomBlock)
        }
        return content
    }

    /**
     * These getters call findViewById on every access instead of getCachedView, and return null
     * for views the chosen variant lacks.
     */
    private val mFirstHeader: TextView?
        get() = findViewById(R.id.first_header)

    private val mFirstFooter: TextView?
        get() = findViewById(R.id.first_footer)

    private val mSecondHeader: TextView?
        get() = findViewById(R.id.second_header)

    private val mSecondFooter: TextView?
        get() = findViewById(R.id.second_footer)

    private val mFirstScore: TextView?
        get() = findViewById(R.id.first_score)

    private val mSecondScore: TextView?
        get() = findViewById(R.id.second_score)

    private val mAnimatedScore: TopScorersFlipView?
        get() = findViewById(R.id.animated_score)

    /**
     * Resolved from resources on every access.
     */
    @get:ColorInt
    private val grayColor: Int
        get() = ContextCompat.getColor(context, R.color.slots_machine_gray)

    /**
     * Builds a vertical block with the header from createLabelLayout, then the score, then the
     * footer. Header and footer are GONE when their text is empty, but the score stays visible
     * even when empty.
     */
    fun createScoreBlock(
        @IdRes headerId: Int,
        headerText: String?,
        headerTextSize: Int,
        @IdRes scoreId: Int,
        scoreText: String?,
        scoreTextSize: Int,
        @IdRes footerId: Int,
        footerText: String?,
        footerTextSize: Int
    ): View {
        val topContainer = createLabelLayout(headerId, headerText, headerTextSize)

        //score
        val score = TextView(context)
        score.id = scoreId
        score.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        score.gravity = Gravity.CENTER
        score.setTextColor(scoreColor)
        score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreTextSize.toFloat())
        if (!TextUtils.isEmpty(scoreText)) {
            score.text = scoreText
        }
        topContainer.addView(score)

        //footer
        val footerTxt = TextView(context)
        footerTxt.id = footerId
        val footerParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The negative top margin pulls the footer up toward the score.
        footerParams.topMargin = resources.getDimensionPixelOffset(R.dimen.negative_3dp)
        footerTxt.layoutParams = footerParams
        footerTxt.gravity = Gravity.CENTER
        footerTxt.setTextColor(grayColor)
        footerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, footerTextSize.toFloat())
        if (!TextUtils.isEmpty(footerText)) {
            footerTxt.text = footerText
        } else {
            footerTxt.visibility = View.GONE
        }
        topContainer.addView(footerTxt)
        return topContainer
    }

    /**
     * Slides the first score and the current second score along X at the same time. Each starts
     * offset by its own width, to the left when reverse is true, reaches rest at 70%, overshoots
     * by the 10dp margin at 80% and settles at 100%. Example: width 200px, duration 1000ms,
     * reverse false gives +200px at 0ms, 0 at 700ms, +margin at 800ms and 0 at 1000ms. Widths are
     * read at call time, so a score not yet laid out has width 0 and only the overshoot moves.
     */
    fun createScoreAnimation(animationDuration: Long, startDelay: Long, reverse: Boolean): Animator {
        // The start delay goes to the set, and each child animator gets a zero delay of its own so
        // both begin together.
        val result = MessageBuilders.createAnimatorSet(startDelay)
        val margin = resources.getDimensionPixelOffset(R.dimen.view_10dp)
        run {
            val target = mFirstScore!!
            val width = target.width
            val factor = if (reverse) -1 else 1
            val keyframe1 = Keyframe.ofFloat(0f, (factor * width).toFloat())
            val keyframe2 = Keyframe.ofFloat(0.7f, 0f)
            val keyframe3 = Keyframe.ofFloat(0.8f, (factor * margin).toFloat())
            val keyframe4 = Keyframe.ofFloat(1f, 0f)
            val pvh1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, keyframe1, keyframe2, keyframe3, keyframe4)
            val animator = ObjectAnimator.ofPropertyValuesHolder(target, pvh1)
            animator.duration = animationDuration
            animator.startDelay = 0L
            result.playTogether(animator)
        }
        run {
            // In animated mode no second_score view exists, so the flip view's current text view
            // is moved instead.
            val target = (if (useAnimation) mAnimatedScore!!.currentScoreTextView else mSecondScore)!!
            val width = target.width
            val factor = if (reverse) -1 else 1
            val keyframe1 = Keyframe.ofFloat(0f, (factor * width).toFloat())
            val keyframe2 = Keyframe.ofFloat(0.7f, 0f)
            val keyframe3 = Keyframe.ofFloat(0.8f, (factor * margin).toFloat())
            val keyframe4 = Keyframe.ofFloat(1f, 0f)
            val pvh1 = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, keyframe1, keyframe2, keyframe3, keyframe4)
            val animator = ObjectAnimator.ofPropertyValuesHolder(target, pvh1)
            animator.duration = animationDuration
            animator.startDelay = 0L
            result.playTogether(animator)
        }
        return result
    }

    /**
     * Returns a vertical container holding only the header, and callers append the score or flip
     * view to it. The negative bottom margin pulls the next child up toward the header.
     */
    fun createLabelLayout(
        @IdRes textLabelId: Int,
        text: String?,
        textSize: Int
    ): LinearLayout {
        //top
        val topContainer = LinearLayout(context)
        topContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        topContainer.orientation = LinearLayout.VERTICAL
        topContainer.setPadding(0, resources.getDimensionPixelOffset(R.dimen.view_5dp), 0, 0)

        //head
        val headTxt = TextView(context)
        headTxt.id = textLabelId
        val headParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        headParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.negative_5dp)
        headTxt.layoutParams = headParams
        headTxt.gravity = Gravity.CENTER
        headTxt.setTextColor(grayColor)
        headTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        if (!TextUtils.isEmpty(text)) {
            headTxt.text = text
        } else {
            headTxt.visibility = View.GONE
        }
        topContainer.addView(headTxt)
        return topContainer
    }

    /**
     * Sets the bottom header, plus the items and color when a flip view exists; without animation
     * the items are ignored.
     */
    fun setSecondScoreboard(
        header: String,
        data: List<ScoreboardItem>
    ) {
        setTextOrHide(mSecondHeader, header)
        mAnimatedScore?.apply {
            setup(data)
            setScoreColor(scoreColor)
        }
    }

    fun setFirstScoreboard(
        header: String,
        score: String,
        footer: String
    ) {
        setTextOrHide(mFirstHeader, header)
        setTextOrHide(mFirstScore, score)
        setTextOrHide(mFirstFooter, footer)
    }

    /**
     * Null or empty text hides the target with GONE and leaves its old text; the target must
     * exist, or the !! throws.
     */
    fun setTextOrHide(target: TextView?, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            target!!.text = text
            target.visibility = View.VISIBLE
        } else {
            target!!.visibility = View.GONE
        }
    }

    /**
     * Enables flipping and schedules flips from firstTime with the given interval; does nothing
     * when use_animation was off, since there is no flip view.
     */
    fun startScoreAnimation(firstTime: Date, interval: Long) {
        mAnimatedScore?.apply {
            setAnimationEnabled(true)
            scheduleFlips(firstTime, interval)
        }
    }

    /**
     * Same as the flip-view part of setSecondScoreboard, leaving the header alone.
     */
    fun setAnimatedScore(data: List<ScoreboardItem>) {
        mAnimatedScore?.apply {
            setup(data)
            setScoreColor(scoreColor)
        }
    }

    fun setFirstScore(score: String) {
        setTextOrHide(mFirstScore, score)
    }

    /**
     * Separate cache used by the override below; the base class viewCache is not filled for this
     * view.
     */
    var viewCache2: HashMap<Int, View?>? = null

    /**
     * Same lookup as the base method but against viewCache2; null results are not kept, so missing
     * ids are searched again on each call.
     */
    override fun getCachedView(resId: Int): View? {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }
        var rv = viewCache2!![resId]
        if (rv == null) {
            rv = findViewById(resId)
            viewCache2!![resId] = rv
        }
        return rv
    }

    /** With several winners the second score shows them in turn (the flip view), not one score. */
    fun showMultipleWinners() {
        // Only one of these two views exists for a given use_animation setting, so one line takes
        // effect and the other is skipped by its safe call.
        mAnimatedScore?.visibility = View.VISIBLE
        mSecondScore?.visibility = View.GONE
    }
}
