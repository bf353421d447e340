/*
 * Outcome of a score submission. allTimeTokens defaults to "0", and the daily-limit result relies
 * on that default by not passing a value.
 */
package pch.apps.pchslots.persistence.dao.token.model

/**
 * Tokens paid for a submitted score; EXCEED_DAILY_LIMIT when the server refused more for today.
 */
data class TokenRewardResult(val tokenPayout: String, val status: Status, val allTimeTokens: String = "0") {
    enum class Status {
        OK,
        EXCEED_DAILY_LIMIT
    }
}
