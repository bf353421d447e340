/*
 * Image view that places itself on a circle by progress. moveTo turns a progress of 0-100 into an
 * angle, puts the view's centre on the circle at that angle and rotates the view to match.
 * circleCenterX, circleCenterY and circleRadius must be set first; with their zero defaults every
 * progress centres the marker on the origin.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.cos
import kotlin.math.sin

/**
 * The marker that rides on the progress ring; progress 0 is the top of the circle and the
 * marker turns with the ring clockwise.
 */
class ProgressIndicatorView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    companion object {
        const val MAX_PROGRESS = 100f
    }

    // The circle the indicator's centre moves on, set by the parent once it is laid out
    var circleRadius = 0
    var circleCenterX = 0f
    var circleCenterY = 0f

    fun moveTo(progress: Float) {
        // For example, progress 25 gives 90 degrees, so sin is 1 and cos is 0, which puts the
        // centre on the circle's right edge.
        val degrees = 360f * progress / MAX_PROGRESS
        val radians = Math.toRadians(degrees.toDouble())
        // Subtracting half the width and height turns the wanted centre point into the view's left
        // and top position.
        x = (circleCenterX + sin(radians) * circleRadius).toFloat() - width / 2f
        y = (circleCenterY - cos(radians) * circleRadius).toFloat() - height / 2f
        // The marker turns by the same angle, so it is upright at 0 and upside down at 50.
        rotation = degrees
    }
}
