package com.draratix.android.sdk.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.ad.info.SeltaNexOffer
import app.ad.presentation.ViewControllerModule
import app.ad.viewcontroller.SeltaNexDismissCoroutine
import app.ad.viewcontroller.SeltaNexEventCollector
import app.ad.viewcontroller.SeltaNexFinishCoroutine
import app.cache.media.WebUtils
import app.core.common.utility.dpToPx
import app.seltanex.header.NavigationPresenter
import app.seltanex.header.SeltaNexHeaderContract
import app.seltanex.header.SeltaNexHeaderPresenter
import app.seltanex.header.SeltaNexHeaderView
import app.timing.TimeRecorder
import app.tracking.EventController
import app.tracking2.PageTimingTracker
import app.tracking2.PageTracker
import app.util.parseColor
import com.draratix.android.R
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows a web traffic offer: the offer's page, then, once the page calls startSeltanex, the sites it
 * names one after another under a header, each for its time on site. Finish on the last site pays
 * the reward and closes the ad.
 */
class DraraTixSeltaNexViewController(
    activity: Activity,
    module: ViewControllerModule
) : DraraTixBaseFullScreenWebViewController(activity, module), SeltaNexHeaderView, NavigationPresenter {

    enum class Event { NEXT, FINISH, CLOSE }

    /** The header's taps, handled one at a time. */
    val events = Channel<Event>(Channel.UNLIMITED)

    private val offer = module.ad as SeltaNexOffer
    private lateinit var header: View
    private lateinit var headerPresenter: SeltaNexHeaderContract
    private var sharingId = ""
    private var urls = listOf<String>()
    private var timeOnSite = 0
    private var site = -1
    private var countdown: Job? = null
    private var pageTracker: PageTracker? = null
    private var rewarded = false

    override fun onCreate(root: ViewGroup) {
        super.onCreate(root)
        header = activity.layoutInflater.inflate(R.layout.draratix_seltanex_header, root, false)
        root.addView(header)
        setUpButton(R.id.draratix_next, offer.header.nextButtonText, offer.header.nextButtonColor,
            offer.header.nextButtonMinWidth, offer.header.nextButtonMinHeight) { didTapNext() }
        setUpButton(R.id.draratix_finish, offer.header.finishButtonText, offer.header.finishButtonColor,
            offer.header.finishButtonMinWidth, offer.header.finishButtonMinHeight) { didTapFinish() }
        find<View>(R.id.draratix_close_button).setOnClickListener { didTapClose() }
        SeltaNexHeaderPresenter(offer.header, this, offer.shouldShowCloseButton, this)
        launch { SeltaNexEventCollector(this@DraraTixSeltaNexViewController).collect() }
    }

    /** The offer's page hands over the sites: `{"sharing_id", "urls": [...], "time_on_site": seconds}`. */
    @JavascriptInterface
    override fun startSeltanex(seltaNexJsonString: String) {
        activity.runOnUiThread {
            try {
                val json = JSONObject(seltaNexJsonString)
                val sites = json.getJSONArray("urls")
                urls = List(sites.length()) { sites.getString(it) }
                sharingId = json.getString("sharing_id")
                timeOnSite = json.getInt("time_on_site")
            } catch (e: JSONException) {
                DraraTixLog.e("Invalid web traffic: $seltaNexJsonString", e)
                launch { closeAd(AdClosedAction.UNKNOWN) }
                return@runOnUiThread
            }
            if (urls.isEmpty()) return@runOnUiThread
            pageFinishedListener = { _, _ -> onSiteLoaded() }
            header.visibility = View.VISIBLE
            showSite(0)
        }
    }

    /** Handles one of the header's taps. */
    suspend fun onEvent(event: Event) {
        when (event) {
            Event.NEXT -> if (site < urls.size - 1) showSite(site + 1)
            Event.FINISH -> SeltaNexFinishCoroutine(this).finish()
            Event.CLOSE -> SeltaNexDismissCoroutine(this).dismiss()
        }
    }

    override fun didTapNext() {
        events.trySend(Event.NEXT)
    }

    override fun didTapFinish() {
        events.trySend(Event.FINISH)
    }

    override fun didTapClose() {
        events.trySend(Event.CLOSE)
    }

    /** Pays the offer's reward once [rewarded] is set; the user has been through every site. */
    fun setRewarded(rewarded: Boolean) {
        if (!rewarded || this.rewarded) return
        this.rewarded = true
        module.activityResultListener.notifyAdRewarded()
    }

    override suspend fun closeAd(adClosedAction: AdClosedAction) {
        if (!isClosing) endSite(PageTracker.PageCloseReason.CLOSED)
        super.closeAd(adClosedAction)
    }

    override fun onPause() {
        super.onPause()
        pageTracker?.onVisibilityChanged(false)
    }

    override fun onResume() {
        super.onResume()
        pageTracker?.onVisibilityChanged(true)
    }

    override fun onDestroy() {
        events.close()
        super.onDestroy()
    }

    private fun showSite(index: Int) {
        endSite(PageTracker.PageCloseReason.NAVIGATED)
        site = index
        val url = urls[index]
        headerPresenter.resetHeader()
        setTitleText(offer.header.titleText)
        val pageCount = find<TextView>(R.id.draratix_page_count)
        pageCount.text = "${index + 1}/${urls.size}"
        pageCount.visibility = View.VISIBLE
        find<View>(R.id.draratix_progress_spinner).visibility = View.VISIBLE
        pageTracker = PageTimingTracker(sharingId, TimeRecorder(), TimeRecorder(), TimeRecorder(), TimeRecorder(),
            module.eventController).apply {
            recording = true
            onVisibilityChanged(true)
        }
        launch { EventController.SeltaNexVisitJob(module.eventController as EventController, sharingId, url).run() }
        clearHistoryOnLoad = true
        webView.loadUrl(url)
        countdown = launch {
            val countDown = find<TextView>(R.id.draratix_countdown)
            countDown.visibility = View.VISIBLE
            for (left in timeOnSite downTo 1) {
                countDown.text = WebUtils.parseHtml(String.format(offer.header.countDownText, left))
                delay(1000L)
            }
            hideCountDown()
            find<View>(if (site < urls.size - 1) R.id.draratix_next else R.id.draratix_finish)
                .visibility = View.VISIBLE
        }
    }

    private fun onSiteLoaded() {
        hideProgressSpinner()
        pageTracker?.apply {
            stop(PageTracker.PageCloseReason.LOADED)
            onPageEnabled = true
            onVisibilityChanged(true)
        }
    }

    /** Stops the site's countdown and reports the time spent on it. */
    private fun endSite(reason: PageTracker.PageCloseReason) {
        countdown?.cancel()
        pageTracker?.apply {
            stop(reason)
            report()
        }
        pageTracker = null
    }

    private fun setUpButton(id: Int, text: String, color: String, minWidth: Int, minHeight: Int, onClick: () -> Unit) {
        find<Button>(id).apply {
            this.text = WebUtils.parseHtml(text)
            setBackgroundColor(color.parseColor())
            minimumWidth = minWidth.dpToPx(activity)
            minimumHeight = minHeight.dpToPx(activity)
            setOnClickListener { onClick() }
        }
    }

    // The header.

    override fun setPresenter(presenter: SeltaNexHeaderContract) {
        headerPresenter = presenter
    }

    override fun hideCountDown() = hide(R.id.draratix_countdown)

    override fun hideFinishButton() = hide(R.id.draratix_finish)

    override fun hideNextButton() = hide(R.id.draratix_next)

    override fun setTitleText(text: String) {
        find<TextView>(R.id.draratix_title).text = WebUtils.parseHtml(text)
    }

    override fun hidePageCount() = hide(R.id.draratix_page_count)

    override fun hideProgressSpinner() = hide(R.id.draratix_progress_spinner)

    override fun showCloseButton(color: Int) {
        find<ImageButton>(R.id.draratix_close_button).apply {
            setColorFilter(color)
            visibility = View.VISIBLE
        }
    }

    override fun setBackgroundColor(color: Int) = header.setBackgroundColor(color)

    override fun setMinHeight(height: Int) {
        header.minimumHeight = height.dpToPx(activity)
    }

    private fun hide(id: Int) {
        find<View>(id).visibility = View.GONE
    }

    private fun <T : View> find(id: Int): T = header.findViewById<T>(id)!!
}
