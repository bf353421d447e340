/*
 * Holds the params of a promo activity; PromoActivity reads contentId and location through its
 * getters.
 */
package pch.apps.pchslots.persistence.dao.promo.model

import com.google.gson.annotations.SerializedName

data class PromoParams(
    @SerializedName(value = "launch_id")
    private val launchId: String? = null,
    @SerializedName(value = "cid")
    val contentId: String? = null,
    @SerializedName(value = "location")
    val location: String? = null
)
