/*
 * Playback callbacks for a video ad: progress, time updates, quartiles, pause and resume, mute,
 * clicks, skip, close and end.
 */
package app.tracking2

/**
 * Receives the playback events of a video ad.
 */
interface AdEventListener {
    fun onProgress(progress: Float)
    fun onFinished()
    fun onTimeUpdate(duration: Long)
    fun onMidpoint()
    fun onPause()
    fun onMute()
    fun onUnmute()
    fun onClick()
    fun onThirdQuartile()
    fun onResume()
    fun onClose()
    fun onFirstQuartile()
    fun onSkip()
    fun onEnded()
    fun onStart()
    fun onComplete()
}
