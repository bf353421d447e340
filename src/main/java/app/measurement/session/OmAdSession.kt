/*
 * Builds a measurement ad session for a WebView ad from a JSON string and keeps it in omAdSession
 * until it is released. startSession reads forVideo and customData, checks the partner, the view
 * and the custom data length, builds a context and a configuration, stores the result of b.a and
 * then calls b() on it. If a check fails, the error is logged and omAdSession keeps its previous
 * value. clearObstructions empties c_3 on the stored session when g_3 is false.
 */
package app.measurement.session

import a.c.a.a.a.d.b
import a.c.a.a.a.d.c
import a.c.a.a.a.d.d
import a.c.a.a.a.d.e
import a.c.a.a.a.d.g
import a.c.a.a.a.d.i
import a.c.a.a.a.d.j
import a.c.a.a.a.d.l
import app.tracking2.Tracker
import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import app.util.optNullableString
import org.json.JSONObject

internal class OmAdSession(
    private val omPartner: j,
    private val sessionData: String
) : ObstructionSession {

    private var omAdSession: b? = null

    override fun clearObstructions() {
        (omAdSession as l?)?.run {
            if (!g_3) {
                c_3.clear()
            }
        }
    }

    override fun createTracker(x: Float, y: Float): Tracker = TrackerImpl()

    override fun startSession(adView: View) {
        // getBoolean throws JSONException when forVideo is absent, and the
        // IllegalArgumentException handler below does not catch it.
        JSONObject(sessionData).run {
            val forVideo = getBoolean("forVideo")
            val customReferenceData = optNullableString("customData")

            // When forVideo is true this gives i.JAVASCRIPT, otherwise i.NONE. It becomes the
            // fourth argument of c, while the third is always i.JAVASCRIPT.
            val owner = if (forVideo) i.JAVASCRIPT else i.NONE
            // adView must be a WebView, because any other view fails this cast before the try
            // block is reached.
            val webView = adView as WebView

            try {
                // HTML ad session context, with the argument checks done before building it
                checkArgumentNotNull(omPartner, "Partner is null")
                checkArgumentNotNull(webView, "WebView is null")
                // For example, 257 characters of custom data throw here and are logged, while 256
                // pass.
                if (customReferenceData != null && customReferenceData.length > 256) {
                    throw IllegalArgumentException("CustomReferenceData is greater than 256 characters")
                }
                val adSessionContext = d(omPartner, webView, null, null, null, customReferenceData, e.HTML)

                checkArgumentNotNull(i.JAVASCRIPT, "Impression owner is null")
                validateOwners(i.JAVASCRIPT, null, null)
                val adSessionConfiguration = c(null, null, i.JAVASCRIPT, owner, false)

                omAdSession = b.a(adSessionConfiguration, adSessionContext)
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
            }
        }
        // This runs outside the try, so it is skipped only when omAdSession is still null.
        omAdSession?.b()
    }

    override fun registerObstruction(view: View, purpose: g, reason: String?) {
        registerFriendlyObstruction(view, purpose)
    }

    override fun getAdSession(): b? = omAdSession

    override fun onAdSessionReleased(session: b?) {
        omAdSession = null
    }
}
