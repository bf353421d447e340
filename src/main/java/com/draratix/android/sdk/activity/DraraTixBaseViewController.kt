/*
 * Runs one ad's screen inside its activity, from onCreate to onDestroy, with coroutines in a
 * main-thread scope that onDestroy cancels. It reports progress (backgrounded, in progress, closed
 * action) to the ad tracking controller. It manages one in-app browser over the ad. It carries out
 * the MRAID calls the ad's bridge makes, each hopped to the main thread: close, open, calendar
 * events, storing pictures, orientation, custom close and playing video. dismiss is the single
 * exit: it runs once, cancels the page timer, tells the presentation and finishes the activity.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import app.ad.info.CalendarRepeatRule
import app.ad.presentation.ViewControllerModule
import app.ad.viewcontroller.PageEventClient
import app.ad.viewcontroller.SafeWebView
import app.cache.media.BridgeListener
import app.cache.media.ImageDownloadTask
import app.cache.media.ImageDownloader
import app.cache.media.MediaStoreImageSaver
import app.cache.media.Result2
import app.core.common.utility.openExternally
import app.core.common.utility.shouldOpenExternally
import app.tracking.AdTrackingController
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.videoplayer.DraraTixVideoPlayerActivity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import video.overlay.WebViewWithClosableNavBar

/**
 * Runs the screen of one ad inside [activity]: closing, progress tracking, the in-app browser and
 * the MRAID calls the ad makes through its [app.cache.media.JsBridge].
 */
