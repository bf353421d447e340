/*
 * Turns ViewState events from a channel into player actions. A pause stores its seek position,
 * Load gives the video view its URI, ToggleControls flips the controls, and Close, Exit and Back
 * all finish the hosting activity. Coroutines run in the supplied scope, which this class
 * delegates to.
 */
package app.video.player

import android.app.Activity
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

internal class VideoPlayerPresenter(
    override val videoPlayerView: VideoPlayerView,
    private val videoUrl: String,
    viewStateEvents: ReceiveChannel<ViewState>,
    private val scope: CoroutineScope
) : PlayerController, CoroutineScope by scope {

    override var seekPosition = 0
    override var job: Job? = null

    init {
        launch {
            // consumeEach handles events one at a time in arrival order and cancels the channel
            // once the loop ends.
            viewStateEvents.consumeEach { viewState ->
                when (viewState) {
                    is ViewState.VideoPaused -> {
                        // Only the latest pause is kept, because each event overwrites the last.
                        seekPosition = viewState.seekPosition
                    }
                    ViewState.Close -> {
                        finishActivity()
                    }
                    ViewState.ToggleControls -> {
                        videoPlayerView.toggleControls()
                    }
                    ViewState.Load -> {
                        videoPlayerView.videoView.setVideoURI(Uri.parse(videoUrl))
                    }
                    ViewState.Exit, ViewState.Back -> {
                        finishActivity()
                    }

                }
            }
        }
    }

    override fun finishActivity() {
        // Stops any stored job first, then releases the view, then finishes the Activity taken
        // from the video view's context.
        job?.cancel()
        videoPlayerView.release()
        (videoPlayerView.videoView.context as Activity).finish()
    }

}
