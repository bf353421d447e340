/*
 * Decides what follows a slot spin: a normal spin, the end of a round, or the end of the
 * tournament, and builds the matching event. It first loads tournament default values, then
 * classifies the spin inside a callable. Next it logs token events for finished rounds, then
 * fetches EMH credentials and saves an EndGameResult for any non-normal outcome before emitting
 * the result. All steps run in that order within one Single chain, so a failure in any step,
 * including a failed null assertion, ends the chain with an error and skips the later steps.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinResult
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView.TournamentStatus
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult
import timber.log.Timber

/**
 * Holds no state of its own; each call works only from its arguments and the three services.
 */
class GetAfterSpinActionUseCaseImpl constructor(
    private val logService: LogService,
    private val tournamentService: TournamentService,
    private val sessionService: SessionService
) : GetAfterSpinActionUseCase {

    override fun getAfterSpinAction(
        result: SpinResult?,
        afterSpinData: AfterSpinData,
        actionName: String,
        slotsContentPath: String,
        isSweepstakesAvailable: Boolean,
        trackerIcons: List<String>,
        lifeFeedManager: LifeFeedManager?
    ): Single<AfterSpinResult> {

        // The old-style Single of default values is converted to RxJava 2 so it can start the
        // chain; every later step reads those defaults through this lambda.
        return RxJavaInterop.toV2Single(tournamentService.slotTournamentDefaultValues).flatMap { tournamentDefaultValues ->


            Single.fromCallable {
                // Inside fromCallable, a NullPointerException from any !! assertion below is
                // delivered as an error of the returned Single rather than thrown to the caller.
                when {
                    // A missing spin result counts as a normal spin with no tournament status, and
                    // the logging step later passes it through.
                    result == null -> AfterSpinResult(AfterSpinType.NORMAL)
                    //end of a normal round or tournament
                    afterSpinData.remainingSpinsNumber == 0 -> {

                        // With no spins left, a round has ended; a round number of 7 or more (null
                        // counts as 0) also ends the tournament.
                        if ((result.roundNumber ?: 0) >= 7) {
                            Timber.d("afterSpinCheck tournament end ")
                            //end of tournament
                            val tournamentTokenReward =
                                result.tournamentTokens!! / afterSpinData.tournamentTokenMultiplier
                            // Round payout adds the tournament reward and removes the raw
                            // tournament tokens; e.g. tournamentTokens 700 with multiplier 7 gives
                            // a reward of 100, and a complete-round payout of 1000 then yields
                            // (1000 + 100) - 700 = 400, which with a round multiplier of 2 gives a
                            // round reward of 200.
                            val roundTokenPayout = (result.tokenPayoutForCompleteRound!! + tournamentTokenReward) - result.tournamentTokens!!
                            val roundTokenReward = roundTokenPayout / afterSpinData.roundTokenMultiplier
                            val yesterdayWinner = result.yesterdayWinners?.getOrNull(0) == null
                            // The default prize applies only when the first yesterday winner is
                            // absent; otherwise that winner's cash amount is used, or 0 if it is
                            // null.
                            val yesterdayWinnerPrize =
                                if (yesterdayWinner && (result.yesterdayWinners?.getOrNull(0)?.cashAmount
                                        ?: 0) == 0
                                ) {
                                    tournamentDefaultValues.yesterdayCashPrize
                                } else
                                    result.yesterdayWinners?.getOrNull(0)?.cashAmount
                                        ?: 0

                            val drawingWinnerCash = result.yesterdayDrawingWinners?.getOrNull(0)?.cashAmount
                            // The drawing prize falls back to the default when the first drawing
                            // winner is missing or its cash is null or 0.
                            val drawingWinnerPrize =
                                if (drawingWinnerCash == null || drawingWinnerCash == 0)
                                    tournamentDefaultValues.yesterdayDrawingPrize
                                else
                                    drawingWinnerCash

                            // The tournament-end event passes null as its second argument, and
                            // today's drawing prize goes in as a formatted string.
                            val slotMachineEvent =
                                SlotMachineEvent(SlotMachineEvent.Type.TOURNAMENT_END, null,
                                    SlotMachineEvent.TournametdEndEvent(result.roundScore!!, roundTokenReward,
                                    roundTokenPayout, result.roundNumber!!, result.tournamentScore!!,
                                    tournamentTokenReward, result.tournamentTokens!!, result.dailyHighScore!!, result.allTimeHighScore!!,
                                    result.dailyLeaderBoard, result.yesterdayWinners, result.yesterdayDrawingWinners,
                                    result.allTimeLeaderBoard, result.todayCashPrize, yesterdayWinnerPrize.toInt(), drawingWinnerPrize.toInt(),
                                    afterSpinData.roundTokenMultiplier, afterSpinData.tournamentTokenMultiplier,
                                    afterSpinData.numOfWinners.toInt(), result.dailyTokens!!,
                                    afterSpinData.topTokenEntryTokenScore,StringUtils.formatNumber(tournamentDefaultValues.todayDrawingPrize)))

                            AfterSpinResult(
                                AfterSpinType.END_OF_TOURNAMENT, TournamentStatus.TOURNAMENT_DONE, slotMachineEvent, result.roundNumber!!
                            )
                        } else {
                            Timber.d("afterSpinCheck round end ")
                            // A plain round end divides the whole complete-round payout by the
                            // round multiplier, with no tournament tokens involved.
                            val roundTokenReward =
                                result.tokenPayoutForCompleteRound!! / afterSpinData.roundTokenMultiplier
                            val slotMachineEvent =
                                SlotMachineEvent(SlotMachineEvent.Type.ROUND_END,
                                    SlotMachineEvent.RoundEndEvent(result.roundScore!!, roundTokenReward, result.tokenPayoutForCompleteRound!!,
                                    result.roundNumber!!, afterSpinData.roundTokenMultiplier, afterSpinData.tournamentTokenMultiplier,
                                    result.tournamentScore!!, result.dailyLeaderBoard, result.todayCashPrize, StringUtils.formatNumber(tournamentDefaultValues.todayDrawingPrize), result.dailyTokens!!,
                                    afterSpinData.topTokenEntryTokenScore,afterSpinData.numOfWinners))

                            AfterSpinResult(
                                AfterSpinType.END_OF_ROUND,
                                TournamentStatus.ROUND_DONE,
                                slotMachineEvent, result.roundNumber!!
                            )
                        }
                    }
                    else -> {

                        // Spins remain, so play continues; a null round number here still fails
                        // the Single through the assertion.
                        AfterSpinResult(
                            AfterSpinType.NORMAL,
                            TournamentStatus.INPROGRESS, roundNumber = result.roundNumber!!

                        )
                    }
                }

            }.flatMap { afterSpinResult ->
                result?.let { logEntryEvents(it, afterSpinData, afterSpinResult) } ?: Single.just(afterSpinResult)
            }.flatMap { afterSpinResult ->
                RxJavaInterop.toV2Single(sessionService.getCredentials(SessionService.CredentialsType.EMH)).flatMap { credentials ->
                    if (afterSpinResult.afterSpinType != AfterSpinType.NORMAL) {
                        // Credentials are fetched for every result, but only round or tournament
                        // ends are saved. The result is emitted only after the save completes, so
                        // a failed save fails the whole call.
                        Timber.d("Persisting the EndGame Result for: ${afterSpinResult.afterSpinType}")
                        val gameResult = EndGameResult(
                            afterSpinResult.slotsMachineEvent,
                            isSweepstakesAvailable,
                            actionName,
                            slotsContentPath,
                            trackerIcons,
                            afterSpinResult.tournamentStatus,
                            lifeFeedManager,
                            afterSpinResult.roundNumber
                        )
                        tournamentService.saveEndGameResult(credentials, gameResult)
                            .andThen(Single.just(afterSpinResult))
                    } else {
                        Single.just(afterSpinResult)
                    }

                }
            }
        }

    }

    /**
     * Reports daily token totals to the log service only when a round or the tournament has just
     * ended; any other result is emitted untouched.
     */
    private fun logEntryEvents(result: SpinResult, afterSpinData: AfterSpinData, afterSpinResult: AfterSpinResult): Single<AfterSpinResult> {
        return if ((afterSpinResult.tournamentStatus == TournamentStatus.ROUND_DONE ||
                        afterSpinResult.tournamentStatus == TournamentStatus.TOURNAMENT_DONE)) {


            // When the day's tokens reach the entry threshold, events are sent only if this
            // round's payout crossed it; below the threshold the current total is reported.
            val tokenEvent =
                if (result.dailyTokens?:0 >= afterSpinData.topTokenEntryTokenScore) {
                    // daily tokens before this round's payout
                    val dailyTokensVal: Int = (result.dailyTokens ?: 0) - result.tokenPayoutForCompleteRound!!
                    // Example: threshold 5000, daily tokens 5200 and round payout 400 give 4800
                    // before the round, below 5000, so the threshold was crossed now and two
                    // events are sent.
                    if (dailyTokensVal < afterSpinData.topTokenEntryTokenScore) {
                        // mergeArray subscribes to both log calls together and completes once both
                        // do; an error from either fails the merge. The second value is
                        // completedToday * 7 + round, e.g. 2 and 3 give 17.
                        Completable.mergeArray(
                            RxJavaInterop.toV2Completable(logService.onSlotTokenSweepsTokensEarned(result.dailyTokens?:0)),
                            RxJavaInterop.toV2Completable(logService.onSlotTokenSweepsTokensEarned(
                                afterSpinData.completedToday * 7 + afterSpinData.round
                            ))
                        )
                    } else {
                        // The total was already over the threshold before this round, so nothing
                        // is logged and the Completable completes at once.
                        Completable.fromAction { }
                    }
                } else if (result.dailyTokens?:0 < afterSpinData.topTokenEntryTokenScore) {
                    RxJavaInterop.toV2Completable(logService.onSlotTokenSweepsTokensEarned(result.dailyTokens?:0))
                } else {
                    Completable.fromAction { }
                }

            // The result is emitted only after the chosen log call completes.
            tokenEvent.andThen(Single.just(afterSpinResult))

        } else {
            Single.just(afterSpinResult)
        }
    }
}
