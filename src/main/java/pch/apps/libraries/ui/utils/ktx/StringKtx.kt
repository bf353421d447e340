/*
 * Converts a size string such as "12dp", "12dip" or "12" into screen pixels, scaling it as dp by
 * the context's display metrics.
 */
package pch.apps.libraries.ui.utils.ktx

import android.content.Context
import android.util.TypedValue

fun String?.toPixels(context: Context): Float {
    if (this.isNullOrEmpty()) return 0f

    var attr: String = this
    if (attr.endsWith("dip"))
        // "8dip" becomes "8"; any other suffix stays, so toFloat throws NumberFormatException.
        attr = attr.split("dip").dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    if (attr.endsWith("dp"))
        attr = attr.split("dp").dropLastWhile { it.isEmpty() }.toTypedArray()[0]


    val f = attr.toFloat()
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        f, context.resources.displayMetrics)

}
