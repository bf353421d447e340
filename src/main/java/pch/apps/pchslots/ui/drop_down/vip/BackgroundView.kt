package pch.apps.pchslots.ui.drop_down.vip

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_background.view.*
import pch.apps.pchslots.R

class BackgroundView : ConstraintLayout {

    init {
        inflate(context, R.layout.view_background, this)

        //Scale the background pattern to the display width.
        val patternMatrix = centerPattern.imageMatrix
        // Intrinsic width is -1 when the drawable has none, which would give a negative scale; the
        // layout is expected to supply a sized image.
        val drawableWidth = centerPattern.drawable.intrinsicWidth
        // Example: a 1080 px wide display and a 540 px drawable give a scale of 2.0, applied
        // equally on both axes so the pattern keeps its aspect.
        val scale = resources.displayMetrics.widthPixels.toFloat() / drawableWidth.toFloat()
        patternMatrix.postScale(scale, scale)
        // The matrix is assigned back so the view applies it.
        centerPattern.imageMatrix = patternMatrix
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context): this(context, null)

    fun enableAlert(enable: Boolean) {
        ivBottom.isEnabled = enable
    }

    /**
     * Sets the pattern's layout height to its current height,
     *   so the scaled pattern keeps that height when the container expands.
     */
    fun fixPattern() {
        // Reads the measured height, so this only has effect after layout; before that it is 0.
        val height = centerPattern.height
        val layoutParams = centerPattern.layoutParams as LayoutParams
        layoutParams.height = height
        centerPattern.layoutParams = layoutParams
    }

}
