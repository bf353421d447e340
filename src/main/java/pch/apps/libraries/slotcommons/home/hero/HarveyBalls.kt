/*
 * Draws a horizontal row of ball images with one marked as selected. setBallCount rebuilds the row
 * and the ball list together, with a fixed-width spacer between neighbours. selectBall flags and
 * re-ids only the list entries, so spacers are never touched. In the layout editor the row shows
 * four balls with the second selected.
 */
package pch.apps.libraries.slotcommons.home.hero

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import pch.apps.libraries.slotcommons.R

import timber.log.Timber

class HarveyBalls @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    /**
     * Holds only the ball images, not the spacers, so a list index equals a ball index.
     */
    private var ballViews: MutableList<View>? = null

    init {
        orientation = LinearLayout.HORIZONTAL
        ballViews = ArrayList()

        if (isInEditMode) {
            // This is a view for layout designers.
            // At this moment we have predefined values that will help us with designing.
            setBallCount(4)
            selectBall(1)
        }
    }

    fun setBallCount(ballCount: Int) {
        // A negative count is logged and leaves the current row as it is.
        if (ballCount < 0) {
            Timber.d("The size can't be negative!")
            return
        }
        // Clearing both the list and the children keeps repeated calls from stacking balls.
        ballViews?.clear()
        removeAllViews()
        for (i in 0 until ballCount) {
            val image = ContextCompat.getDrawable(context, R.drawable.harvey_ball)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            val imageView = ImageView(context)
            imageView.layoutParams = params
            imageView.setImageDrawable(image)
            imageView.adjustViewBounds = true
            // Every new ball starts unselected, so an earlier selection is lost until selectBall
            // runs again.
            imageView.id = R.id.harveyBallNotSelected
            ballViews?.add(imageView)
            addView(imageView)
            // No spacer follows the last ball, so 4 balls get 3 spacers.
            if (i != ballCount - 1) {
                val dotsOffsetPx = resources.getDimensionPixelOffset(R.dimen.view_10dp)
                // Only the width matters in a horizontal row, so the spacer's height is 0.
                val spaceParams = LinearLayout.LayoutParams(dotsOffsetPx, 0)
                val space = View(context)
                space.layoutParams = spaceParams
                addView(space)
            }
        }
    }

    fun selectBall(selectIndex: Int) {
        ballViews?.withIndex()?.forEach {
            // An index outside the ball range leaves every ball unselected.
            if (it.index == selectIndex) {
                it.value.isSelected = true
                it.value.id = R.id.harveyBallSelected
            } else {
                it.value.isSelected = false
                it.value.id = R.id.harveyBallNotSelected
            }
        }
    }
}
