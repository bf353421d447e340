package app.ad.viewcontroller

/**
 * Waits for an ad's page to report that it is ready.
 */
interface PageReadyTimer {
    fun scheduleTimeout(timeout: Long, pageReadyTimeoutListener: PageReadyTimeoutListener)
    fun cancelTimer()
}
