/*
 * Gives VideoPlayerFragment one view, presenter and scope, each built once per factory and shared.
 * By default the view publishes to a broadcast channel, and the presenter reads a subscription
 * opened when the presenter is built, so it receives only events sent after that. Other class
 * names use the default no-argument instantiation.
 */
package app.video.player

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

internal class VideoPlayerFragmentFactory(
    url: String,
    viewStateEvents: BroadcastChannel<ViewState> = BroadcastChannel(Channel.BUFFERED),
    private val scope: CoroutineScope = MainScope(),
    private val view: VideoPlayerView = VideoPlayerViewHolder(viewStateEvents),
    private val presenter: PlayerController =
        VideoPlayerPresenter(view, url, viewStateEvents.openSubscription(), scope)
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
        VideoPlayerFragment::class.java.name ->
            VideoPlayerFragment(view, presenter, scope)
        else ->
            super.instantiate(classLoader, className)
    }
}
