/*
 * Gson fills this feed entry from JSON keys EventName, UserName, Amount and Timestamp.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed

import com.google.gson.annotations.SerializedName

/**
 * Only amount is declared non-nullable.
 */
data class LifeFeedItem(
        @SerializedName("EventName")
        val eventName: String?,
        @SerializedName("UserName")
        val userName: String?,
        @SerializedName("Amount")
        val amount: Int,
        @SerializedName("Timestamp")
        val timestamp: Int?
)
