package pch.apps.pchslots.persistence.dao.rewards.model

import com.google.gson.annotations.SerializedName

/** rewards/user/details answer: the user's rewards level, tokens and pending level-up events. */
data class UserDetails(
    @SerializedName("LevelId")
    val levelId: String,
    @SerializedName("LevelName")
    val levelName: String,
    @SerializedName("LevelColor")
    val levelColor: String?,
    @SerializedName("TokenBalance")
    val tokenBalance: Long,
    @SerializedName("AllTimeTokens")
    val allTimeTokens: Long,
    @SerializedName("PendingLevelUpWheel")
    val pendingLevelUpWheelFlag: Boolean,
    @SerializedName("PendingLevelUpNotification")
    val pendingLevelUpNotification: Boolean
)
