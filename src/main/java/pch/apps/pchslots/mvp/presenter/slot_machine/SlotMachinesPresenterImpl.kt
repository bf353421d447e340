/*
 * Runs a slot machine screen through RxJava 1, doing the work on the io scheduler and delivering
 * results to the main thread. updateBalance loads machine, round and tournament data into the
 * presenter's mutable counters. spin() advances currentSpin, and onStop then sends that spin with
 * the stored counters and keeps the reply in spinResult. afterSpinCheck, getPayLines and
 * chooseCorrespondingWinAnimation read spinResult afterwards. When the server's game stats
 * disagree with the local counters, onStop winds back the spin and takes the server's values.
 * Analytics calls along the way log their errors and swallow them, so they never interrupt the
 * game flow.
 */
package pch.apps.pchslots.mvp.presenter.slot_machine

import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.eventbus.slot_machine.SlotsMachineEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.mvp.model.use_cases.game.SweepOfferEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.GetAfterSpinActionUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.InitMachineUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.SpinMachineUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.TournamentCompleteUseCase
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinResult
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AnimationType
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.GlitchType
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.MachineInitData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.PreInitMachineData
import pch.apps.pchslots.mvp.model.use_cases.sweep.GetNextAvailableSweepUseCase
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition
import pch.apps.pchslots.persistence.dao.tournament.exception.RxTournamentRequestFailure
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.utils.cons.Constants
import pch.apps.pchslots.utils.ktx.toRxCompletable
import pch.apps.pchslots.utils.ktx.toRxObservable
import pch.apps.pchslots.utils.ktx.toRxSingle
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * pathInterface goes to the base presenter, which makes the action and actionPathHelper used below
 * available; the other dependencies are kept as fields or aliased below.
 */
