/*
 * Callers pass the host activity and a click action, and can query or dismiss the alert.
 */
package app.cache.media

import android.app.Activity

/**
 * Shows an error alert over an ad.
 */
interface AlertPresenter {
    fun show(activity: Activity, onClickAction: () -> Unit)
    fun isShowing(): Boolean
    fun dismiss()
}
