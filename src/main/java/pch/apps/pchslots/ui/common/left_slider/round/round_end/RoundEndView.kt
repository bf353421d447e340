/*
 * Round-end screen: a multiplier label above a swipe panel whose pages show round and tournament
 * results. bindRoundData formats the label and passes all result data to the panel's pager adapter
 * with the panel's navigation handler. goToPreviousPage and goToNextPage move the panel's pager by
 * one page. The constructor fixes a white background, vertical order and no child clipping.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner
import pch.apps.pchslots.ui.animation.Animation

internal class RoundEndView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 0) {
        View.inflate(context, R.layout.game_over_round_end_content_three, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        orientation = VERTICAL
        clipChildren = false
    }

    /**
     * getDimension already returns pixels, so the size is applied as px to avoid scaling it twice.
     */
    private fun setTopLabel(multiplierValue: String) {
        val htmlString = StringUtils.getFormattedHtml(context, R.string.tournament_multiplier_label, multiplierValue)
        findViewById<TextView>(R.id.topLabel)!!.text = htmlString
        findViewById<TextView>(R.id.topLabel)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.topLabel)!!.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.round_end_multiplier_top_label)
        )
    }

    /**
     * On the first page the target is -1; ViewPager clamps it to 0, so nothing moves.
     */
    fun goToPreviousPage() {
        val swipePanelView: SwipePanelView = findViewById(R.id.swipePanel)!!
        swipePanelView.findViewById<SwipeViewPager>(R.id.pager)!!
            .setCurrentItem(
                swipePanelView.findViewById<SwipeViewPager>(
                    R.id.pager
                )!!.currentItem - 1
            )
    }

    /**
     * On the last page the target is one past the end; ViewPager clamps it to the last page.
     */
    fun goToNextPage() {
        val swipePanelView: SwipePanelView = findViewById(R.id.swipePanel)!!
        swipePanelView.findViewById<SwipeViewPager>(R.id.pager)!!
            .setCurrentItem(
                swipePanelView.findViewById<SwipeViewPager>(
                    R.id.pager
                )!!.currentItem + 1
            )
    }

    fun bindRoundData(
        currentScore: String?,
        winningScore: String?,
        multiplierValue: String,
        tokenValue: String?,
        tournamentLeaderBoard: List<SpinResultWinner>,
        position: Int,
        cashValue: String,
        totalTokensEarnedInTournament: Int,
        totalSpinsPlayedInTournament: Int,
        totalWinnersInTournament: Int,
        multiplierName: String?,
        isSweeps: Boolean
    ){
        // The label is set first, then the adapter receives the page data.
        setTopLabel(multiplierValue)

        // The handler is read from the panel at call time, so it must be set on the panel before
        // this call for the pages to get it.
        findViewById<SwipePanelView>(R.id.swipePanel)!!.pagerAdapter.setData(
            findViewById<SwipePanelView>(R.id.swipePanel)!!.navigationHandler,
            currentScore,
            winningScore,
            tokenValue,
            tournamentLeaderBoard,
            position,
            cashValue,
            totalTokensEarnedInTournament,
            totalSpinsPlayedInTournament,
            totalWinnersInTournament,
            multiplierName,
            isSweeps
        )
    }

    fun getAnimationViews(): List<Animation> {
        return findViewById<SwipePanelView>(R.id.swipePanel)!!.getAnimationViews()
    }
}
