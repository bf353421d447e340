/*
 * Shows a score box with a title, an optional subtitle, a multiplier seal and, when the XML
 * enables it, a token earner progress bar with a pop-up message. The constructor reads styled
 * attributes, sizes the score container and waits until the container has a width before fitting
 * the token note. Callers set text and progress through the setters, then build a timeline with
 * createAppearAnimation or createTokenEarnAnimation and start the returned set themselves. The
 * builders read the current score text, colors and view sizes when they are called, so state
 * should be set before building. The token version adds its progress, indicator flip and label
 * animations to the appear set.
 */
package pch.apps.libraries.slotcommons.component

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.regex.Pattern
import kotlin.math.roundToLong
import kotlinx.android.synthetic.main.slots_component_swipe_box_item.view.*
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.slotcommons.component.token_earner.CompleteLabelAnimatorListener
import pch.apps.libraries.slotcommons.component.token_earner.IndicatorFlipEndListener
import pch.apps.libraries.slotcommons.component.token_earner.IndicatorFlipAnimatorListener
import pch.apps.libraries.slotcommons.component.token_earner.PopUpMessage
import pch.apps.libraries.slotcommons.component.token_earner.ProgressStatusView
import pch.apps.libraries.slotcommons.component.token_earner.TokenEarnerLayout
import pch.apps.libraries.ui.common.SimpleStartAnimatorListener
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.utils.Utility
import pch.apps.libraries.ui.widgets.animations.ArgbEvaluator
import pch.apps.libraries.ui.widgets.animations.ImageViewTintProperty
import pch.apps.libraries.ui.widgets.animations.StringEvaluator
import pch.apps.libraries.ui.widgets.animations.TextViewTextProperty
import util.text.builders.MessageBuilders

/**
 * Takes no default style and reads every attribute from the SealedScoreBoxView styleable. With
 * null attrs the defaults in init apply: empty title and subtitle, orange score color, factor Two
 * and no token earner.
 */
class SealedScoreBoxView(context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs, 0) {

    /**
     * Ordinals match the integer read from the factor attribute: 0 picks Two and 1 picks Dynamic.
     */
    enum class Factor {

        /**
         * Shows the 2x seal drawable.
         */
        Two,

        /**
         * Shows a transparent 1x1 image, leaving setSealImage to supply the seal.
         */
        Dynamic

    }

    /**
     * Top margin given to the subtitle when it has text. It is assigned in init before setSubtitle
     * runs, because setSubtitle reads it.
     */
    private val headerMargin: Int

    /**
     * Each read builds a new listener whose show and dismiss start the pop-up's show and hide
     * animations. Init hands it to the token earner.
     */
    private val tokensEarnerListener: TokenEarnerLayout.PopUpListener
        get() = object : TokenEarnerLayout.PopUpListener {
            override fun show() {
                popUp.getShowAnimation().start()
            }

            override fun dismiss() {
                popUp.getHideAnimation().start()
            }
        }

    init {
        // Inflating first lets the synthetic view references used below resolve to children of
        // this layout.
        inflate(context, R.layout.slots_component_swipe_box_item, this)

        var title: String = ""
        var subtitle: String = ""
        var scoreColor: Int = ContextCompat.getColor(context, R.color.ui_orange_peel)
        headerMargin =
            resources.getDimensionPixelSize(R.dimen.slot_machine_component_box_titled_view_header_margin)
        // The token note starts hidden and stays hidden until a caller shows it.
        setTokenNoteVisible(false)
        var factor = Factor.Two
        var enableTokenEarner = false

        // Without attrs the defaults above stay, as when the view is created in code.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.SealedScoreBoxView,
                0, 0
            )

