/*
 * Top-level ads configuration that Gson fills from the General, InterstitialAds, RewardedAds and
 * AndroidMonetization JSON sections. The monetization field reads the AndroidMonetization key, and
 * any section missing from the payload stays null.
 */
package pch.apps.pchsweeps.mvp.model.app_load.ads_config

import com.google.gson.annotations.SerializedName

import pch.apps.pchsweeps.mvp.model.app_load.Monetization
import pch.apps.pchsweeps.mvp.model.app_load.RewardedAds

data class AdsConfig(
    @SerializedName("General")
    var general: General? = null,

    @SerializedName("InterstitialAds")
    var interstitialAds: InterstitialAds? = null,

    @SerializedName("RewardedAds")
    var rewardedAds: RewardedAds? = null,

    @SerializedName("AndroidMonetization")
    var monetization: Monetization? = null
)
