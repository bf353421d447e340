/*
 * Opens an AppNexus ad screen for a result. It picks the landscape or portrait banner activity by
 * orientation, copies the ad parameters into Intent extras, adds age and gender only when user
 * data may be sent, and starts the activity from the one held by ActivityHandler.
 */
package pch.apps.pchslots.mvp.model.services.ad

import android.content.Intent
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.util.ActivityHandler
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchslots.ui.web.appnexus.AppNexusBannerViewLandscapeActivity
import pch.apps.pchslots.ui.web.appnexus.AppNexusBannerViewPortraitActivity
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult

class AdHelperImpl(
    val activityHandler: ActivityHandler
) : AdHelper {

    override fun showAppNexusInterstitialFromSDK(
        appNexusParams: AppNexusParamsResult,
        pid: String,
        orientation: String?,
        age: Int,
        title: String,
        contentPath: String,
        actionName: String,
        plainGmt: String,
        adType: AdServeController.AdType,
        sendUserData: Boolean,
        timeOut: Int
    ) {
        // The match is exact and case-sensitive, so null, "landscape" or any other value opens the
        // portrait activity.
        val intent = if (orientation == "Landscape")
            Intent(activityHandler.activity, AppNexusBannerViewLandscapeActivity::class.java)
        else
            Intent(activityHandler.activity, AppNexusBannerViewPortraitActivity::class.java)


        // When the token is null the "token" key is left out entirely, so the receiving activity
        // has to allow for its absence.
        appNexusParams.token?.let {
            intent.putExtra("token", it)
        }

        intent.putExtra("allowedIncent", appNexusParams.incentAllowed)
        intent.putExtra("pid", pid)
        intent.putExtra("actionName", actionName)
        intent.putExtra("adType", adType)
        intent.putExtra("sendUserData", sendUserData)
        intent.putExtra("gmt", plainGmt)
        intent.putExtra("timeOut", timeOut)

        // Gender comes from a case-insensitive match of the title against R.string.title_mr, and
        // every other title gives "Female". For example, "MR" gives "Male" and an empty title
        // gives "Female". If there is no activity, the lookup is null, the comparison fails, and
        // the result is "Female".
        if (sendUserData) {
            intent.putExtra("age", age)
            val male = activityHandler.activity?.resources?.getString(R.string.title_mr)
            if (title.equals(male, true)) {
                intent.putExtra("gender", "Male")
            } else {
                intent.putExtra("gender", "Female")
            }
        }

        // The ad result returns to that activity's onActivityResult under request code 810. With
        // no activity held, nothing is started.
        activityHandler.activity?.startActivityForResult(intent, 810)
    }
}
