/*
 * Tournament-end screen: a game over title sized in pixels, a status box subtitled with the
 * overall status, a white background, vertical order and no child clipping. Its only animation
 * target is the round status view.
 */
package pch.apps.pchslots.ui.common.left_slider.round.round_end

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.common.left_slider.round.round_end.swipe_panel.RoundStatusView

class TournamentEndView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 0) {
        inflate(context, R.layout.tournament_end_layout, this)

        findViewById<TextView>(R.id.topLabel)!!.setText(R.string.game_over)
        // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without scaling
        // it again.
        findViewById<TextView>(R.id.topLabel)!!
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context
                    .resources
                    .getDimension(R.dimen.tournament_end_top_label)
            )

        val statusLabel = context.resources.getString(R.string.overall_status)
        findViewById<RoundStatusView>(R.id.roundStatus)!!.setBoxSubtitle(statusLabel)

        clipChildren = false
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        orientation = VERTICAL
    }

    /**
     * A new list holding just the round status view, so a caller's changes do not touch this view.
     */
    fun getAnimationViews(): List<Animation> {
        val list = ArrayList<Animation>()
        val roundStatus: RoundStatusView = findViewById(R.id.roundStatus)!!
        list.add(roundStatus)
        return list
    }
}
