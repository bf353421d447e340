package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import java.util.Date
import pch.apps.libraries.slotcommons.R

/**
 * A view containing a flip view.
 *
 * attributes when using in a layout are:
 *  - showScoreValue: a boolean value indicating if the scores (points) should be shown or not
 *  - scoreColor:  the color to use for the score text (defaults to orange peel)
 */
class FlipViewScoreBoxView(context: Context, attrs: AttributeSet?) :
    BoxTitledView(context, attrs, 0) {

    private var flipView: WinnersFlipView? = null
    /**
     * Used for the score text when the layout gives no scoreColor.
     */
    private val defaultScoreColor = ContextCompat.getColor(getContext(), R.color.ui_orange_peel)
    private var scoreColor = defaultScoreColor

    init {
        setupViews()
    }

    override fun createContentView(attrs: AttributeSet?): View? {
        // Created while BoxTitledView builds its content through initLayout, so this view is
        // available before setData is called.
        flipView = WinnersFlipView(context)
        flipView?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val subtitleSize =
            resources.getDimension(R.dimen.slot_machine_component_box_titled_view_subtitle)
        flipView?.setTextSizes(subtitleSize, subtitleSize)
        var showScore = true
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.FlipViewScoreBoxView, 0, 0)

            try {
                showScore = a.getBoolean(R.styleable.FlipViewScoreBoxView_showScoreValue, true)
                scoreColor =
                    a.getColor(R.styleable.FlipViewScoreBoxView_scoreColor, defaultScoreColor)
            } finally {
                // Recycled in finally so the typed array is returned even if reading an attribute
                // throws.
                a.recycle()
            }
        }
        flipView?.setTextVisibility(true, showScore)
        // Must run after the attributes are read so a scoreColor from the layout overrides the
        // default.
        flipView?.setScoreColor(scoreColor)
        return flipView
    }

    /**
     * Sets whether the transition animations is enabled or not.
     * @param enable True to enable the animations.
     */
    internal fun setAnimationEnabled(enable: Boolean) {
        flipView?.setAnimationEnabled(enable)
    }

    /**
     * Sets the data to use when displaying the scoring items.
     * @param data The items to display.
     */
    fun setData(data: List<ScoreboardItem>) {
        flipView?.setup(data)
    }

    /**
     * Starts flipping through the items at firstTime, then every period milliseconds.
     */
    fun start(firstTime: Date, period: Long) {
        flipView?.scheduleFlips(firstTime, period)
    }
}
