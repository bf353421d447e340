/*
 * Forwards each click to the static DraraTixRequiredInformationActivity.a, passing the activity,
 * the full required-information list and the clicked view.
 */
package app.ad.viewcontroller

import android.view.View
import app.ad.info.RequiredInfo
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity

class RequiredInformationClickListener(private val activity: DraraTixRequiredInformationActivity, private val requiredInformation: List<RequiredInfo>) : View.OnClickListener {
    override fun onClick(view: View) {
        DraraTixRequiredInformationActivity.a(activity, requiredInformation, view)
    }
}
