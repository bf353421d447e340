/*
 * Builds a vertical list of score rows inside a BoxTitledView. createContentView supplies an
 * empty, padded vertical LinearLayout, and each addItem call appends one horizontal row numbered
 * by a running count. Rows are made of TextViews from createTextView, which share one color, font
 * and pixel text size.
 */
package pch.apps.libraries.slotcommons.component

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.slotcommons.R
import pch.apps.libraries.ui.utils.StringUtils

/**
 * ScoreBoxView representing a list of scores.
 */
class ListScoreBoxView(context: Context, attrs: AttributeSet?) :
    BoxTitledView(context, attrs, 0) {

    private var listLayout: LinearLayout? = null

    init {
        setupViews()
    }

    /**
     * These are declared after the init block, so they are assigned only after setupViews returns.
     */
    private val textColor: Int = ContextCompat.getColor(context, R.color.slots_machine_gray)
    private var itemCount = 0

    override fun createContentView(attrs: AttributeSet?): View? {
        listLayout = LinearLayout(context)
        listLayout?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        listLayout?.orientation = LinearLayout.VERTICAL
        val padding2dp = resources.getDimensionPixelOffset(R.dimen.view_2dp)
        val padding5dp = resources.getDimensionPixelOffset(R.dimen.view_5dp)
        listLayout?.setPadding(padding2dp, padding5dp, padding2dp, padding5dp)
        return listLayout
    }

    /**
     * Adds a user score to the list.
     */
    fun addItem(name: String, score: String) {
        // Counts every call, including those with an empty name, which add an empty row but still
        // advance the number; for example, a third call labels its row "3. ".
        itemCount++
        val container = LinearLayout(context)
        container.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        container.orientation = LinearLayout.HORIZONTAL
        val padding1dp = resources.getDimensionPixelOffset(R.dimen.view_1dp)
        container.setPadding(padding1dp, 0, padding1dp, 0)

        if (!TextUtils.isEmpty(name)) {
            container.addView(createTextView("$itemCount. "))
            container.addView(createTextView(StringUtils.truncateName(name, 10, false)))

            // Width 0 with weight 1 lets the score take the row's remaining width, and right
            // gravity pins it to the right edge. The cast works because createTextView always sets
            // LinearLayout.LayoutParams.
            val scoreView = createTextView(score)
            val params = scoreView.layoutParams as LinearLayout.LayoutParams
            params.width = 0
            params.weight = 1f
            scoreView.layoutParams = params
            scoreView.gravity = Gravity.RIGHT
            container.addView(scoreView)
        }
        listLayout?.addView(container)
    }

    /**
     * Helper method to create a correctly formatted text view based on the style.
     * @return A text view with the correct format.
     */
    private fun createTextView(text: String): TextView {
        val result = TextView(context)
        result.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        result.setTextColor(textColor)
        // The dimension is already in pixels, hence COMPLEX_UNIT_PX below.
        val textSize = resources.getDimension(R.dimen.slot_machine_component_box_titled_list_text)
        result.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        result.text = text
        return result
    }
}
