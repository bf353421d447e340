/*
 * Builds a rounded, partly transparent black control bar that holds a close button, a logo and a
 * countdown text in three slots across one row. The constructor flag picks the order: either logo,
 * close button, countdown with the close button hidden, or close button, logo, countdown.
 * setLayoutMode later moves the children between those slots and shows or hides the close button.
 * createBottomCenterParams supplies the params that place the bar at the bottom centre of a parent
 * RelativeLayout.
 */
package video.overlay

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.common.utility.dpToPx
import com.draratix.android.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
internal class VideoController(context: Context, closeButtonOnLeft: Boolean) : RelativeLayout(context) {
    internal val closeButton: CloseButton

    private val logoView: ImageView
    internal val countdownView: TextView

    internal val timeFormat = SimpleDateFormat("mm:ss", Locale.US)

    init {
        // GMT keeps the local zone offset out of formatted values, so a millisecond count formats
        // as elapsed time: 75000 becomes 01:15.
        timeFormat.timeZone = TimeZone.getTimeZone("GMT")
        id = R.id.draratix_video_controller_root_view
        tag = VideoController::class.java.simpleName
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val shape = GradientDrawable()
        shape.cornerRadius = 12f
        shape.setColor(Color.BLACK)
        shape.alpha = 180
        background = shape

        // The button is created without its background oval, because the bar's own shape serves as
        // the backdrop.
        closeButton = CloseButton(context)
        val logoImageView = ImageView(getContext())
        logoImageView.setImageResource(R.drawable.draratix_video_logo)
        logoImageView.id = R.id.draratix_video_controller_logo_imageview
        logoImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        logoImageView.adjustViewBounds = true
        logoView = logoImageView
        val countdownTextView = TextView(getContext())
        countdownTextView.id = R.id.draratix_video_controller_countdown_view
        countdownTextView.text = context.getString(R.string.draratix_count_down_default)
        countdownTextView.setSingleLine()
        countdownTextView.setTextColor(Color.WHITE)
        countdownTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToPx(context).toFloat())
        countdownView = countdownTextView
        // Each child gets a freshly built params object for its slot, so no two children share one
        // params instance.
        if (!closeButtonOnLeft) {
            addView(logoView, getLayoutParamsForLeftHorizontal())
            addView(closeButton, getLayoutParamsForMiddleHorizontal())
            addView(countdownView, getLayoutParamsForRightHorizontal())
            // initially, the controller will only display logo and countdown
            closeButton.visibility = View.INVISIBLE
        } else {
            addView(closeButton, getLayoutParamsForLeftHorizontal())
            addView(logoView, getLayoutParamsForMiddleHorizontal())
            addView(countdownView, getLayoutParamsForRightHorizontal())
        }
    }

    /**
     * The left slot is vertically centred against the parent's left edge, with a 12 inset on the
     * left and 8 above and below.
     */
    private fun getLayoutParamsForLeftHorizontal(): ViewGroup.LayoutParams {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.setMargins(12.dpToPx(context), 8.dpToPx(context), 0, 8.dpToPx(context))
        return params
    }

    /**
     * The middle slot is centred both ways and has only the 8 vertical margins.
     */
    private fun getLayoutParamsForMiddleHorizontal(): ViewGroup.LayoutParams {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.setMargins(0, 8.dpToPx(context), 0, 8.dpToPx(context))
        return params
    }

    /**
     * The right slot mirrors the left one, with the 12 inset on the right.
     */
    private fun getLayoutParamsForRightHorizontal(): RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.setMargins(0, 8.dpToPx(context), 12.dpToPx(context), 8.dpToPx(context))
        return params
    }

    /**
     * Fresh params are assigned on each call so that rules from a child's old slot do not carry
     * over. In the false branch the close button is only hidden and keeps whatever params it had,
     * so while invisible it stays in its old slot.
     */
    internal fun setLayoutMode(closeButtonOnLeft: Boolean) {
        if (closeButtonOnLeft) {
            logoView.layoutParams = getLayoutParamsForMiddleHorizontal()
            countdownView.layoutParams = getLayoutParamsForRightHorizontal()

            closeButton.visibility = View.VISIBLE
            closeButton.layoutParams = getLayoutParamsForLeftHorizontal()
        } else {
            closeButton.visibility = View.INVISIBLE
            logoView.layoutParams = getLayoutParamsForLeftHorizontal()
            countdownView.layoutParams = getLayoutParamsForRightHorizontal()
        }
    }

    internal fun setCloseButtonOnClickListener(listener: (View) -> Unit) {
        // The listener goes to CloseButton, an AppCompatImageView, so attaching it also makes the
        // button clickable.
        closeButton.setOnClickListener(listener)
    }

    companion object {
        @JvmStatic
        fun createBottomCenterParams(context: Context): LayoutParams {
            var width = ViewGroup.LayoutParams.MATCH_PARENT
            var marginLeft = 34.dpToPx(context)
            var marginRight = 34.dpToPx(context)
            var marginBottom = 34.dpToPx(context)

            val displayMetrics = context.resources.displayMetrics
            // The test adds a raw 270 to the two margins computed by dpToPx and compares the sum
            // with the screen width in pixels. If each margin came to 102, the sum would be 474,
            // so a 1080-wide screen would take the fixed-width branch.
            val hypotheticalWidthInUnitlessPixels = (270 + marginLeft + marginRight)

            // Wide screens get a fixed width of 270 via dpToPx, no side margins and a bottom
            // margin of 35. Otherwise the bar fills the width between margins of 34.
            if (displayMetrics.widthPixels > hypotheticalWidthInUnitlessPixels) {
                width = 270.dpToPx(context)
                marginLeft = 0
                marginRight = 0
                marginBottom = 35.dpToPx(context)
            }

            return RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                setMargins(marginLeft, 0, marginRight, marginBottom)
            }
        }
    }
}
