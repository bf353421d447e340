/*
 * Shows the round-end page: a score box, a tokens box with a token earner, a Next button and a
 * sweepstakes link. setRoundData fills the boxes and stores the sweepstakes flag.
 * getTokensEarnedAnimation builds the counting animation and plays a sound at each of its three
 * stages. updateTokensEarned then adds the earned tokens, fills the pop-up and progress bar, and
 * reveals the buttons. Once tokensEarned is set, updateSweepstakesVisibility and
 * enableSweepstakesButton no longer change what is shown.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end.swipe_panel

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import kotlinx.android.synthetic.main.layout_round_status.view.*
import pch.apps.libraries.slotcommons.component.TokenEarnedAnimationListener
import pch.apps.libraries.slotcommons.component.token_earner.PopUpMessage
import pch.apps.libraries.slotcommons.component.token_earner.ProgressStatusView
import pch.apps.libraries.slotcommons.component.token_earner.TokenEarnerLayout
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler
import pch.apps.libraries.slotcommons.R as SlotCommonsR

class RoundStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : Animation(context, attrs, defStyle, null) {

    /**
     * Set to true by the first updateTokensEarned and never reset; from then on it blocks
     * updateSweepstakesVisibility.
     */
    private var tokensEarned = false
    /**
     * When the link is shown, true makes it VISIBLE and false makes it INVISIBLE, so it keeps its
     * space in the layout.
     */
    private var sweepstakesEnabled = true

    /**
     * Inflates the layout into this view itself. The tokens box factor starts hidden until
     * updateTokensEarned shows it, and clipChildren is turned off so children may draw past this
     * view's bounds.
     */
    init {
        View.inflate(context, R.layout.layout_round_status, this)
        tokensBox.setFactorVisible(false)
        clipChildren = false
    }

    /**
     * betScore and priceText must be non-null, or the !! throws, and the token earner container
     * must exist in tokensBox. The sweepstakes flag is only stored here; it takes effect on the
     * next updateSweepstakesVisibility or updateTokensEarned.
     */
    fun setRoundData(
        mainScore: String?,
        betScore: String?,
        @DrawableRes sealImageId: Int,
        price: Int,
        tokens: Int,
        priceText: String?,
        enableSweepstakesButton: Boolean) {

        scoreBox.setScore(mainScore)
        tokensBox.apply {
            setScore(betScore!!)
            findViewById<RelativeLayout>(SlotCommonsR.id.tokenEarnerContainer)!!.visibility = View.VISIBLE
        }
        tokensBox.setSealImage(sealImageId)
        tokensBox.setPriceAndTokens(price, tokens, priceText!!)
        sweepstakesEnabled = enableSweepstakesButton
    }

    /**
     * These are the same three sounds that playSound plays from the token-earned animation
     * listener.
     */
    override fun getSoundResourceIds(): IntArray = intArrayOf(
        R.raw.tokens_counter_sound, R.raw.tokens_counter_sound_finish, R.raw.token_bar_sound
    )

    override fun runAnimation() {
        // Empty body
    }

    /**
     * Before tokens are earned, this shows Next and shows or hides the link according to
     * sweepstakesEnabled. Afterwards it does nothing.
     */
    fun updateSweepstakesVisibility() {
        if (!tokensEarned) {
            btnNext.visibility = View.VISIBLE
            tvSweepstakes.visibility = if (sweepstakesEnabled) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * subtitle must be non-null, and the same text goes to both boxes.
     */
    fun setBoxSubtitle(subtitle: String?) {
        tokensBox.setSubtitle(subtitle!!)
        scoreBox.setSubtitle(subtitle)
    }

    fun enableSweepstakesButton(enable: Boolean) {
        this.sweepstakesEnabled = enable
        updateSweepstakesVisibility()
    }

    /**
     * Replaces any earlier click listeners on both buttons.
     */
    fun setNavigationHandler(listener: NavigationHandler) {
        btnNext.setOnClickListener { listener.goToNext() }
        tvSweepstakes.setOnClickListener { listener.goToSweepstakesWall() }
    }

    fun getTokensEarnedAnimation(
            earnStartAt: Long,
            duration: Long,
            atStart: Int,
            atEnd: Int,
            scheduledTotal: Int,
            addedTokens: String?,
            animationListener: TokenEarnedAnimationListener?
    ): Animator {
        // Wraps the caller's listener so that each stage first plays its sound and then forwards
        // the event. A null animationListener still gets the sounds. addedTokens must be non-null.
        val interval = tokensBox.createTokenEarnAnimation(
            earnStartAt, duration, atStart, atEnd, scheduledTotal,
            addedTokens!!, object : TokenEarnedAnimationListener {
                override fun onAmountMutate() {
                    playSound(R.raw.tokens_counter_sound_finish)
                    animationListener?.onAmountMutate()
                }

                override fun onStarsStarted() {
                    playSound(R.raw.tokens_counter_sound)
                    animationListener?.onStarsStarted()
                }

                override fun onFactorShown() {
                    playSound(R.raw.token_bar_sound)
                    animationListener?.onFactorShown()
                }
            }
        )
        return interval
    }

    /**
     * difference is formatted into the pop-up next to todaysDrawingPrize, and dailyCap becomes the
     * status bar progress. The pop-up, token earner and status bar must all exist in tokensBox, or
     * the !! throws.
     */
    fun updateTokensEarned(tokensEarned: Int, difference: Int, dailyCap: Int, todaysDrawingPrize: String) {
        this.tokensEarned = true
        tokensBox.apply {
            addScore(tokensEarned)
            findViewById<PopUpMessage>(SlotCommonsR.id.popUp)!!
                .setMessage(todaysDrawingPrize, StringUtils.formatNumber(difference.toLong()))
            findViewById<TokenEarnerLayout>(SlotCommonsR.id.tokenEarner)!!
                .findViewById<ProgressStatusView>(SlotCommonsR.id.statusBar)!!.setProgress(dailyCap)
            setFactorVisible(true)
        }
        // Applies the same rule as updateSweepstakesVisibility, but directly, because tokensEarned
        // now blocks that method.
        btnNext.visibility = View.VISIBLE
        tvSweepstakes.visibility = if (sweepstakesEnabled) View.VISIBLE else View.INVISIBLE
    }

    companion object {

        /**
         * An extension on RoundStatusView, so it reads the receiver's paused flag and soundPlayer.
         * checkSoundPlayer runs before the paused check, and a paused view plays nothing.
         */
        private fun RoundStatusView.playSound(@RawRes soundFile: Int) {
            checkSoundPlayer()
            if (!paused) {
                soundPlayer.play(soundFile)
            }
        }
    }
}
