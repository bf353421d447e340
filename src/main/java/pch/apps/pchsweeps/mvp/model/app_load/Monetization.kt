/*
 * Gson maps the listed JSON keys onto these nullable fields. Every parameter has a default, so a
 * no-argument constructor exists and keys absent from the payload stay null. The CPM and
 * multiplier values are kept as strings, exactly as received.
 */
package pch.apps.pchsweeps.mvp.model.app_load

import com.google.gson.annotations.SerializedName

import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.OptInValue

data class Monetization(
    @SerializedName("AppNexusCPM")
    var appNexusCPM: String? = null,

    @SerializedName("AppsFlyerMultiplier")
    var appsFlyerMultiplier: String? = null,

    @SerializedName("AppLovinMAXInterstitialCPM")
    var appLovinMAXInterstitialCPM: String? = null,

    @SerializedName("AppLovinMAXRewardedCPM")
    var appLovinMAXRewardedCPM: String? = null,

    @SerializedName("OptInValue")
    var optInValue: List<OptInValue>? = null
)
