/*
 * One callback that PageReadyTimerImpl runs when a scheduled timeout elapses.
 */
package app.ad.viewcontroller

interface PageReadyTimeoutListener {
    fun onTimeout()
}
