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
        // consumeEach suspends until the events channel is closed and cancels the channel if this
        // coroutine is cancelled or onEvent() throws.
        controller.events.consumeEach { event ->
            controller.onEvent(event)
        }
    }
}
