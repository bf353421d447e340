/*
 * Switches the header between three exclusive contents (a default container, a sweepstakes bar and
 * a tournament bar) by toggling their visibility, and binds the chosen bar's text links to the
 * host's listener. Each set call hides the other two contents before showing its own. The hide
 * calls hide only their own bar and do not bring the default container back.
 */
package pch.apps.pchslots.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import pch.apps.pchslots.R

/**
 * The black bar under the toolbar: empty by default, or the legal links of the sweepstakes, of the
 * sweepstakes wall or of the tournament on show, each link handed to the host's listener.
 */
class HeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val mDefaultContainer: View
    private val sweepsBar: View
    private val tournamentBar: View

    init {
        inflate(context, R.layout.view_toolbar_header, this)
        // The !! assertions throw at construction if the inflated layout lacks any of these ids.
        mDefaultContainer = findViewById(R.id.headerDefaultContainer)!!
        sweepsBar = findViewById(R.id.headerSweepsBar)!!
        tournamentBar = findViewById(R.id.headerTournamentBar)!!
    }

    fun setSweeps(listener: SweepsListener) {
        showSweepsBar(listener, false)
    }

    fun setSweepsWall(listener: SweepsWallListener) {
        showSweepsBar(listener, true)
        // showSweepsBar has just made this link visible because withDoNotSell is true, so only its
        // click needs wiring here.
        link(R.id.tvSweepsDoNotSell) { listener.openSweepstakesDoNotSellLink() }
    }

    fun setTournament(listener: TournamentListener) {
        mDefaultContainer.visibility = View.GONE
        sweepsBar.visibility = View.GONE
        tournamentBar.visibility = View.VISIBLE
        link(R.id.tvTournament) { listener.openTournamentLink() }
        link(R.id.tvTournamentRules) { listener.openOfficialRulesLink() }
        link(R.id.tvTournamentFacts) { listener.openSweepstakesFactsLink() }
        link(R.id.tvTournamentDoNotSell) { listener.openSweepstakesDoNotSellLink() }
    }

    fun hideSweepsBar() {
        sweepsBar.visibility = View.GONE
    }

    fun hideTournamentBar() {
        tournamentBar.visibility = View.GONE
    }

    private fun showSweepsBar(listener: SweepsListener, withDoNotSell: Boolean) {
        mDefaultContainer.visibility = View.GONE
        tournamentBar.visibility = View.GONE
        sweepsBar.visibility = View.VISIBLE
        link(R.id.tvSweepsRules) { listener.openOfficialRulesLink() }
        link(R.id.tvSweepsFacts) { listener.openSweepstakesFactsLink() }
        link(R.id.tvSweepsPrivacy) { listener.openPrivacyPoliticsLink() }
        // The plain sweepstakes bar hides the do-not-sell link, and the ?. call skips a view the
        // layout does not have.
        findViewById<TextView>(R.id.tvSweepsDoNotSell)?.visibility = if (withDoNotSell) View.VISIBLE else View.GONE
    }

    private fun link(id: Int, onClick: () -> Unit) {
        // setOnClickListener replaces any earlier listener, so calling a set method again rebinds
        // the links to the new listener instead of adding to it.
        findViewById<TextView>(id)?.setOnClickListener { onClick() }
    }

    interface SweepsListener {
        fun openOfficialRulesLink()
        fun openSweepstakesFactsLink()
        fun openPrivacyPoliticsLink()
    }

    interface SweepsWallListener : SweepsListener {
        fun openSweepstakesDoNotSellLink()
    }

    interface TournamentListener {
        fun openTournamentLink()
        fun openOfficialRulesLink()
        fun openSweepstakesFactsLink()
        fun openSweepstakesDoNotSellLink()
    }
}
