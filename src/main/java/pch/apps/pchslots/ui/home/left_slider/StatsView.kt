/*
 * A four-page ViewPager that shows tournament totals, leader board, daily winners and all-time
 * totals. It builds one view for each page up front, and the inner adapter hands out those same
 * views instead of inflating new ones. Callers push data into each page through the setup methods,
 * which pass it straight to the matching child view, and one play-button callback is shared by all
 * four pages. Paging uses goNext/goPrevious, guarded by hasNext/hasPrevious.
 * startAnimations/stopAnimations switch the animated pages by position, using the companion index
 * constants, which must match the adapter's position mapping.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import pch.apps.libraries.slotcommons.component.ScoreboardItem

class StatsView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : ViewPager(context, attr) {

    /**
     * The page views are created once with the pager's context and live as long as the pager, so
     * data set on a page stays with it whether or not the page is attached.
     */
    private val cvTournamentTotals = TournamentTotalsView(context)
    private val cvLeaderBoard = LeaderBoardView(context)
    private val cvAllTimeTotals = AllTimeTotalsView(context)
    private val cvWinners = WinnersView(context)

    /**
     * Assigned in init before any paging or animation method can run.
     */
    private lateinit var adapter: BottomSliderPagerAdapter

    init {
        // A limit equal to the page count (4) keeps all four pages attached once they are created,
        // so the shared views are not repeatedly removed and re-added while swiping.
        offscreenPageLimit = PAGE_COUNT

        adapter = BottomSliderPagerAdapter()
        // ViewPager's setter is called by name because inside this class the name adapter refers
        // to the private field declared above.
        setAdapter(adapter)

        currentItem = TOURNAMENT_TOTALS
    }

    private fun enableAnimation(contentView: BottomSliderContentView?, isEnabled: Boolean) {
        contentView?.enableAnimations(isEnabled)
    }

    fun goNext() {
        if (currentItem == adapter.count) return
        currentItem += 1
    }

    fun goPrevious() {
        if (currentItem == TOURNAMENT_TOTALS) return
        currentItem -= 1
    }

    /**
     * Compares against the last index (4 - 1 = 3), so positions 0 to 2 report true and position 3
     * reports false.
     */
    fun hasNext(): Boolean = currentItem < adapter.count - 1
    fun hasPrevious(): Boolean = currentItem > TOURNAMENT_TOTALS

    /**
     * The same lambda is installed on all four pages, so the play button on any page calls it.
     */
    fun setPlayButtonListener(onPlayButtonClick: () -> Unit) {
        cvTournamentTotals.setButtonInterface(onPlayButtonClick)
        cvLeaderBoard.setButtonInterface(onPlayButtonClick)
        cvWinners.setButtonInterface(onPlayButtonClick)
        cvAllTimeTotals.setButtonInterface(onPlayButtonClick)
    }

    fun setupAllTimeTotals(
        timerEnabled: Boolean,
        highScore: String,
        topScorers: List<ScoreboardItem>
    ) {
        cvAllTimeTotals.setup(
            timerEnabled,
            highScore,
            topScorers
        )
    }

    fun setupLeaderBoard(
        timerEnabled: Boolean,
        highScore: String,
        topScorers: List<ScoreboardItem>
    ) {
        cvLeaderBoard.setup(
            timerEnabled,
            highScore,
            topScorers
        )
    }

    /**
     * currentCashPrize is handed on under the child's dailyCashPrize name.
     */
    fun setupTournamentTotals(
        timerEnabled: Boolean,
        score: String,
        tokensCount: Int,
        tokens: Int,
        highScore: String,
        leaders: List<ScoreboardItem>,
        yesterdaysWinnersCount: Int,
        currentCashPrize: String,
        nightlyDrawingCashPrize: String,
        nextDrawingTokens: Int
    ) {
        cvTournamentTotals.setup(
            timerEnabled = timerEnabled,
            score = score,
            tokensCount = tokensCount,
            tokens = tokens,
            highScore = highScore,
            leaders = leaders,
            yesterdaysWinnersCount = yesterdaysWinnersCount,
            dailyCashPrize = currentCashPrize,
            nightlyDrawingCashPrize = nightlyDrawingCashPrize,
            nextDrawingTokens = nextDrawingTokens
        )
    }

    fun setupWinners(
        timerEnabled: Boolean,
        yesterdayWinners: List<ScoreboardItem>,
        yesterdayDrawingWinners: List<ScoreboardItem>,
        winnersTitle: String,
        drawingWinnersTitle: String
    ) {
        cvWinners.setup(
            timerEnabled = timerEnabled,
            yesterdayWinners = yesterdayWinners,
            yesterdayDrawingWinners = yesterdayDrawingWinners,
            winnersTitle = winnersTitle,
            drawingWinnersTitle = drawingWinnersTitle
        )
    }

    /**
     * Only the tournament totals and winners pages are switched here, and at most one of them is
     * enabled. For example, position 2 enables winners flipping and disables tournament totals,
     * while leader board, all-time totals and any unknown position disable both.
     */
    fun startAnimations(selectedPos: Int) {
        when (selectedPos) {
            TOURNAMENT_TOTALS -> {
                enableAnimation(cvWinners, false)
                enableAnimation(cvTournamentTotals, true)
            }

            LEADER_BOARD -> {
                enableAnimation(cvWinners, false)
                enableAnimation(cvTournamentTotals, false)
            }

            DAILY_WINNERS -> {
                enableAnimation(cvWinners, true)
                enableAnimation(cvTournamentTotals, false)
            }

            ALL_TIME_TOTALS -> {
                enableAnimation(cvWinners, false)
                enableAnimation(cvTournamentTotals, false)
            }

            else -> {
                enableAnimation(cvWinners, false)
                enableAnimation(cvTournamentTotals, false)
            }
        }
    }

    fun stopAnimations() {
        enableAnimation(cvLeaderBoard, false)
        enableAnimation(cvTournamentTotals, false)
    }

    /**
     * Maps a position to its pre-built view and returns that view as the page key, so
     * isViewFromObject can match them by equality.
     */
    inner class BottomSliderPagerAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Only detaches the view; the instance stays in its field and instantiateItem adds it
            // again later.
            container.removeView(item as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = when (position) {
                TOURNAMENT_TOTALS -> cvTournamentTotals
                LEADER_BOARD -> cvLeaderBoard
                DAILY_WINNERS -> cvWinners
                ALL_TIME_TOTALS -> cvAllTimeTotals

                else -> cvAllTimeTotals
            }
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, item: Any): Boolean = view == item
        override fun getCount(): Int = PAGE_COUNT
    }

    /**
     * These indices must match instantiateItem's mapping and stay within 0 until PAGE_COUNT.
     */
    companion object {
        const val TOURNAMENT_TOTALS = 0
        const val LEADER_BOARD = 1
        const val DAILY_WINNERS = 2
        const val ALL_TIME_TOTALS = 3
        const val PAGE_COUNT = 4
    }
}
