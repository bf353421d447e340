package pch.apps.pchslots.ui.common.left_slider.tournament_end

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter

import java.util.Date

import pch.apps.pchslots.R
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner

/**
 * Holds one fixed view per page, built once in init and reused for the adapter's lifetime.
 */
open class ViewPagerAdapter(context: Context) : PagerAdapter() {
    private val mTokenRewardTitle: String
    private val mTokenRewardView: TokensRewardView
    private val mLeaderBoardTitle: String
    private val mLeaderBoardView: LeaderBoardView
    private val mWinnersTitle: String
    private val mWinnersView: WinnersView
    private val mAllTimeBoardTitle: String
    private val mAllTimeTotalsView: AllTimeTotalsView

    val tokenRewardView: TokensRewardView
        get() = mTokenRewardView

    override fun getCount(): Int {
        return COUNT
    }

    init {
        mTokenRewardTitle = context.getString(R.string.tournament_end_token_reward_title)
        mLeaderBoardTitle = context.getString(R.string.tournament_end_leader_board_title)
        mWinnersTitle = context.getString(R.string.tournament_end_winners_title)
        mAllTimeBoardTitle = context.getString(R.string.tournament_end_all_time_title)
        mTokenRewardView = TokensRewardView(context)
        mLeaderBoardView = LeaderBoardView(context)
        mWinnersView = WinnersView(context)
        mAllTimeTotalsView = AllTimeTotalsView(context)

    }

    /**
     * Only the winners page animates its two flip views; every other position turns both off, so
     * they do not run off screen.
     */
    fun enableFlipViewsAnimations(position: Int) {
        if (position == POS_WINNERS) {
            mWinnersView.mYesterdayWinners.setAnimationEnabled(true)
            mWinnersView.mYesterdayDrawingWinners.setAnimationEnabled(true)
        } else {
            mWinnersView.mYesterdayWinners.setAnimationEnabled(false)
            mWinnersView.mYesterdayDrawingWinners.setAnimationEnabled(false)
        }
    }

    /**
     * Any position outside 0 to 3 has no title and gives null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            POS_TOKEN_REWARD -> return mTokenRewardTitle
            POS_LEADER_BOARD -> return mLeaderBoardTitle
            POS_WINNERS -> return mWinnersTitle
            POS_ALL_TIME -> return mAllTimeBoardTitle
        }
        return null
    }

    /**
     * Pages are the views themselves, so identity of view and key object decides the match.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view.equals(o)
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions run 0 to COUNT - 1, so one of the four views is always chosen.
        var view: View? = null
        when (position) {
            POS_TOKEN_REWARD -> view = mTokenRewardView
            POS_LEADER_BOARD -> view = mLeaderBoardView
            POS_WINNERS -> view = mWinnersView
            POS_ALL_TIME -> view = mAllTimeTotalsView
        }
        if (view != null) {
            // A reused view may still be attached to a container; removing it first avoids the
            // exception from adding a view that already has a parent.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
            container.addView(view)
        }
        return view!!
    }

    /**
     * Passes each argument straight on to its page's view; this adapter itself checks none of the
     * nullable values.
     */
    fun setData(tokenScore: String?, dailyHighScore: String?,
                leaderBoardWinners: List<SpinResultWinner>?,
                yesterdayWinners: List<SpinResultWinner>?,
                yesterdayDrawingWinners: List<SpinResultWinner>?,
                allTimeWinners: List<SpinResultWinner>?,
                allTimeScore: String?,
                yesterdayDate: String?,
                yesterdayDrawingDate: String?,
                @DrawableRes sealImage: Int) {

        //Tokens reward
        mTokenRewardView.setData(tokenScore, sealImage)

        //Leader board
        mLeaderBoardView.setData(dailyHighScore, leaderBoardWinners)

        //Winners
        mWinnersView.setData(yesterdayDate, yesterdayWinners,
                yesterdayDrawingDate, yesterdayDrawingWinners)
        //all time totals
        mAllTimeTotalsView.setData(allTimeScore, allTimeWinners)
    }

    /**
     * Both flip views get the same start time and period, so they stay in step.
     */
    fun startFlipViewsAnimations(firstTime: Date, period: Long) {
        mWinnersView.mYesterdayWinners.start(firstTime, period)
        mWinnersView.mYesterdayDrawingWinners.start(firstTime, period)
    }

    /**
     * Page order; COUNT must stay one past the last position, since navigation and the pager's
     * offscreen limit depend on it.
     */
    companion object {
        const val POS_TOKEN_REWARD = 0
        const val POS_LEADER_BOARD = 1
        const val POS_WINNERS = 2
        const val POS_ALL_TIME = 3
        const val COUNT = 4
    }
}
