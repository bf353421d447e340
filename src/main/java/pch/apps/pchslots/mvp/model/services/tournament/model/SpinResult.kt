/*
 * Holds the outcome of one tournament slot spin as a mutable set of fields: reel layout, paylines,
 * stopping positions, scores, token counts, leaderboards and an optional prize. Nullable fields
 * stay null until assigned, so readers must null-check them.
 */
package pch.apps.pchslots.mvp.model.services.tournament.model

import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.PayLineResult
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner

class SpinResult {
    var userGameStats: UserGameStats? = null

    var reelDefinitions: List<ReelDefinition>? = null

    var paylines: List<PayLineResult>? = null

    var stoppingPositions: List<Int>? = null

    var dailyLeaderBoard: List<SpinResultWinner>? = null

    var allTimeLeaderBoard: List<SpinResultWinner>? = null

    var yesterdayWinners: List<SpinResultWinner>? = null

    var yesterdayDrawingWinners: List<SpinResultWinner>? = null

    var dailyHighScore: Int? = null

    var dailyTokens: Int? = null

    var tournamentScore: Int? = null

    var tournamentTokens: Int? = null

    var currentSpin: Int? = null

    var roundNumber: Int? = null

    /**
     * Unlike the nullable counters, the two prize amounts read as 0 until assigned, so no null
     * check is needed.
     */
    var todayCashPrize: Long = 0L

    var todayDrawingPrize: Long = 0L

    var roundScore: Int? = null

    var spinRemaining: Int? = null

    var allTimeHighScore: Int? = null

    var scoreCreditedForSpin: Int? = null

    var prize: Prize? = null

    var tokenPayoutForCompleteRound: Int? = null

    var isTournamentExpired: Boolean = false

    var hasCashFrenzyEntry: Boolean = false //Cash Frenzy

    /**
     * Only instaWinIconUrl is required; value, isCashReward and claimCode may be null, and
     * isClaimed starts false unless passed.
     */
    data class Prize(var value: Int?,
                     var isCashReward: Boolean?,
                     var claimCode: String?,
                     val instaWinIconUrl: String,
                     var isClaimed: Boolean = false,
                     var spriteIconName: String = ""
    )
}
