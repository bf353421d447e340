package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.menu_links.MenuLinks
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.menu_links.MenuLinksDeserializer
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.V26Config

/**
 * [_appId] has the form XXX-YYYYMMDDHH: the day and hour the data was built for.
 */
data class AppData(
    @SerializedName("AppId")
    var _appId: String?,
    @SerializedName("BaseUrl")
    var baseUrl: String?,
    @SerializedName("MaintenanceModeActive")
    var maintenanceModeActive: Boolean?,
    @SerializedName("MidtierUrls")
    var midtierUrls: Map<String, String>?,
    @SerializedName("V26Config")
    var _v26_Config: V26Config?,
    /** The set-password page that password mails link to. */
    @SerializedName("MandatePasswordUrl")
    var mandatePasswordUrl: String? = null,
    /** The hamburger menu's links. */
    @SerializedName("MenuLinks")
    @JsonAdapter(MenuLinksDeserializer::class)
    var menuLinks: MenuLinks? = null
)
