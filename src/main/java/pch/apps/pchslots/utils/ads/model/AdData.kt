package pch.apps.pchslots.utils.ads.model

import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController

/**
 * Describes one ad to serve; action and contentPath are var so they can be set after the ad kind
 * is fixed.
 */
data class AdData(
    val isInterstitial: Boolean, // Interstitial ad (true) or Rewarded ad (false)
    val adType: AdServeController.AdType,
    var action: String,
    var contentPath: String,
)
