/*
 * Gson model of the score-submit reply. Both fields are private and are set by Gson through
 * reflection, and the getters return "0" instead of null.
 */
package pch.apps.pchslots.persistence.dao.token.model

import com.google.gson.annotations.SerializedName

/** game/scoresubmit answer. */
class GameScoreSubmitResponse {
    @SerializedName("TokenPayout")
    private var tokenPayout: String? = null

    @SerializedName("Balance")
    private var balance: String? = null

    /** The tokens paid, "0" when the answer has none. */
    fun getTokenPayout(): String = tokenPayout ?: "0"

    /** The user's all-time tokens after the payout, "0" when the answer has none. */
    fun getBalance(): String = balance ?: "0"
}
