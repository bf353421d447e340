package pch.apps.pchslots.persistence.dao.app_data.model

import com.google.gson.annotations.SerializedName

/** A rewards web page (redeem, level-up spin, learn more) of the app-load config. */
data class PCHRewardsUrlAttributes(
    @SerializedName("Url")
    val url: String?
)
