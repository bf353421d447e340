/*
 * Tournament data from three stores behind one contract: server calls returning io.reactivex
 * Singles, prize amounts from the preferences exposed as RxJava 1 rx.Single properties, and an
 * end-game cache kept per user. The prize properties read the four amounts that setPrizes writes.
 * getCachedEndGameResult finds only what saveEndGameResult stored earlier for the same user; until
 * then it yields an empty EndGameResult.
 */
package pch.apps.pchslots.persistence.dao.tournament

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedItem
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.AllTimeLeaderboard
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.DailyLeaderboard
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.TournamentPlayResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.yesterday_winner.YesterdayWinners
import pch.apps.pchslots.persistence.dao.slot_machine.model.user_stats.UserStats
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult

/**
 * The slots tournament: spins, the user's stats, leaderboards, the life feed and instant-win cash
 * claims on the server (under api/tournament/), the day's prizes in the preferences, and the
 * last round or tournament end in memory until it has been shown.
 */
interface TournamentDAO {

    /**
     * An RxJava 1 type, unlike the method results; the implementation reads the four stored prizes
     * when subscribed and combines them into one value.
     */
    val slotTournamentDefaultValues: rx.Single<SlotTournamentDefaultValues>
    /**
     * Today's cash prize as a Long, read at subscription; the next three properties give the other
     * stored amounts the same way.
     */
    val todaySlotTournamentCashPrize: rx.Single<Long>
    val todaySlotTournamentDrawingPrize: rx.Single<Long>
    /**
     * setPrizes writes yesterday's amounts in the same call as today's.
     */
    val yesterdaySlotTournamentCashPrize: rx.Single<Long>
    val yesterdaySlotTournamentDrawingPrize: rx.Single<Long>

    /** POST api/tournament/play {Emh, Gmt, TournamentId, RoundNumber, SpinsRemaining, TokenMultiplier, Spins} -> TournamentPlayResponse. */
    fun playSlotMachine(userCredentials: UserCredentials, tournamentId: Int, roundNumber: Int, remainingSpins: Int, tokenMultiplier: Int, spins: Int): Single<TournamentPlayResponse>

    /** POST api/tournament/stats {Emh, Gmt, TournamentId, ArticleId} -> UserStats. */
    fun getUserStats(userCredentials: UserCredentials, tournamentId: Int, articleId: Int): Single<UserStats>

    /** GET api/tournament/leaderboard/daily?TournamentId=&Count= -> DailyLeaderboard. */
    fun getDailyLeaderboard(tournamentId: Int, count: Int): Single<DailyLeaderboard>

    /** GET api/tournament/leaderboard/alltime?Count= -> AllTimeLeaderboard. */
    fun getAllTimeLeaderboard(count: Int): Single<AllTimeLeaderboard>

    /** GET api/tournament/winners/yesterday?TournamentId= -> YesterdayWinners. */
    fun getYesterdayWinners(tournamentId: Int): Single<YesterdayWinners>

    /** GET api/tournament/lifefeed?TournamentId= -> JSON array of LifeFeedItem. */
    fun getLifeFeedItems(tournamentId: Int): Single<List<LifeFeedItem>>

    /** POST api/tournament/prize/claim {Emh, Gmt, ClaimCode} -> true when the server answers 200. */
    fun submitCashReward(userCredentials: UserCredentials, claimCode: String): Single<Boolean>

    /** Keeps the day's four prizes (local). */
    fun setPrizes(slotTournamentDefaultValues: SlotTournamentDefaultValues): Completable

    /** Keeps the user's last round or tournament end (local). */
    fun saveEndGameResult(userCredentials: UserCredentials, endGameResult: EndGameResult): Completable

    /** The user's last saved end-game result; an empty EndGameResult when there is none. */
    fun getCachedEndGameResult(userCredentials: UserCredentials): Single<EndGameResult>
}
