/*
 * Contract for a loading dialog that can be shown at once or after a delay, dismissed, and finally
 * torn down.
 */
package pch.apps.pchslots.utils

/**
 * The app's full-screen loading dialog, shown over a screen while it waits for data.
 */
interface PCHAppProgressDialog {
    fun show()

    /** Shows after the delay, unless dismissed first. */
    fun showDelayed(delayMillis: Long)

    fun dismiss()

    /** Dismisses and drops any pending delayed show. */
    fun destroy()
}
