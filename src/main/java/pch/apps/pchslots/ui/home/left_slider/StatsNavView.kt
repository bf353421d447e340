/*
 * Wraps a paged StatsView with previous and next arrows: page changes update the stored position,
 * restart that page's animations and refresh arrow states, while arrow taps page the StatsView.
 * setupData turns a ScoreboardsInfo into prize summary text and null-free lists for each StatsView
 * page, and setupListener passes the play callback down.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import pch.apps.pchslots.R
import pch.apps.pchslots.persistence.dao.slot_machine.model.ScoreboardsInfo

class StatsNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Page whose animations are restarted by enableAnimations; it starts at 0 and changes only
     * when a page is selected.
     */
    private var currentPosition = 0

    init {
        View.inflate(context, R.layout.stats_nav_view, this)
        findViewById<StatsView>(R.id.stats)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(pos: Int) {
                currentPosition = pos
                findViewById<StatsView>(R.id.stats)?.startAnimations(currentPosition)
                updateArrows()
            }
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(pos: Int, offset: Float, px: Int) {}
        })
        // Sets the initial arrow states, since the listener runs only when a page is selected
        // later.
        updateArrows()
        // Each arrow and its background image both page the same way, so either can be tapped.
        findViewById<ImageView>(R.id.btnPrevious)?.setOnClickListener { findViewById<StatsView>(R.id.stats)?.goPrevious() }
        findViewById<ImageView>(R.id.btnPreviousBg)?.setOnClickListener { findViewById<StatsView>(R.id.stats)?.goPrevious() }
        findViewById<ImageView>(R.id.btnNext)?.setOnClickListener { findViewById<StatsView>(R.id.stats)?.goNext() }
        findViewById<ImageView>(R.id.btnNextBg)?.setOnClickListener { findViewById<StatsView>(R.id.stats)?.goNext() }
    }

    private fun setupArrow(view: ImageView, enabled: Boolean) {
        with (view) {
            isEnabled = enabled
            // Enabled arrows get the tint color; disabled ones lose any tint.
            if (enabled) setColorFilter(ContextCompat.getColor(this@StatsNavView.context, R.color.stats_nav_arrow_enabled))
            else clearColorFilter()
        }
    }

    private fun updateArrows() {
        // Non-null assertions: the arrows and the StatsView must exist in the inflated layout, or
        // this throws.
        setupArrow(findViewById<ImageView>(R.id.btnPrevious)!!, findViewById<StatsView>(R.id.stats)!!.hasPrevious())
        setupArrow(findViewById<ImageView>(R.id.btnNext)!!, findViewById<StatsView>(R.id.stats)!!.hasNext())
    }

    fun enableAnimations(enable: Boolean) {
        // Resumes animations on the last selected page rather than the first.
        if (enable) findViewById<StatsView>(R.id.stats)?.startAnimations(currentPosition)
        else findViewById<StatsView>(R.id.stats)?.stopAnimations()
    }

    internal fun setupData(info: ScoreboardsInfo) {
        // Each summary is the formatted prize amount followed by a plural chosen from the winner
        // count; the count uses the list size before nulls are filtered, while the lists handed to
        // StatsView below are filtered.
        val yesterdayPrizePool = "${context.getString(R.string.home_yesterday_cash_prize, info.prizes.yesterdayCashPrize.toString())} ${
            context.resources.getQuantityString(R.plurals.home_cash_winners, info.yesterdayWinners.size)}"
        val prizePool = "${context.getString(R.string.home_yesterday_drawing_prize,  info.prizes.yesterdayDrawingPrize.toString())} ${
            context.resources.getQuantityString(R.plurals.home_drawing_winners, info.yesterdayDrawingWinners.size)}"
        val stats = findViewById<StatsView>(R.id.stats)
        stats?.setupTournamentTotals(info.isUserNew, info.userCurrentScore, info.userTournamentTokens, info.userDailyTokens, info.userCurrentHighScore, info.currentHighScorers.filterNotNull(),
                info.winnersToday, info.prizes.todayCashPrize.toString(), info.prizes.todayDrawingPrize.toString(), info.tokensToEntry)
        stats?.setupLeaderBoard(info.isUserNew, info.userCurrentHighScore, info.currentHighScorers.filterNotNull())
        stats?.setupWinners(info.isUserNew, info.yesterdayWinners.filterNotNull(), info.yesterdayDrawingWinners.filterNotNull(), yesterdayPrizePool, prizePool)
        stats?.setupAllTimeTotals(info.isUserNew, info.userAllTimeHighScore, info.allTimeHighScorers.filterNotNull())
    }

    internal fun setupListener(onPlayButtonClick: () -> Unit) {
        // Only forwards the callback, and does nothing if the StatsView is missing from the
        // layout.
        findViewById<StatsView>(R.id.stats)?.setPlayButtonListener(onPlayButtonClick)
    }
}
