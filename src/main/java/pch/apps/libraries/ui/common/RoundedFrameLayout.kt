/*
 * Clips children to a rounded rectangle that is rebuilt on every size change. The radius defaults
 * to an 8dp dimension and roundMode to 1, and both can be overridden from XML.
 */
package pch.apps.libraries.ui.common

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import pch.apps.libraries.ui.R

/**
 * A FrameLayout override that clips its content to a rounded rectangle; the round mode decides which corners stay rounded
 * This uses a Path and a clipPath to accomplish the rounding effect
 */
open class RoundedFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private var cornerRadius: Int
    private var roundMode: Int

    private val clipPath = Path()

    init {
        val logicalDensity = context.resources.getDimensionPixelSize(R.dimen.view_8dp)
        cornerRadius = logicalDensity
        roundMode = 1
        if (attrs != null) {
            val styledAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UIRoundedFrameLayout, 0, 0)

            try {
                roundMode = styledAttrs.getInt(R.styleable.UIRoundedFrameLayout_roundAttr, roundMode)
                cornerRadius = styledAttrs.getDimensionPixelSize(R.styleable.UIRoundedFrameLayout_corner_radius, cornerRadius)
            } finally {
                styledAttrs.recycle()
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring by count keeps the clip from affecting anything drawn after the
        // children.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Mode 1 moves the rect's top up by the radius, so the top corners fall outside the view
        // and only the bottom ones show rounded. Mode 0 extends the bottom instead, leaving the
        // top rounded, and any other value rounds all four. For example, 200x100 with radius 16 in
        // mode 1 gives the rect (0, -16, 200, 100).
        val topCornerRadius = (if (roundMode == 1) -cornerRadius.toFloat() else 0f)
        val bottomCornerRadius = (if (roundMode == 0) cornerRadius.toFloat() else 0f)
        // create the rounded rect
        clipPath.reset()
        clipPath.addRoundRect(
                RectF(0f, topCornerRadius, w.toFloat(), h + bottomCornerRadius),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                Path.Direction.CW
        )
        clipPath.close()
        setWillNotDraw(false)
    }
}
