/*
 * Gson-mapped root of the v26 app-load configuration, each property filled from the JSON key in
 * its annotation. Beside the parsed data it offers a lookup from upper-cased event name to
 * live-feed config. Reading lifeFeedConfigMap calls processLifeFeed, which fills the cache
 * _lifeFeedConfigMap from lifeFeedConfigs on the first read and returns that same map on later
 * reads.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.persistence.dao.app_data.model.PCHRewardsConfiguration
import pch.apps.pchsweeps.mvp.model.app_load.Monetization
import pch.apps.pchsweeps.mvp.model.app_load.RewardedAds
import pch.apps.pchsweeps.mvp.model.app_load.ads_config.AdsConfig

data class V26Config(
    @SerializedName("General")
    var _general: General,
    @SerializedName("AndroidMonetization")
    var monetization: Monetization?,
    @SerializedName("LiveFeed")
    var lifeFeedConfigs: List<LifeFeedConfig>,
    @SerializedName("VipConfiguration")
    var vipConfiguration: VipConfiguration,
    @SerializedName("RewardedAds")
    var rewardedAds: RewardedAds,
    @SerializedName("UpdateLogic")
    var upgradeLogic: UpgradeLogic,
    @SerializedName("PCHRewardsConfiguration")
    var pchRewardsConfiguration: PCHRewardsConfiguration,
    @SerializedName("RegistrationErrorMessages")
    var registrationErrorMessages: Map<Int, RegistrationError>,
    @SerializedName("AdsConfig")
    val adsConfig: AdsConfig,

    @SerializedName("Screens")
    var screens: List<Screen>,
    @SerializedName("TrackingMediaSourcesConfiguration")
    var trackingMediaConfig: TrackingMediaSourcesConfiguration,

    @SerializedName("SlotTournamentDefaultValues")
    val slotTournamentDefaultValues: SlotTournamentDefaultValues
) {

    /**
     * Cache behind lifeFeedConfigMap; null means not built yet, so setting it back to null makes
     * the next read rebuild it from lifeFeedConfigs.
     */
    var _lifeFeedConfigMap: MutableMap<String, LifeFeedConfig>? = null

    var lifeFeedConfigMap: Map<String, LifeFeedConfig>? = null
        get() {
            return processLifeFeed()
        }

    // Builds the event-name (upper case) lookup once, on first access
    private fun processLifeFeed(): Map<String, LifeFeedConfig>? {
        if (null == _lifeFeedConfigMap) {
            _lifeFeedConfigMap = HashMap()
            for (config in lifeFeedConfigs) {
                // Event names differing only in case share one key, so the later config in the
                // list wins; an empty list gives an empty, non-null map.
                _lifeFeedConfigMap!![config.eventName.toUpperCase()] = config
            }
        }
        return _lifeFeedConfigMap
    }
}
