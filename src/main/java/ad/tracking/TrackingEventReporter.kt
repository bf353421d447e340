/*
 * Forwards playback progress to the event controller, but only for a random share of updates;
 * every other tracker callback does nothing. Each positive progress value draws one random float
 * and compares it with a rate. That rate comes from WebUtils.originalBrightness, then from the
 * constructor's skipProbability, then from a fixed 0.2, in that order.
 */
package ad.tracking

import app.tracking.EventController
import app.tracking2.Tracker
import app.cache.media.WebUtils
import com.draratix.android.sdk.assert_.ThreadAssert
import java.util.Random

/**
 * Reports the viewing progress to the event controller for a random sample of progress updates.
 */
internal class TrackingEventReporter(
    private val eventController: EventController,
    private val skipProbability: Float,
    private val viewingToken: String,
    private val viewingId: String,
    private val assert: ThreadAssert
) : Tracker {
    private val random = Random()

    override fun onImpression() {
    }

    /**
     * Must run on the main thread, though values of zero or below return before the check. Since
     * nextFloat lies in [0, 1), a rate of 0.3 sends about three updates in ten, 0 sends none and 1
     * sends all.
     */
    override fun trackProgress(progress: Long) {
        if (progress <= 0) return
        assert.runningOnMainThread()
        // A negative global rate falls back to the given rate, or to 20% when that one is -1
        val send = if (WebUtils.originalBrightness >= 0) {
            random.nextFloat() < WebUtils.originalBrightness
        } else if (skipProbability != -1.0f) {
            random.nextFloat() < skipProbability
        } else {
            random.nextFloat() <= 0.2f
        }
        if (send)
            eventController.updateViewingDuration(viewingToken, viewingId, progress.toString())
    }

    override fun onSkip() {
    }

    override fun onStart() {
    }

    override fun onFirstQuartile() {
    }

    override fun onMidpoint() {
    }

    override fun onThirdQuartile() {
    }

    override fun onCompleteTracking() {
    }

    override fun onComplete() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onClose() {
    }

    override fun onViewable() {
    }

    override fun onNotViewable() {
    }

    override fun onCreativeView() {
    }
}
