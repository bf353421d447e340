/*
 * Contract for the interstitial: preload it ahead of need, set the progress delay and timeout in
 * seconds, then show it for a content path, action and ad type.
 */
package pch.apps.pchslots.utils.ads

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController

/**
 * Caches and shows the AppLovin MAX interstitial; results are posted on the AdHelperEventBus.
 */
interface AdAppLovinMAXInterstitialHelper {
    fun preload()

    fun setAdTimings(progressDelaySeconds: Int, timeoutSeconds: Int)

    fun showInterstitial(contentPath: String, actionName: String, adType: AdServeController.AdType)
}
