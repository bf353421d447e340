/*
 * Posts the two timeouts as runnables on a main-looper handler. Each start first removes its own
 * pending runnable, so a restart replaces the earlier countdown. The listener is held weakly, so a
 * fired timer does nothing once the listener has been collected.
 */
package app.asset.cache

import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.assert_.ThreadAssert
import java.lang.ref.WeakReference

/**
 * Runs the two timers of a preloaded MRAID ad on the main thread: how long the preload may be held
 * undisplayed, and how long its page may take to call pageReady.
 */
internal class MraidPreloadHandler(private val threadAssert: ThreadAssert) : Handler(Looper.getMainLooper()) {
    /**
     * When this is null or cleared, the runnables do nothing.
     */
    var mraidHandlerListener: WeakReference<MraidHandlerListener>? = null

    private val holdTimeout = Runnable { mraidHandlerListener?.get()?.onHoldTimeout() }
    private val pageReadyTimeout = Runnable { mraidHandlerListener?.get()?.onPageReadyTimeout() }

    /** Restarts the hold timer with [delayMillis]. */
    fun startHoldTimer(delayMillis: Int) {
        threadAssert.runningOnMainThread()
        removeCallbacks(holdTimeout)
        postDelayed(holdTimeout, delayMillis.toLong())
    }

    /** Restarts the page ready timer with [delayMillis]. */
    fun startPageReadyTimer(delayMillis: Int) {
        threadAssert.runningOnMainThread()
        removeCallbacks(pageReadyTimeout)
        postDelayed(pageReadyTimeout, delayMillis.toLong())
    }

    /** Stops both timers and forgets the listener. */
    fun cancel() {
        // Passing null removes every callback and message of this handler, not only the two
        // timers.
        removeCallbacksAndMessages(null)
        mraidHandlerListener = null
    }

    interface MraidHandlerListener {
        fun onHoldTimeout()
        fun onPageReadyTimeout()
    }
}
