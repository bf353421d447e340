/*
 * General ad timing and feature settings parsed by Gson. Keys absent from the JSON leave both
 * timeouts and the loader display time at 0 and newAppNexusEnabled false.
 */
package pch.apps.pchsweeps.mvp.model.app_load.ads_config

import com.google.gson.annotations.SerializedName

data class General(
    @SerializedName("AppNexusRenderTimeout")
    var appNexusRenderTimeout: Int = 0,

    @SerializedName("AppLovinMAXTimeout")
    var appLovinMAXTimeout: Int = 0,

    @SerializedName("AdLoaderDisplayTime")
    var adLoaderDisplayTime: Long = 0,

    @SerializedName("NewAppNexusEnabled")
    var newAppNexusEnabled: Boolean = false
)
