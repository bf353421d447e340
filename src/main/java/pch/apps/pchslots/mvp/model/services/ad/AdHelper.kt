/*
 * Declares one call that shows an ad through the SDK. It takes the AppNexus parameters fetched
 * earlier, the placement id, user details, the content path and action that asked for it, and the
 * ad type.
 */
package pch.apps.pchslots.mvp.model.services.ad

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchsweeps.mvp.domain.use_cases.ads.model.AppNexusParamsResult

interface AdHelper {
    fun showAppNexusInterstitialFromSDK(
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
    )
}
