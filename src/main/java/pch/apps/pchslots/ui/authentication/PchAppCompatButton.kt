/*
 * A button that draws a line along its top edge and keeps that line's color in step with its text
 * color. setEnabled picks the unselected color while enabled and the header background color while
 * disabled.
 */
package pch.apps.pchslots.ui.authentication

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import pch.apps.pchslots.R

class PchAppCompatButton : AppCompatButton {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    private val activeColor: Int = ContextCompat.getColor(context, R.color.auth_header_background)
    private val unactivatedColor: Int = ContextCompat.getColor(context, R.color.auth_unselected_button)

    /**
     * Line thickness in dp.
     */
    private val thickness = 2F
    /**
     * Converts the 2dp thickness to pixels, so at a density of 3 the stroke is 6px.
     */
    private var realStrokeWidth: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thickness, resources.displayMetrics)
    /**
     * Starts with the unselected color until setEnabled runs.
     */
    private val paint: Paint = Paint().apply {
        color = unactivatedColor
        strokeWidth = realStrokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            // Drawing at half the stroke width keeps the whole stroke inside the top edge; with
            // 6px the line sits at y = 3.
            it.drawLine(0F, realStrokeWidth / 2, x + it.width.toFloat(), realStrokeWidth / 2, paint)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // The colors are inverted relative to the field names: enabled uses unactivatedColor.
        val color = if (enabled) unactivatedColor else activeColor
        this.setTextColor(color)
        paint.color = color
    }
}
