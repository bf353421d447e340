/*
 * Runs the slot tournament's server calls through TournamentDAO, turns each RxJava 2 result into
 * an RxJava 1 Observable with RxJavaInterop, and maps the DAO models into SpinResult,
 * UserGameStats, leaderboard lists and yesterday-winner data. A spin goes through playSlotMachine,
 * then transformSlotMachineResultIntoSpinResult, then a six-way zip that adds leaderboards,
 * yesterday's winners, today's cash prize and the cash-reward claim before
 * mergeLastSpinOfTournamentResult writes them into one SpinResult. If the spin fails, the user's
 * current stats are fetched instead. The life feed is cached in the shared LifeFeedManager, and
 * most leaderboard and winner reads turn errors into empty results.
 */
package pch.apps.pchslots.mvp.model.services.tournament

import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.mvp.model.services.tournament.model.UserGameStats
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedItem
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.AllTimeLeaderboard
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.DailyLeaderboard
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.TournamentPlayResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.DailyYesterdayWinners
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.yesterday_winner.YesterdayWinners
import pch.apps.pchslots.persistence.dao.slot_machine.model.user_stats.UserStats
import pch.apps.pchslots.persistence.dao.tournament.TournamentDAO
import pch.apps.pchslots.persistence.dao.tournament.exception.RxTournamentRequestFailure
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult
import rx.Observable
import rx.functions.Func1
import rx.functions.Func6
import timber.log.Timber

/**
 * Holds no state of its own beyond the injected collaborators; the LifeFeedManager instance is
 * mutated in place and doubles as the life-feed cache.
 */
