package pch.apps.pchslots.persistence.dao.vip.model

import com.google.gson.annotations.SerializedName

/**
 * user/vip/get/status answer: the VIP badge id, the alert code (0 none, 1 shown, 2 to notify) and
 * whether the user was active today (1).
 */
data class VipConfig(
    @SerializedName("Badge")
    val badge: Int,
    @SerializedName("Alert")
    val alert: Int,
    @SerializedName("ActivityToday")
    val activityToday: Int
)
