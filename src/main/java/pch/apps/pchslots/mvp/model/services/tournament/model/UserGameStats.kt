/*
 * Mutable holder for a user's tournament figures: scores, spin and round counters, token counts, a
 * play limit and an article id. All are plain Ints that callers set one field at a time.
 */
package pch.apps.pchslots.mvp.model.services.tournament.model

/**
 * The user's standing in today's tournament; every value is 0 until set.
 */
class UserGameStats {
    var allTimeHighScore: Int = 0
    var dailyHighScore: Int = 0
    var currentSpin: Int = 0
    var spinsRemaining: Int = 0
    var roundNumber: Int = 0
    var roundScore: Int = 0
    var tournamentScore: Int = 0
    var tournamentTokens: Int = 0
    var tournamentDailyTokens: Int = 0
    var completedToday: Int = 0
    var dailyPlayLimit: Int = 0
    var articleId: Int = 0
}
