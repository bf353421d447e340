/*
 * Runs each page ready timeout as its own coroutine on the default dispatcher. All of them sit
 * under one job whose parent is the given scope's job, so cancelling that scope also cancels
 * pending timeouts. The listener is therefore called on a background thread, not the main thread.
 */
package app.ad.viewcontroller

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * This class specifies a timer that will wait to allow the page to load.
 */
internal class PageReadyTimerImpl(scope: CoroutineScope, parent: Job? = scope.coroutineContext[Job], private val job: Job = SupervisorJob(parent)) : PageReadyTimer, CoroutineScope {

    /**
     * Every timer launched here runs as a child of job, so cancelling job stops all pending
     * timeouts at once; SupervisorJob keeps one failing timer from cancelling the others.
     */
    private val scope: CoroutineScope = CoroutineScope(job + Dispatchers.Default + CoroutineName("PageReadyTimer"))
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    /**
     * Overlapping timers share this flag, so the first to finish clears it while others are still
     * waiting.
     */
    private var timerRunning = false

    /**
     * Each call starts an independent timer and does not replace an earlier one, so two calls
     * yield two callbacks. A timeout of 0 or less skips the wait and calls back at once.
     */
    override fun scheduleTimeout(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener) {
        launch {
            timerRunning = true
            delay(timeout)
            // A cancelled job ends delay with an exception, so this check only guards a cancel
            // that lands between resuming and the callback.
            if (isActive) {
                pageReadyTimeoutListener.onTimeout()
            }
            timerRunning = false
        }
    }

    override fun cancelTimer() {
        // Cancelling job is final: timers scheduled after this call never run, because launch on a
        // cancelled scope does nothing.
        job.cancel()
    }

}
