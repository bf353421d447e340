package pch.apps.pchslots.persistence.dao.rewards.model

import com.google.gson.annotations.SerializedName

/** rewards/user/welcometokens answer: the tokens granted and whether they lifted the user's level. */
data class WelcomeRewards(
    @SerializedName("Tokens")
    val tokens: Int,
    @SerializedName("LevelUp")
    val levelUp: Boolean
)
