/*
 * Custom view that draws a full track circle and, over it, a clockwise progress arc that starts at
 * twelve o'clock. Both are sized to the smaller side of the view, less the margin and half the
 * stroke. Setting progress redraws the view. createProgressAnimator returns an animator that
 * drives progress between two values, and the caller starts it.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import pch.apps.pchslots.R
import kotlin.math.min

/**
 * The ring around the badge: a track and, over it, an arc from the top for the progress (0-100).
 */
class ProgressRingView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    val ringMarginPx: Int = resources.getDimensionPixelSize(R.dimen.vip_progress_ring_margin)
    val ringStrokeWidthPx: Float = resources.getDimension(R.dimen.vip_progress_ring_stroke_width)

    /**
     * The setter invalidates, so every change, including each animator frame, leads to a new
     * onDraw.
     */
    var progress = 0f
        set(value) {
            field = value
            invalidate()
        }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringStrokeWidthPx
        color = ContextCompat.getColor(context, R.color.vip_progress_ring_track)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringStrokeWidthPx
        color = ContextCompat.getColor(context, R.color.vip_progress_ring)
    }
    private val ringBounds = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Strokes are centred on the path, so half the stroke is taken off to keep the ring inside
        // the view. For example, a 200x300 view with margin 10 and stroke 8 gives 100-10-4=86.
        val radius = min(width, height) / 2f - ringMarginPx - ringStrokeWidthPx / 2f
        // The bounds form a square centred in the view, even when the view itself is not square.
        ringBounds.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        canvas.drawOval(ringBounds, trackPaint)
        // -90 starts the arc at the top. The sweep uses the same 0-100 scale as the indicator, so
        // progress 50 draws half the ring.
        canvas.drawArc(ringBounds, -90f, 360f * progress / ProgressIndicatorView.MAX_PROGRESS, false, progressPaint)
    }

    /**
     * The animator is returned unstarted. from and to are on the 0-100 scale and duration is in
     * milliseconds.
     */
    fun createProgressAnimator(from: Int, to: Int, duration: Int): Animator =
        ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            this.duration = duration.toLong()
            // Each frame goes through the progress setter, which redraws the ring.
            addUpdateListener { progress = it.animatedValue as Float }
        }
}
