/*
 * Small helpers shared by the ad code. One reads a string from JSON with absent and null keys both
 * giving null. One turns a hex colour string into a colour int, with black as the fallback. One
 * loads HTML into a web view under a chosen origin.
 */
package app.util

import android.graphics.Color
import android.webkit.WebView
import org.json.JSONObject

/** The string under [key], or null when the key is absent or null. */
fun JSONObject.optNullableString(key: String): String? = if (isNull(key)) null else optString(key)

/** A colour given as "RRGGBB", "#RRGGBB" or "#AARRGGBB"; black when it cannot be read. */
fun String.parseColor(): Int = try {
    // A missing "#" is added first, so "FF0000" is read as "#FF0000". Strings that are still
    // unreadable throw, and the catch below turns that into black.
    Color.parseColor(if (startsWith("#")) this else "#$this")
} catch (e: IllegalArgumentException) {
    Color.BLACK
}

/** Loads [data] as html with [baseUrl] as its origin. */
fun loadDataSafely(webView: WebView, baseUrl: String, data: String) {
    // The HTML is loaded as a page of that origin, so its relative links and same-origin rules
    // resolve against baseUrl.
    webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null)
}
