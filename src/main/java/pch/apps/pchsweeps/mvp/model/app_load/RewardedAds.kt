/*
 * Holds rewarded-ad settings that Gson reads from JSON under the serialized key names. Every
 * parameter has a default, so keys missing from the payload leave the string fields null and the
 * numeric limits, delays and tokens at 0.
 */
package pch.apps.pchsweeps.mvp.model.app_load

import com.google.gson.annotations.SerializedName

data class RewardedAds(
    @SerializedName("MaxAdUnit") var maxAdUnit: String? = null,
    @SerializedName("AndroidMaxAdUnit") var androidMaxAdUnit: String? = null,
    @SerializedName("CacheRetryDelay") var cacheRetryDelay: Long = 0,
    @SerializedName("AppLovinMaxRetries") var appLovinMaxRetries: Int = 0,
    @SerializedName("DailyIncentDeclineLimit") var dailyIncentDeclineLimit: Int = 0,
    @SerializedName("DailyPlayLimit") var dailyPlayLimit: Int = 0,
    @SerializedName("RewardArticle") var rewardArticle: Int = 0,
    @SerializedName("RewardedContentPath") var rewardedContentPath: String? = null,
    @SerializedName("Tokens") var tokens: Long = 0
)
