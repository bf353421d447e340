/*
 * Polls the owner's player view in a coroutine loop and writes the time left in the video into the
 * controller's countdown text. The loop runs until the calling scope is cancelled.
 */
package app.video.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class ProgressUpdater(private val owner: PlayerController) {

    // Shows the remaining playback time every 200 ms while the scope is active.
    suspend fun CoroutineScope.updateProgress() {
        while (isActive) {
            val holder = owner.videoPlayerView as VideoPlayerViewHolder
            val controls = holder.videoController
            // With no controller attached, this pass does nothing and the loop just waits for the
            // next tick.
            controls?.let {
                val duration = holder.videoView.duration
                val currentPosition = holder.videoView.currentPosition
                val remainingTime = duration - currentPosition
                // For example, duration 10000 and position 2500 give 7500, which is formatted and
                // shown; a negative result leaves the old text in place.
                if (remainingTime >= 0) {
                    val timeText = controls.timeFormat.format(remainingTime)
                    controls.countdownView.text = timeText
                }
            }
            delay(200)
        }
    }

}
