package pch.apps.pchslots.persistence.dao.token.model

import com.google.gson.annotations.SerializedName

/** The user's tokens: the current balance and all tokens earned so far. */
data class TokenBalance(
    @SerializedName("Balance")
    val balance: Long,
    @SerializedName("AllTimeTokens")
    val allTimeTokens: Long
)
