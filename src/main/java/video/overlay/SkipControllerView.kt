/*
 * Shows a countdown to the moment an ad may be skipped, then turns into a tappable skip label.
 * Playback progress arrives through updatePlaybackTime, which rewrites the label and, once the
 * skip offset is passed, marks the offset as reached and makes the view clickable. setVisibility
 * checks the last playback time and touch time before applying a change, while setVisibilityDirect
 * bypasses that check. Clickability stays false until the offset is reached, even after a click
 * listener is attached.
 */
package video.overlay

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.common.utility.dpToPx
import com.draratix.android.R
import com.draratix.android.sdk.assert_.ThreadAssert
import java.text.SimpleDateFormat
import java.util.Locale

internal class SkipControllerView(context: Context, private val skipOffset: Int, private val threadAssert: ThreadAssert) :
    RelativeLayout(context) {
    interface SkipControllerListener

    private val countdownView: TextView
    private var playbackTime: Int = 0
    private var touchTime: Int = 0
    var alreadyHiddenAfterThreeSeconds: Boolean = false
    lateinit var skipControllerListener: SkipControllerListener
    var skipOffsetReached = false
    var visibleWhenSkipOffsetReached = false

    private val secondsFormat = SimpleDateFormat("ss", Locale.US)

    init {
        tag = SkipControllerView::class.java.simpleName
        id = R.id.draratix_skip_controller
        visibility = View.INVISIBLE
        isClickable = false

        threadAssert.runningOnMainThread()

        val countdownTextView = TextView(context)
        countdownTextView.tag = SkipControllerView::class.java.simpleName
        countdownTextView.text = context.getString(R.string.draratix_skip_in, 30)
        countdownTextView.setSingleLine()
        countdownTextView.setTextColor(Color.WHITE)
        countdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToPx(context).toFloat())
        countdownTextView.width = 80.dpToPx(context)
        countdownTextView.gravity = Gravity.CENTER
        countdownTextView.setPadding(0, 8.dpToPx(context), 0, 8.dpToPx(context))

        val shape = GradientDrawable()
        shape.cornerRadius = 12f
        shape.setColor(Color.BLACK)
        shape.alpha = 180
        countdownTextView.background = shape

        countdownView = countdownTextView
        addView(countdownView)
    }

    /**
     * Follows the playback: counts the seconds down to the skip offset, then offers the skip and
     * takes taps.
     */
    fun updatePlaybackTime(playbackTime: Int) {
        this.playbackTime = playbackTime
        val remaining = skipOffset - playbackTime
        // Rounds the remaining milliseconds up to whole seconds. With skipOffset 5000 and
        // playbackTime 1200, remaining is 3800 and the label shows 4; at playbackTime 4001 it
        // shows 1 rather than 0.
        if (remaining > 0) {
            countdownView.text = context.getString(R.string.draratix_skip_in, (remaining + 999) / 1000)
        } else if (!skipOffsetReached) {
            skipOffsetReached = true
            countdownView.text = context.getString(R.string.draratix_skip)
            isClickable = true
        }
    }

    fun setVisibilityDirect(visibility: Int) {
        // Goes straight to View.setVisibility, skipping the forced-VISIBLE check in the override
        // below.
        super.setVisibility(visibility)
    }

    /**
     * Resets the touch time before handling the click.
     */
    override fun performClick(): Boolean {
        touchTime = 0
        return super.performClick()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // View.setOnClickListener makes the view clickable, so the flag is cleared again here.
        // Only updatePlaybackTime turns it back on, when the offset is reached.
        isClickable = false
    }

    override fun setVisibility(visibility: Int) {
        var visibilityOverride = visibility
        val timeUntilSkipControllerVisible = playbackTime - skipOffset
        // Force VISIBLE while the playback time is within (-1000, 3000) of the skip offset
        // and the touch time is at least 1000
        if (timeUntilSkipControllerVisible > -1000) {
            // With skipOffset 5000, a playbackTime of 4500 gives -500 and one of 7500 gives 2500,
            // and both fall inside the window. A playbackTime of 8000 gives 3000, which falls
            // outside, so the requested visibility is applied unchanged.
            if (timeUntilSkipControllerVisible < 3000 && touchTime >= 1000) {
                visibilityOverride = View.VISIBLE
            }
        }

        super.setVisibility(visibilityOverride)
    }
}