abstract class DraraTixBaseViewController(
    val activity: Activity,
    val module: ViewControllerModule
) : CoroutineScope, BridgeListener {
    /**
     * The main-thread scope. It is cancelled in onDestroy, which stops every coroutine the
     * controller launched.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /** The view the controller puts its content in. */
    lateinit var rootView: ViewGroup
        /**
         * Set in onCreate; the browser is added to and removed from this view.
         */
        private set

    /** The in-app browser over the ad, while it is open. */
    internal var browser: WebViewWithClosableNavBar? = null
        private set

    /**
     * Set once by dismiss. It stops closeAd, dismiss and the page failure path from acting twice.
     */
    private var closing = false
    /**
     * Set only through useCustomClose, and read by subclasses through isCustomCloseUsed.
     */
    private var useCustomClose = false

    /** Set while the ad's own video player is over the screen, during which the ad stays in progress. */
    private var videoPlaying = false

    /**
     * Subclasses must call this first, so that rootView exists and MRAID calls reach this
     * controller.
     */
    open fun onCreate(root: ViewGroup) {
        rootView = root
        module.mraidJSInterface.listener = this
    }

    /** Tells the script whether the ad is on screen. */
    open fun onPause() {
        // A finishing activity is not reported as backgrounded. Neither is the pause caused by
        // this ad's own video player.
        if (activity.isFinishing || videoPlaying) return
        launch { (module.adProgressTracking as AdTrackingController).updateAdProgressState(AdProgressState.BACKGROUNDED) }
    }

    open fun onResume() {
        // Returning from the video player clears the flag, so the next pause is reported normally.
        videoPlaying = false
        launch { (module.adProgressTracking as AdTrackingController).updateAdProgressState(AdProgressState.INPROGRESS) }
    }

    /** Back closes the browser first, then the ad. */
    open fun onBackPressed(): Boolean {
        // While the browser is open, its handler decides the result and the ad stays open.
        browser?.let { return it.handleBackPress(this) }
        // Otherwise back always closes the ad and reports the press as consumed.
        launch { closeAd(AdClosedAction.UNKNOWN) }
        return true
    }

    open fun onDestroy() {
        // The bridge listener is detached and the timer cancelled before the scope, so no late
        // callback calls into a dead screen.
        module.mraidJSInterface.listener = null
        module.pageReadyTimer.cancelTimer()
        scope.cancel()
    }

    /** Reports how the ad was closed, then dismisses it. */
    open suspend fun closeAd(adClosedAction: AdClosedAction) {
        // Once dismissal has begun, a second close does not report another closed action.
        if (closing) return
        (module.adProgressTracking as AdTrackingController).updateAdClosedAction(adClosedAction)
        dismiss()
    }

    /** Tells the presentation the ad is dismissed and ends the screen; runs once. */
    fun dismiss() {
        if (closing) return
        // The flag is set before anything else, so a re-entrant call made during the steps below
        // returns at once.
        closing = true
        module.pageReadyTimer.cancelTimer()
        module.activityResultListener.dismissAd(true)
        activity.finish()
    }

    /**
     * Read by subclasses, for example to ignore page failures once the ad is closing.
     */
    val isClosing: Boolean get() = closing

    val isCustomCloseUsed: Boolean get() = useCustomClose

    /** Opens [url] in the in-app browser over the ad. */
    fun showWebView(url: String) {
        (browser ?: A())?.webView?.loadUrl(url)
    }

    /** Whether a page may open a new window: only while the in-app browser is closed. */
    fun p(): Boolean = browser == null

    /** Opens the in-app browser empty, for a page's new window to load into. */
    internal fun A(): WebViewWithClosableNavBar? {
        // At most one browser at a time. When one is open, null tells the caller that no new one
        // was made.
        if (browser != null) return null
        val navBar = WebViewWithClosableNavBar(activity, this, SafeWebView(activity, module.ad.userAgent), PageEventClient())
        // Added without an index, so the browser lies above the ad's content. It gets its own web
        // view and page client.
        rootView.addView(navBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        browser = navBar
        return navBar
    }

    /** Closes the in-app browser; [closedByUser] tells whether the user asked for it. */
    fun hideWebView(closedByUser: Boolean) {
        // Does nothing when no browser is open.
        val navBar = browser ?: return
        DraraTixLog.d("Hiding the in-app browser, closed by user: $closedByUser")
        // Cleared before the view goes, so back handling and new windows stop seeing the browser.
        browser = null
        rootView.removeView(navBar)
        // The web view is destroyed only after it leaves the hierarchy.
        navBar.webView.destroy()
    }

    // MRAID calls arrive on the bridge's thread; each is carried over to the main thread.

    override fun close() {
        // All MRAID closes are reported with the unknown action.
        activity.runOnUiThread { launch { closeAd(AdClosedAction.UNKNOWN) } }
    }

    override fun open(url: String) {
        activity.runOnUiThread {
            // Urls that shouldOpenExternally accepts go to another app; the rest open in the
            // in-app browser.
            if (activity.shouldOpenExternally(url)) activity.openExternally(url) else showWebView(url)
        }
    }

    override fun createCalendarEvent(params: String) {
        activity.runOnUiThread {
            try {
                val event = JSONObject(params)
                // Opens the calendar app's insert screen prefilled from the ad's JSON; the user
                // still has to confirm the event.
                val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, event.optString("description"))
                    .putExtra(CalendarContract.Events.DESCRIPTION, event.optString("summary"))
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location"))
                // A start or end time that is missing or unparseable is left out, and the calendar
                // app picks its own default.
                parseDate(event.optString("start"))?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it) }
                parseDate(event.optString("end"))?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it) }
                // The recurrence object is passed on as JSON text, and null when it is absent.
                val rule = CalendarRepeatRule.parse(if (event.has("recurrence")) event.getJSONObject("recurrence").toString() else null)
                // A repeat rule is added only when the recurrence parses and yields a frequency.
                if (rule is Result2.Success) toRRule(rule.value)?.let { intent.putExtra(CalendarContract.Events.RRULE, it) }
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Bad JSON and a device with no calendar app both end here, and the ad gets no
                // answer.
                DraraTixLog.e("Could not create calendar event", e)
            }
        }
    }

    override fun storePicture(uri: String) {
        // Runs in the main scope, so the toast below is shown on the main thread after the
        // download finishes.
        launch {
            val downloader = ImageDownloader(module.networkController, MediaStoreImageSaver(activity.applicationContext))
            val result = ImageDownloadTask(downloader, uri).run()
            // The user sees only success or failure; the cause of a failure is not shown.
            val message = if (result is Result2.Success) "Picture saved" else "Picture could not be saved"
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientation: String) {
        activity.runOnUiThread {
            // "portrait" or "landscape" forces that orientation while still allowing either sensor
            // direction. Anything else unlocks rotation when allowed, and otherwise locks the
            // current orientation.
            activity.requestedOrientation = when (forceOrientation) {
                "portrait" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                else -> if (allowOrientationChange) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_LOCKED
            }
        }
    }

    override fun useCustomClose(useCustomClose: Boolean) {
        activity.runOnUiThread {
            this.useCustomClose = useCustomClose
            // A custom close hides the native button, and turning it off shows the button again.
            onCloseButtonVisibilityChanged(!useCustomClose)
        }
    }

    override fun playVideo(url: String) {
        activity.runOnUiThread {
            // The flag is set before the player starts, so the pause it causes here is not
            // reported as backgrounded.
            videoPlaying = true
            activity.startActivity(
                Intent(activity, DraraTixVideoPlayerActivity::class.java).putExtra("com.draratix.android.VIDEO_URL", url)
            )
        }
    }

    /** Shows or hides the native close button. */
    protected open fun onCloseButtonVisibilityChanged(visible: Boolean) {
        // A layout without the close button is left unchanged.
        activity.findViewById<View>(com.draratix.android.R.id.draratix_close_button)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun parseDate(value: String): Long? {
        // An empty value means no date was given.
        if (value.isEmpty()) return null
        // The patterns are tried in order and the first that parses wins. Full timestamps need a
        // numeric zone such as +0000, and date-only values are read in the device's default time
        // zone.
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(value)?.time
            } catch (e: java.text.ParseException) {
            }
        }
        // Null when no pattern matches, so the caller leaves that time out.
        return null
    }

    private fun toRRule(rule: CalendarRepeatRule): String? {
        // The frequency is upper-cased for the rule, so "weekly" becomes "WEEKLY". Without a
        // frequency there is no rule at all.
        val frequency = rule.frequency?.uppercase(Locale.US) ?: return null
        val parts = mutableListOf("FREQ=$frequency")
        // An interval of zero or less is left out, and the calendar then repeats every period.
        if (rule.interval > 0) parts.add("INTERVAL=${rule.interval}")
        if (rule.daysInWeek.isNotEmpty()) {
            val days = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
            // Day numbers start at Sunday as 0, so [1, 3] becomes "BYDAY=MO,WE". Numbers outside
            // 0..6 are dropped.
            parts.add("BYDAY=" + rule.daysInWeek.filter { it in 0..6 }.joinToString(",") { days[it.toInt()] })
        }
        if (rule.daysInMonth.isNotEmpty()) parts.add("BYMONTHDAY=" + rule.daysInMonth.joinToString(","))
        if (rule.monthsInYear.isNotEmpty()) parts.add("BYMONTH=" + rule.monthsInYear.joinToString(","))
        // An expiry date that cannot be parsed is dropped, and the rule then repeats without end.
        rule.expires?.let { parseDate(it) }?.let {
            // The end time is written in UTC with a trailing Z, the form a repeat rule's UNTIL
            // expects.
            parts.add("UNTIL=" + SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
                timeZone = java.util.TimeZone.getTimeZone("UTC")
            }.format(java.util.Date(it)))
        }
        // For example, a weekly rule every 2 weeks on days 1 and 3 gives
        // "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE".
        return parts.joinToString(";")
    }
}
