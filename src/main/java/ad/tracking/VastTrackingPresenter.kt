/*
 * Turns a VAST ad's tracking entries into url lists at construction and fires them as GET requests
 * when the player reports events. The init block sorts linear trackings into progress urls keyed
 * by offset and other urls keyed by event name, and it groups viewable impressions by name. Each
 * callback then picks its list and hands it to sendTrackingUrls. Requests run in coroutines on the
 * default dispatcher under one job held by the presenter.
 */
package ad.tracking

import android.webkit.URLUtil
import app.tracking2.Tracker
import app.vast.model.VastAd
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.network.request.getRequest

/**
 * Use this class to configure and send VAST tracking events.
 */
internal class VastTrackingPresenter(
    hyprVastAd: VastAd,
    private val networkController: NetworkController,
    private val assert: ThreadAssert
) : Tracker, CoroutineScope {

    private val job = Job()
    /**
     * The getter builds a new context on each access, but all launches share the one job.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Default
    private val progressTrackingUrls: Map<Long, List<String>>
    private val impressionUrls: List<String>
    private val eventTrackingUrls: Map<String, List<String>>
    private val completeTrackingUrls: List<String>
    private val viewabilityTrackingUrls: Map<String, List<String>>

    init {
        // Progress urls are keyed by their offset in seconds
        progressTrackingUrls = HashMap<Long, List<String>>().apply {
            hyprVastAd.linear.trackings
                .filter { it.event == "progress" && it.url.isNotBlank() }
                .forEach {
                    // Integer division truncates, so offsets of 15000 and 15999 both land on key
                    // 15 and are sent together.
                    val offset = it.offset / 1000
                    // Copying into a new mutable list and putting it back lets several trackings
                    // with the same key pile up in their original order.
                    val urls = (get(offset) ?: ArrayList()).toMutableList()
                    urls.add(it.url)
                    put(offset, urls)
                }
        }
        // Impression urls are not filtered for blanks here; sendTrackingUrls drops any that fail
        // URL validation.
        impressionUrls = hyprVastAd.impressions.map { it.url }
        eventTrackingUrls = HashMap<String, List<String>>().apply {
            hyprVastAd.linear.trackings
                .filter { it.event != "progress" && it.url.isNotBlank() }
                .forEach {
                    val urls = (get(it.event) ?: ArrayList()).toMutableList()
                    urls.add(it.url)
                    put(it.event, urls)
                }
        }
        completeTrackingUrls = hyprVastAd.getClickTrackingUrls()
        viewabilityTrackingUrls = HashMap<String, List<String>>().apply {
            hyprVastAd.viewableImpressions.forEach {
                val urls = (get(it.name) ?: ArrayList()).toMutableList()
                urls.add(it.value)
                put(it.name, urls)
            }
        }
    }

    override fun onImpression() = sendTrackingUrls(impressionUrls)

    override fun onSkip() {
        eventTrackingUrls["skip"]?.let { sendTrackingUrls(it) }
    }

    override fun trackProgress(position: Long) {
        // Only an exact key match fires, so a position that falls between stored offsets sends
        // nothing, and the same position reported twice sends its urls twice.
        progressTrackingUrls[position]?.let { sendTrackingUrls(it) }
    }

    override fun onStart() {
        eventTrackingUrls["start"]?.let { sendTrackingUrls(it) }
    }

    override fun onFirstQuartile() {
        eventTrackingUrls["firstQuartile"]?.let { sendTrackingUrls(it) }
    }

    override fun onMidpoint() {
        eventTrackingUrls["midpoint"]?.let { sendTrackingUrls(it) }
    }

    override fun onThirdQuartile() {
        eventTrackingUrls["thirdQuartile"]?.let { sendTrackingUrls(it) }
    }

    override fun onCompleteTracking() {
        sendTrackingUrls(completeTrackingUrls)
    }

    override fun onComplete() {
        eventTrackingUrls["complete"]?.let { sendTrackingUrls(it) }
    }

    override fun onPause() = Unit

    override fun onResume() = Unit

    /**
     * Both the close and the closeLinear lists are sent, each only if the ad has it.
     */
    override fun onClose() {
        eventTrackingUrls["close"]?.let { sendTrackingUrls(it) }
        eventTrackingUrls["closeLinear"]?.let { sendTrackingUrls(it) }
    }

    /** The video could not be played: the ad's error urls are sent. */
    fun onPlaybackError() {
        eventTrackingUrls["error"]?.let { sendTrackingUrls(it) }
    }

    override fun onViewable() {
        viewabilityTrackingUrls["Viewable"]?.let { sendTrackingUrls(it) }
    }

    override fun onNotViewable() {
        viewabilityTrackingUrls["NotViewable"]?.let { sendTrackingUrls(it) }
    }

    override fun onCreativeView() {
        eventTrackingUrls["creativeView"]?.let { sendTrackingUrls(it) }
    }

    /**
     * Must be called on the main thread. Each valid url gets its own coroutine, so the method
     * returns before any request finishes and the requests may complete in any order. A failed
     * status is only logged, with no retry.
     */
    fun sendTrackingUrls(urls: List<String>) {
        assert.runningOnMainThread()

        urls.forEach { url ->
            if (URLUtil.isValidUrl(url).not()) {
                // Acts as continue: an invalid url is skipped without a log line.
                return@forEach
            }
            DraraTixLog.d("Sending tracking to $url")
            launch {
                val response = networkController.getRequest(url)
                if (response.isResponseCodeSuccessful.not()) {
                    DraraTixLog.e("Error sending vast tracking for url $url")
                }
            }
        }
    }
}
