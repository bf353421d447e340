/*
 * Drives the slots home screen: it gets an access token, loads the AppLoadManager, and builds the
 * page from the "SLOTS" screen content. loadHomeData zips nine sources into one
 * HomePageInitResult: user stats, page info, three leaderboards, life feed, token defaults, first
 * name and tournament defaults. applyInitResult then pushes that result into HomeView. RxJava 1
 * chains are bridged to RxJava 2 with RxJavaInterop before they are subscribed. The userGameStats
 * field is written by each successful load before applyInitResult reads it. ActionHelperEventBus
 * carries action results back to the view, and ViewTransitionEventBus toggles the black mask
 * around swipe refreshes.
 */
package pch.apps.pchslots.mvp.presenter.home

import android.os.Bundle

import io.reactivex.functions.Consumer

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single as Single2
import io.reactivex.disposables.Disposable

import pch.apps.libraries.utils.time.MyTrueTime
import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.tournament.TournamentService
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.mvp.model.services.tournament.model.UserGameStats
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.CheckForPendingEndGameUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.home.HomeView
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.Screen
import pch.apps.pchslots.persistence.dao.slot_machine.model.HomePageInfo
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.DailyYesterdayWinners
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner
import pch.apps.pchslots.persistence.dao.tournament.model.EndGameResult
import pch.apps.pchslots.utils.cons.Constants.ERRORS

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func9
import rx.schedulers.Schedulers

import timber.log.Timber