class SlotMachinesPresenterImpl (
   pathInterface: ActionPathHelper,
   private val mAppPref: AppPref,
   mTournamentService: TournamentService,
   private val mSessionService: SessionService,
   private val mAppDataService: AppDataService,
   private val mMyTrueTime: MyTrueTime,
   private val mLogService: LogService,
   private val initMachineUseCase: InitMachineUseCase,
   private val spinMachineUseCase: SpinMachineUseCase,
   private val getAfterSpinActionUseCase: GetAfterSpinActionUseCase,
   mGetNextAvailableSweepUseCase: GetNextAvailableSweepUseCase,
   mCheckForPendingEndGameUseCase: CheckForPendingEndGameUseCase,
   private val mSweepOfferEventsUseCase: SweepOfferEventsUseCase,
   private val mTournamentCompleteUseCase: TournamentCompleteUseCase
) : RX1PresenterImpl<SlotMachinesView>(pathInterface), SlotMachinesPresenter {
    /**
     * Spins left in the round. Each read of betIndex lowers it by one, onStop adds one back when
     * it winds back a spin, and initialisation and server game stats overwrite it.
     */
    private var remainingSpins: Int = 0
    /**
     * -1 means not yet known. The mismatch check in onStop skips the spin comparison while it is
     * still -1.
     */
    private var currentSpin: Int = -1
    /**
     * 0 means not yet known, and the round comparison in onStop is skipped while it is 0. It is
     * also part of the ads content key and of the logged content numbers.
     */
    private var round: Int = 0
    /**
     * Sent with every spin request. It stays 0 until updateBalance succeeds.
     */
    private var tournamentId: Int = 0
    /**
     * Payline definitions keyed by payline id, filled on initialisation. getPayLines uses it to
     * turn the winning ids in spinResult into definitions.
     */
    private var payLineDefinitions: Map<Int, PayLineDefinition>? = null
    /**
     * Read as sorted by ascending value: the first entry is the lowest animation threshold and the
     * last is the highest.
     */
    private var winAnimationThresholds: List<AnimationType>? = null
    private var tournamentTokenMultiplier: Int = 0
    private var roundTokenMultiplier: Int = 0
    /**
     * Sent with spin requests and copied into AfterSpinData.
     */
    private var numOfWinners = 0
    /**
     * -1 means not yet known, and the tournament comparison in onStop is skipped while it is -1.
     * It is also the base of the logged content numbers.
     */
    private var completedToday: Int = -1
    private var topTokenEntryScore: Int = 0
    /**
     * Last spin reply taken on the normal path of onStop. On the mismatch path it is left
     * unchanged, so later readers still see the previous spin.
     */
    private var spinResult: SpinResult? = null
    /**
     * 0 counts as no limit, so a tournament mismatch in onStop may still reset the action path.
     */
    private var dailyLimit: Int = 0

    private val getNextSweepUseCase = mGetNextAvailableSweepUseCase
    private val checkForPendingEndGameUseCase = mCheckForPendingEndGameUseCase
    /**
     * Replaced as a whole on initialisation and passed to the after-spin use case. Outside code
     * can read it but not set it.
     */
    var trackerIcons: List<String> = arrayListOf<String>()
        private set
    private var sweepstakesAvailable: Boolean = false
    /**
     * Set from the initialisation result. The view setup unwraps it with !!, so a missing manager
     * throws there.
     */
    private var lifeFeedManager: LifeFeedManager? = null
    private val textBuilder = StringBuilder()
    /**
     * Set by afterSpinCheck and getPendingGameData. Only the first two branches of afterSpinCheck
     * change it.
     */
    override var tournamentStatus: SlotMachinesView.TournamentStatus? = null
        private set

    override val currentBet: Int?
        get() = if (spinResult != null) spinResult!!.scoreCreditedForSpin else 0

    /**
     * Reading this is not side-effect free. Each read lowers remainingSpins and returns the new
     * value, and once it reaches 0 every read returns -1. For example, with 3 spins left, reads
     * give 2, 1, 0 and then -1. The end-of-round checks in onStop rely on this decrement.
     */
    override val betIndex: Int get() = if (remainingSpins == 0) -1 else --remainingSpins


    /******************** <Subscriptions> ******************************/
    private fun checkForAdsAfterGame() {
        // Reads the cached access token and loads the app load manager without refreshing. An
        // empty or null token throws inside flatMap, and RxJava passes that to the error handler.
        // That handler only logs, so neither showBonusMessage nor dismissLoader runs in that case.
        val subscription = mSessionService.getAccessToken(false)
            .toObservable()
            .flatMap(Func1<String, Observable<AppLoadManager>> { accessToken: String? ->
                if (accessToken == null || accessToken.isEmpty())
                    throw RxInvalidAccessToken()
                else
                    mAppDataService.getAppLoadManager(false, false)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Action1<AppLoadManager> { appLoadManager ->
                val contentPathName = "${round}_AdsCP"

                // show ads content
                if ((appLoadManager.contentMap?.get(contentPathName)?.size ?: 0) > 0) {
                    // The key is built from the current round, for example round 3 gives
                    // "3_AdsCP". The view gets that key only when the manager holds at least one
                    // content item under it.
                    view?.showBonusMessage(contentPathName)
                } else {
                    view?.dismissLoader()
                }
            }, Action1<Throwable> { e -> Timber.e(e, "Error checking for ads after game") })

        // Kept only until detach, like the other one-off calls in this presenter.
        addDetachSubscription(subscription)
    }
    override fun showBonusInfo(pathName: String, eventName: String) {
        // Logs the sweep offer event with the round as text. Both success and failure continue to
        // onSweepEvent, so a failed log never stops the screen flow.
        val subscription = mSweepOfferEventsUseCase.execute(eventName, pathName, round.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action0 { onSweepEvent(pathName, eventName) },
                Action1<Throwable> { e ->
                    Timber.e(e, "error trying to log sweep event: $eventName")
                    onSweepEvent(pathName, eventName)
                }
            )
        addDetachSubscription(subscription)
    }


    /******************** <CallBacks> ******************************/
    private fun onSweepEvent(contentPathName: String, contentEvent: String) {
        // Only the exact event name "Sweeps_Start" shows the sweep message. Every other event name
        // goes to the ads check.
        if (contentEvent == "Sweeps_Start") {
            view?.showMessage(contentPathName)
        } else {
            checkForAdsAfterGame()
        }
    }

    override fun onSpinClick() {
        // Asks for the next sweepstake for the current daily count, round length and round. A
        // sweepstake with a non-empty content path is shown as won. An empty path or any error
        // falls back to the ads check.
        val subscription = getNextSweepUseCase.get(completedToday, SPINS_PER_ROUND, round).toRxSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Action1<Sweepstake> { sweepstake ->
                if (sweepstake.contentPathName.length > 0) {
                    view?.showSweepstakeWon(sweepstake)
                } else {
                    checkForAdsAfterGame()
                }
            }, Action1<Throwable> { error ->
                Timber.e(error, "There was an error while checking if there're sweeps available, displaying an ad...")
                checkForAdsAfterGame()
            })

        addDetachSubscription(subscription)
    }

    /******************** <Subscription> ******************************/
    override fun updateBalance(screenSize: String, coins: Int, isWaitingTimeForChest: Boolean) {
        // Without a current action the screen is cancelled at once. Otherwise the current counters
        // go into PreInitMachineData; on the first call these are limit 0, completed -1, round 0
        // and spin -1.
        if (action != null) {
            val data = PreInitMachineData(dailyLimit, completedToday, round, currentSpin)

            val observable = initMachineUseCase.initSlotMachine(action, actionPathHelper.currentContentPathName, screenSize, coins, isWaitingTimeForChest, data)
                .toRxObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

            subscribeObservable(observable, Action1<MachineInitData> { data ->
                val machineData = data as MachineInitData
                // Branches on the enum's position, not its name, so reordering GlitchType's
                // constants changes which branch runs. Position 4 loads the machine, position 1
                // shows the countdown, and every other value shows a general error.
                when (machineData.glitchType.ordinal) {
                    4 -> {
                        // The elvis already gives a non-null value, so this test and the ones
                        // below it are always true. Each field therefore takes the incoming value
                        // or 0, and the two list fields take the incoming list or an empty one.
                        topTokenEntryScore = if (machineData.slotMachineServicesResult?.topTokenEntryTokenScore ?: 0 != null) machineData.slotMachineServicesResult?.topTokenEntryTokenScore ?: 0 else 0
                        payLineDefinitions = machineData.payLineDefinitionMap
                        tournamentId = if (machineData.tournamentInfo?.tournamentID ?: 0 != null) machineData.tournamentInfo?.tournamentID ?: 0 else 0
                        tournamentTokenMultiplier = if (machineData.tournamentInfo?.tournamentTokenMultiplier ?: 0 != null) machineData.tournamentInfo?.tournamentTokenMultiplier ?: 0 else 0
                        numOfWinners = if (machineData.tournamentInfo?.numOfWinners ?: 0 != null) machineData.tournamentInfo?.numOfWinners ?: 0 else 0
                        roundTokenMultiplier = if (machineData.roundInfo?.roundTokenMultiplier ?: 0 != null) machineData.roundInfo?.roundTokenMultiplier ?: 0 else 0
                        topTokenEntryScore = if (machineData.slotMachineServicesResult?.topTokenEntryTokenScore ?: 0 != null) machineData.slotMachineServicesResult?.topTokenEntryTokenScore ?: 0 else 0
                        winAnimationThresholds = if (machineData.winAnimationThreshold ?: ArrayList() != null) machineData.winAnimationThreshold ?: ArrayList() else ArrayList()
                        remainingSpins = if (machineData.roundInfo?.remainingSpinsNumber ?: 0 != null) machineData.roundInfo?.remainingSpinsNumber ?: 0 else 0
                        currentSpin = if (machineData.roundInfo?.spinCounter ?: 0 != null) machineData.roundInfo?.spinCounter ?: 0 else 0
                        round = if (machineData.roundInfo?.round ?: 0 != null) machineData.roundInfo?.round ?: 0 else 0
                        completedToday = if (machineData.tournamentInfo?.completedToday ?: 0 != null) machineData.tournamentInfo?.completedToday ?: 0 else 0
                        dailyLimit = if (machineData.tournamentInfo?.dailyLimit ?: 0 != null) machineData.tournamentInfo?.dailyLimit ?: 0 else 0
                        sweepstakesAvailable = machineData.isSweepstakesAvailable
                        trackerIcons = if (machineData.trackerIcons ?: ArrayList() != null) machineData.trackerIcons ?: ArrayList() else ArrayList()
                        lifeFeedManager = machineData.slotMachineServicesResult?.lifeFeedManager

                        // show round rules and facts
                        view?.showTitle(machineData.roundInfo?.rules ?: "", if (machineData.roundInfo?.facts ?: "" != null) machineData.roundInfo?.facts ?: "" else "")
                        // The reel bundle, the animation delays, the reel colours, the machine
                        // definitions and the pay table are all unwrapped with !!, so a missing
                        // piece throws here instead of showing a partial machine.
                        view?.showReelResult(machineData.slotMachineServicesResult?.slotMachineBundle!!, action?.slotLeftAnimationDelay!!, action?.slotRightAnimationDelay!!)
                        view?.setupMachine(machineData.slotMachineServicesResult?.slotMachineBundle?.reelSprite!!, machineData.slotMachineServicesResult!!.machineResponse?.machine!!.reelDefinitions!!, machineData.slotMachineServicesResult!!.framesResponse?.frames!!.hmFrames, machineData.slotMachineServicesResult!!.machineResponse?.machine!!.imageNames!!.filterNotNull(), action?.slotReelColor1!!, action?.slotReelColor2!!, action?.slotReelColor3!!, machineData.slotMachineServicesResult!!.payTable!!)
                        // notify the slider and tracker of data
                        view?.initSliderLifeFeed(lifeFeedManager!!)
                        // Uses the server's tournament totals directly. Only topTokenEntryScore
                        // comes from the fields just set.
                        view?.setupTournamentRound(trackerIcons, machineData.tournamentInfo?.tournamentScore ?: 0, machineData.tournamentInfo?.tournamentTokens ?: 0, topTokenEntryScore, machineData.tournamentInfo?.tournamentDailyTokens ?: 0, StringUtils.formatNumber(machineData.tournamentInfo?.todayDrawingPrize ?: 0L), machineData.roundInfo?.roundNumber ?: 0, SPINS_PER_ROUND)
                        // update slot machine state
                        view?.updateCounter(remainingSpins, machineData.roundInfo?.roundScore ?: 0)
                        // Runs last, after the counter has been set to the freshly loaded
                        // remainingSpins.
                        view?.hideSpinButton()
                    }
                    1 -> {
                        // On finish the countdown cancels the screen, using the view's own cancel
                        // code.
                        view?.showCountdown(machineData.tournamentInfo?.tournamentScore ?: 0) {
                            view?.let { it.updateCoins(it.cancelStatusCode) }
                        }
                    }
                    else -> {
                        val e: () -> Unit = {
                            view?.let { it.updateCoins(it.cancelStatusCode) }
                        }
                        // The general error dialog also cancels the screen once the user confirms
                        // it.
                        view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code, "OK", e)
                    }
                }
            },
                Action1<Throwable> { e -> processError(e) })
        } else {
            view?.let { it.updateCoins(it.cancelStatusCode) }
        }
    }

    override fun onResume() {
        // Shows every slot machine event from the shared bus, including those that afterSpinCheck
        // posts. Tournament-end events get a popup and all others the in-screen display, both
        // using the sweepstakesAvailable flag stored at initialisation.
        val slotMachineEventsSubscription = SlotsMachineEventBus.getInstance().subscribeToEvent().subscribe(object : Observer<SlotMachineEvent> {
            override fun onError(e: Throwable) {
                Timber.e(e, "Error occurred on SlotMachineEvent")
            }

            override fun onCompleted() {
            }

            override fun onNext(event: SlotMachineEvent) {
                if (event.type == SlotMachineEvent.Type.TOURNAMENT_END) {
                    view?.showEventPopup(event, sweepstakesAvailable)
                } else {
                    view?.showSlotMachineEvent(event, sweepstakesAvailable)
                }
            }
        })

        // Registered with addViewSubscription, unlike the one-off calls, which use
        // addDetachSubscription.
        addViewSubscription(slotMachineEventsSubscription)
    }

    override fun spin() {
        // Only advances the local counter. It must run before onStop so that the request carries
        // the new spin number, and onStop winds it back if the server reports a mismatch.
        currentSpin++
    }

    override fun onStop() {
        // Unwraps the current action with !!, so calling this before an action exists throws. The
        // request carries the counters as spin() and betIndex have left them.
        val observable = spinMachineUseCase.spin(action!!, tournamentId, completedToday, round, currentSpin, numOfWinners).toRxObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(observable, Action1<SpinResult> { spinData ->
            val result = spinData as SpinResult?
            var roundScore = 0
            // The score values default to 0 when the reply is null, so the logging below sees
            // zeros and not nulls.
            var tournamentTokensForRoundComplete = 0
            var tournamentScore = 0
            var tournamentTokens = 0
            var prizeValue = 0

            if (result != null) {
                roundScore = result.roundScore ?: 0
                tournamentTokensForRoundComplete = result.tokenPayoutForCompleteRound ?: 0
                tournamentScore = result.tournamentScore ?: 0
                tournamentTokens = result.tournamentTokens ?: 0
                prizeValue = result.prize?.value ?: 0
            }

            // A null reply ends handling silently: nothing on the view changes and spinResult
            // keeps the previous spin.
            if (result == null) return@Action1

            // Either server game stats or an expired tournament marks the spin as rejected. The
            // reels are reset with no results, and the increment from spin() and the decrement
            // from betIndex are both undone.
            if (result.userGameStats != null || result.isTournamentExpired) {
                //something is wrong, restore user's state to proper values

                view?.setupFreeSpins(null, null, 5, null, null)

                //"reclaim" this spin
                currentSpin--
                remainingSpins++

                if (result.isTournamentExpired) {
                    // An expired tournament only shows the dialog and then cancels. No counters
                    // are compared.
                    view?.showTournamentExpiredDialog {
                        view?.updateCoins(view!!.cancelStatusCode)
                    }
                } else {
                    val userGameStats = result.userGameStats
                    val todayDrawingPrize = result.todayDrawingPrize

                    //check what changed

                    var action: (() -> Unit)? = null
                    var glitchType = GlitchType.NONE

                    // The checks run in order: tournament, then round, then spin. A local sentinel
                    // (-1 for counts, 0 for round) skips its check. For example, local round 2
                    // against server round 3 gives WRONG_ROUND and leaves the local counters
                    // alone. Local spin 4 against server spin 3 gives WRONG_SPIN, and the counters
                    // are then overwritten with the server's values.
                    if (completedToday != -1 && completedToday != userGameStats!!.completedToday) {
                        //completed tournaments count received is different
                        glitchType = GlitchType.WRONG_TOURNAMENT
                    } else if (round != 0 && round != userGameStats!!.roundNumber) {
                        //round number received is different
                        glitchType = GlitchType.WRONG_ROUND
                    } else {
                        // Spin mismatches are only recorded here; the local counters below are
                        // replaced with the server's in any case.
                        if (currentSpin != -1 && currentSpin != userGameStats!!.currentSpin) {
                            //spin counter received is different
                            glitchType = GlitchType.WRONG_SPIN
                        }

                        remainingSpins = userGameStats!!.spinsRemaining
                        currentSpin = userGameStats!!.currentSpin
                        round = userGameStats!!.roundNumber
                        completedToday = userGameStats!!.completedToday
                        dailyLimit = userGameStats!!.dailyPlayLimit

                        // Resets the spin counter and the pause-screen totals to the server's
                        // figures, so the screen matches the counters that were just replaced.
                        if (view != null) {
                            //reset counter
                            view?.updateCounter(remainingSpins, userGameStats!!.roundScore)
                            view?.setUpRoundInfoForPauseScreen(userGameStats!!.tournamentScore,
                                userGameStats!!.tournamentTokens,
                                topTokenEntryScore, userGameStats!!.tournamentDailyTokens,
                                StringUtils.formatNumber(todayDrawingPrize), userGameStats!!.roundNumber,
                                SPINS_PER_ROUND)
                        }
                    }

                    Timber.d("Glitch type: %s", glitchType)

                    //perform necessary actions
                    when (glitchType) {
                        // Tournament and round mismatches both end with a callback that sets the
                        // action status and cancels the screen. WRONG_SPIN and NONE leave the
                        // callback null.
                        GlitchType.WRONG_TOURNAMENT, GlitchType.WRONG_ROUND -> {
                            if (glitchType == GlitchType.WRONG_TOURNAMENT) {
                                Timber.d("Wrong tournament!!")

                                //something went wrong: tournament is invalid
                                //potentially fix this by restarting action flow
                                //only do this if the daily limit was not reached yet
                                if (dailyLimit == 0 || completedToday < dailyLimit) {
                                    Timber.d("RESETTING SLOT MACHINE CONTENT PATH!!")
                                    actionPathHelper.performPathReset(this, false, false)
                                }
                            }
                            action = {
                                //need to manually set the actions statuses to be completed
                                when (glitchType) {
                                    GlitchType.WRONG_ROUND, GlitchType.WRONG_TOURNAMENT -> {
                                        // Uses the same status value as the end-of-round step
                                        // below. It runs only when the countdown finishes.
                                        setActionStatus(3)
                                        view?.updateCoins(view!!.cancelStatusCode)
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }

                    // Every rejected, non-expired spin shows the countdown. For spin mismatches
                    // the callback does nothing.
                    view?.showCountdown(userGameStats!!.tournamentScore, action ?: {})
                }
            } else {
                // The content number counts 7 per completed tournament plus the round. For
                // example, completedToday 2 and round 3 give 2 * 7 + 3 = 17.
                if (currentSpin == 1) {
                    //this means game just started
                    val contentNumber = completedToday * SPINS_PER_ROUND + round

                    val subscription = mLogService.onSlotsGameStart(contentNumber)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slots game start") })
                        .onErrorComplete()
                        .subscribe()

                    addDetachSubscription(subscription)
                } else if (remainingSpins == 0) {
                    //player finished spinning the whole round
                    val contentNumber = completedToday * SPINS_PER_ROUND + round


                    val subscription = mLogService.onSlotsGameComplete(contentNumber, roundScore, tournamentTokensForRoundComplete)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slots game complete") })
                        .onErrorComplete()
                        .subscribe()

                    addDetachSubscription(subscription)
                }

                // Spin 1 of round 1 is the start of a tournament. The number counts tournaments
                // from 1, so completedToday 2 logs tournament 3.
                if (currentSpin == 1 && round == 1) {
                    //this means tournament just started
                    val contentNumber = completedToday + 1

                    val subscription = mLogService.onSlotsTournamentStart(contentNumber)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slots tournament start") })
                        .onErrorComplete()
                        .subscribe()

                    addDetachSubscription(subscription)
                } else if (remainingSpins == 0 && round == SPINS_PER_ROUND) {

                    //player finished the whole tournament, report it
                    val contentNumber = completedToday + 1

                    // Unlike the other reports, this goes through the tournament-complete use
                    // case. Its errors are still logged and swallowed.
                    val subscription = mTournamentCompleteUseCase.onComplete(contentNumber, tournamentScore, tournamentTokens).toRxCompletable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slots tournament complete") })
                        .onErrorComplete()
                        .subscribe()

                    addDetachSubscription(subscription)
                }

                // Any prize with a positive value is reported as an instant win, whether or not it
                // is a cash reward.
                if (prizeValue > 0) {
                    //report instant win
                    val subscription = mLogService.onSlotsInstantWin(prizeValue)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slots instant win") })
                        .onErrorComplete()
                        .subscribe()

                    addDetachSubscription(subscription)
                }

                // Stored only here, on the normal path, and used by afterSpinCheck, getPayLines,
                // currentBet and chooseCorrespondingWinAnimation.
                spinResult = result

                //get free spins data

                val prizeWinInstaCash = result.prize?.isCashReward ?: false
                // Both icon values stay null unless the prize is a cash reward.
                var spriteIconName: String? = null
                var instaWinIconUrl: String? = null

                if (prizeWinInstaCash) {
                    //win instacash
                    spriteIconName = spinResult?.prize?.spriteIconName
                }


                if (prizeWinInstaCash) {
                    instaWinIconUrl = spinResult?.prize?.instaWinIconUrl
                }


                if (remainingSpins == 0) {
                    //end of this round
                    Timber.d("End of round marking action as completed")
                    // Marks the action as completed once the round's spins are used up. The
                    // countdown callback for a mismatch uses the same value.
                    setActionStatus(3)
                }

                if (view != null) {
                    // The reel definitions and stopping positions must be present, because both
                    // are unwrapped with !!. The count passed to the view is the number of
                    // stopping positions.
                    view?.setupFreeSpins(result.reelDefinitions!!, result.stoppingPositions!!, result.stoppingPositions?.size ?: 0, spriteIconName, instaWinIconUrl)
                }
            }
        }, Action1<Throwable> { view?.showError(Constants.ERRORS.NETWORK_ERROR.code) })
    }

    override fun afterSpinCheck(afterSpinLogic: (type: AfterSpinType) -> Unit) {
        // Takes a snapshot of the counters as they stand after onStop, together with the last
        // stored spin result.
        val afterSpinData = AfterSpinData(remainingSpins, tournamentTokenMultiplier, roundTokenMultiplier, numOfWinners, completedToday, round, topTokenEntryScore)

        // A missing current action name or content path is sent as an empty string. The error
        // handler only logs, so afterSpinLogic is never called when this fails.
        subscribeSingle(getAfterSpinActionUseCase.getAfterSpinAction(spinResult, afterSpinData, actionPathHelper.currentAction?._name ?: "", actionPathHelper.currentContentPathName ?: "", sweepstakesAvailable, trackerIcons, lifeFeedManager).toRxSingle(),
            Action1<AfterSpinResult> { afterSpinResult ->
                afterSpinResult.tournamentStatus?.let { tournamentStatus ->
                    when (tournamentStatus.ordinal) {
                        // Positions 0 and 2 store the status and post the returned event on the
                        // bus, and onResume's subscriber then shows it. The callback gets
                        // END_OF_ROUND only when the status equals ROUND_DONE, and
                        // END_OF_TOURNAMENT otherwise.
                        0, 2 -> {
                            this@SlotMachinesPresenterImpl.tournamentStatus = afterSpinResult.tournamentStatus
                            // The event is unwrapped with !!, and the presenter's simple class
                            // name is passed to the bus with it.
                            SlotsMachineEventBus.getInstance().post(afterSpinResult.slotsMachineEvent!!, this@SlotMachinesPresenterImpl.javaClass.simpleName)
                            afterSpinLogic.invoke(if (afterSpinResult.tournamentStatus == SlotMachinesView.TournamentStatus.ROUND_DONE) AfterSpinType.END_OF_ROUND else AfterSpinType.END_OF_TOURNAMENT)
                            return@Action1
                        }
                        // Position 1 stores the status and refreshes the pause screen from the
                        // last spin, with 0 for any missing figure.
                        1 -> {
                            this@SlotMachinesPresenterImpl.tournamentStatus = afterSpinResult.tournamentStatus
                            view?.updatePauseScreen(spinResult?.tournamentScore ?: 0,
                                spinResult?.tournamentTokens ?: 0, topTokenEntryScore,
                                spinResult?.dailyTokens ?: 0,
                                StringUtils.formatNumber(spinResult?.todayDrawingPrize ?: 0L))
                            afterSpinLogic.invoke(AfterSpinType.NORMAL)
                            return@Action1
                        }
                        else -> {
                            // Any other position continues as a normal spin without changing
                            // tournamentStatus. A null status reaches the same NORMAL callback
                            // below.
                            afterSpinLogic.invoke(AfterSpinType.NORMAL)
                            return@Action1
                        }
                    }
                }
                afterSpinLogic.invoke(AfterSpinType.NORMAL)
            }, Action1<Throwable> { e -> Timber.e(e, "Error checking after spin action") })
    }

    override fun onLogSlotAutoSpinActivated() {
        // Errors are logged and then swallowed by onErrorComplete, so this log never reaches the
        // view.
        val subscription = mLogService.onSlotAutoSpinActivated()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slot auto spin activated") })
            .onErrorComplete()
            .subscribe()

        addDetachSubscription(subscription)
    }

    /**
     * Keeps the payline order from the last spin. Ids with no definition are skipped, and the list
     * is empty when there is no spin, no payline or no loaded map.
     */
    override fun getPayLines(): List<PayLineDefinition> {
        val list = arrayListOf<PayLineDefinition>()

        if (spinResult?.paylines != null) {
            for (line in spinResult?.paylines!!) {
                payLineDefinitions?.get(line.payLineId)?.let {
                    list.add(it)
                }
            }
        }

        return list
    }

    override fun getUserFirstName(): String? = mAppPref.userFirstName

    override fun refreshTimerOnFinished(autoSpin: Boolean) {
        // Forces a fresh access token and asks for the app load manager with a session refresh.
        // Any failure, including an empty token, goes to processError.
        val observable = mSessionService.getAccessToken(true)
            .toObservable()
            .flatMap(Func1<String, Observable<AppLoadManager>> { accessToken ->
                fetchAppLoadManager(accessToken, true)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(observable, Action1<AppLoadManager> { payLoad ->
            if ((payLoad as AppLoadManager?) != null) {
                //stop wait indicator
                view?.dismissLoader()

                // During auto spin the tournament is shown as expired and the screen is cancelled,
                // using 0 as the code if the view has gone. Otherwise only the countdown clock is
                // reset.
                if (autoSpin) {
                    //inform user tournament expired
                    val callback: () -> Unit = {
                        view?.updateCoins(view?.cancelStatusCode ?: 0)
                    }
                    view?.showTournamentExpiredDialog(callback)
                } else {
                    //update countdown
                    view?.resetClockCountdown(mMyTrueTime.getRemainingTime(24))
                }
            }
        }, Action1<Throwable> { e -> processError(e) })
    }

    /**
     * A cash reward opens the option dialog with the prize value, which must be present, and the
     * user's first name or an empty name. The dialog callback completes the spin.
     */
    override fun chooseCorrespondingWinAnimation() {
        // A missing result, prize or cash flag counts as no cash reward.
        val cashReward = spinResult?.prize?.isCashReward ?: false

        //check if instacash was won

        //check if score was high enough to trigger different animation
        if (cashReward) {
            val callBack: () -> Unit = { view?.onSpinComplete() }
            view?.showOptionDialog(spinResult!!.prize!!.value!!, mAppPref.userFirstName ?: "", callBack)
        } else {
            // Receive score displayed for reward of this machine during a single spin
            val score = spinResult?.scoreCreditedForSpin ?: 0
            // A score below the first threshold needs no win animation and completes the spin at
            // once. The top threshold takes precedence: a score at or above the last value uses
            // the last entry's animation.
            if (score >= (winAnimationThresholds?.get(0)?.value ?: 0)) {
                if (score >= (winAnimationThresholds?.last()?.value ?: 0)) {
                    //this spin has the highest score possible
                    view?.setSpinsRemaining(winAnimationThresholds!![winAnimationThresholds!!.size - 1]
                        .animationBaseOnType.ordinal)
                } else {
                    //loop through items and see which one is the lowest win animation threshold that the score falls into
                    var threshold: AnimationType

                    // Finds the band whose lower bound is at or below the score and whose next
                    // bound is above it. For example, with values 100, 500 and 1000 and a score of
                    // 600, index 0 fails the upper bound and index 1 matches. This branch only
                    // runs when the score is below the last value, so the last index never passes
                    // the first test and the i + 1 lookup never runs there.
                    for (i in winAnimationThresholds!!.indices) {
                        threshold = winAnimationThresholds!![i]
                        if (score >= threshold.value) {
                            if (score < (winAnimationThresholds?.get(i + 1)?.value ?: 0)) {
                                //this is it
                                view?.setSpinsRemaining(threshold.animationBaseOnType.ordinal)
                                break
                            }
                        }
                    }
                }
            } else {
                view?.onSpinComplete()
            }
        }
    }

    override fun getPendingGameData() {
        // When a finished game is still pending, this restores the tournament status and round and
        // shows its event feed. No event leaves everything unchanged, and errors are only logged.
        val single = checkForPendingEndGameUseCase.check().toRxSingle()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        subscribeSingle(single, Action1<EndGameResult> { endGameResult ->
            if (endGameResult.slotMachineEvent != null) {
                tournamentStatus = endGameResult.tournamentStatus
                // The round is unwrapped with !!, so an event without a round number throws here.
                round = endGameResult.roundNumber!!
                // Uses the sweep flag, tracker icons and life feed from the pending result, not
                // the presenter's own fields.
                view?.showEventFeed(endGameResult.slotMachineEvent!!,
                    endGameResult.isSweepstakesAvailable, endGameResult.trackerIcons,
                    endGameResult.lifeFeedManager)
            }
        }, Action1<Throwable> { e -> Timber.e(e, "Error getting pending game data") })
    }

    override fun onSweepsMoreTap() {
        // Logs the tap with the round and the cached user type's menu description. onErrorComplete
        // also silences failures in reading the user type, and those are not logged.
        val subscription = mSessionService.userTypeCached
            .flatMapCompletable { permission: UserTypePermission ->
                mLogService.onMoreSweepsTap(round.toString(), permission.menuItemDesc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging more sweeps tap") })
            }
            .onErrorComplete()
            .subscribe()

        addDetachSubscription(subscription)
    }

    override fun onLogSlotAutoSpinDeactivated() {
        val subscription = mLogService.onSlotAutoSpinDeactivated()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(Action1<Throwable> { e -> Timber.e(e, "Error logging slot auto spin deactivated") })
            .onErrorComplete()
            .subscribe()

        addDetachSubscription(subscription)
    }

    /**
     * Nothing is pending on the way out: the screen finishes right after.
     */
    override fun onBackPressed() {
    }

    /**
     * Does nothing. The event-bus subscription from onResume is not released here.
     */
    override fun onPause() {
    }

    override fun onMaxBet() {
        // Refreshes the access token but not the session. The loaded manager is ignored, and only
        // the countdown is reset.
        val observable = mSessionService.getAccessToken(true)
            .toObservable()
            .flatMap(Func1<String, Observable<AppLoadManager>> { accessToken ->
                fetchAppLoadManager(accessToken, false)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(observable, Action1<AppLoadManager> { appLoadManager ->
            //reset timer for slot machine
            view?.resetClockCountdown(mMyTrueTime.getRemainingTime(24))
        }, Action1<Throwable> { e -> processError(e) })
    }

    /**
     * Shared error path for initialisation, refresh and max bet. After the general error dialog is
     * confirmed, the screen is cancelled.
     */
    private fun processError(e: Throwable) {
        Timber.e(e, "Error!")

        val callback: () -> Unit = {
            view?.updateCoins(view!!.cancelStatusCode)
        }

        view?.showError(Constants.ERRORS.UNKNOWN_GENERAL_ERROR.code, "OK", callback)
    }

    /**
     * Throwing here, inside the flatMap of the callers, makes RxJava deliver the error to their
     * error handler. refreshSession is passed straight on as the session-refresh flag.
     */
    private fun fetchAppLoadManager(accessToken: String?, refreshSession: Boolean): Observable<AppLoadManager> {
        return if (accessToken == null || accessToken.isEmpty()) {
            throw RxInvalidAccessToken()
        } else {
            mAppDataService.getAppLoadManager(false, refreshSession)
        }
    }

    /**
     * Overrides the base presenter's hook. Only tournament request failures count as retryable.
     */
    override fun isRetryableException(ex: Throwable): Boolean {
        return ex is RxTournamentRequestFailure
    }

    companion object {
        /**
         * Used as the spin count for a round when asking for sweeps and setting up the tracker. It
         * is also the multiplier in the logged content numbers and the round number that counts as
         * the end of a tournament.
         */
        private const val SPINS_PER_ROUND = 7
    }

}
