/*
 * Playback event sink; the last five events have empty default bodies, so implementations must
 * supply only the first fifteen.
 */
package app.tracking2

/**
 * Receives the playback events of one ad and reports them somewhere.
 */
interface Tracker {
    fun onImpression()
    fun trackProgress(progress: Long)
    fun onSkip()
    fun onStart()
    fun onFirstQuartile()
    fun onMidpoint()
    fun onThirdQuartile()
    fun onCompleteTracking()
    fun onComplete()
    fun onPause()
    fun onResume()
    fun onClose()
    fun onViewable()
    fun onNotViewable()
    fun onCreativeView()
    fun onFinished() {}
    fun onEnded() {}
    fun onMute() {}
    fun onUnmute() {}
    fun onClick() {}
}