class HomePresenterImpl(pathInterface: ActionPathHelper,
                        private val appDataService: AppDataService,
                        private val sessionService: SessionService,
                        private val tournamentService: TournamentService,
                        private val myTrueTime: MyTrueTime,
                        private val checkForPendingEndGameUseCase: CheckForPendingEndGameUseCase,
                        private val logService: LogService) : Rx2PresenterImpl<HomeView>(pathInterface), HomePresenter {

    /**
     * Stats from the latest successful load. applyInitResult dereferences it with !!, so it must
     * be assigned before that call.
     */
    private var userGameStats: UserGameStats? = null

    /**
     * Routes a Disposable into the base presenter's view-scoped list; the matching helper below
     * uses the detach-scoped list.
     */
    private fun Disposable.addToViewDisposableList() = addViewDisposable(this)

    private fun Disposable.addToDetachDisposableList() = addDetachDisposable(this)

    /**
     * Adapts Kotlin lambdas to RxJava 2 Consumers so the chains below can use the base presenter's
     * subscribeSingle with plain lambdas.
     */
    private fun <R> Single2<R>.subscribeSingle(onNext: (R) -> Unit, onError: (Throwable) -> Unit) =
            subscribeSingle(this, Consumer(onNext), Consumer(onError))

    private fun <R> io.reactivex.Observable<R>.subscribeObservable(onNext: (R) -> Unit, onError: (Throwable) -> Unit) =
            subscribeObservableConsumers(this, Consumer(onNext), Consumer(onError))

    override fun loadContent() {
        // Listens on the shared action-helper bus and forwards finished action paths or action
        // errors to the view. The view must implement ActionPathHelper.ActionHelperEventListener,
        // or the casts below throw.
        RxJavaInterop.toV2Observable(ActionHelperEventBus.getInstance().subscribeToEvent()
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(Consumer<Any> { next ->
                    val actionHelperEvent = next as ActionHelperEventBus.ActionHelperEvent

                    // Setting handled before dispatch means any other subscriber that checks the
                    // flag skips this same event, so it is acted on once.
                    if (!actionHelperEvent.handled) {
                        actionHelperEvent.handled = true
                        when (actionHelperEvent.type) {
                            // A null path is passed on as an empty string rather than null.
                            ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.CONTENT_PATH_DONE ->
                                view?.let {
                                    (it as ActionPathHelper.ActionHelperEventListener).afterActionResult(actionHelperEvent.path ?: "")
                                }
                            ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR ->
                                view?.let {
                                    (it as ActionPathHelper.ActionHelperEventListener).afterErrorOnActionExecution()
                                }
                            else -> {
                            }
                        }
                    }

                }, Consumer<Throwable> { Timber.e(it) }).addToViewDisposableList()
    }

    override fun refreshContent() {
        // Asks whether a slots game was left unfinished. If so, the saved action is run with the
        // game type as a parameter; otherwise the view's pending-game indicator is turned off.
        checkForPendingEndGameUseCase.check()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { endGameResult ->
                    val result = endGameResult as EndGameResult
                    result.slotMachineEvent?.let {
                        val params = Bundle().apply {
                            // Stores the numeric value of the pending event's type, not the enum
                            // itself.
                            putInt("PENDING_GAME_TYPE_PARAM", it.type.value)
                        }

                        actionPathHelper.executeActionWithParams(result.actionName, result.slotsPathName, params, this@HomePresenterImpl)
                    } ?: kotlin.run {
                        view?.deactivatePendingSlotsGame()
                    }
                }, Consumer<Throwable> { Timber.e(it) }).addToDetachDisposableList()
    }

    override fun setSelectedTab(tab: Int, force: Boolean) {
        // The loaded stream is turned into a Single without first(). RxJava 1's toSingle fails if
        // loadHomeData emits more than once or not at all, and that failure goes to
        // handleLoadError.
        RxJavaInterop.toV2Single(sessionService.getAccessToken(false)
                .flatMap { appDataService.getAppLoadManager(true, true).toSingle() }
                .subscribeOn(Schedulers.io())
                .flatMap { loadHomeData(this, it, tab, force).toSingle() }
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeSingle({ homePageInitResult ->
                    val pageInfo = homePageInitResult!!.pageInfo
                    // Must be assigned before applyInitResult, which reads this field rather than
                    // the result's own userStats.
                    userGameStats = homePageInitResult.userStats

                    pageInfo?.let {
                        applyInitResult(it, homePageInitResult)
                        // After the page is drawn, the expired-tournament dialog is shown; its
                        // callback restarts the countdown from myTrueTime.
                        view?.showTournamentExpiredDialog {
                            view?.resetClockCountdown(myTrueTime.getRemainingTime(24))
                        }
                    } ?: run {
                        // No page info means no usable action path, so the loader is closed and
                        // the missing-content error is shown.
                        view?.apply {
                            dismissLoader()
                            showError(ERRORS.NO_CONTENT_PATH_FOUND.code)
                        }
                    }

                }, { error ->
                    handleLoadError(error)
                })
    }

    /**
     * Shared error path for the three load flows: it closes the loader and logs the error, but
     * shows no error to the user.
     */
    private fun handleLoadError(throwable: Throwable) {
        view?.dismissLoader()
        Timber.e(throwable, "There was an error while getting the AppLoadManager in the slots home page!")
    }

    /**
     * Unlike setSelectedTab, this takes only the first AppLoadManager and the first zip result, so
     * later emissions are ignored.
     */
    override fun showHomeState(tab: Int, force: Boolean, forceReload: Boolean, showLoader: Boolean) {
        RxJavaInterop.toV2Single(sessionService.getAccessToken(false)
                .flatMap { token ->
                    if (token.isNullOrEmpty()) {
                        // An empty or null token ends the chain here; the exception reaches
                        // handleLoadError as a normal onError.
                        throw RxInvalidAccessToken()
                    } else appDataService.getAppLoadManager(forceReload, true).first().toSingle()
                }
                .subscribeOn(Schedulers.io())
                .flatMap { loadHomeData(this, it, tab, force).first().toSingle() }
                .flatMap { homePageInitResult ->
                    sessionService.userTypeCached.flatMap { rx.Single.just(homePageInitResult) }
                }
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeSingle({ homePageInitResult ->
                    val pageInfo = homePageInitResult!!.pageInfo
                    // Must be set before applyInitResult below, which reads the field through !!.
                    userGameStats = homePageInitResult.userStats

                    pageInfo?.let {
                        applyInitResult(it, homePageInitResult)
                        view?.resetClockCountdown(myTrueTime.getRemainingTime(24))
                    } ?: run {
                        view?.showError(ERRORS.NO_CONTENT_PATH_FOUND.code)
                    }

                    // Runs whether or not page info was found, so the swipe-refresh spinner stops
                    // in both cases.
                    view?.notifyRefreshCompleted()

                    // Lifts the mask that onSwipeRefresh raised; this runs only on a successful
                    // load.
                    ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, HomePresenterImpl::class.java.simpleName)

                }, {error ->
                    handleLoadError(error)
                })
    }

    override fun onSwipeRefresh() {
        // The mask is enabled before the request starts. It is turned off again in showHomeState
        // after a successful load, or here when the refresh ends without one.
        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.ENABLE, HomePresenterImpl::class.java.name)

        // Kept as an Observable, so the subscriber runs again for every AppLoadManager that
        // getAppLoadManager emits.
        RxJavaInterop.toV2Observable(sessionService.getAccessToken(false).toObservable()
                .flatMap { token ->
                    if (token.isNullOrEmpty()) {
                        throw RxInvalidAccessToken()
                    } else appDataService.getAppLoadManager(false, true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribeObservable({ manager ->

                    val screen = manager.screensMap?.get("SLOTS")
                    // Content is read from screensMap["SLOTS"] here, while loadHomeData uses
                    // manager.slotsScreen.
                    val content = screen?._content?._items

                    // The non-empty check also protects buildHomePageInfo, which reads item 0
                    // without checking the list size.
                    if (screen != null && content != null && content.isNotEmpty()) {
                        val pageInfo = buildHomePageInfo(screen, manager)

                        if (pageInfo.actionPathName.isNotEmpty()) {
                            // When a path action starts, the mask is left on here.
                            actionPathHelper.performPathAction(pageInfo.actionPathName, this, true, true)
                        } else {
                            ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, HomePresenterImpl::class.java.simpleName)
                        }
                    } else {
                        view?.showError(ERRORS.NO_CONTENT_PATH_FOUND.code)
                        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, HomePresenterImpl::class.java.simpleName)
                    }

                }, { error ->
                    handleLoadError(error)
                    // Errors end the refresh, so the mask is lifted here too; otherwise it would
                    // stay up.
                    ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, HomePresenterImpl::class.java.simpleName)
                })
    }

    /**
     * Builds the page model from the first content item's action path and the header images. Item
     * 0 is read unconditionally, so an empty item list throws; only onSwipeRefresh checks this
     * first.
     */
    private fun buildHomePageInfo(slotsScreen: Screen?, manager: AppLoadManager): HomePageInfo {

        //Action Path data
        val firstItem = slotsScreen?._content?._items?.get(0)
        val contentMap = manager.mapContent
        // A missing item or action path leaves actionPath null, and every field read from it below
        // falls back to an empty value.
        val actionPath = contentMap?.get(firstItem?._actionPath)

        val iconList = mutableListOf<String>()

        // Icons are added only when both the base URL and the action path exist, so the list has
        // either zero or seven entries. Each entry is baseUrl plus the icon name with no
        // separator, so "base/" and "r1.png" give "base/r1.png".
        if (manager.baseUrl != null && actionPath != null) {
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound01Icon}")
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound02Icon}")
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound03Icon}")
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound04Icon}")
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound05Icon}")
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound06Icon}")
            iconList.add("${manager.baseUrl}${actionPath.pchAppSlotsRound07Icon}")
        }

        //Slots Header data
        val header = manager.slotsScreen?._header
        // Header images come from manager.slotsScreen, not from the slotsScreen parameter.
        val imageList = mutableListOf<String>()
        val images = header?._images

        images?.let {
            for (image: String in images) {
                // This throws if the header has images but the manager has no base URL, because
                // baseUrl is dereferenced with !!.
                imageList.add("${manager.baseUrl!!}$image")
            }
        }

        // The round index is passed as 0 here; applyInitResult later overwrites it with the user's
        // real first unfinished round.
        return HomePageInfo(
                firstItem?._actionPath ?: "",
                actionPath?.pchAppSlotsTournamentRulesUrl ?: "",
                iconList, imageList,
                actionPath?.pchAppSlotsHeaderText ?: "",
                actionPath?.pchAppSlotsFooterTextNewUser ?: "",
                actionPath?.pchAppSlotsFooterTextReturningUser ?: "",
                0,
                actionPath?.slotHomeBanners ?: emptyList(),
                actionPath?.slotHome2MM ?: "",
                actionPath?.pchAppSlotsEventBanner ?: "",
                actionPath?.sweepRules ?: "",
                manager.baseUrl ?: ""
        )
    }

    /**
     * Turns a loaded result into view state and calls initViews before initLeftSliderData. Inside
     * the with block, userGameStats is the presenter's field, so the caller must assign it first.
     */
    private fun applyInitResult(pageInfo: HomePageInfo,
                                homePageInitResult: HomePageInitResult) {

        with(homePageInitResult) {
            // Rounds count from 1 but the index counts from 0; for example, roundNumber 3 gives 2.
            pageInfo.firstUnCompleteRound = userGameStats!!.roundNumber.minus(1)

            // The tournament counts as just started only when the user is on round 1 with no spins
            // yet; round 1 with currentSpin 2 is false.
            val startTournament = userGameStats!!.currentSpin == 0
                    && userGameStats!!.roundNumber == 1

            // True exactly when completedToday is 0.
            val tournamentExpired = userGameStats!!.completedToday == 0

            yesterdayCashWinners?.let {
                if (it.isNotEmpty()) {
                    // Only the first winner's amount is used. It is written into the prizes object
                    // held by this result, and a null amount throws because of the !!.
                    prizes.yesterdayCashPrize = yesterdayCashWinners!![0].cashAmount?.toLong()!!
                }
            }

            yesterdayDrawingWinners?.let {
                if (it.isNotEmpty()) {
                    prizes.yesterdayDrawingPrize = yesterdayDrawingWinners!![0].cashAmount?.toLong()!!
                }
            }

            view?.initViews(userFirstName,
                    pageInfo,
                    startTournament,
                    tournamentExpired
            )

            // winnerCount is unwrapped with !!. loadHomeData always fills it from the token list,
            // with 0 as the fallback.
            view?.initLeftSliderData(userGameStats!!.tournamentScore,
                    topTokenScore,
                    userGameStats!!.tournamentTokens,
                    userGameStats!!.tournamentDailyTokens,
                    userGameStats!!.dailyHighScore,
                    userGameStats!!.allTimeHighScore,

                    startTournament,

                    dailyLeaderBoard,
                    allTimeLeaderBoard,
                    yesterdayCashWinners,
                    yesterdayDrawingWinners,

                    prizes,
                    this.lifeFeed,
                    winnerCount!!
            )
        }
    }

    /**
     * An inner class, so the companion's loadHomeData can build it through a presenter instance
     * (impl.HomePageInitResult). Only userFirstName is read-only.
     */
    private inner class HomePageInitResult(
            var userStats: UserGameStats,
            var pageInfo: HomePageInfo?,
            var topTokenScore: Int?,
            var dailyLeaderBoard: List<SpinResultWinner>,
            var allTimeLeaderBoard: List<SpinResultWinner>,
            var yesterdayCashWinners: List<SpinResultWinner>?,
            var yesterdayDrawingWinners: List<SpinResultWinner>?,
            var prizes: SlotTournamentDefaultValues,
            var lifeFeed: LifeFeedManager?,
            var winnerCount: Int?,
            val userFirstName: String?
    )

    companion object {
        /**
         * Kept in the companion, so it reaches presenter state only through impl. It is used by
         * setSelectedTab and showHomeState.
         */
        private fun loadHomeData(impl: HomePresenterImpl,
                                 manager: AppLoadManager,
                                 selectedTab: Int,
                                 forceRefresh: Boolean): Observable<HomePageInitResult?> {

            val slotsScreen = manager.slotsScreen

            // Item 0 is read without a size check, as in buildHomePageInfo.
            val firstItem = slotsScreen?._content?._items?.get(0)
            val actionPath = impl.actionPathHelper.getContent(firstItem?._actionPath, manager)

            // With no action path the id falls back to 0, and the stats and leaderboard requests
            // are still sent with that id.
            val actionPathId = actionPath?._id ?: 0
            val winnersCount = actionPath?.pchAppSlotsWinnerCount ?: 0

            val userDataObservable = impl.sessionService.getCredentials(SessionService.CredentialsType.EMH)
                    .toObservable()
                    .flatMap { credentials -> impl.tournamentService.getUserTournamentStats(credentials, actionPathId, 1) }

            // buildHomePageInfo runs right away, when loadHomeData is called, not when the zip is
            // subscribed. Its exceptions therefore surface in the caller's flatMap.
            val pageInfoObservable = Observable.just(impl.buildHomePageInfo(slotsScreen, manager))

            val leaderboardDaily = impl.tournamentService.getDailyLeaderBoard(actionPathId)
            val leaderboardAllTime = impl.tournamentService.allTimeLeaderBoard
            val leaderboardYesterday = impl.tournamentService.getYesterdayWinners(actionPathId)

            // Holds two values by position: first is the winner count and last is the top token
            // entry score. For example, [10, 500] gives winnerCount 10 and topTokenScore 500.
            val defaultTokenCountObservable = Observable.just(mutableListOf<Int>().apply {
                add(winnersCount)
                // v26Config is dereferenced with !! while the observable is being built, so a
                // missing config throws at once.
                add(manager.v26Config!!._general.topTokenEntryTokenScore)
            })

            // A failing life feed request continues with an empty (null) feed
            val lifeFeedManagerObservable = impl.tournamentService.getLifeFeed(selectedTab, forceRefresh)
                    .onErrorResumeNext { _: Throwable -> Observable.just<LifeFeedManager>(null) }

            // Only the life feed has an error fallback; an error from any other source fails the
            // whole zip.
            val tournamentDefaultsData = impl.tournamentService.slotTournamentDefaultValues.toObservable()

            // zip emits only when all nine sources have emitted, pairing their items in order, and
            // it emits no more often than its shortest source. The token list has no subscribeOn
            // because Observable.just does no work.
            return Observable.zip(userDataObservable.subscribeOn(Schedulers.io()),
                    pageInfoObservable.subscribeOn(Schedulers.io()),
                    leaderboardDaily.subscribeOn(Schedulers.io()),
                    leaderboardAllTime.subscribeOn(Schedulers.io()),
                    leaderboardYesterday.subscribeOn(Schedulers.io()),
                    lifeFeedManagerObservable.subscribeOn(Schedulers.io()),
                    defaultTokenCountObservable,
                    impl.sessionService.userFirstName.toObservable().subscribeOn(Schedulers.io()),
                    tournamentDefaultsData.subscribeOn(Schedulers.io()),
                    Func9 { userStats: UserGameStats?,
                            pageInfo: HomePageInfo?,
                            dailyBoard: List<SpinResultWinner>?,
                            allTimeBoard: List<SpinResultWinner>?,
                            yesterdayWinners: DailyYesterdayWinners?,
                            lifeFeedManager: LifeFeedManager?,
                            intList: MutableList<Int>?,
                            firstNameString: String?,
                            defaultTournamentValues: SlotTournamentDefaultValues? ->

                        userStats?.let { _ ->
                            pageInfo?.let { _ ->

                                Timber.d("User stats: ${userStats.roundNumber}")

                                // The result is null unless both userStats and pageInfo are
                                // non-null. Yesterday's top scorers become the cash winners, and
                                // the drawing token earners become the drawing winners.
                                impl.HomePageInitResult(userStats, pageInfo,
                                        intList!!.last(),
                                        dailyBoard!!,
                                        allTimeBoard!!,
                                        yesterdayWinners?.topScorers,
                                        yesterdayWinners?.tokenEarnersDrawing,
                                        defaultTournamentValues!!,
                                        lifeFeedManager, intList.first(), firstNameString)
                            }
                        }
                    })
        }
    }
}
