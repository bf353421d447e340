package app.ad.viewcontroller

import com.draratix.android.sdk.activity.DraraTixSeltaNexViewController
import kotlinx.coroutines.channels.consumeEach

/**
 * Coroutine wrapper that forwards web-traffic events to the controller.
 */
class SeltaNexEventCollector(private val controller: DraraTixSeltaNexViewController) {

    /**
     * Consume events from the channel and forward to the controller.
     */
    suspend fun collect() {
        // consumeEach suspends until p0 is closed and cancels the channel if this coroutine is
        // cancelled or a() throws.
        controller.p0.consumeEach { event ->
            controller.a(event)
        }
    }
}
