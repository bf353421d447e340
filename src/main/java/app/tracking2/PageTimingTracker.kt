/*
 * Times a page in two phases, loading and on-page, each split into foreground and background
 * TimeRecorders. Visibility changes switch each enabled pair. stop ends load timing and records
 * the close reason. report turns the totals into seconds and launches a time-spent job on the
 * EventController. One shared map carries the reason and timings between these calls, so a report
 * made after stop includes the stop reason.
 */
package app.tracking2

import app.tracking.EventControllerIf
import app.tracking.EventController
import app.timing.TimeRecorder
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Tracks the time a website is on screen, and in foreground.
 */
class PageTimingTracker(
    private val urlToTrack: String,
    private val loadingRecorder: TimeRecorder,
    private val loadingInBackgroundRecorder: TimeRecorder,
    private val onPageRecorder: TimeRecorder,
    private val onPageBackgroundRecorder: TimeRecorder,
    private val eventController: EventControllerIf
) : PageTracker {
    override var recording: Boolean = false

    override var onPageEnabled: Boolean = false

    /**
     * The reason stays "loaded" until stop overwrites it.
     */
    private val data = mutableMapOf<String, Any>("reason" to "loaded")

    private fun getData(): MutableMap<String, Any> {

        // Milliseconds are divided by 1000.0 to give fractional seconds; for example, 2500 ms
        // becomes 2.5.
        data["page_load_time"] = mapOf(
            "foreground" to loadingRecorder.elapsedMillis() / 1000.0,
            "background" to loadingInBackgroundRecorder.elapsedMillis() / 1000.0
        )

        data["time_on_page"] = mapOf(
            "foreground" to onPageRecorder.elapsedMillis() / 1000.0,
            "background" to onPageBackgroundRecorder.elapsedMillis() / 1000.0
        )

        // Returns the shared map itself, with its timing entries refreshed on every call.
        return data
    }

    override fun stop(reason: PageTracker.PageCloseReason) {
        // Only the first stop while recording takes effect, so a later stop keeps the first
        // reason. The on-page recorders keep running.
        if (recording) {
            recording = false
            getData()["reason"] = reason.reasonString
            loadingInBackgroundRecorder.pause()
            loadingRecorder.pause()
        }
    }

    override fun report() {
        // Each getData call re-reads the recorders, so the logged values can differ slightly from
        // the ones sent in the job.
        DraraTixLog.d(JSONObject(getData()).toString())
        (eventController as EventController)
            .launch { EventController.SeltaNexTimeSpentJob(eventController, urlToTrack, JSONObject(getData())).run() }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Each pair is gated separately, so a single visibility change can switch both pairs.
        if (recording) {
            switchRecorders(visible, loadingRecorder, loadingInBackgroundRecorder)
        }
        if (onPageEnabled) {
            switchRecorders(visible, onPageRecorder, onPageBackgroundRecorder)
        }
    }

    /**
     * When visible, the foreground recorder is resumed and the background one paused, and the
     * reverse when hidden.
     */
    private fun switchRecorders(visible: Boolean, activeRecorder: TimeRecorder, backgroundRecorder: TimeRecorder) {
        if (visible) {
            activeRecorder.resume()
            backgroundRecorder.pause()
        } else {
            activeRecorder.pause()
            backgroundRecorder.resume()
        }
    }
}
