/*
 * Builds a two-page pager whose pages are a round-status view and a tournament-status view. Both
 * views are created once in the constructor and reused every time the pager asks for a page.
 * Callers fill both pages through setData, then drive them with the animation builders and
 * updateTokensEarned, each of which mostly forwards to the page it concerns. The tournament page's
 * sweepstakes flag is stored by setData and read back by updateTokensEarned to show or hide its
 * link. The leaderboard flips are scheduled by startFlip and by updateTokensEarned, and setData
 * decides beforehand whether a single winner's flip box is reset and resized.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end

import android.animation.Animator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import kotlinx.android.synthetic.main.layout_tournament_end.view.*
import pch.apps.libraries.slotcommons.component.FlipView
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.libraries.slotcommons.component.TokenEarnedAnimationListener
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.common.left_slider.NavigationHandler
import pch.apps.pchslots.ui.common.left_slider.round.round_end.swipe_panel.RoundStatusView
import pch.apps.pchslots.ui.common.left_slider.round.round_end.swipe_panel.TournamentStatusView
import pch.apps.libraries.slotcommons.R as SlotCommonsR

/**
 * The context is used only to build the two page views.
 */
class ViewPagerAdapter(context: Context) : PagerAdapter() {

    companion object {

        /**
         * Must equal the number of positions handled in instantiateItem, or the pager asks for a
         * page that ends in the !! throw there.
         */
        const val COUNT = 2

        const val POS_ROUND_STATUS = 0
        const val POS_TOURNAMENT_STATUS = 1
    }

    private val roundStatusView = RoundStatusView(context)
    private val tournamentStatusView = TournamentStatusView(context)

    /**
     * A new list is built on each read, and it holds only the round page.
     */
    val animationViews: List<Animation> get() {
        return mutableListOf(
            roundStatusView
        )
    }

    override fun getCount(): Int = COUNT

    /**
     * instantiateItem returns the page view itself as the key, so identity with the view is the
     * whole check.
     */
    override fun isViewFromObject(view: View, item: Any) = view == item

    /**
     * Hands out the same view object each time. If the page is asked for again, it is first
     * detached from its old parent, since a View can have only one parent and addView would
     * otherwise throw. Any position other than 0 or 1 leaves view null, and the final !! throws.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View? = when (position) {
            POS_ROUND_STATUS -> roundStatusView
            POS_TOURNAMENT_STATUS -> tournamentStatusView
            else -> null
        }
        view?.apply {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
            container.addView(this)
        }
        return view!!
    }

    /**
     * A null navigationHandler leaves the round page's click listeners as they were, but gives the
     * tournament page listeners that do nothing. Every leaderboard entry must have a non-null name
     * and score, or the !! throws.
     */
    fun setData(
        navigationHandler: NavigationHandler?,
        roundScore: String?,
        tokenScore: String?,
        tournamentScore: String?,
        tournamentLeaderBoard: List<SpinResultWinner>,
        winnersCount: Int,
        cashAmount: String,
        @DrawableRes sealImageId: Int,
        price: Int,
        tokens: Int,
        priceText: String?,
        enableSweepstakesButton: Boolean
    ) {
        navigationHandler?.let { roundStatusView.setNavigationHandler(it) }
        roundStatusView.setRoundData(roundScore, tokenScore, sealImageId, price, tokens, priceText, enableSweepstakesButton)

        tournamentStatusView.setNavigationHandler(navigationHandler)
        tournamentStatusView.scoreBox.setScore(tournamentScore)

        // Each winner becomes one scoreboard row, with its score formatted through
        // StringUtils.formatNumber. An empty leaderboard gives an empty scorer list.
        val scorers = ArrayList<ScoreboardItem>()
        if (tournamentLeaderBoard.isNotEmpty()) {
            tournamentLeaderBoard.map { winner ->
                scorers.add(ScoreboardItem(winner.name!!, StringUtils.formatNumber(winner.score!!.toLong())))
            }
        }
        tournamentStatusView.tokensBox.setScorers(scorers)
        // Only more than one winner takes the plural branch, which skips the scheduled flips. A
        // winnersCount of 0 or 1 takes the single-winner branch.
        val subtitleId: String = if (winnersCount > 1) {
            tournamentStatusView.tokensBox.skipFlipOnScheduled()
            tournamentStatusView.context.getString(R.string.tournament_winners_subtitle, cashAmount)
        } else {
            val scorersBox = tournamentStatusView.tokensBox
            // Both faces of the flip view are reset before it is resized; if the box has no flip
            // view, this step is skipped.
            scorersBox.flipView?.let { flipView ->
                (flipView.topView as FlipView.InnerView).reset()
                (flipView.bottomView as FlipView.InnerView).reset()
            }
            // Single winner: the flip items are resized to the big score height
            val margin = (scorersBox.resources.getDimensionPixelSize(SlotCommonsR.dimen.negative_10dp) * 0.7).toInt()
            // Both values are truncated by toInt. If the big-score height resolves to 100 px, the
            // height is 110 px; if the negative dimension resolves to -30 px, the margin is -21
            // px.
            val height = (scorersBox.resources
                .getDimensionPixelSize(SlotCommonsR.dimen.slot_machine_component_box_titled_view_score_big_height) * 1.1).toInt()
            scorersBox.flipView?.applyLayout(height, margin)
            tournamentStatusView.context.getString(R.string.tournment_winner_subtitle, cashAmount)
        }
        tournamentStatusView.tokensBox.setSubtitle(subtitleId)
        // Only stored here, for later reads by updateTokensEarned and getButtonsAnimation; no
        // visibility changes yet.
        tournamentStatusView.sweepstakesEnabled = enableSweepstakesButton
    }

    /**
     * The round page applies the change only before tokens are earned. The tournament page shows
     * or hides its link at once, but leaves its stored sweepstakesEnabled flag untouched, so a
     * later updateTokensEarned reapplies the value set by setData.
     */
    fun enableGoToSweepstakesWall(enable: Boolean) {
        roundStatusView.enableSweepstakesButton(enable)
        tournamentStatusView.setSweepstakesVisibility(enable)
    }

    fun startFlip() {
        tournamentStatusView.startFlip()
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
        return roundStatusView.getTokensEarnedAnimation(
            earnStartAt,
            duration, atStart, atEnd,
            scheduledTotal,
            addedTokens, animationListener
        )
    }

    fun getButtonsAnimation(
        duration: Long,
        tokensEarnedDuration: Long,
        listener: Animator.AnimatorListener?
    ): Animator {

        return tournamentStatusView.getButtonsAnimation(duration, tokensEarnedDuration, listener)
    }

    /**
     * The round page records the earning and reveals its buttons. The tournament page reveals
     * Next, reapplies the flag stored by setData and schedules its flips for three seconds from
     * now.
     */
    fun updateTokensEarned(tokensEarned: Int, difference: Int, dailyCap: Int, todaysDrawingPrize: String) {
        roundStatusView.updateTokensEarned(tokensEarned, difference, dailyCap, todaysDrawingPrize)
        tournamentStatusView.btnNext.visibility = View.VISIBLE
        tournamentStatusView.setSweepstakesVisibility(tournamentStatusView.sweepstakesEnabled)
        tournamentStatusView.startFlip()
    }

    /**
     * Only selecting the round page refreshes anything; the tournament page position has no effect
     * here.
     */
    fun updateViews(position: Int) {
        if (position == POS_ROUND_STATUS) {
            roundStatusView.updateSweepstakesVisibility()
        }
    }
}
