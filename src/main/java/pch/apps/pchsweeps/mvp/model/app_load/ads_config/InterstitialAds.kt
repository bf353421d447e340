/*
 * Interstitial ad settings parsed by Gson. Missing keys leave both ad unit strings null and the
 * base delay and retry count at 0.
 */
package pch.apps.pchsweeps.mvp.model.app_load.ads_config

import com.google.gson.annotations.SerializedName

data class InterstitialAds(
    @SerializedName("MaxAdUnit") var maxAdUnit: String? = null,
    @SerializedName("AndroidMaxAdUnit") var androidMaxAdUnit: String? = null,
    @SerializedName("MaxBaseDelay") var maxBaseDelay: Long = 0,
    @SerializedName("MaxRetries") var maxRetries: Int = 0
)
