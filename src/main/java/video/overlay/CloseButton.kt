/*
 * Builds the square image button used to close an overlay, padded by 8 on every side via dpToPx
 * and centred inside its bounds. When withBackground is true it also sits on a dark grey oval that
 * is partly transparent.
 */
package video.overlay

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.core.common.utility.dpToPx
import com.draratix.android.R

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
internal class CloseButton(context: Context, withBackground: Boolean = false) :
    AppCompatImageView(context) {
    init {
        id = R.id.draratix_video_controller_close_button
        tag = CloseButton::class.java.simpleName
        setPadding(8.dpToPx(context), 8.dpToPx(context), 8.dpToPx(context), 8.dpToPx(context))
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        adjustViewBounds = true
        setImageResource(R.drawable.draratix_close_button)

        // The oval is drawn only on request, so by default the button has no background of its own
        // and shows whatever lies behind it.
        if (withBackground) {
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.OVAL
            shape.setColor(Color.DKGRAY)
            shape.alpha = 180
            background = shape
        }
    }
}
