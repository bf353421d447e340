/*
 * Drives the navigation bar: it tracks whether the user is signed in, switches the bar between
 * guest and rewards layouts, and shows the user's level icon and VIP badge. Each action runs a use
 * case on the IO scheduler, returns to the main thread, and turns the result into a view call or
 * an error code. checkSessionActive sets the login state and may call refreshUserIcon. While the
 * check runs, VIP drop-down requests are held back. refreshUserIcon stores the latest VipStatus,
 * replays any held VIP request and, when the bar is shown, checks VIP alerts and welcome tokens.
 */
package pch.apps.pchslots.mvp.presenter.nav_bar

import android.util.Pair

import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.rewards.WelcomeTokensResult
import pch.apps.pchslots.mvp.model.services.vip.VipService
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.GetVipStatusUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.LevelIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarFetchUserDetailsUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.NavBarInitialCheckUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.RewardsIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.TokensIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.VipIconClickUseCase
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.NavBarLevelDetails
import pch.apps.pchslots.mvp.model.use_cases.nav_bar.model.UserBadgeStatus
import pch.apps.pchslots.mvp.model.vip.VipStatus
import pch.apps.pchslots.mvp.presenter.base.RX1PresenterImpl
import pch.apps.pchslots.mvp.view.nav_bar.NavBarView
import pch.apps.pchslots.utils.cons.Constants.ERRORS
import retrofit2.adapter.rxjava.HttpException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers
import timber.log.Timber

/**
 * pathInterface goes only to the base presenter; each of the other parameters serves one nav-bar
 * action and is copied into a field by init.
 */
