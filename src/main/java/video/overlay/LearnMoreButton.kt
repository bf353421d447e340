/*
 * Builds a "learn more" label: a RelativeLayout holding one single-line white TextView on a
 * rounded, partly transparent black shape. The view starts invisible and not clickable, so whoever
 * shows it must set both visibility and clickability afterwards.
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

internal class LearnMoreButton(context: Context, val assert: ThreadAssert): RelativeLayout(context) {

    init {
        tag = LearnMoreButton::class.java.simpleName
        id = R.id.draratix_learn_more_button
        visibility = View.INVISIBLE
        isClickable = false

        // The check runs before any child view is created, so the label is built only after the
        // main-thread assertion has run.
        assert.runningOnMainThread()

        val learnMoreTextView = TextView(context)
        learnMoreTextView.text = context.getString(R.string.draratix_learn_more)
        learnMoreTextView.setSingleLine()
        learnMoreTextView.setTextColor(Color.WHITE)
        // The size is given in raw pixels from the dpToPx result, so the 15 is scaled once and the
        // user's font scale is not applied on top.
        learnMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15.dpToPx(context).toFloat())
        learnMoreTextView.gravity = Gravity.CENTER
        learnMoreTextView.setPadding(
            12.dpToPx(context),
            8.dpToPx(context),
            12.dpToPx(context),
            8.dpToPx(context)
        )

        val shape = GradientDrawable()
        shape.cornerRadius = 12f
        shape.setColor(Color.BLACK)
        shape.alpha = 180
        learnMoreTextView.background = shape
        addView(learnMoreTextView)
    }
}
