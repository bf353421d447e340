/*
 * Contract for the rewarded video: preload it, then run one of three flows. These are a normal
 * rewarded flow that reports granted tokens back through onTokensGranted, a doubler flow, or a
 * direct show given the all-time token text.
 */
package pch.apps.pchslots.utils.ads

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController

/**
 * Caches and shows the AppLovin MAX rewarded video; results are posted on the AdHelperEventBus.
 */
interface AdAppLovinMAXRewardedVideoHelper {
    fun preload()

    fun executeNormalRewardedAd(
        actionName: String,
        adType: AdServeController.AdType,
        isOnCallState: Boolean,
        tokenCount: Int,
        tokens: String,
        userName: String,
        contentPath: String,
        onTokensGranted: (String, Int) -> Unit
    )

    fun showRewardedVideo(allTimeTokens: String)

    fun executeDoublerRewardedAd(
        actionName: String,
        adType: AdServeController.AdType,
        isOnCallState: Boolean,
        contentPath: String
    )
}
