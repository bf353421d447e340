/*
 * A content page with two flipping scoreboards, one for yesterday's winners and one for
 * yesterday's drawing winners, each with its own subtitle. setup fills both boards and colors
 * their scores brand purple. enableAnimations gives both boards the same start time and period and
 * sets both animation flags together.
 */
package pch.apps.pchslots.ui.home.left_slider

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import java.util.Calendar
import kotlinx.android.synthetic.main.bottom_slider_winners.view.*
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.pchslots.R

class WinnersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : BottomSliderContentView(context, attrs, defStyleAttr) {

    /**
     * When disabling, no flips are scheduled but both boards still have their flag cleared. When
     * enabling, the flip schedule is set before the flag is turned on.
     */
    override fun enableAnimations(isEnabled: Boolean) {
        if (isEnabled) {
            // start flipping one period from now
            val c = Calendar.getInstance()
            // A single Calendar instant is computed so both boards start flipping together at now
            // + 3000 ms.
            c.timeInMillis = Calendar.getInstance().timeInMillis + ROTATION_PERIOD
            yesterdayWinners.scheduleFlips(c.time, ROTATION_PERIOD.toLong())
            yesterdayDrawingWinners.scheduleFlips(c.time, ROTATION_PERIOD.toLong())
        }
        yesterdayWinners.setAnimationEnabled(isEnabled)
        yesterdayDrawingWinners.setAnimationEnabled(isEnabled)
    }

    fun setup(
        timerEnabled: Boolean,
        yesterdayWinners: List<ScoreboardItem>,
        yesterdayDrawingWinners: List<ScoreboardItem>,
        winnersTitle: String,
        drawingWinnersTitle: String
    ) {
        setupPlayButton(timerEnabled)

        // The color is resolved once and shared by both boards.
        val color = ContextCompat.getColor(context, R.color.color_brand_purple)
        // The this. qualifier is needed because the parameters share their names with the
        // synthetic view references.
        this.yesterdayWinners.setup(yesterdayWinners)
        this.yesterdayWinners.setScoreColor(color)
        yesterdaySubtitle.text = winnersTitle

        this.yesterdayDrawingWinners.setup(yesterdayDrawingWinners)
        this.yesterdayDrawingWinners.setScoreColor(color)
        yesterdayDrawingSubtitle.text = drawingWinnersTitle

        this.yesterdayDrawingWinners.setTextVisibility(true, false)
    }

    override fun getLayoutId(): Int = R.layout.bottom_slider_winners

    companion object {
        /**
         * Milliseconds, since it is added to timeInMillis and used as the flip interval.
         */
        const val ROTATION_PERIOD = 3000
    }
}