class NavBarPresenterImpl(
    pathInterface: ActionPathHelper,
    mNavBarFetchUserDetailsUseCase: NavBarFetchUserDetailsUseCase,
    mVipIconClickUseCase: VipIconClickUseCase,
    mGetVipStatusUseCase: GetVipStatusUseCase,
    mNavBarInitialCheckUseCase: NavBarInitialCheckUseCase,
    levelIconClickUseCase: LevelIconClickUseCase,
    rewardsIconClickUseCase: RewardsIconClickUseCase,
    tokensIconClickUseCase: TokensIconClickUseCase
) : RX1PresenterImpl<NavBarView>(pathInterface), NavBarPresenter {
    /**
     * Null until the first updateToolbarType call, so that first call always initializes one bar
     * layout.
     */
    private var currentToolbarType: ToolbarType? = null
    private var isLoggedIn = false
    /**
     * Set by refreshUserIcon and null until it succeeds; while null, a VIP alert opens no
     * drop-down.
     */
    override var vipStatus: VipStatus? = null
        private set
    /**
     * True while checkSessionActive waits for its answer; onVipIconClick defers its drop-down
     * while this is set.
     */
    private var sessionCheckInProgress = false
    // Vip drop-down request deferred until the next user icon refresh.
    private var pendingVipData: VipPendingData? = null
    private val mNavBarFetchUserDetailsUseCase: NavBarFetchUserDetailsUseCase
    private val vipIconClickUseCase: VipIconClickUseCase
    private val getVipStatusUseCase: GetVipStatusUseCase
    private val navBarInitialCheckUseCase: NavBarInitialCheckUseCase
    private val levelIconClickUseCase: LevelIconClickUseCase
    private val rewardsIconClickUseCase: RewardsIconClickUseCase
    private val tokensIconClickUseCase: TokensIconClickUseCase

    private enum class ToolbarType {
        GUEST, REWARDS
    }

    /**
     * Holds the two flags of a deferred onVipIconClick call, which refreshUserIcon passes back
     * unchanged.
     */
    private data class VipPendingData(
        val automaticCloseEnable: Boolean,
        val notifyRequired: Boolean
    )

    private fun updateToolbarType() {
        val newType =
            if (isLoggedIn) ToolbarType.REWARDS else ToolbarType.GUEST
        /**
         * The view is re-initialized only on a change. Signed out, the first call goes from null
         * to GUEST and runs initGuestBar, and a repeat does nothing. After sign-in the next call
         * gives REWARDS and runs initRewardsNavBar.
         */
        if (currentToolbarType !== newType) {
            currentToolbarType = newType
            when (newType) {
                ToolbarType.REWARDS -> view?.initRewardsNavBar()
                ToolbarType.GUEST -> view?.initGuestBar()
            }
        }
    }

    override fun refreshUserIcon() {
        // The level id is lowercased, e.g. "GOLD" becomes "gold", before it reaches the badge and
        // VipStatus.
        val userTierLevel: Observable<String?> =
            mNavBarFetchUserDetailsUseCase.userDetailsCached()
                .map { userDetails -> userDetails.levelId().toLowerCase() }
        // zip waits for both the level and the badge status and pairs them in emission order; if
        // either source completes empty, nothing is emitted.
        val obs: Observable<*> = Observable.zip(
            userTierLevel.subscribeOn(Schedulers.io()),
            getVipStatusUseCase.vipBadgeStatus.subscribeOn(Schedulers.io())
        ) { levelName: String?, badgeStatus: UserBadgeStatus? -> Pair(levelName, badgeStatus) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        subscribeObservable(
            obs as Observable<Any?>,
            Action1<Any?> { result: Any? ->
                val userDetailsWithVipInfo2 =
                    result as Pair<String, UserBadgeStatus>
                // Stored before the view update, so the alert check below and readers of vipStatus
                // see the same values the badge shows.
                vipStatus = VipStatus(
                    userDetailsWithVipInfo2.first,
                    userDetailsWithVipInfo2.second!!.vipBadgeStatus,
                    userDetailsWithVipInfo2.second!!.show!!,
                    userDetailsWithVipInfo2.second!!.initials
                )
                val navBarView = view
                navBarView?.refreshUserIconAndVipBadge(
                    userDetailsWithVipInfo2.first,
                    userDetailsWithVipInfo2.second!!.vipBadgeStatus,
                    userDetailsWithVipInfo2.second!!.show!!,
                    userDetailsWithVipInfo2.second!!.initials
                )
                // A VIP click that was held back during a session check, or that found no data, is
                // replayed here with its original flags, and the stored request is then dropped.
                if (pendingVipData != null) {
                    onVipIconClick(
                        pendingVipData!!.automaticCloseEnable,
                        pendingVipData!!.notifyRequired
                    )
                    pendingVipData = null
                }
                // Their drop-downs wait for a refresh with the bar shown: hidden, they would go unseen.
                if (view?.isShown() == true) checkVipAlertAndWelcomeTokens()
            },
            Action1<Throwable> { throwable: Throwable ->
                handleError(
                    this,
                    throwable!!
                )
            }
        )
    }

    /**
     * A VIP status change waiting to be told opens the VIP drop-down, which marks it shown; a signed
     * user above bronze is granted the day's welcome tokens once, and a grant opens its drop-down.
     */
    private fun checkVipAlertAndWelcomeTokens() {
        // Both checks only log their errors, so a failed alert or token lookup never shows an
        // error to the user.
        subscribeObservable(getVipStatusUseCase.alert.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            Action1<VipService.Alert> { alert ->
                vipStatus?.takeIf { alert.notifyRequired() }?.let { view?.showVipDropDown(it.userInitials, it.level, true, true) }
            },
            Action1<Throwable> { throwable -> Timber.e(throwable) })
        // A result of 0 tokens opens nothing. For example, 50 tokens opens the drop-down with that
        // amount and the result's color.
        subscribeObservable(mNavBarFetchUserDetailsUseCase.welcomeTokens().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
            Action1<WelcomeTokensResult> { result ->
                if (result.tokens > 0) view?.openWelcomeTokensDropDown(result.tokens, result.color)
            },
            Action1<Throwable> { throwable -> Timber.e(throwable) })
    }

    override fun onRewardsIconClick() {
        val completable = rewardsIconClickUseCase.onClickEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The drop-down opens only after the click use case completes; any failure goes to
        // handleError instead.
        subscribeCompletable(
            completable,
            Action0 { view?.openRewardsDropDown() },
            Action1<Throwable> { throwable: Throwable ->
                handleError(
                    this,
                    throwable!!
                )
            }
        )
    }

    override fun checkSessionActive(checkUserInfo: Boolean) {
        // Set before subscribing, so VIP clicks that arrive before the answer are deferred.
        sessionCheckInProgress = true
        val observable: Observable<Boolean?> =
            navBarInitialCheckUseCase.doCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeObservable(
            observable,
            Action1<Boolean?> { isSessionActive: Boolean? ->
                sessionCheckInProgress = false
                // The login state and toolbar follow the answer. A true answer combined with
                // checkUserInfo also refreshes the badge, which replays any deferred VIP click.
                this.isLoggedIn = isSessionActive as Boolean
                updateToolbarType()

                if (isSessionActive && checkUserInfo) refreshUserIcon()
            },
            Action1<Throwable> { throwable: Throwable ->
                sessionCheckInProgress = false
                // The flag is cleared on failure as well, so later VIP clicks are not deferred for
                // good; the login state and toolbar keep their previous values.
                handleError(
                    this,
                    throwable!!
                )
            }
        )
    }

    override fun onLevelIconClick() {
        val obs =
            levelIconClickUseCase.onClickEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeSingle(
            obs,
            Action1<NavBarLevelDetails> { navBarUserLevelDetails: NavBarLevelDetails ->
                if (!(navBarUserLevelDetails as NavBarLevelDetails).isGuest) {
                    if (navBarUserLevelDetails.userDetails != null) {
                        if (navBarUserLevelDetails.userDetails.pendingLevelUpWheelFlag) {
                            view?.openUserLevelUpDropdown()
                        } else {
                            view?.openUserLevelDropDown()
                        }
                    }
                }
            },
            Action1<Throwable> { throwable: Throwable ->
                handleError(
                    this,
                    throwable!!
                )
            }
        )
    }

    override fun defaultUserLevel(): String {
        // Returns the same constant key on every call, whatever the user's state.
        return "user_level_default"
    }

    override fun onTokensIconClick() {
        val single =
            tokensIconClickUseCase.onClickEvent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeSingle(
            single,
            Action1<Boolean> { isPlayTokensAllowed: Boolean ->
                if (!(isPlayTokensAllowed as Boolean)) {
                    view?.openTokensDropdown()
                }
            },
            Action1<Throwable> { throwable: Throwable ->
                handleError(
                    this,
                    throwable!!
                )
            }
        )
    }

    override fun showVipStatus(vipStatus: VipStatus) {
        // Receiving a status is treated as being signed in, so the bar switches to REWARDS if
        // needed. The stored vipStatus field is left unchanged because the parameter shadows it.
        isLoggedIn = true
        updateToolbarType()
        val navBarView = view
        navBarView?.refreshUserIconAndVipBadge(
            vipStatus.level,
            vipStatus.vipStatus,
            vipStatus.show,
            vipStatus.userInitials
        )
    }

    override fun onVipIconClick(
        displayPointsInPopup: Boolean,
        isNavigationVisibleInPopup: Boolean
    ) {
        val initials: Observable<*> = vipIconClickUseCase.onClickEvent()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribeObservable(initials as Observable<Any?>,
            Action1<Any?> { result: Any? ->
                if (result != null && !sessionCheckInProgress) {
                    view?.showVipDropDown(
                        (result as Pair<String, String>).first,
                        result.second,
                        displayPointsInPopup,
                        isNavigationVisibleInPopup
                    )
                } else {
                    Timber.w(
                        "Skipping vip drop down. Vip data: " + (if (result != null) "SUCCESS" else "FAILED") + ". Initialization in progress: " + if (sessionCheckInProgress) "TRUE" else "FALSE"
                    )
                    pendingVipData = VipPendingData(
                        displayPointsInPopup,
                        isNavigationVisibleInPopup
                    )
                }
            },
            Action1<Throwable> {
                // Failures here always show the general error code, with no network-error case as
                // in handleError.
                view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
        )
    }

    companion object {
        /**
         * Takes the presenter as an argument. HTTP failures map to the network error code, while
         * anything else is logged and maps to the general error; the stack trace is printed in
         * both cases.
         */
        private fun handleError(presenter: NavBarPresenterImpl, error: Throwable) {
            if (error is HttpException) {
                presenter.view?.showError(ERRORS.NETWORK_ERROR.code)
            } else {
                Timber.d("Error: %s", error.toString())
                presenter.view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
            error.printStackTrace()
        }
    }

    /**
     * Copies the use cases into the private fields that the action methods read.
     */
    init {
        this.mNavBarFetchUserDetailsUseCase = mNavBarFetchUserDetailsUseCase
        vipIconClickUseCase = mVipIconClickUseCase
        getVipStatusUseCase = mGetVipStatusUseCase
        navBarInitialCheckUseCase = mNavBarInitialCheckUseCase
        this.levelIconClickUseCase = levelIconClickUseCase
        this.rewardsIconClickUseCase = rewardsIconClickUseCase
        this.tokensIconClickUseCase = tokensIconClickUseCase
    }
}
