/*
 * Implements Tracker by writing a debug log line for most playback events; progress, completion
 * tracking, viewability and creative view are ignored, and the five default methods of Tracker
 * stay empty.
 */
package app.measurement.session

import app.tracking2.Tracker
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * Video events of an open measurement session; the measurement script reports them itself, so
 * they are only logged here.
 */
internal class TrackerImpl : Tracker {
    override fun onImpression() = log("impression")
    override fun trackProgress(progress: Long) = Unit
    override fun onSkip() = log("skip")
    override fun onStart() = log("start")
    override fun onFirstQuartile() = log("firstQuartile")
    override fun onMidpoint() = log("midpoint")
    override fun onThirdQuartile() = log("thirdQuartile")
    override fun onCompleteTracking() = Unit
    override fun onComplete() = log("complete")
    override fun onPause() = log("pause")
    override fun onResume() = log("resume")
    override fun onClose() = log("close")
    override fun onViewable() = Unit
    override fun onNotViewable() = Unit
    override fun onCreativeView() = Unit

    /**
     * Every logged event shares one prefix, so onMidpoint logs "OM video event: midpoint".
     */
    private fun log(event: String) = DraraTixLog.d("OM video event: $event")
}
