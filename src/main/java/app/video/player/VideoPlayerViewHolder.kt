/*
 * Implements the video screen's view contract over a VideoView. It reports pauses with their
 * position on the event channel, reopens the video after a pause, and shows, hides or switches the
 * overlay's layout.
 */
package app.video.player

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.VideoView
import kotlinx.coroutines.channels.BroadcastChannel
import video.overlay.VideoController

internal class VideoPlayerViewHolder(override val viewStateChannel: BroadcastChannel<ViewState>) : VideoPlayerView {
    /**
     * Both lateinit properties must be assigned before pause, resume or release is called.
     * Otherwise UninitializedPropertyAccessException is thrown.
     */
    override lateinit var context: Context
    override lateinit var videoView: VideoView
    override var containerView: RelativeLayout? = null
    override var videoController: VideoController? = null

    override fun pause() {
        if (videoView.isPlaying) {
            // The position is read before pausing and is in milliseconds, so a video paused 12
            // seconds in sends VideoPaused(12000). If the video is not playing, nothing is sent.
            viewStateChannel.trySend(ViewState.VideoPaused(videoView.currentPosition))
            videoView.pause()
        }
    }

    override fun resume(seekPosition: Int) {
        // The prepared listener is replaced on every call, so it carries the seek position of the
        // latest resume.
        videoView.setOnPreparedListener(VideoPreparedListener(this, seekPosition))
        // After a pause the video is opened again; the first time the Load event opens it.
        if (seekPosition > 0) videoView.resume()
    }

    override fun toggleControls() {
        // INVISIBLE keeps the overlay's space in the layout, unlike GONE, so toggling does not
        // move the video.
        videoController?.apply { visibility = if (visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE }
    }

    /** Shows the controls with the close button, as at the end of the video. */
    fun showCloseControls() {
        videoController?.apply {
            setLayoutMode(true)
            visibility = View.VISIBLE
        }
    }

    override fun release() {
        videoView.stopPlayback()
    }
}
