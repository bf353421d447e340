/*
 * Shows a single bold, centred score TextView inside a BoxTitledView. createContentView builds it
 * from layout attributes for text, size and color. It falls back to empty text, AVERAGE size and
 * the orange peel color, and setScore replaces the text later.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.R

/**
 * A view containing a score box.
 * attributes when using in a layout are:
 *  - score: the text to use for the score (defaults to "")
 *  - scoreColor:  the color to use for the score text (defaults to orange peel)
 */
class ScoreBoxView(context: Context, attrs: AttributeSet?) :
    BoxTitledView(context, attrs, 0) {

    private var scoreView: TextView? = null
    /**
     * Declared above the init block, so it is assigned before setupViews runs.
     */
    private val defaultScoreColor = ContextCompat.getColor(getContext(), R.color.ui_orange_peel)

    init {
        setupViews()
    }

    override fun createContentView(attrs: AttributeSet?): View? {
        val defaultScoreSize = ScoreSize.AVERAGE
        scoreView = TextView(context)
        scoreView?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        scoreView?.gravity = Gravity.CENTER
        var color = defaultScoreColor
        scoreView?.setTypeface(null, Typeface.BOLD)
        var score = ""
        var scoreSize: ScoreSize? = defaultScoreSize
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ScoreBoxView, 0, 0)

            try {
                score = a.getString(R.styleable.ScoreBoxView_score) ?: ""
                // The attribute is an ordinal into ScoreSize: absent or 0 gives AVERAGE, and 1
                // gives BIG.
                val scoreSizeIndex = a.getInt(R.styleable.ScoreBoxView_scoreSize, 0)
                scoreSize =
                    ScoreSize.values()[scoreSizeIndex]
                color = a.getColor(R.styleable.ScoreBoxView_scoreColor, defaultScoreColor)
            } finally {
                a.recycle()
            }
        }
        scoreView?.setTextColor(color)
        // An empty or missing score leaves the text unset.
        if (!TextUtils.isEmpty(score)) {
            scoreView?.text = score
        }
        // Any size other than AVERAGE uses the big dimension; for example, scoreSize 1 resolves to
        // BIG and the big pixel size.
        val scoreFontSize =
            if (scoreSize == defaultScoreSize) resources.getDimension(
                R.dimen.slot_machine_component_box_titled_view_score_average
            ) else resources.getDimension(
                R.dimen.slot_machine_component_box_titled_view_score_big
            )
        scoreView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreFontSize)
        // The same fixed description is used for every instance.
        scoreView?.contentDescription = "roundScoreText"
        return scoreView
    }

    internal enum class ScoreSize {
        AVERAGE,
        BIG
    }

    /**
     * Sets the current text for the component.
     * @param score The score for the round.
     */
    fun setScore(score: String?) {
        scoreView?.text = score
    }

}
