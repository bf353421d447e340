/*
 * Web view helpers: a dp to pixel conversion and link routing, where shouldOverrideUrl asks
 * shouldOpenExternally whether a URL belongs outside the web view and only then tries
 * openExternally.
 */
package app.core.common.utility

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.ad.viewcontroller.PageEventClient
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.math.roundToInt

/**
 * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28 px.
 */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()

/** True for links that belong to another app: any scheme but http(s), and Play Store pages. */
fun Context.shouldOpenExternally(url: String): Boolean {
    val uri = Uri.parse(url)
    val scheme = uri.scheme?.lowercase() ?: return false
    // about, data and javascript URLs load in place; any other non-web scheme, such as tel or
    // mailto, goes out.
    if (scheme != "http" && scheme != "https") return scheme != "about" && scheme != "data" && scheme != "javascript"
    return uri.host == "play.google.com"
}

/** Opens [url] in the app that handles it; false when none does. */
fun Context.openExternally(url: String): Boolean = try {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    true
} catch (e: ActivityNotFoundException) {
    DraraTixLog.e("No activity to open $url")
    false
}

/** Sends links meant for another app there; the web view loads the rest itself. */
fun shouldOverrideUrl(listener: PageEventClient.PageEventListener, view: WebView, url: String): Boolean {
    val context = view.context
    // The && short-circuits, so openExternally runs only for external links; false, meaning web
    // content or no app found, lets the web view load the URL.
    return context.shouldOpenExternally(url) && context.openExternally(url)
}
