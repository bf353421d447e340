/*
 * A content page showing the player's current score and token count, a score container with the
 * high score and today's leader or winner board, and a token progress indicator toward the next
 * drawing. setup fills all of these in one pass by writing to synthetic references into the layout
 * named by getLayoutId. enableAnimations starts the score container's rotation on a fixed period.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import java.util.Calendar
import kotlinx.android.synthetic.main.bottom_slider_tournament_totals.view.*
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R

class TournamentTotalsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : BottomSliderContentView(context, attrs, defStyleAttr) {

    /**
     * Chooses the wording by count: 0 or 1 keeps the leader-board title and subtitle, while 2 or
     * more switches to the daily-winners strings and tells the container to show multiple winners.
     * In both cases the yesterdaysWinners string is formatted into the title.
     */
    private fun setTodaysWinnersBoxAndLeaderBoard(
        yesterdaysWinnersCount: Int,
        yesterdaysWinners: String,
        todaysWinners: List<ScoreboardItem>
    ) {
        var scoreboardTitle = context.getString(R.string.todays_leader_board, yesterdaysWinners)
        var boardSubTitle = resources.getString(R.string.todays_leaders)

        if (yesterdaysWinnersCount > 1) {
            scoreboardTitle = context.getString(R.string.daily_winners, yesterdaysWinners)
            boardSubTitle = resources.getString(R.string.todays_winners)
            allScoreContainer.showMultipleWinners()
        }

        allScoreContainer.setSubtitle(scoreboardTitle)
        allScoreContainer.setSecondScoreboard(boardSubTitle, todaysWinners)
    }

    override fun enableAnimations(isEnabled: Boolean) {
        if (isEnabled) {
            // start rotating one period from now
            val c = Calendar.getInstance()
            // If now is t milliseconds, the first rotation falls at t + 3000 and repeats every
            // 3000 ms, with the period passed on as a Long.
            c.timeInMillis = Calendar.getInstance().timeInMillis + ROTATION_PERIOD
            allScoreContainer.startScoreAnimation(c.time, ROTATION_PERIOD.toLong())
        }
    }

    fun setup(
        timerEnabled: Boolean,
        score: String,
        tokensCount: Int,
        tokens: Int,
        highScore: String,
        leaders: List<ScoreboardItem>,
        yesterdaysWinnersCount: Int,
        dailyCashPrize: String,
        nightlyDrawingCashPrize: String,
        nextDrawingTokens: Int
    ) {
        setupPlayButton(timerEnabled)

        currentScoreValue.text = score
        // tokensCount is formatted through StringUtils as a Long for display, while tokens is used
        // only by the indicator below.
        currentTokensValue.text = StringUtils.formatNumber(tokensCount.toLong())
        allScoreContainer.setFirstScore(highScore)

        // dailyCashPrize is the text that fills the yesterdaysWinners placeholder in the title.
        setTodaysWinnersBoxAndLeaderBoard(
            yesterdaysWinnersCount = yesterdaysWinnersCount,
            yesterdaysWinners = dailyCashPrize,
            todaysWinners = leaders
        )
        // Gives the indicator its target (nextDrawingTokens), the current value (tokens) and the
        // prize text shown with it.
        tokenEarnerIndicator.updateTokenMax(nextDrawingTokens, tokens, nightlyDrawingCashPrize)
    }

    override fun getLayoutId(): Int = R.layout.bottom_slider_tournament_totals

    companion object {
        /**
         * Milliseconds, since it is added to timeInMillis.
         */
        const val ROTATION_PERIOD = 3000
    }

    init {
        // Lets child views draw outside this view's bounds instead of being clipped.
        clipChildren = false
    }
}
