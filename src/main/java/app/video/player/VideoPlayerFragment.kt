/*
 * Hosts the video player. It inflates the layout, fills the shared VideoPlayerView with the video
 * view, container and controller, installs the listeners and then signals ViewState.Load. Pausing
 * stops playback and the presenter's progress job, and resuming restarts both from the presenter's
 * seek position. The coroutine scope is the one passed in, so launches here and the cancel in
 * onDestroy act on that shared scope.
 */
package app.video.player

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import video.overlay.VideoController
import com.draratix.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class VideoPlayerFragment(
    private val videoPlayerView: VideoPlayerView,
    private val presenter: PlayerController,
    private val scope: CoroutineScope
) : Fragment(), CoroutineScope by scope {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.draratix_video_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(videoPlayerView) {
            context = view.context.applicationContext
            // The double bang throws if the inflated layout lacks this view.
            videoView = view.findViewById(R.id.draratix_video_view)!!
            containerView = view.findViewById(R.id.draratix_video_player_fragment_view)

            val videoControllerLayoutParams = VideoController.createBottomCenterParams(context)
            // A kept controller only gets new layout params; otherwise a hidden one is created and
            // added.
            videoController?.let {
                it.layoutParams = videoControllerLayoutParams
            } ?: run {
                videoController = VideoController(context, true).apply {
                    visibility = View.INVISIBLE
                }
                containerView?.addView(videoController, videoControllerLayoutParams)
            }
            containerView?.setOnClickListener(ContainerClickListener(this))
            videoView.setOnCompletionListener(CompletionListener(this))
            videoView.setOnErrorListener(ErrorListener(this))
            videoController?.setCloseButtonOnClickListener(CloseButtonClickListener(this))
            // trySend does not suspend; if the channel cannot take the event it returns a failed
            // result instead of throwing, and that result is ignored here.
            viewStateChannel.trySend(ViewState.Load)
        }
    }

    override fun onPause() {
        // Inside presenter.apply, job and seekPosition belong to the presenter, so the fragment
        // and the presenter share this state.
        presenter.apply {
            videoPlayerView.pause()
            job?.cancel()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.apply {
            // This check stops a resume during playback from seeking back or from starting a
            // second progress updater.
            if (videoPlayerView.videoView.isPlaying.not()) {
                videoPlayerView.resume(seekPosition)
                job = launch { with(ProgressUpdater(presenter)) { updateProgress() } }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delegated scope, which also stops any progress job launched in it.
        cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        with(videoPlayerView) {
            videoView.setOnPreparedListener(null)
            videoView.setOnErrorListener(null)
            containerView?.setOnClickListener(null)
            containerView?.removeAllViews()
            videoController?.removeAllViews()
            // Clearing it makes the next onViewCreated build a new controller.
            videoController = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The cast throws ClassCastException when the presenter holds any other VideoPlayerView
        // implementation.
        val videoPlayerViewHolder = presenter.videoPlayerView as VideoPlayerViewHolder
        videoPlayerViewHolder.videoController?.apply {
            layoutParams = VideoController.createBottomCenterParams(videoPlayerViewHolder.context)
        }
    }
}
