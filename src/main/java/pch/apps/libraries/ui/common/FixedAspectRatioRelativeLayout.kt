/*
 * Forces its measured size to a configured width:height ratio, 4:3 unless aspectRatioWidth and
 * aspectRatioHeight are set in XML. It fits the largest such box inside the size offered by the
 * parent and measures its children with exact specs.
 */
package pch.apps.libraries.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import pch.apps.libraries.ui.R

/**
 * By default, provides 4:3 aspect ration.
 * You can use it to ensure square or other aspect ratio
 */
class FixedAspectRatioRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {
    // width / height
    private var aspectRatioWidth = 4
    private var aspectRatioHeight = 3

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var originalWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var originalHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // calculate, what sizes we would like to have
        val calculatedHeight = originalWidth * aspectRatioHeight / aspectRatioWidth
        val calculatedWidth: Int
        if (calculatedHeight > originalHeight) {
            calculatedWidth = originalHeight * aspectRatioWidth / aspectRatioHeight
        } else {
            calculatedWidth = originalWidth
            originalHeight = calculatedHeight
        }
        originalWidth = calculatedWidth
        // Both dimensions are passed as EXACTLY so RelativeLayout cannot resize away from the
        // ratio.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(originalWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(originalHeight, View.MeasureSpec.EXACTLY))
    }

    init {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioRelativeLayout, 0, 0)

            try {
                aspectRatioWidth = a.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioWidth, aspectRatioWidth)
                aspectRatioHeight = a.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioHeight, aspectRatioHeight)
            } finally {
                a.recycle()
            }
        }
    }
}
