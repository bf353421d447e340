/*
 * Stateless display helpers. They convert dp to pixels with the context's display metrics, shrink
 * a TextView's font until its text fits a width, and read the screen width. They also compare the
 * day field of two app ids in the form XXXX-YYYYMMDDHH.
 */
package pch.apps.libraries.ui.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView

object Utility {
    /**
     * Converts Dps to Pixels
     */
    fun dpToPx(dp: Float, context: Context): Float {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        // Scales by the display density. For example, 16dp at density 2.0 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)


    }

    /**
     * Shrinks the text to fit max width if needed
     */
    fun shrinkTextToFit(textView: TextView, maxWidth: Int) {

        var readTxt: TextView
        readTxt = textView
        var currentTextSize = readTxt.getTextSize()
        var textString = readTxt.text.toString()

        // A separate Paint with the view's typeface and size measures the text, so the view is
        // only changed once, at the end.
        var mPaint = Paint()
        mPaint.typeface = readTxt.typeface
        mPaint.textSize = currentTextSize

        var mBounds = Rect()
        mPaint.getTextBounds(textString, 0, textString.length, mBounds)

        // Lowers the size 1px at a time and measures the whole string on a single line, so
        // wrapping is not taken into account.
        while(mBounds.width() > maxWidth) {
            currentTextSize -= 1
            mPaint.textSize = currentTextSize
            mPaint.getTextBounds(textString, 0, textString.length, mBounds)
        }
        // getTextSize returns pixels, so the size is set in PX. The default SP unit would scale
        // the value a second time.
        readTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize)
    }


    /**
     * Get the width in pixels of the users screen
     */
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }


    /**
     *  Compare the days of 2 AppID's; returns true when the days differ
     */
    fun isDifferentAppIdDay(appID1: String?, appID2: String?): Boolean {
        // A null id on either side counts as the same day. An empty first id does as well, but an
        // empty second id reaches the size check and throws.
        if (appID1 == null || appID2 == null) {
            return false
        }
        if (TextUtils.isEmpty(appID1)) {
            return false
        }
        // dropLastWhile removes trailing empty pieces, so "XXXX-" splits to one part and throws
        // below. An id with two dashes has three parts and also throws.
        val appID1Split = appID1.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val appID2Split = appID2.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (appID1Split.size == 2 && appID2Split.size == 2) {
            val arg1 = appID1Split[1]
            val arg2 = appID2Split[1]
            if (arg1.length != 10 || arg2.length != 10) {
                throw RuntimeException("The format of the appID is not valid it should be XXXX-YYYYMMDDHH")
            }
            // Indices 6 and 7 of YYYYMMDDHH are DD. Only the day of the month is compared, so the
            // same day in different months or years counts as the same day.
            val day1 = arg1.substring(6, 8)
            val day2 = arg2.substring(6, 8)
            return day1 != day2
        } else {
            throw RuntimeException("The format of the appID is not valid it should be XXXX-YYYYMMDDHH")
        }
    }


}
