package pch.apps.pchslots.mvp.model.services.tournament

import io.reactivex.Completable
import io.reactivex.Single

import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.mvp.model.services.tournament.model.UserGameStats
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.DailyYesterdayWinners
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult

import rx.Observable

/**
 * Some methods return RxJava 1 types (rx.Observable, rx.Single) and others RxJava 2 types
 * (Completable, Single), so callers must use the matching library for each method.
 */
interface TournamentService {

    /**
     * Endpoint for getting game results
     */
    fun getSlotMachineResults(pUserCredentialObject: UserCredentials, tournId: Int, roundNumber: Int, betAmount: Int, betStreak: Int, currentSpinNumber: Int, spinResult: Int): Observable<SpinResult>

    /**
     * Stores the end-game result so that getCachedEndGameInfo can read it back later.
     */
    fun saveEndGameResult(pUserCredentialObject: UserCredentials, endGameResult: EndGameResult): Completable
    fun getCachedEndGameInfo(pUserCredentialObject: UserCredentials): Single<EndGameResult>
    /**
     * The startFromBeginningWithoutCursor flag decides whether paging starts over instead of going
     * on from the saved cursor.
     */
    fun getLifeFeed(totalLifeFeedsToRetrieve: Int, startFromBeginningWithoutCursor: Boolean) : Observable<LifeFeedManager>

    /**
     * Endpoint for getting initial user tournament values.
     */
    fun getUserTournamentStats(pUserCredentialObject: UserCredentials, gameSetupId: Int, tournamentId: Int): Observable<UserGameStats>

    /**
     * Endpoint for getting current winners
     */
    fun getDailyLeaderBoard(day: Int): Observable<List<SpinResultWinner>>

    /**
     * Endpoint for getting yesterday's winners.
     */
    fun getYesterdayWinners(day: Int): Observable<DailyYesterdayWinners>

    /**
     * Endpoint for getting the all time leader board
     */
    val allTimeLeaderBoard: Observable<List<SpinResultWinner>>


    /**
     * This method sets up all additional prize information for the slot tournament for display as
     *
     *  1. Today Cash Prize
     *  2. Today Drawing Prize
     *  3. Yesterday Cash Prize
     *  4. Yesterday Drawing Prize
     *
     *  @param slotTournamentObject is the wrapper object containing the prize information
     */
    fun setPrizes(slotTournamentObject: SlotTournamentDefaultValues): Completable


    /**
     * This method retrieves the information associated with the Today Cash Prize.
     *
     * @return the Today Cash Prize.
     */
    val todaySlotTournamentCashPrize: rx.Single<Long>


    /**
     * This method retrieves the information associated with the Today Drawing Prize.
     *
     * @return the Today Drawing Prize.
     */
    val todaySlotTournamentDrawingPrize: rx.Single<Long>


    /**
     * This method retrieves the information associated with the Yesterday Cash Prize.
     *
     * @return the Yesterday Cash Prize.
     */
    val yesterdaySlotTournamentCashPrize: rx.Single<Long>


    /**
     * This method retrieves the information associated with the Yesterday Drawing Prize.
     *
     * @return the Yesterday Drawing Prize.
     */
    val yesterdaySlotTournamentDrawingPrize: rx.Single<Long>

    /**
     * Returns all four prize values together in one wrapper, in the same form that setPrizes
     * takes.
     */
    val slotTournamentDefaultValues: rx.Single<SlotTournamentDefaultValues>
}