class TournamentServiceImpl(
        private val mTournamentDao: TournamentDAO,
        private val mLifeFeedManager: LifeFeedManager,
        private val mAppLoadManager: AppLoadManager
) : TournamentService {

    /**
     * Builds a new request on every property access for the top 5 all-time scorers; a failed
     * request emits an empty list instead of an error.
     */
    override val allTimeLeaderBoard
        get() = RxJavaInterop.toV1Single(mTournamentDao.getAllTimeLeaderboard(5)).toObservable()
                .map { this.processAllTimeLeaderBoard(it) }
                .onErrorReturn { arrayListOf<SpinResultWinner>() }

    /**
     * This property and the four prize properties below return the DAO's values directly, with no
     * mapping or error handling added here.
     */
    override val slotTournamentDefaultValues
        get() = mTournamentDao.slotTournamentDefaultValues

    override val todaySlotTournamentCashPrize
        get() = mTournamentDao.todaySlotTournamentCashPrize

    override val todaySlotTournamentDrawingPrize
        get() = mTournamentDao.todaySlotTournamentDrawingPrize

    override val yesterdaySlotTournamentCashPrize
        get() = mTournamentDao.yesterdaySlotTournamentCashPrize

    override val yesterdaySlotTournamentDrawingPrize
        get() = mTournamentDao.yesterdaySlotTournamentDrawingPrize

    /**
     * Public entry point that fixes the daily leaderboard size at 5 and delegates to the private
     * two-argument overload.
     */
    override fun getDailyLeaderBoard(tournamentId: Int) =
            getDailyLeaderBoard(tournamentId, 5)

    override fun getCachedEndGameInfo(userCredentials: UserCredentials) =
            mTournamentDao.getCachedEndGameResult(userCredentials)

    /**
     * Hits the server only when no feed has been loaded into mLifeFeedManager yet or the caller
     * forces a refresh; otherwise it emits the already initialised manager without any request.
     */
    override fun getLifeFeed(tournamentId: Int, forcedRefresh: Boolean) =
            if (mLifeFeedManager.lifeFeed == null || forcedRefresh) {
                RxJavaInterop.toV1Single(mTournamentDao.getLifeFeedItems(tournamentId)).toObservable()
                        .map { processLifeFeed(it) }
            } else {
                Observable.just(mLifeFeedManager)
            }

    /**
     * An error from the play request or from any zipped source in the success path is resumed with
     * the stats fallback; tournamentId is used only by that fallback and by nothing in the play
     * request itself.
     */
    override fun getSlotMachineResults(userCredentials: UserCredentials, reelsId: Int, bet: Int, linesPlayed: Int, betSize: Int, tournamentId: Int, winnerCountToday: Int) =
            RxJavaInterop.toV1Single(mTournamentDao.playSlotMachine(userCredentials, reelsId, bet, linesPlayed, betSize, 1)).toObservable()
                    .flatMap(processSlotMachineResultsResponse(userCredentials, winnerCountToday))
                    .onErrorResumeNext(processErrorForTournamentSpin(userCredentials, reelsId, tournamentId))

    /**
     * Has no error handler, so a DAO failure or the RxTournamentRequestFailure thrown by
     * processUserStats reaches the subscriber as onError.
     */
    override fun getUserTournamentStats(userCredentials: UserCredentials, tournamentId: Int, goldenTicketArticleId: Int) =
            RxJavaInterop.toV1Single(mTournamentDao.getUserStats(userCredentials, tournamentId, goldenTicketArticleId)).toObservable()
                    .map<UserGameStats>(Func1<UserStats, UserGameStats> { this.processUserStats(it) })

    /**
     * A failed request emits an empty DailyYesterdayWinners, so the spin zip never fails because
     * of this source.
     */
    override fun getYesterdayWinners(tournamentId: Int) =
            RxJavaInterop.toV1Single(mTournamentDao.getYesterdayWinners(tournamentId)).toObservable()
                    .map<DailyYesterdayWinners>(Func1<YesterdayWinners, DailyYesterdayWinners> { this.processYesterdayWinners(it) })
                    .onErrorReturn { DailyYesterdayWinners() }

    override fun saveEndGameResult(userCredentials: UserCredentials, endGameResult: EndGameResult) =
            mTournamentDao.saveEndGameResult(userCredentials, endGameResult)

    override fun setPrizes(slotPrizes: SlotTournamentDefaultValues) =
            mTournamentDao.setPrizes(slotPrizes)

    /**
     * Used both by the public overload and as the fallback in the spin flow; errors become an
     * empty list.
     */
    private fun getDailyLeaderBoard(tournamentId: Int, numberOfWinners: Int): Observable<List<SpinResultWinner>> =
            RxJavaInterop.toV1Single(mTournamentDao.getDailyLeaderboard(tournamentId, numberOfWinners)).toObservable()
                    .map { this.processDailyLeaderBoard(it) }
                    .onErrorReturn { arrayListOf<SpinResultWinner>() }

    @Suppress("UNNECESSARY_SAFE_CALL")
    private fun processAllTimeLeaderBoard(allTimeLeaderboard: AllTimeLeaderboard): List<SpinResultWinner> {
        // A response with no topScorers yields an empty list rather than null.
        return allTimeLeaderboard.topScorers?.map { SpinResultWinner(it.name, it.score) } ?: arrayListOf()
    }

    @Suppress("UNNECESSARY_SAFE_CALL")
    private fun processDailyLeaderBoard(dailyLeaderboard: DailyLeaderboard): List<SpinResultWinner> {
        // Both a missing leaders list and the elvis fallback produce an empty list, so callers
        // never receive null.
        return if (dailyLeaderboard.leaders == null)
            arrayListOf()
        else
            dailyLeaderboard.leaders?.map { SpinResultWinner(it.name, it.score) } ?: arrayListOf()
    }

    /**
     * Builds the onErrorResumeNext handler: the throwable is ignored and the emitted SpinResult
     * carries only userGameStats. reelsId is passed in the goldenTicketArticleId position of
     * getUserTournamentStats. If that stats request fails too, its error reaches the subscriber.
     */
    private fun processErrorForTournamentSpin(userCredentials: UserCredentials, reelsId: Int, tournamentId: Int): Func1<Throwable, Observable<SpinResult>> {
        // A failed spin falls back to the user's current stats
        return Func1<Throwable, Observable<SpinResult>> {
            getUserTournamentStats(userCredentials, tournamentId, reelsId)
                    .map { processUserGameStats(it) }
        }
    }

    /**
     * Re-initialises the shared manager with the fetched items, an empty config map when the v26
     * config or its map is missing, and an empty base URL when none is loaded. It returns the same
     * instance, so later getLifeFeed calls take the cached branch.
     */
    private fun processLifeFeed(lifeFeedItems: List<LifeFeedItem>): LifeFeedManager {
        mLifeFeedManager.init(lifeFeedItems, mAppLoadManager.v26Config?.lifeFeedConfigMap ?: LinkedHashMap(), mAppLoadManager.baseUrl
                ?: "")
        return mLifeFeedManager
    }

    /**
     * Returns the flatMap function for a successful play response; each call fans the response out
     * into several requests and merges them into one SpinResult.
     */
    private fun processSlotMachineResultsResponse(
            userCredentials: UserCredentials,
            winnerCountToday: Int
    ): Func1<TournamentPlayResponse, Observable<SpinResult>> {
        return object : Func1<TournamentPlayResponse, Observable<SpinResult>> {
            override fun call(tournamentPlayResponse: TournamentPlayResponse): Observable<SpinResult> {
                // The response is converted first because the daily leaderboard choice, the
                // all-time leaderboard gate and the cash-reward claim all read values from the
                // converted SpinResult.
                val lastSpinOfTournamentResult = transformSlotMachineResultIntoSpinResult(tournamentPlayResponse)
                // A response without tournament data falls back to tournament id 0 for the daily
                // leaderboard and yesterday's winners requests.
                val dailyLeaderboard = getDailyLeaderBoard(tournamentPlayResponse.tournament?.tournamentId
                        ?: 0, lastSpinOfTournamentResult, winnerCountToday)
                // zip emits once every source has emitted a value. The leaderboard and winner
                // sources turn their errors into empty values, but the cash-reward submission and
                // today's cash prize have no handler here, so an error in either fails the zip and
                // triggers the stats fallback.
                return Observable.zip(
                        getAllTimeLeaderBoardObservable(lastSpinOfTournamentResult.roundNumber ?: 0, lastSpinOfTournamentResult.spinRemaining
                                ?: 0),
                        Observable.just(lastSpinOfTournamentResult),
                        submitCashReward(
                                userCredentials,
                                lastSpinOfTournamentResult.prize?.claimCode ?: "",
                                lastSpinOfTournamentResult.prize?.isCashReward ?: false
                        ),
                        dailyLeaderboard,
                        getYesterdayWinners(tournamentPlayResponse.tournament?.tournamentId
                                ?: 0),
                        todaySlotTournamentCashPrize.toObservable(),
                        Func6<List<SpinResultWinner>, SpinResult, Boolean, List<SpinResultWinner>, DailyYesterdayWinners, Long, SpinResult> { allTimeLeaderBoard, spinResult, claimed, dailyLeaderBoard, dailyYesterdayWinnersLite, todayCashPrize ->
                            mergeLastSpinOfTournamentResult(allTimeLeaderBoard, spinResult, claimed, dailyLeaderBoard, dailyYesterdayWinnersLite, todayCashPrize)
                            })
            }
        }
    }

    /**
     * Overwrites the leaderboards and yesterday's winners set during conversion with the zipped
     * values, stores today's cash prize, and sets the prize's claimed flag from the cash-reward
     * result, treating null as false.
     */
    private fun mergeLastSpinOfTournamentResult(allTimeLeaderBoard: List<SpinResultWinner>, spinResult: SpinResult, claimed: Boolean?, dailyLeaderBoard: List<SpinResultWinner>?, yesterdayWinnersLite: DailyYesterdayWinners, todayCashPrize: Long): SpinResult {
        spinResult.dailyLeaderBoard = dailyLeaderBoard
        spinResult.allTimeLeaderBoard = allTimeLeaderBoard
        spinResult.todayCashPrize = todayCashPrize
        spinResult.yesterdayWinners = yesterdayWinnersLite.topScorers
        spinResult.yesterdayDrawingWinners = yesterdayWinnersLite.tokenEarnersDrawing
        spinResult.prize?.isClaimed = claimed ?: false
        return spinResult
    }

    /**
     * This method get the information of userStats and transform it into the model objects
     * @param userStats It is the model object returned by the [TournamentDAO] for the user stats API
     * @return the model of the UserGameStats
     */
    private fun transformUserStatsIntoGameStats(userStats: UserStats): UserGameStats {
        // Every missing nested object or value becomes 0; for example, a response with no status
        // block gives currentSpin 0 and spinsRemaining 0 while the other fields still map
        // normally.
        val userGameStats = UserGameStats()
        userGameStats.allTimeHighScore = userStats.allTimeHighScore ?: 0
        userGameStats.dailyHighScore = userStats.dailyHighScore ?: 0
        userGameStats.currentSpin = userStats.status?.spin ?: 0
        userGameStats.spinsRemaining = userStats.status?.spinsRemaining ?: 0
        userGameStats.roundNumber = userStats.round?.roundNumber ?: 0
        userGameStats.roundScore = userStats.round?.score ?: 0
        userGameStats.tournamentScore = userStats.tournament?.score ?: 0
        userGameStats.tournamentTokens = userStats.tournament?.tokens ?: 0
        userGameStats.tournamentDailyTokens = userStats.tournament?.dailyTokens ?: 0
        userGameStats.completedToday = userStats.tournament?.completedToday ?: 0
        userGameStats.dailyPlayLimit = userStats.tournament?.playLimit ?: 0
        userGameStats.articleId = userStats.round?.articleId ?: 0
        return userGameStats
    }

    @Suppress("UNNECESSARY_SAFE_CALL")
    private fun transformSlotMachineResultIntoSpinResult(tournamentPlayResponse: TournamentPlayResponse): SpinResult {
        // One stopping position per reel result, with a missing symbolPosition becoming 0:
        // positions 3, missing, 7 give [3, 0, 7]. A response with no result gives an empty list.
        val stoppingPositions = tournamentPlayResponse.result?.reelResults
                ?.map { it.symbolPosition ?: 0 } ?: arrayListOf()


        val spinResult = SpinResult()
        spinResult.stoppingPositions = stoppingPositions
        // Unlike the user-stats mapping, these copies keep nulls, so callers such as
        // getAllTimeLeaderBoardObservable apply their own defaults.
        spinResult.paylines = tournamentPlayResponse.result?.payLineResults
        spinResult.scoreCreditedForSpin = tournamentPlayResponse.result?.payoutResult?.scoreCredited
        spinResult.reelDefinitions = tournamentPlayResponse.result?.reelDefinitions
        spinResult.tokenPayoutForCompleteRound = tournamentPlayResponse.tokenPayout
        spinResult.roundScore = tournamentPlayResponse.round?.score
        spinResult.currentSpin = tournamentPlayResponse.status?.spin
        spinResult.spinRemaining = tournamentPlayResponse.status?.spinsRemaining
        spinResult.tournamentTokens = tournamentPlayResponse.tournament?.tokens
        spinResult.dailyTokens = tournamentPlayResponse.tournament?.dailyTokens
        spinResult.tournamentScore = tournamentPlayResponse.tournament?.score
        spinResult.dailyHighScore = tournamentPlayResponse.dailyHighScore
        spinResult.allTimeHighScore = tournamentPlayResponse.allTimeHighScore
        spinResult.roundNumber = tournamentPlayResponse.round?.roundNumber
        // A null cash-frenzy flag is stored as false.
        spinResult.hasCashFrenzyEntry = tournamentPlayResponse.hasCashFrenzyEntry() ?: false

        // When the response has no leaders, dailyLeaderBoard keeps SpinResult's default, and
        // getDailyLeaderBoard fetches the board from the server whenever that value is null.
        if (tournamentPlayResponse.leaders != null) {

            val dailyLeaderBoard = ArrayList<SpinResultWinner>()
            for (winner in tournamentPlayResponse.leaders) {
                val spinResultWinner = SpinResultWinner()
                spinResultWinner.name = winner.name
                spinResultWinner.score = winner.score
                dailyLeaderBoard.add(spinResultWinner)
            }
            spinResult.dailyLeaderBoard = dailyLeaderBoard
        }

        // Yesterday's winners
        val yesterdayWinners = ArrayList<SpinResultWinner>()
        // Always stores a list, empty when the response has none; mergeLastSpinOfTournamentResult
        // later replaces it with the separately fetched top scorers.
        if (tournamentPlayResponse.yesterdaysWinners != null) {
            for (winner in tournamentPlayResponse.yesterdaysWinners) {
                val spinResultWinner = SpinResultWinner()
                spinResultWinner.name = winner.name
                spinResultWinner.score = winner.score
                yesterdayWinners.add(spinResultWinner)
            }
        }
        spinResult.yesterdayWinners = yesterdayWinners

        // Without a prize in the response, the spin carries a zero-value, non-cash prize with an
        // empty claim code and sprite path, so spinResult.prize is never null after this method.
        var prize = SpinResult.Prize(0, false, "", "")
        val responsePrize = tournamentPlayResponse.result?.prize
        if (responsePrize != null) {
            // Only an exact, case-sensitive "CASH" code marks the prize as a cash reward, and only
            // cash rewards are submitted by submitCashReward.
            val isCashReward = responsePrize.code != null && responsePrize.code == "CASH"
            val winningSpriteSheetPath = tournamentPlayResponse.result?.winningSpriteSheetPath ?: ""
            prize = SpinResult.Prize(
                    responsePrize.prizeValue,
                    isCashReward,
                    responsePrize.claimCode,
                    winningSpriteSheetPath)
            prize.spriteIconName = "10.png"
        }
        Timber.d("The prize is %s", prize.value)
        spinResult.prize = prize

        return spinResult
    }

    /**
     * Emits an empty list right away unless the spin finished round 7, so the zip always gets a
     * value. For example, round 7 with 0 spins remaining triggers the request, while round 7 with
     * 1 spin remaining or round 6 with 0 does not.
     */
    private fun getAllTimeLeaderBoardObservable(roundNumber: Int, spinsRemaining: Int): Observable<List<SpinResultWinner>> {
        var allTimeLeaderBoardObservable: Observable<List<SpinResultWinner>> = Observable.just(ArrayList())
        // The all-time leaderboard is only requested once the last spin of round 7 is done
        if (roundNumber == 7 && spinsRemaining == 0) {
            allTimeLeaderBoardObservable = RxJavaInterop.toV1Single(mTournamentDao.getAllTimeLeaderboard(5)).toObservable()
                    .map { this.processAllTimeLeaderBoard(it) }
                    .onErrorReturn { arrayListOf<SpinResultWinner>() }
        }
        return allTimeLeaderBoardObservable
    }

    /**
     * Wraps stats in an otherwise default SpinResult for the failed-spin fallback.
     */
    private fun processUserGameStats(userStats: UserGameStats): SpinResult {
        val spinResult = SpinResult()
        spinResult.userGameStats = userStats
        return spinResult
    }

    @Suppress("UNNECESSARY_SAFE_CALL")
    private fun processUserStats(userStatsResponse: UserStats?): UserGameStats {
        if (userStatsResponse != null) {
            val output = transformUserStatsIntoGameStats(userStatsResponse)
            if (output != null) {
                return output
            }
        }
        throw RxTournamentRequestFailure("There was an error while parsing the userStats")
    }

    @Suppress("UNNECESSARY_SAFE_CALL")
    private fun processYesterdayWinners(yesterdayWinners: YesterdayWinners): DailyYesterdayWinners {
        // A missing oldWinners block gives an empty DailyYesterdayWinners; inside it, a missing
        // scorer or drawing list becomes empty and a missing name becomes an empty string.
        return if (yesterdayWinners.oldWinners == null) {
            DailyYesterdayWinners()
        } else {
            val topScorers = yesterdayWinners.oldWinners?.scorers
                    ?.map { SpinResultWinner(it.name ?: "", it.scoreRaw, it.amountRaw) } ?: arrayListOf()
            val tokenEarnerDrawings = yesterdayWinners.oldWinners?.tokenEarnersDrawing
                    ?.map { SpinResultWinner(it.name ?: "", it.scoreRaw, it.amountRaw) } ?: arrayListOf()
            DailyYesterdayWinners(topScorers, tokenEarnerDrawings)
        }
    }

    /**
     * The DAO claim request is made only for cash prizes; any other spin emits false at once,
     * which the merge stores as the prize not being claimed.
     */
    private fun submitCashReward(userCredentials: UserCredentials, cashRewardClaimCode: String, hasCashReward: Boolean): Observable<Boolean> {
        return if (hasCashReward) {
            RxJavaInterop.toV1Single(mTournamentDao.submitCashReward(userCredentials, cashRewardClaimCode)).toObservable()
        } else {
            Observable.just(false)
        }
    }

    /**
     * Chooses between the leaderboard sent with the spin and a fresh request. While spins remain,
     * the spin's list is reused unchanged. When the round is over, a list at least leaderboardSize
     * long is cut to its first entries; otherwise the board is fetched. For example, 0 spins
     * remaining with 8 leaders and size 5 emits the first 5, while 3 leaders triggers a request
     * for 5.
     */
    private fun getDailyLeaderBoard(tournamentId: Int, lastSpinResult: SpinResult, leaderboardSize: Int): Observable<List<SpinResultWinner>> {
        val currentLeaderBoard: List<SpinResultWinner>? = lastSpinResult.dailyLeaderBoard
        return if (currentLeaderBoard != null) {
            val spinRemaining = lastSpinResult.spinRemaining ?: 0
            if (spinRemaining > 0) {
                Observable.just(currentLeaderBoard)
            } else if (currentLeaderBoard.size >= leaderboardSize) {
                // subList returns a view over the first leaderboardSize entries of the spin's
                // list, not a separate copy.
                val topWinners = currentLeaderBoard.subList(0, leaderboardSize)
                Observable.just(topWinners)
            } else {
                getDailyLeaderBoard(tournamentId, leaderboardSize)
            }
        } else {
            getDailyLeaderBoard(tournamentId, leaderboardSize)
        }
    }
}
