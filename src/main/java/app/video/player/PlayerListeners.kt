/*
 * Bridges the player's and the views' callbacks to the video screen. Taps, the close button and
 * playback errors become ViewState events sent on the view's channel, and whoever collects that
 * channel acts on them. Only completion acts on the view directly.
 */
package app.video.player

import android.media.MediaPlayer
import android.view.View
import com.draratix.android.sdk.utility.DraraTixLog

/** A tap on the video shows or hides the controls. */
internal class ContainerClickListener(private val view: VideoPlayerView) : View.OnClickListener {
    override fun onClick(v: View) {
        // trySend returns at once from the click callback instead of suspending, and its result is
        // ignored, so an event the channel cannot take is dropped.
        view.viewStateChannel.trySend(ViewState.ToggleControls)
    }
}

/** At the end of the video the controls stay up with their close button. */
internal class CompletionListener(private val view: VideoPlayerView) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        DraraTixLog.d("Video playback completed.")
        (view as VideoPlayerViewHolder).showCloseControls()
    }
}

/** A video that cannot be played ends the screen. */
internal class ErrorListener(private val view: VideoPlayerView) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        DraraTixLog.e("Error playing video: what=$what extra=$extra")
        view.viewStateChannel.trySend(ViewState.Exit)
        // Returning true marks the error as handled, so MediaPlayer does not then call the
        // completion listener, and the close controls are not shown before Exit is acted on.
        return true
    }
}

/** The close button ends the screen. */
internal class CloseButtonClickListener(private val view: VideoPlayerView) : (View) -> Unit {
    /**
     * As a plain function type, this listener can be passed where a (View) -> Unit click handler
     * is expected.
     */
    override fun invoke(v: View) {
        view.viewStateChannel.trySend(ViewState.Close)
    }
}
