/*
 * Serves the tournament contract from three backings. Mid-tier POST and GET calls pass their
 * replies through the private parse helper, except the prize claim; AppPref getters and setters
 * hold the four prize amounts; and a HashMap keeps end-game results per user. POST bodies start
 * from credentialsRequest, and each method then adds its own fields as strings. Server refusals
 * and unreadable replies are thrown inside map and reach subscribers as
 * RxTournamentRequestFailure. Parse failures are also reported through appPref.logError.
 */
package pch.apps.pchslots.persistence.dao.tournament

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.dao.base.BaseMidTierDAO
import pch.apps.pchslots.persistence.dao.base.logError
import pch.apps.pchslots.persistence.dao.base.responseErrorMessage
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedItem
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.AllTimeLeaderboard
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.DailyLeaderboard
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.TournamentPlayResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.yesterday_winner.YesterdayWinners
import pch.apps.pchslots.persistence.dao.slot_machine.model.user_stats.UserStats
import pch.apps.pchslots.persistence.dao.tournament.exception.RxTournamentRequestFailure
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants.Urls
import retrofit2.Response
import timber.log.Timber
import java.lang.reflect.Type

/**
 * appPref is handed to BaseMidTierDAO and is also kept for the prize preferences and error
 * logging.
 */
internal class TournamentDAOImpl(
    private val midTierTwoWSRx2: MidTierTwoWSRx2,
    private val appPref: AppPref,
    private val gson: Gson
) : BaseMidTierDAO(appPref), TournamentDAO {

    /** Last end-game result per user (gmt + email hash). */
    private val endGameResults = HashMap<String, EndGameResult>()

    /**
     * The getter builds a new Single on each access, and all four preferences are read at
     * subscription, so a later setPrizes shows in the next subscription.
     */
    override val slotTournamentDefaultValues: rx.Single<SlotTournamentDefaultValues>
        get() = rx.Single.fromCallable {
            // The amounts are passed by position as today cash, today drawing, yesterday cash and
            // yesterday drawing, so this order must follow the constructor's.
            SlotTournamentDefaultValues(
                appPref.todaySlotTournamentCashPrize,
                appPref.todaySlotTournamentDrawingPrize,
                appPref.yesterdaySlotTournamentCashPrize,
                appPref.yesterdaySlotTournamentDrawingPrize
            )
        }

    /**
     * Like the combined value, each single prize is read from AppPref only when subscribed.
     */
    override val todaySlotTournamentCashPrize: rx.Single<Long>
        get() = rx.Single.fromCallable { appPref.todaySlotTournamentCashPrize }

    override val todaySlotTournamentDrawingPrize: rx.Single<Long>
        get() = rx.Single.fromCallable { appPref.todaySlotTournamentDrawingPrize }

    override val yesterdaySlotTournamentCashPrize: rx.Single<Long>
        get() = rx.Single.fromCallable { appPref.yesterdaySlotTournamentCashPrize }

    override val yesterdaySlotTournamentDrawingPrize: rx.Single<Long>
        get() = rx.Single.fromCallable { appPref.yesterdaySlotTournamentDrawingPrize }

    /**
     * Numbers travel as decimal strings in the form map; e.g. tournamentId 12, roundNumber 3 and
     * spins 1 are sent as "12", "3" and "1".
     */
    override fun playSlotMachine(userCredentials: UserCredentials, tournamentId: Int, roundNumber: Int, remainingSpins: Int, tokenMultiplier: Int, spins: Int): Single<TournamentPlayResponse> {
        val request = credentialsRequest(userCredentials).apply {
            put("TournamentId", tournamentId.toString())
            put("RoundNumber", roundNumber.toString())
            put("SpinsRemaining", remainingSpins.toString())
            put("TokenMultiplier", tokenMultiplier.toString())
            put("Spins", spins.toString())
        }
        // The name given to parse labels both the debug log and the error log for this call.
        return midTierTwoWSRx2.postMidTierTwoRequest(Urls.BASE_URL + "tournament/play", request)
            .map { parse<TournamentPlayResponse>(it, "playSlotMachine", TournamentPlayResponse::class.java) }
    }

    override fun getUserStats(userCredentials: UserCredentials, tournamentId: Int, articleId: Int): Single<UserStats> {
        val request = credentialsRequest(userCredentials).apply {
            put("TournamentId", tournamentId.toString())
            put("ArticleId", articleId.toString())
        }
        return midTierTwoWSRx2.postMidTierTwoRequest(Urls.BASE_URL + "tournament/stats", request)
            .map { parse<UserStats>(it, "getUserStats", UserStats::class.java) }
    }

    /**
     * GET calls send no credentials map, only the listed query values, e.g. TournamentId=5 and
     * Count=10.
     */
    override fun getDailyLeaderboard(tournamentId: Int, count: Int): Single<DailyLeaderboard> =
        midTierTwoWSRx2.getQueryParamRequest(Urls.BASE_URL + "tournament/leaderboard/daily",
            mapOf("TournamentId" to tournamentId.toString(), "Count" to count.toString()))
            .map { parse<DailyLeaderboard>(it, "getDailyLeaderboard", DailyLeaderboard::class.java) }

    override fun getAllTimeLeaderboard(count: Int): Single<AllTimeLeaderboard> =
        midTierTwoWSRx2.getQueryParamRequest(Urls.BASE_URL + "tournament/leaderboard/alltime",
            mapOf("Count" to count.toString()))
            .map { parse<AllTimeLeaderboard>(it, "getAllTimeLeaderboard", AllTimeLeaderboard::class.java) }

    override fun getYesterdayWinners(tournamentId: Int): Single<YesterdayWinners> =
        midTierTwoWSRx2.getQueryParamRequest(Urls.BASE_URL + "tournament/winners/yesterday",
            mapOf("TournamentId" to tournamentId.toString()))
            .map { parse<YesterdayWinners>(it, "getYesterdayWinners", YesterdayWinners::class.java) }

    /**
     * A plain class cannot describe List<LifeFeedItem> after erasure, so a TypeToken gives Gson
     * the full generic type.
     */
    override fun getLifeFeedItems(tournamentId: Int): Single<List<LifeFeedItem>> =
        midTierTwoWSRx2.getQueryParamRequest(Urls.BASE_URL + "tournament/lifefeed",
            mapOf("TournamentId" to tournamentId.toString()))
            .map { parse<List<LifeFeedItem>>(it, "getLifeFeedItems", object : TypeToken<List<LifeFeedItem>>() {}.type) }

    /**
     * A claim the server refuses fails the stream, so the spin falls back to the user's stats.
     */
    override fun submitCashReward(userCredentials: UserCredentials, claimCode: String): Single<Boolean> {
        val request = credentialsRequest(userCredentials).apply { put("ClaimCode", claimCode) }
        return midTierTwoWSRx2.postMidTierTwoRequest(Urls.BASE_URL + "tournament/prize/claim", request)
            .map {
                // Success depends on the status code alone; the body is not parsed.
                if (it.code() != 200) throw RxTournamentRequestFailure(it.responseErrorMessage())
                // The stream never emits false: a refusal is an error, so true is the only value.
                true
            }
    }

    /**
     * Runs only on subscription and writes the four amounts one after another through the AppPref
     * setters.
     */
    override fun setPrizes(slotTournamentDefaultValues: SlotTournamentDefaultValues): Completable =
        Completable.fromAction {
            appPref.setTodayCashPrize(slotTournamentDefaultValues.todayCashPrize)
            appPref.setTodayDrawingPrize(slotTournamentDefaultValues.todayDrawingPrize)
            appPref.setYesterdayCashPrize(slotTournamentDefaultValues.yesterdayCashPrize)
            appPref.setYesterdayDrawingPrize(slotTournamentDefaultValues.yesterdayDrawingPrize)
        }

    /**
     * Replaces any earlier result for the same user key. The lock on the map covers saves and
     * reads from different threads, which a plain HashMap does not handle.
     */
    override fun saveEndGameResult(userCredentials: UserCredentials, endGameResult: EndGameResult): Completable =
        Completable.fromAction { synchronized(endGameResults) { endGameResults[userKey(userCredentials)] = endGameResult } }

    /**
     * Reading leaves the entry in place, so repeated reads return the same result; a user who was
     * never saved gets a new EndGameResult().
     */
    override fun getCachedEndGameResult(userCredentials: UserCredentials): Single<EndGameResult> =
        Single.fromCallable { synchronized(endGameResults) { endGameResults[userKey(userCredentials)] } ?: EndGameResult() }

    /**
     * Joins gmt and email with a bar, e.g. "g1" and "e1" give "g1|e1"; both parts must match for a
     * saved result to be found.
     */
    private fun userKey(userCredentials: UserCredentials) = userCredentials.gmt + "|" + userCredentials.email

    /**
     * A new map is built for each request, so one call's fields never reach another; Emh and Gmt
     * are put before putClientHeaders runs.
     */
    private fun credentialsRequest(userCredentials: UserCredentials): HashMap<String, String> =
        HashMap<String, String>().apply {
            put("Emh", userCredentials.email)
            put("Gmt", userCredentials.gmt)
        }.also { putClientHeaders(it) }

    /**
     * A 200 reply is parsed into [type]; any other reply, or one that cannot be parsed, fails
     * with RxTournamentRequestFailure.
     */
    private fun <T> parse(response: Response<ResponseBody>, request: String, type: Type): T {
        // Checked outside the try, so a refusal fails with the server's error text as its message,
        // while parse problems below carry their cause.
        if (response.code() != 200) throw RxTournamentRequestFailure(response.responseErrorMessage())
        try {
            // A 200 reply with no body throws at !!, and the catch below also turns that into
            // RxTournamentRequestFailure.
            val jsonString = String(response.body()!!.bytes(), Charsets.UTF_8)
            Timber.d("$request response: $jsonString")
            // Gson returns null for an empty body; throwing here means parse never hands null to
            // map, which RxJava 2 would reject.
            return gson.fromJson<T>(jsonString, type) ?: throw IllegalStateException("Empty $request response")
        } catch (ex: Exception) {
            // Reports every parse failure, the empty-body case included, labelled with the request
            // name.
            appPref.logError("${TournamentDAOImpl::class.java.simpleName}: Error parsing $request response", ex)
            // Subscribers see one exception type whether the server refused the call or the body
            // could not be read.
            throw RxTournamentRequestFailure(ex)
        }
    }
}
