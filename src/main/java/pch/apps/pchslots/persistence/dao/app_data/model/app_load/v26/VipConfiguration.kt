package pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26

import com.google.gson.annotations.SerializedName

/** VIP settings of the app load: on/off, the status pop-up's auto-close time (ms) and the rules page. */
data class VipConfiguration(
    @SerializedName("Enabled")
    var cfVipEnabled: Boolean,
    @SerializedName("ModalAutoClose")
    var cfVipModalAutoClose: Long = 0,
    @SerializedName("RulesUrl")
    var rulesUrl: String? = null
)