            try {
                title = ta.getString(R.styleable.SealedScoreBoxView_titleText) ?: ""
                subtitle = ta.getString(R.styleable.SealedScoreBoxView_subtitleText) ?: ""
                scoreColor = ta.getColor(R.styleable.SealedScoreBoxView_scoreColor, scoreColor)
                enableTokenEarner =
                    ta.getBoolean(R.styleable.SealedScoreBoxView_enableTokenEarner, false)
                // The attribute value indexes Factor.values(), so it must be 0 or 1. When the
                // attribute is absent, 0 gives Two.
                factor = Factor.values()[ta.getInt(R.styleable.SealedScoreBoxView_factor, 0)]
            } finally {
                // Recycled in finally so the typed array is released even if a read throws.
                ta.recycle()
            }
        }

        when (factor) {
            Factor.Two -> imgFactor.setImageResource(R.drawable.seal_2x)
            Factor.Dynamic -> imgFactor.setImageResource(R.drawable.transparent_1x1)
        }

        // The score container's height depends on whether the token earner row is shown. The
        // changed params are set back on the container after the branch.
        val lp: RelativeLayout.LayoutParams = svScoreContainer.layoutParams as LayoutParams

        if (enableTokenEarner) {
            lp.height = resources.getDimensionPixelOffset(R.dimen.slot_machine_component_box_titled_view_height_large)
            tokenEarnerContainer.visibility = View.VISIBLE
            tokenEarner.listener = tokensEarnerListener
            // Marks the pop-up as not shown and hides the pop-up message view, so the token earner
            // starts with no message visible.
            tokenEarner.isPopUpShown = false
            if (tokenEarner.findViewById<PopUpMessage>(R.id.popUpMessage)!!.visibility == View.VISIBLE) {
                tokenEarner.findViewById<PopUpMessage>(R.id.popUpMessage)!!.visibility = View.GONE
            }
        } else {
            lp.height = resources.getDimensionPixelOffset(R.dimen.slot_machine_component_box_titled_view_height)
            tokenEarnerContainer.visibility = View.GONE
        }

        svScoreContainer.layoutParams = lp

        // Fitting the token note needs the container's measured width, which is zero until layout.
        // The listener waits for a nonzero width, shrinks the note text to it and removes itself
        // so it runs once. It then pins the note's left and right edges to the container.
        svScoreContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (svScoreContainer.width != 0) {
                    Utility.shrinkTextToFit(tvTokenNote, svScoreContainer.width)
                    svScoreContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val lp: LayoutParams = tvTokenNote.layoutParams as LayoutParams
                    lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.svScoreContainer)
                    lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.svScoreContainer)
                    tvTokenNote.layoutParams = lp
                }
            }
        })

        // Applied after headerMargin is set, since setSubtitle uses it for the top margin.
        setTitle(title)
        setSubtitle(subtitle)
        setScoreColor(scoreColor)

        // Turning off clipping keeps children visible when they draw past their bounds, such as
        // the seal scaled up to 4x at the start of the appear animation.
        clipToPadding = false
        clipChildren = false
    }

    private fun setScoreColor(color: Int) {
        score.setTextColor(color)
    }

    private fun setTitle(title: String) {
        tvTitle.text = title
    }

    /**
     * INVISIBLE keeps the seal's space in the layout, unlike the token note, which uses GONE.
     */
    fun setFactorVisible(visible: Boolean) {
        svFactor.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setTokenNoteVisible(visible: Boolean) {
        tvTokenNote.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds one AnimatorSet whose parts all play together, with offsets given as fractions of
     * duration. The set comes from MessageBuilders.createAnimatorSet with startDelay. With
     * duration 1000 the timeline is: seal 0 to 180 ms, stars 180 to 830, overlay 180 to 770, score
     * count-up 320 to 870, then score pulse and radiation 870 to 1000. The caller starts the set.
     * A listener, when given, receives onFactorShown, the star callbacks and onAmountMutate.
     */
    fun createAppearAnimation(
        duration: Long,
        startDelay: Long,
        finalScore: Int,
        listener: TokenEarnedAnimationListener?
    ): AnimatorSet {
        val animatorSet: AnimatorSet = MessageBuilders.createAnimatorSet(startDelay)
        run {
            // The seal enters over the first 18% of duration. It fades in by 30% of that time,
            // rotates from 60 degrees to 0 and shrinks from 4x to 1x by 70%, then pulses to 1.5x
            // and back.
            val factorDuration = (duration * 0.18f).roundToLong()
            val factorStartDelay = 0L
            val alpha = PropertyValuesHolder.ofKeyframe(
                View.ALPHA,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.3f, 1f)
            )
            val rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 60f),
                Keyframe.ofFloat(0.7f, 0f)
            )
            val scale = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 4f),
                Keyframe.ofFloat(0.7f, 1f),
                Keyframe.ofFloat(0.85f, 1.5f),
                Keyframe.ofFloat(1f, 1f)
            )
            val factor: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                svFactor,
                alpha,
                rotation,
                scale,
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                    Keyframe.ofFloat(0f, 4f),
                    Keyframe.ofFloat(0.7f, 1f),
                    Keyframe.ofFloat(0.85f, 1.5f),
                    Keyframe.ofFloat(1f, 1f)
                )
            )
            factor.duration = factorDuration
            factor.startDelay = factorStartDelay
            factor.addListener(object : SimpleStartAnimatorListener() {
                // Handler() binds to the looper of the thread that builds the animation, so the
                // delayed callback runs on that thread.
                private val handler: Handler = Handler()
                private var pendingRunnable: Runnable? = null

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    pendingRunnable?.let { handler.removeCallbacks(it) }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    pendingRunnable?.let { handler.removeCallbacks(it) }
                }

                // The seal becomes visible only when its animation starts, and onFactorShown is
                // posted 35% into that animation. With duration 1000 the seal runs 180 ms, so the
                // callback comes at 63 ms. Cancel and end both remove the pending post, so a
                // cancelled animation does not call back late.
                override fun onAnimationStart(animation: Animator) {
                    svFactor.visibility = View.VISIBLE
                    if (listener != null) {
                        val delay = (animation.duration * 0.35f).toLong()
                        pendingRunnable = object : Runnable {
                            override fun run() {
                                listener.onFactorShown()
                            }
                        }
                        handler.postDelayed(pendingRunnable!!, delay)
                    }
                }
            })
            animatorSet.playTogether(factor)
        }

        run {
            // Stars run from 18% to 83% of duration, starting right after the seal lands. The
            // listener is wrapped in StarsAnimatorListener only when one is given.
            val starsDuration = (duration * 0.65f).roundToLong()
            val starsStartDelay = (duration * 0.18f).roundToLong()
            animatorSet.playTogether(svFactor.animateStarryBackground(starsDuration,
                starsStartDelay,
                false,
                if (listener == null) null
                else StarsAnimatorListener(listener)
            ))
        }

        run {
            // The overlay runs from 18% to 77% of duration over the seal.
            val overlayDuration = (duration * 0.59f).roundToLong()
            val overlayStartDelay = (duration * 0.18f).roundToLong()
            animatorSet.playTogether(
                svFactor.createOverlayAnimator(
                    R.drawable.sealed_score_box_overlay_overlay,
                    overlayDuration,
                    overlayStartDelay
                )
            )
        }

        run {
            // The count-up runs from 32% to 87% of duration. With duration 2000 that is 1100 ms,
            // which gives 22 steps of 50 ms.
            val scoreDuration = (duration * 0.55f).roundToLong()
            val scoreStartDelay = (duration * 0.32f).roundToLong()
            // one intermediate score text per 50 ms of the count-up
            val incrementsCount = scoreDuration / 50
            val increments = arrayOfNulls<String>(incrementsCount.toInt())
            for (i in 0 until incrementsCount) {
                increments[i.toInt()] = ""
            }
            // The starting value is the score text at build time. The regex drops every character
            // that is not a digit or a dot, so "1,250" parses as 1250.
            val scoreString = score.text.toString()
            val scorePattern = Pattern.compile("[^\\d.]")
            val scoreWithoutDecimal = scorePattern.matcher(scoreString).replaceAll("")
            val startScoreByChar = scoreWithoutDecimal.toFloat()
            // Each step adds an equal share of finalScore to the value shown when the animation is
            // built, so the last text is the starting value plus finalScore. With a start of 100,
            // finalScore 220 and 22 steps, the texts run 110, 120, up to 320. Each is rounded to the
            // nearest, as float error can put the last just under it.
            val incrementScore = finalScore / incrementsCount.toFloat()
            for (i in 0 until incrementsCount) {
                increments[i.toInt()] =
                        StringUtils.formatNumber((startScoreByChar + (i + 1) * incrementScore).roundToLong())
            }
            // Animates the score's text through the precomputed strings, in order, using
            // TextViewTextProperty and StringEvaluator.
            val animator = ObjectAnimator.ofObject(
                score,
                TextViewTextProperty.instance,
                StringEvaluator.instance,
                *increments
            )
            animator.duration = scoreDuration
            animator.startDelay = scoreStartDelay
            animatorSet.playTogether(animator)
        }

        run {
            // The final pulse runs over the last 13% of duration, starting at 87% just as the
            // count-up ends. The score scales from 1 to 1.5 and back to 1 while its color goes to
            // cyan and back.
            val textDuration = (duration * 0.13f).roundToLong()
            val textStartDelay = (duration * 0.87f).roundToLong()

            val scaleXAnim = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.5f, 1f)
            val scaleYAnim = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.5f, 1f)
            val textScaleAnim = ObjectAnimator.ofPropertyValuesHolder(score, scaleXAnim, scaleYAnim)
            // onAmountMutate fires when the pulse starts, which is the moment the count-up
            // finishes.
            if (listener != null) {
                textScaleAnim.addListener(object : SimpleStartAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        listener.onAmountMutate()
                    }
                })
            }

            // The color to return to is read at build time, so any color set after building is
            // replaced by this one when the pulse ends.
            val colorFrom = score.currentTextColor
            val colorTo = ContextCompat.getColor(context, R.color.cyan)
            val textColorAnimator = ObjectAnimator.ofObject(
                score, "textColor", ArgbEvaluator.instance,
                colorFrom, colorTo, colorFrom
            )

            val alphaAnimation = ObjectAnimator.ofFloat(score, View.ALPHA, 0f, 1f)

            val percentAnimators = AnimatorSet()
            percentAnimators.playTogether(textScaleAnim)
            percentAnimators.playTogether(textColorAnimator)
            // Duration and start delay are set on the inner set, so both animators share the 13%
            // window and the 87% delay.
            percentAnimators.duration = textDuration
            percentAnimators.startDelay = textStartDelay
            animatorSet.playTogether(percentAnimators)
        }

        run {
            // Radiation uses the same 87% to 100% window as the score pulse. Its image is tinted
            // from cyan to white while createRadiationAnimator runs with alphaFromValue.
            val radiationDuration = (duration * 0.13f).roundToLong()
            val radiationStartDelay = (duration * 0.87f).roundToLong()
            val radiationFromColor = ContextCompat.getColor(context, R.color.cyan)
            val radiationToColor = ContextCompat.getColor(context, R.color.white)
            val alphaFromValue = 3f
            val percentAnimators = AnimatorSet()
            radiation.let { radiation ->
                percentAnimators.playTogether(
                    radiation.createRadiationAnimator(
                        radiationDuration,
                        radiationStartDelay,
                        alphaFromValue
                    )
                )
                // Found under the radiation view, using an id from pch.apps.libraries.ui.R.
                val ivRadiation = radiation
                    .findViewById<ImageView>(pch.apps.libraries.ui.R.id.ivRadiation)!!
                val ivRadiationAnimation = ObjectAnimator.ofObject(
                    ivRadiation, ImageViewTintProperty.instance, ArgbEvaluator.instance,
                    radiationFromColor, radiationToColor
                )
                ivRadiationAnimation.duration = radiationDuration
                ivRadiationAnimation.startDelay = radiationStartDelay
                percentAnimators.playTogether(ivRadiationAnimation)
            }
            animatorSet.playTogether(percentAnimators)
        }

        return animatorSet
    }

    /**
     * Sets the pop-up message, builds the appear animation and adds a token earner part to it.
     * That part starts at 32% of duration and lasts 68%, so it ends with the rest. What gets added
     * depends on the earner. If it is below target and tokenMax reaches the target, the full fill,
     * flip and label sequence is added. If it is below target and tokenMax falls short, progress
     * is animated toward tokenMax. If it is at or above target, nothing is added.
     */
    fun createTokenEarnAnimation(
        duration: Long,
        startDelay: Long,
        finalScore: Int,
        finalTokens: Int,
        tokenMax: Int,
        price: String,
        listener: TokenEarnedAnimationListener?
    ): Animator {
        popUp.setMessage(price, StringUtils.formatNumber(finalTokens.toLong()))
        val animatorSet: AnimatorSet = createAppearAnimation(duration, startDelay, finalScore, listener)


        // With duration 1000: the token part is 680 ms long starting at 320, tokenEnderMaxDuration
        // is 170 and tokenEarnerScaleDuration is 510.
        val tokensEarnerDuration: Long = (duration * 0.68f).roundToLong()
        val tokensEarnerStartDelay: Long = (duration * 0.32f).roundToLong()
        val tokenEnderMaxDuration = (tokensEarnerDuration * 0.25f).toLong()
        val tokenEarnerScaleDuration = (tokensEarnerDuration * 0.75f).toLong()
        val tokenEarnerTokensAnimation: Animator?

        if (tokenEarner.currentAmount < tokenEarner.targetAmount) {
            if (tokenMax >= tokenEarner.targetAmount) {
                val statusBar = tokenEarner.findViewById<ProgressStatusView>(R.id.statusBar)!!
                // The flip is split into two halves, each 85 ms for duration 1000. First the
                // indicator rotates to 90 degrees, then from -90 back to 0, with the second half
                // delayed by the length of the first. Both listeners receive these same durations.
                val indicatorRotationDuration: Long = (tokenEnderMaxDuration * 0.5f).toLong()
                val indicatorScaleStart: Animator = ObjectAnimator.ofFloat(
                    statusBar.findViewById(R.id.indicator),
                    View.ROTATION_Y,
                    0f,
                    90f
                ).apply {
                    this.duration = indicatorRotationDuration
                    addListener(
                        IndicatorFlipAnimatorListener(
                            statusBar,
                            indicatorRotationDuration
                        )
                    )
                }
                val indicatorScaleEnd: Animator =
                    ObjectAnimator.ofFloat(statusBar.findViewById(R.id.indicator), View.ROTATION_Y, -90f, 0f)
                        .apply {
                            this.duration = indicatorRotationDuration
                            this.startDelay = indicatorRotationDuration
                            addListener(IndicatorFlipEndListener(statusBar, indicatorRotationDuration,
                                indicatorRotationDuration))
                        }
                // The flash keeps the indicator opaque, drops its alpha to 0 at half of its 170 ms
                // and restores it by 55%.
                val indicatorFlashDuration: Long = tokenEnderMaxDuration
                val indicatorFlashAnimation =
                    ObjectAnimator.ofPropertyValuesHolder(
                        statusBar.findViewById<ImageView>(R.id.indicator),
                        PropertyValuesHolder.ofKeyframe(
                            View.ALPHA,
                            Keyframe.ofFloat(0f, 1f),
                            Keyframe.ofFloat(0.45f, 1f),
                            Keyframe.ofFloat(0.5f, 0f),
                            Keyframe.ofFloat(0.55f, 1f),
                            Keyframe.ofFloat(0f, 1f)
                        )
                    ).apply { this.duration = indicatorFlashDuration }
                // The flip and flash wait tokenEarnerScaleDuration, so they begin just as the
                // progress fill ends.
                val indicatorFlip = AnimatorSet().apply {
                    this.startDelay = tokenEarnerScaleDuration
                    playTogether(indicatorFlashAnimation)
                    playTogether(indicatorScaleStart)
                    playTogether(indicatorScaleEnd)
                }
                val completeLabelDuration = tokenEnderMaxDuration
                // Read at build time. The label slides from the status bar's width minus its own
                // width to its current x, so the status bar must already be laid out for these
                // widths to be nonzero.
                val completeTranslationStart = statusBar.width - statusBar.findViewById<TextView>(R.id.tvComplete)!!.width.toFloat()
                val completeTranslateAnimation = ObjectAnimator
                    .ofFloat(statusBar.findViewById(R.id.tvComplete), View.X, completeTranslationStart, statusBar.findViewById<TextView>(R.id.tvComplete)!!.x)
                    .apply { this.duration = completeLabelDuration }
                val completeShowAnimation = ObjectAnimator.ofFloat(statusBar.findViewById(R.id.tvComplete), View.ALPHA, 0f, 1f)
                    .apply {
                        this.duration = completeLabelDuration
                        addListener(
                            CompleteLabelAnimatorListener(
                                statusBar,
                                completeLabelDuration
                            )
                        )
                    }
                // The label slides and fades in over tokenEnderMaxDuration, after the same delay
                // as the flip.
                val completeLabelAnimation = AnimatorSet().apply {
                    this.startDelay = tokenEarnerScaleDuration
                    playTogether(completeTranslateAnimation)
                    playTogether(completeShowAnimation)
                }
                // The progress fill takes the first 75% of the token part, and the flip and label
                // fill the last 25%.
                val progressAnimation = statusBar
                    .getProgressAnimator(
                        tokenEarnerScaleDuration,
                        0,
                        statusBar.maxProgress
                    )

                val tokenEarnerScaleAnimation = MessageBuilders.createAnimatorSet(0).apply {
                    playTogether(progressAnimation)
                    playTogether(indicatorFlip)
                    playTogether(completeLabelAnimation)
                }


                // The tokenMax icon pulses over the last 10% of the token part: 68 ms starting at
                // 612 ms for duration 1000. It is tinted from transparent to yellow to the overlay
                // color while scaling to 1.5x and back.
                val tokenMaxRotationDuration: Long = (tokensEarnerDuration * 0.1f).toLong()
                val tokenMaxStartDelay: Long = (tokensEarnerDuration * 0.9f).toLong()

                val tokenMaxColorAnimator = ObjectAnimator.ofObject(tokenEarner.findViewById<ImageView>(R.id.tokenMax),
                    ImageViewTintProperty.instance,
                    ArgbEvaluator.instance,
                    ContextCompat.getColor(tokenEarner.context, R.color.transparent),
                    ContextCompat.getColor(tokenEarner.context, R.color.yellow),
                    ContextCompat.getColor(tokenEarner.context, R.color.slots_component_token_earner_overlay))
                        .apply {
                    this.duration = tokenMaxRotationDuration
                }

                val tokenMaxScaleXAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(
                        tokenEarner.findViewById<ImageView>(R.id.tokenMax),
                        PropertyValuesHolder.ofKeyframe(
                            View.SCALE_X,
                            Keyframe.ofFloat(0f, 1f),
                            Keyframe.ofFloat(0.5f, 1.5f),
                            Keyframe.ofFloat(1f, 1f)
                        )
                    ).apply { this.duration = tokenMaxRotationDuration }

                val tokenMaxScaleYAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(
                        tokenEarner.findViewById<ImageView>(R.id.tokenMax),
                        PropertyValuesHolder.ofKeyframe(
                            View.SCALE_Y,
                            Keyframe.ofFloat(0f, 1f),
                            Keyframe.ofFloat(0.5f, 1.5f),
                            Keyframe.ofFloat(1f, 1f)
                        )
                    ).apply { this.duration = tokenMaxRotationDuration }

                val tokenMaxAnimator = AnimatorSet().apply {
                    this.startDelay = tokenMaxStartDelay

                    playTogether(tokenMaxColorAnimator)
                    playTogether(tokenMaxScaleXAnimator)
                    playTogether(tokenMaxScaleYAnimator)
                }

                // The token part is delayed by 32% of duration, so all its inner offsets count
                // from that point.
                tokenEarnerTokensAnimation = MessageBuilders.createAnimatorSet(tokensEarnerStartDelay)
                tokenEarnerTokensAnimation.playTogether(tokenEarnerScaleAnimation)
                tokenEarnerTokensAnimation.playTogether(tokenMaxAnimator)
            } else {
                // The target cannot be reached, so only the status bar progress is animated, over
                // the whole token part, with tokenMax as the last argument.
                tokenEarnerTokensAnimation = tokenEarner
                    .findViewById<ProgressStatusView>(R.id.statusBar)!!
                    .getProgressAnimator(tokensEarnerDuration, tokensEarnerStartDelay, tokenMax)
            }
        } else {
            // Already at or past target, so the appear animation is returned on its own.
            tokenEarnerTokensAnimation = null
        }
        if (tokenEarnerTokensAnimation != null) {
            animatorSet.playTogether(tokenEarnerTokensAnimation)
        }
        return animatorSet
    }

    /**
     * Passes tokenTarget and tokenMax to the earner with empty text, and shows the formatted
     * target in the pop-up along with the price.
     */
    fun setPriceAndTokens(tokenTarget: Int, tokenMax: Int, price: String) {
        tokenEarner.updateTokenMax(tokenTarget, tokenMax, "")
        popUp.setMessage(price, StringUtils.formatNumber(tokenTarget.toLong()))
    }

    /**
     * Parses the shown score the same way the count-up does, adds amount and writes the result
     * back. toLong drops any fraction, so "12.7" plus 5 shows 17.
     */
    fun addScore(amount: Int) {
        val scoreText = score.text.toString()
        val pattern = Pattern.compile("[^\\d.]")
        val numScore = pattern.matcher(scoreText).replaceAll("")
        val finalScore = numScore.toFloat() + amount
        score.text = StringUtils.formatNumber(finalScore.toLong())
    }

    /**
     * Shows spinsPlayed of spinsToWin in the token earner, with the tournament name as its text.
     */
    fun setProgressInfo(spinsPlayed: Int, spinsToWin: Int, tournamentName: String?) {
        // Note the argument order: spinsToWin goes where setPriceAndTokens passes its target, and
        // spinsPlayed goes where it passes tokenMax.
        tokenEarner.updateTokenMax(spinsToWin, spinsPlayed, tournamentName ?: "")
    }

    /**
     * Stored as given. createAppearAnimation and addScore later read this text back, keeping only
     * its digits and dots.
     */
    fun setScore(sScore: String) {
        score.text = sScore
    }

    fun setSealImage(sealImage: Int) {
        imgFactor.setImageResource(sealImage)
    }

    /**
     * An empty subtitle is removed with GONE and its top margin set to zero, so no gap remains.
     * Otherwise the subtitle gets headerMargin.
     */
    fun setSubtitle(subtitle: String) {
        tvSubtitle.text = subtitle
        val params = tvSubtitle.layoutParams as MarginLayoutParams
        if (TextUtils.isEmpty(subtitle)) {
            tvSubtitle.visibility = View.GONE
            params.topMargin = 0
        } else {
            tvSubtitle.visibility = View.VISIBLE
            params.topMargin = headerMargin
        }
        tvSubtitle.layoutParams = params
    }

}
