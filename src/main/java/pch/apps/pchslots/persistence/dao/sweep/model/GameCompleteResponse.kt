package pch.apps.pchslots.persistence.dao.sweep.model

import com.google.gson.annotations.SerializedName

/** game/complete answer. */
data class GameCompleteResponse(
    @SerializedName("IsGameComplete")
    val isGameComplete: Boolean
)
