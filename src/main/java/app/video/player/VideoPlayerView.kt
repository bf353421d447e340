/*
 * The contract between the video screen's driver and its views. It exposes the VideoView, the
 * optional overlay and container, and a broadcast channel of ViewState events for the controls and
 * listeners to publish on.
 */
package app.video.player

import android.content.Context
import android.widget.RelativeLayout
import android.widget.VideoView
import kotlinx.coroutines.channels.BroadcastChannel
import video.overlay.VideoController

/**
 * The video screen: the video, the overlay over it and the events its controls send.
 */
internal interface VideoPlayerView {
    var context: Context
    var videoView: VideoView
    var containerView: RelativeLayout?
    var videoController: VideoController?
    val viewStateChannel: BroadcastChannel<ViewState>

    /** Pauses the video and remembers where. */
    fun pause()

    /** Plays the video from [seekPosition] once it is prepared. */
    fun resume(seekPosition: Int)

    fun toggleControls()

    /**
     * Stops playback; the view cannot simply be resumed after this.
     */
    fun release()
}
