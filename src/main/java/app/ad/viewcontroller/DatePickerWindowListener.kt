/*
 * Ties a detachable date-set listener to the picker's window. Attaching the window does nothing;
 * detaching it calls detach on the listener.
 */
package app.ad.viewcontroller

import android.view.ViewTreeObserver
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

/**
 * Lets go of a date picker's listener once the picker's window is gone, so the dialog does not keep
 * the activity alive.
 */
class DatePickerWindowListener(
    private val listener: DraraTixRequiredInformationActivity.DetachableDateSetListener
) : ViewTreeObserver.OnWindowAttachListener {
    override fun onWindowAttached() = Unit

    override fun onWindowDetached() {
        listener.detach()
    }
}
