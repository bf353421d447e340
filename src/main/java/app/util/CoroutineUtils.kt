/*
 * Small helpers: a non-empty string check, pixel to dp conversion, and turning a JSON object into
 * a form body.
 */
package app.util

import android.content.Context
import java.net.URLEncoder
import org.json.JSONObject
import kotlin.math.roundToInt

object CoroutineUtils {
    /** Throws IllegalArgumentException with [message] when [value] is null or empty. */
    fun check(value: String?, message: String) {
        require(!value.isNullOrEmpty()) { message }
    }

    fun pxToDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).roundToInt()

    /** A JSON object of parameters as a form-encoded POST body. */
    fun toPostBody(json: String): String {
        val params = JSONObject(json)
        // Keys and values are URL-encoded as UTF-8 and joined with &; values use toString, so
        // {"a":1,"b":"x y"} gives a=1&b=x+y.
        return params.keys().asSequence().joinToString("&") {
            URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(params.get(it).toString(), "UTF-8")
        }
    }
}
