/*
 * Presenter for the main activity view: it reacts to event buses, loads the app configuration and
 * checks for upgrades, routes promo deep links and activity results, and drives login, logout and
 * ad preloading. Most work follows one pattern: build an Rx chain on the io scheduler, observe on
 * the main thread, and hand success and error to consumers registered through the base presenter.
 * Several fields carry state between calls. openExternalUri stores accessCode and gmt for the
 * verify_email branch, a pop-up promo parks its key and activity until showLoadingIndicator
 * resumes, and pendingUserType waits for updateBottomBarState. Legacy rx sources are converted
 * with toV2 before they are subscribed.
 */
package pch.apps.pchslots.mvp.presenter

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Scanner
import java.util.concurrent.TimeUnit

import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.GenericDlgCompleteListener
import pch.apps.pchslots.eventbus.ActionHelperEventBus
import pch.apps.pchslots.eventbus.AppRefreshEventBus
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.eventbus.ViewTransitionEventBus.BlackMaskState
import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.base.factories.ActionControllerFactory
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.model.AdConfiguration
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.app_data.model.AppLoadManager
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxInvalidAccessToken
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxMiniRegUserDetectedException
import pch.apps.pchslots.mvp.model.services.authenticate.exception.RxUnableToLogOut
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.services.exception.RxInvalidLink
import pch.apps.pchslots.mvp.model.services.log.LogService
import pch.apps.pchslots.mvp.model.services.promo.PromoService
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.SignOutUseCase
import pch.apps.pchslots.mvp.model.use_cases.auth.verify_email.VerifyEmailUseCase
import pch.apps.pchslots.mvp.model.use_cases.cloud_variable.SetFirstTimeDateRegistrationTypeUseCase
import pch.apps.pchslots.mvp.model.use_cases.deeplink.OnPromoLinkDetectedUseCase
import pch.apps.pchslots.mvp.model.use_cases.deeplink.ValidatePromoActivityUseCase
import pch.apps.pchslots.mvp.model.use_cases.game.CompleteGameUseCase
import pch.apps.pchslots.mvp.model.use_cases.menu.ShowAdPreferenceUseCase
import pch.apps.pchslots.mvp.presenter.base.Rx2PresenterImpl
import pch.apps.pchslots.mvp.view.MainActivityView
import pch.apps.pchslots.persistence.dao.authenticate.exception.IPBlockedUserException
import pch.apps.pchslots.persistence.dao.promo.model.PromoActivity
import pch.apps.pchslots.persistence.dao.promo.model.PromoTransaction
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.ui.MainActivityI.HomeStates
import pch.apps.pchslots.ui.authentication.SetPasswordDialog
import pch.apps.pchslots.utils.EncryptionUtils
import pch.apps.pchslots.utils.ads.AdAppLovinMAXInterstitialHelper
import pch.apps.pchslots.utils.ads.AdAppLovinMAXRewardedVideoHelper
import pch.apps.pchslots.utils.cons.Constants.ERRORS
import pch.apps.pchslots.utils.ktx.toV2

import retrofit2.HttpException

import rx.functions.Func2

import timber.log.Timber

/**
 * Extends the Rx2 base presenter, which receives the ActionPathHelper and supplies view, action,
 * actionPathHelper and the subscribe and disposable helpers. Consumer and function objects built
 * with this presenter are in the same module, so they can read its internal members.
 */
class MainPresenterImpl(
    pathInterface: ActionPathHelper,
    internal val resourceHandler: ResourceHandler,
    internal val appPref: AppPref,
    internal val sessionService: SessionService,
    internal val logService: LogService,
    private val appDataService: AppDataService,
    internal val promoSystemService: PromoService,
    private val completeGameUseCase: CompleteGameUseCase,
    private val signOutUseCase: SignOutUseCase,
    private val setFirstTimeDateRegistrationTypeUseCase: SetFirstTimeDateRegistrationTypeUseCase,
    private val mShowAdPreferenceUseCase: ShowAdPreferenceUseCase,
    private val onPromoLinkDetectedUseCase: OnPromoLinkDetectedUseCase,
    private val validatePromoActivityUseCase: ValidatePromoActivityUseCase,
    private val verifyEmailUseCase: VerifyEmailUseCase,
    private val adAppLovinMAXInterstitialHelper: AdAppLovinMAXInterstitialHelper,
    private val adAppLovinMAXRewardedVideoHelper: AdAppLovinMAXRewardedVideoHelper
) : Rx2PresenterImpl<MainActivityView>(pathInterface), MainPresenter {

    /**
     * Set to true by result codes 8131 to 8133 of request 813, cleared only by
     * deactivatePendingSlotsGame, and reported by isTherePendingSlotsGame.
     */
    private var pendingSlotsGame = false
    /**
     * Queue consumed from the front by processPromoActivity. The promo activity itself runs only
     * once this list is empty.
     */
    internal var pendingTransactions: MutableList<PromoTransaction> = arrayListOf()
    /**
     * Permission level to check on the next reloading updateBottomBarState. It is cleared there
     * and in clearState.
     */
    internal var pendingUserType: UserTypePermission? = null
    /**
     * Holds the promo key while a pop-up dialog is shown, so that showLoadingIndicator can resume
     * with it.
     */
    private var pendingPromoKey: String? = null
    /**
     * Holds the promo activity alongside pendingPromoKey for the same pop-up pause.
     */
    private var pendingPromoActivity: PromoActivity? = null
    /**
     * Token from the last deep link holder handled by openExternalUri. The verify_email branch
     * dereferences it with !!, so that branch needs a link to have been handled first.
     */
    private var accessCode: String? = null
    /**
     * gmt from the same deep link holder. handleDeepLink's local gmt shadows it and leaves this
     * field untouched.
     */
    private var gmt: String? = null
    /**
     * True after navigateBack and false after resumeGameSession. navigateToHome reads it to decide
     * whether to preload ads.
     */
    private var appsFlyerInitialized = false

    /**
     * Throws synchronously on an empty token. When called inside flatMap, RxJava turns the throw
     * into an onError signal instead of a crash. The first argument to getAppLoadManager is always
     * false here, and refreshSession is passed through unchanged.
     */
    internal fun requestAppLoadManager(accessToken: String, refreshSession: Boolean): Observable<AppLoadManager> {
        if (accessToken.isEmpty()) {
            throw RxInvalidAccessToken()
        }
        // Converts the legacy rx Observable to RxJava 2 so it can be returned from a v2 chain.
        return appDataService.getAppLoadManager(false, refreshSession).toV2()
    }

    /**
     * Each call subscribes afresh to three buses: ad events, black-mask transitions and app
     * refresh. All three disposables are registered as view disposables. Ad events go to
     * AdHelperEventsConsumer, and its errors go to AdEventErrorConsumer.
     */
    override fun refreshMainScreen() {
        val subscription = AdHelperEventBus.getInstance()
            .subscribeToEvent()
            .toV2()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AdHelperEventsConsumer(this), AdEventErrorConsumer(this))
        // Black-mask errors are only printed; they do not reach handleError or the view.
        val blackMaskSubscription = ViewTransitionEventBus.getInstance()
            .subscribeToEvent()
            .toV2()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BlackMaskSubscriptionConsumer(this),
                Consumer { throwable: Throwable -> throwable.printStackTrace() }
            )
        addViewDisposable(subscription)
        addViewDisposable(blackMaskSubscription)
        // The debounce collapses bursts of refresh events. For example, three posts 100 ms apart
        // produce one refreshHome call, 300 ms after the last post.
        addViewDisposable(
            AppRefreshEventBus.getInstance()
                .subscribeToEvent()
                .toV2()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { view?.refreshHome() })
        )
    }

    /**
     * Despite its name, this fetches the app load manager without cache or session refresh flags
     * and pushes the header URLs to the view. Failures go through handleError.
     */
    override fun dismissDialogs() {
        subscribeObservableConsumers(appDataService.getAppLoadManager(false, false).toV2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
            Consumer { appLoadManager: AppLoadManager ->
                val v26config = appLoadManager.v26Config
                // Throws a NullPointerException when the configuration has no v26Config.
                val gen = v26config!!._general
                // Missing URLs are passed as empty strings, so the view never receives null.
                view?.updateBaseHeaderUrls(gen.rulesBaseUrl.orEmpty(), gen.privacyURL.orEmpty(), gen.doNotSellUrl.orEmpty())
            },
            Consumer { throwable: Throwable ->
                handleError(throwable)
            }
        )
    }

    /**
     * Does nothing without an attached view. A silver full-reg user gets the add-password dialog,
     * and initApp is still called right after it.
     */
    private fun initAppForPermission(userType: UserTypePermission) {
        view?.let {
            if (userType == UserTypePermission.FULL_REG_SILVER) {
                it.launchSetPasswordDialog(
                    true, SetPasswordDialog.Types.ADD_PASSWORD_FROM_SILVER, null, null
                )
            }
            view?.initApp()
        }
    }

    /**
     * The token fetch and the app load request both run on io. An empty token surfaces as
     * RxInvalidAccessToken through onError.
     */
    internal fun getAppLoadManagerObservable(cacheAllowed: Boolean): Observable<AppLoadManager> {
        return sessionService.getAccessToken(false).toObservable()
            .toV2()
            .flatMap { accessToken: String ->
                requestAppLoadManager(accessToken, cacheAllowed)
            }.subscribeOn(Schedulers.io())
    }

    private fun isNewerVersionAvailable(appVersionName: String, versionToCompareApp: String): Boolean {
        // dropLastWhile strips trailing empty pieces, so "2.1." becomes [2, 1]. An empty string
        // becomes an empty array, which can never count as newer.
        val appVersion = appVersionName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val versionToCompare = versionToCompareApp.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Iterates over the longer of the two arrays.
        val length =
            if (appVersion.size >= versionToCompare.size) appVersion.size else versionToCompare.size
        for (i in 0 until length) {
            // A non-numeric segment makes toInt throw NumberFormatException, which propagates to
            // the caller.
            val v1 = if (i < appVersion.size) appVersion[i].toInt() else 0
            val v2 = if (i < versionToCompare.size) versionToCompare[i].toInt() else 0
            if (v2 > v1) {
                return true
            } else if (v2 < v1) {
                return false
            }
        }
        return false
    }

    /**
     * Logs a failed promo launch with the cached user type and the stored attribution media source
     * and campaign, defaulting both to empty. onErrorComplete swallows logging failures, and the
     * disposable is tied to detach.
     */
    internal fun logEventPromoError(key: String?, url: String) {
        addDetachDisposable(sessionService.userTypeCached.flatMapCompletable { authLevel ->
            logService.onPromoSystemLaunchFail(
                url,
                key!!, appPref.afMediaSource.orEmpty(), appPref.afCampaign.orEmpty(), authLevel.name
            ).onErrorComplete { true }
        }.toV2().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe())
    }

    /**
     * Shows progress, then signs out on io. afterLogOut runs only when the sign-out completes, and
     * failures go to handleError.
     */
    fun logOut(force: Boolean) {
        view?.showProgressBar()
        subscribeCompletable(signOutUseCase.logOut(force).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                view?.afterLogOut()
            },
            Consumer { t: Throwable -> handleError(t) }
        )
    }

    /**
     * Zips two legacy rx Singles, the permission check and the cached user type, each subscribed
     * on io so they run in parallel. CheckUserPermissionsConsumer receives the pair on the main
     * thread.
     */
    private fun checkUserPermission(permissionsRequired: UserTypePermission) {
        Timber.d("Executing user registration level check action. Permission required: ${permissionsRequired.name}")

        val singlePermissionsCheck = rx.Single.zip(
            sessionService.hasPermissionsGranted(permissionsRequired).subscribeOn(rx.schedulers.Schedulers.io()),
            sessionService.userTypeCached.subscribeOn(rx.schedulers.Schedulers.io()),
            Func2 { permissionsGranted: Boolean, userType: UserTypePermission ->
                CheckUserPermissionsActionHolder(permissionsGranted, userType)
            })
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

        subscribeSingle(singlePermissionsCheck.toV2(),
            CheckUserPermissionsConsumer(this, permissionsRequired),
            Consumer { throwable: Throwable -> handleError(throwable) }
        )
    }

    /**
     * Starts preloading both the interstitial and the rewarded-video ad helpers.
     */
    fun preloadAds() {
        adAppLovinMAXInterstitialHelper
            .preload()

        adAppLovinMAXRewardedVideoHelper
            .preload()
    }

    /**
     * Maps an error to a view error code. HTTP and invalid-link errors show NETWORK_ERROR, an IP
     * block shows a critical error, and unlisted types show UNKNOWN_GENERAL_ERROR. The stack trace
     * is printed in every case.
     */
    internal fun handleError(throwable: Throwable) {
        val errorMessage = ERRORS.NETWORK_ERROR

        when (throwable) {
            is HttpException,
            is RxInvalidLink -> {
                view?.showError(errorMessage.code)
            }
            is RxUnableToLogOut -> {
                view?.showError(ERRORS.INVALID_LOGOUT_ATTEMP.code)
            }
            is RxMiniRegUserDetectedException -> {
                view?.showError(ERRORS.MINI_REG_EXCEPTION.code)
            }
            is IPBlockedUserException -> {
                view?.showCriticalError(ERRORS.IP_BLOCK.code)
            }
            else -> {
                Timber.d("Error: %s", throwable.toString())
                view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
        }

        throwable.printStackTrace()
    }

    /**
     * Drains pendingTransactions before touching the activity. Each call removes one transaction.
     * One with a pop-up parks the key and activity and shows a dialog; one without recurses to the
     * next. For example, if the queue holds [pop-up, plain], the first call shows a dialog.
     * showLoadingIndicator later removes the plain one, recurses on the empty queue, and the
     * activity finally runs.
     */
    internal fun processPromoActivity(promoKey: String?, promoActivity: PromoActivity?) {
        if (pendingTransactions.isEmpty()) {
            // With an empty queue, a null activity does nothing.
            promoActivity?.let {
                Timber.d("Promo Activity: %s", promoActivity.type)

                when (promoActivity.type) {
                    PromoActivity.Type.DEEP_LINK -> {
                        // Only the verify_email location is handled; any other deep-link location
                        // is ignored.
                        when (promoActivity.deepLinkLocation) {
                            "verify_email" -> {
                                Timber.d("Promo Link: Verify Email - GMT: $gmt")

                                // gmt and accessCode are dereferenced while the Single is built,
                                // so a missing value throws to the caller rather than reaching the
                                // error consumer below.
                                val verifySingle = verifyEmailUseCase
                                    .verify(gmt!!, accessCode!!)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                // The error consumer dismisses this progress bar. On success, the
                                // bar is left to ProcessPromoActivityConsumer.
                                view?.showProgressBar()
                                subscribeSingle(
                                    verifySingle,
                                    ProcessPromoActivityConsumer(this),
                                    Consumer { throwable: Throwable ->
                                        view?.dismissProgressBar()
                                        handleError(throwable)
                                    }
                                )
                            }
                        }
                    }
                    PromoActivity.Type.FEATURE -> {
                        val contentPath = promoActivity.contentPath
                        // A null or empty content path skips validation entirely. Otherwise
                        // promoKey must be non-null, and the sweeps wall opens only after
                        // validation succeeds.
                        if (!TextUtils.isEmpty(contentPath)) {
                            subscribeSingle(
                                validatePromoActivityUseCase.validate(contentPath!!, promoKey!!)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()),
                                Consumer { view?.showSweepsWall(contentPath) },
                                Consumer { throwable: Throwable -> handleError(throwable) }
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        } else {
            // Take the next pending transaction off the list
            val pendingPromo = pendingTransactions.removeAt(0)

            // Parks the current key and activity so that showLoadingIndicator can continue after
            // the dialog.
            if (pendingPromo.hasPopUp()) {
                pendingPromoActivity = promoActivity
                pendingPromoKey = promoKey

                view?.showPromoDialog(
                    pendingPromo.popUpHeader,
                    pendingPromo.popUpBody,
                    pendingPromo.popUpButtonLabel,
                    pendingPromo.popUpIcon
                )
            } else {
                // Same arguments; the recursion only advances the queue.
                processPromoActivity(promoKey, promoActivity)
            }
        }
    }

    /**
     * Reloads through showSplashScreen only when the base presenter holds a current action.
     */
    override fun openLobby() {
        action?.let {
            showSplashScreen()
        }
    }

    /**
     * Needs both email and gmt. Without a game ID it only reloads, and only when an action is set.
     * With a game ID it completes the game and runs revenue tracking together.
     */
    override fun showMessageDialog(email: String, gmt: String, gameId: String) {
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(gmt)) {
            if (TextUtils.isEmpty(gameId)) {
                Timber.d("Game ID was Null or Empty!")
                if (action != null) {
                    showSplashScreen()
                }
            } else {
                // Only a game ID that Scanner reads as an Int is sent for completion; anything
                // else becomes a false result. For example, "42" is completed, while "abc" or
                // "99999999999" (beyond Int range) is not.
                val completeGameSingle =
                    (if (Scanner(gameId).hasNextInt()) completeGameUseCase.complete(
                        gameId
                    ) else Single.just(false))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess { gameComplete ->
                            if (gameComplete) {
                                // The top layer is closed only when the game reported completion
                                // and that layer is currently visible.
                                if (view?.isSlotsMachineTopLayerVisible() == true) {
                                    view?.closeSpectrum()
                                }
                            }
                        }.ignoreElement()

                // The user's mailable state is mapped to a Completable by RevenueTrackingFunction.
                // The progress bar is dismissed when that tracking completes.
                val revenueTracking = sessionService
                    .getUserMailableForPCHCOM()
                    .toV2()
                    .flatMapCompletable(RevenueTrackingFunction(this)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete { view?.dismissProgressBar() }

                // merge subscribes to both sources at once and completes only after both have. The
                // first error cancels the other and goes to CheckSpectrumResultErrorConsumer.
                // RevenueTrackingAction runs only after both succeed.
                subscribeCompletable(Completable.merge(listOf(
                    completeGameSingle,
                    revenueTracking
                )).doOnComplete(RevenueTrackingAction(this)), CheckSpectrumResultErrorConsumer(this))
            }
        } else {
            // Reached when email or gmt is empty.
            updateStatusAndExecute(1)
        }
    }

    /**
     * If the session is not live, this prompts an upgrade from GUEST to MINI_REG_PLUS, attributed
     * to the hamburger menu. If it is live, it forces a logout. Session check errors go to
     * handleError.
     */
    override fun onScreenStarted() {
        subscribeSingle(sessionService.isSessionActive()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .toV2(),
            Consumer { isSessionLive: Boolean ->
                if (!isSessionLive) {
                    view?.showUpgradeUserDialog(
                        UserTypePermission.GUEST,
                        UserTypePermission.MINI_REG_PLUS,
                        true,
                        false,
                        true,
                        RegistrationEventsUseCase.EventSource.HAMBURGER_MENU
                    )
                } else {
                    logOut(true)
                }
            },
            Consumer { throwable: Throwable ->
                handleError(throwable)
            }
        )
    }

    /**
     * Drops any queued permission check, posts ACTION_ERROR on the action bus with this class name
     * as sender, and hides the progress bar.
     */
    override fun clearState() {
        pendingUserType = null
        ActionHelperEventBus.getInstance()
            .post(ActionHelperEventBus.ActionHelperEvent(ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR), javaClass.name)

        view?.dismissProgressBar()
    }

    /**
     * Posts the given [BlackMaskState] to the view transition bus.
     */
    override fun setBlackMaskState(event: BlackMaskState) {
        ViewTransitionEventBus.getInstance().post(event, javaClass.name)
    }

    /**
     * Fetches the token and hands it to AppLoadManagerCompletableFunction with true. No observeOn
     * is applied, so the error consumer runs on the thread that signals the error. It posts
     * ACTION_ERROR and logs the failure.
     */
    override fun showSplashScreen() {
        subscribeCompletable(
            sessionService.getAccessToken(false).toObservable()
                .toV2()
                .flatMapCompletable(AppLoadManagerCompletableFunction(this, true))
                .subscribeOn(Schedulers.io()),
            Consumer { t: Throwable ->
                ActionHelperEventBus.getInstance().post(
                    ActionHelperEventBus.ActionHelperEvent(
                        ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR
                    ), javaClass.name
                )
                Timber.e(t, "processExecuteActionResult Error")
            }
        )
    }

    /**
     * Despite its name, this only logs an interstitial error event with the cached user type.
     * Failures are logged, and the disposable is tied to detach.
     */
    override fun showPromptDialog(actionName: String, placementId: String) {
        addDetachDisposable(sessionService.userTypeCached
            .flatMapCompletable { userType -> logService.onAppNexusInterstitialError(actionName, placementId, userType) }
            .toV2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(Action { })
            .subscribe(Action { }, Consumer { throwable: Throwable -> Timber.e(throwable) }))
    }

    /**
     * Clears both parked fields before resuming, so that a later pop-up transaction can park new
     * values without being overwritten afterwards.
     */
    override fun showLoadingIndicator() {
        val promoActivity = pendingPromoActivity
        pendingPromoActivity = null
        val promoKey = pendingPromoKey
        pendingPromoKey = null
        processPromoActivity(promoKey, promoActivity)
    }

    /**
     * Only paths containing resetpassword are handled. The forgot-password dialog opens only when
     * both the GMT and AC query parameters are non-empty; any other URI is ignored.
     */
    override fun handleDeepLink(uri: Uri) {
        val path = uri.path

        if (path != null && path.contains("resetpassword")) {
            val gmt = uri.getQueryParameter("GMT")
            val ac = uri.getQueryParameter("AC")

            if (!TextUtils.isEmpty(gmt) && !TextUtils.isEmpty(ac)) {
                view?.launchSetPasswordDialog(
                    true, SetPasswordDialog.Types.FORGOT_PASSWORD, gmt, ac
                )
            }
        }
    }

    /**
     * Resets the flag so that a later navigateToHome preloads again, and preloads right away.
     */
    override fun resumeGameSession() {
        appsFlyerInitialized = false

        Timber.d("AppLovinMAX - Preload from resumeGameSession")
        preloadAds()
    }

    override fun deactivatePendingSlotsGame() {
        pendingSlotsGame = false
    }

    override fun navigateToHome() {
        // appsFlyerInitialized is set to true in navigateBack and reset to false in
        // resumeGameSession, which preloads ads itself. In that case the preload here is
        // skipped so it does not run twice.
        if (!appsFlyerInitialized) {
            Timber.d("AppLovinMAX - Preload from navigateToHome")
            preloadAds()
        }

        // Zips the first emitted app load manager with the cached user type. If the source emits
        // nothing, firstOrError signals NoSuchElementException to handleError.
        subscribeSingle(Single.zip(
            getAppLoadManagerObservable(false).firstOrError(),
            sessionService.userTypeCached.toV2().subscribeOn(Schedulers.io()),
            BiFunction { appLoadManager: AppLoadManager, userType: UserTypePermission ->
                PostSplashHolder(
                    appLoadManager,
                    userType
                )
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),

            Consumer { postSplashHolder: PostSplashHolder ->
                val requiredVersion: String
                val currentVersion: String
                // The running version is this literal, compared against both configured versions
                // below.
                val appVersion = "2.1.1.737"
                val appLoadManager = postSplashHolder.appLoadManager
                val userType = postSplashHolder.userType

                // A missing upgrade configuration yields an empty string, which
                // isNewerVersionAvailable never treats as newer.
                requiredVersion = appLoadManager.v26Config?.upgradeLogic?.requiredVersion.orEmpty()
                currentVersion = appLoadManager.v26Config?.upgradeLogic?.currentVersion.orEmpty()
                Timber.d("processCheckUpgrade appVersion=$appVersion requiredVersion=$requiredVersion currentVersion=$currentVersion")

                // A newer required version shows the forced dialog. initAppForPermission is not
                // called on this path.
                if (isNewerVersionAvailable(appVersion, requiredVersion)) {
                    view?.showAppForceUpgradeDialog(true, appLoadManager.v26Config?.upgradeLogic)
                } else if (isNewerVersionAvailable(appVersion, currentVersion)) {
                    // The stored value is subtracted from epoch milliseconds. For example, a
                    // suggestion shown 20 hours ago gives 72,000,000 ms, which is below the
                    // 86,400,000 ms of one day, so the app initialises instead of suggesting
                    // again.
                    val lastUpgrade = appPref.lastSuggestedUpgrade
                    val calendar = Calendar.getInstance()
                    val milliSecondsPast = calendar.timeInMillis - lastUpgrade
                    Timber.d("showUpgradeSuggestion lastUpgrade=%d milliSecondsPast=%d", lastUpgrade, milliSecondsPast)

                    if (milliSecondsPast >= TimeUnit.DAYS.toMillis(1)) {
                        view?.showAppForceUpgradeDialog(false, appLoadManager.v26Config?.upgradeLogic)
                        // Records when the suggestion was shown, so the next one waits at least a
                        // day.
                        appPref.updateLastSuggestedUpgrade()
                    } else {
                        initAppForPermission(userType)
                    }
                } else {
                    initAppForPermission(userType)
                }
            },
            Consumer { throwable: Throwable ->
                handleError(throwable)
            }
        )
    }

    /**
     * Closes the menu first, then lets the action path helper run the action with this presenter
     * as callback.
     */
    override fun handleAppAction(action: pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action) {
        view?.closeHamburgerMenu()
        actionPathHelper.performSingleAction(action, this)
    }

    override fun isTherePendingSlotsGame(): Boolean {
        return pendingSlotsGame
    }

    override fun getAdConfiguration(): AdConfiguration {
        // Built from the current action and the AB-test client version postfix flag.
        return AdConfiguration.Builder()
            .set(action, appDataService.isABTestClientVersionPostFixEnabled)
            .build()
    }

    /**
     * Marks home as loaded and optionally goes home on login. It then records the first-time
     * registration date, logging any failure only, and on reload runs a queued permission check
     * once.
     */
    override fun updateBottomBarState(shouldReload: Boolean, hasPendingUserType: Boolean) {
        view?.refreshToolBar(HomeStates.LOADED_HOME)

        if (hasPendingUserType) {
            view?.goHomeOnLogIn()
        }

        subscribeCompletable(
            setFirstTimeDateRegistrationTypeUseCase
                .setFirstTimeDate()
                .toV2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            Consumer { throwable: Throwable -> Timber.e(throwable) }
        )

        if (shouldReload) {
            pendingUserType?.let {
                checkUserPermission(it)
            }
            // Cleared even when no check ran, so a later reload never repeats the same check.
            pendingUserType = null
        }
    }

    /**
     * Resolves a promo deep link. On success it may refresh home after an auto-login, stores the
     * holder's token and gmt, and fetches the promo. A silver full-reg user instead gets the
     * add-password dialog and no promo fetch. Guests fetch with a null gmt; other users fetch with
     * the gmt from their plain credentials.
     */
    override fun openExternalUri(deepLink: Uri) {
        val promoLinkSingle = onPromoLinkDetectedUseCase.execute(deepLink)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        view?.showProgressBar()
        subscribeSingle(promoLinkSingle,
            Consumer { result: OnPromoLinkDetectedUseCase.PromoDeepLinkResult ->
                view?.dismissProgressBar()
                // Both the failure branch and the error consumer dismiss progress and mark the
                // deep link as handled.
                if (result.isSuccessful) {
                    if (result.isAutoLoginRequired) {
                        view?.refreshToolBar(HomeStates.LOADED_HOME)

                        if (result.isChangeAccountRequired) {
                            view?.refreshHome()
                        } else {
                            view?.goHomeOnLogIn()
                        }
                    }

                    result.holder?.let { holder ->
                        accessCode = holder.token
                        gmt = holder.gmt

                        // Compared by reference, which works because UserTypePermission values are
                        // enum constants compared with ==.
                        if (holder.userType === UserTypePermission.FULL_REG_SILVER) {
                            view?.launchSetPasswordDialog(
                                true, SetPasswordDialog.Types.ADD_PASSWORD_FROM_SILVER, null, null
                            )
                        } else {
                            view?.onDeepLinkingHandled()
                            val promoSingle = if (holder.userType === UserTypePermission.GUEST) promoSystemService.getPromo(
                                null, holder.promoKey, holder.deepLink
                            ) else sessionService
                                .getCredentials(SessionService.CredentialsType.PLAIN)
                                .map { it.gmt }
                                .toV2()
                                .flatMap { gmt: String? ->
                                    promoSystemService
                                        .getPromo(
                                            gmt,
                                            holder.promoKey,
                                            holder.deepLink
                                        )
                                }
                            subscribeSingle(
                                promoSingle
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()),
                                ExecutePromoResponseConsumer(this, holder.promoKey),
                                ExecutePromoErrorConsumer(this)
                            )
                        }
                    }
                } else {
                    // A failed result is expected to carry its throwable. The user is logged out
                    // without force before the error is shown.
                    val throwable = result.throwable!!
                    logOut(false)
                    view?.onDeepLinkingHandled()
                    view?.dismissProgressBar()
                    handleError(throwable)
                }
            },
            Consumer { throwable: Throwable ->
                view?.let {
                    it.dismissProgressBar()
                    it.onDeepLinkingHandled()
                }
                handleError(throwable)
            }
        )
    }

    /**
     * Dispatches on the request code. For 806 and 818, any result other than OK posts
     * ACTION_ERROR. For 813, the result code selects the branch, and exceptions thrown while
     * handling it are caught and logged, so they never reach the caller.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        val errorEventType =
            ActionHelperEventBus.ActionHelperEvent.ActionHelperEventType.ACTION_ERROR

        when (requestCode) {
            806 -> {
                if (resultCode == Activity.RESULT_OK) {
                    updateStatusAndExecute(3)
                } else {
                    ActionHelperEventBus.getInstance()
                        .post(ActionHelperEventBus.ActionHelperEvent(errorEventType), javaClass.name)
                }
            }
            813 -> {
                try {
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            showSplashScreen()
                            updateStatusAndExecute(3)
                        }
                        // Result code 12 reloads, then continues the action path's content path
                        // loop with true.
                        12 -> {
                            showSplashScreen()
                            actionPathHelper.loopContentPathAndContinueWithContentPath(
                                true, this
                            )
                        }
                        // Result codes 8131 to 8133 each mark a pending slots game. The requested
                        // path name comes from the result extras when present.
                        8131 -> {
                            pendingSlotsGame = true
                            view?.showSweepsWall(data?.getString("REQUESTED_PATHNAME_PARAM"))
                        }
                        8132 -> {
                            pendingSlotsGame = true
                            // A missing path name is passed as an empty string.
                            executeActionPath(data?.getString("REQUESTED_PATHNAME_PARAM") ?: "")
                        }
                        8133 -> {
                            pendingSlotsGame = true
                            view?.showSweepsWall(null)
                        }
                        else -> {
                            // Any unlisted result code of request 813 only disables the black
                            // mask.
                            setBlackMaskState(BlackMaskState.DISABLE)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "onActivityResult Processing slotMachine result")
                }
            }
            818 -> {
                if (resultCode == Activity.RESULT_OK) {
                    view?.goHome()
                } else {
                    ActionHelperEventBus.getInstance()
                        .post(ActionHelperEventBus.ActionHelperEvent(errorEventType), javaClass.name)
                }
            }
            else -> {
                Timber.d("Fragment result not supported!")
            }
        }
    }

    /**
     * A forced upgrade always opens the store, as does button 1 of an optional upgrade. Any other
     * button simply initialises the app.
     */
    override fun onUpgradeDialogButtonClicked(forceUpgrade: Boolean, buttonIndex: Int) {
        if (forceUpgrade || buttonIndex == GenericDlgCompleteListener.COMMAND_BUTTON_1) {
            // Builds a store launcher action on the spot, naming it after the controller with an
            // "-Upgrade" suffix.
            val storeAction = pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action()
            storeAction._actionController = ActionControllerFactory.STORE_LAUNCHER_CONTROLLER
            storeAction._actionName = ActionControllerFactory.STORE_LAUNCHER_CONTROLLER + "-Upgrade"
            actionPathHelper.performSingleAction(storeAction, this)
        } else {
            view?.initApp()
        }
    }

    /** Runs the current action again with runtime parameters, e.g. the next server of an ad's waterfall. */
    internal fun reExecuteLastAction(data: Bundle, appLoadManager: AppLoadManager) {
        actionPathHelper.reExecuteLastAction(data, this, appLoadManager)
    }

    /**
     * Exposes the private permission check to outside callers.
     */
    override fun onCheckUserPermissionsAction(permissionsRequired: UserTypePermission) {
        checkUserPermission(permissionsRequired)
    }

    override fun hideLoadingIndicator() {
        view?.dismissProgressBar()
    }

    /**
     * Authenticates a user from two encrypted values. The decrypted gmt becomes the username, and
     * the email is hashed before the credentials are built. On success, updateBottomBarState(true,
     * true) goes home on login and runs any queued permission check.
     */
    override fun showInfoDialog(emailEncTwoFish: String, gmtEncTwoFish: String) {
        // Get User Credentials with encrypted information
        val username: String =
            EncryptionUtils.decryptForeverBlowFishKey(gmtEncTwoFish, "ENCRYPTION_KEY_PLACEHOLDER")
        // Both values are decrypted with the same key. The email is then hashed into its emh
        // before it is used in the credentials.
        val emailEncryptedWithEmailKey: String =
            EncryptionUtils.decryptForeverBlowFishKey(emailEncTwoFish, "ENCRYPTION_KEY_PLACEHOLDER")
        val encryptedEmail: String =
            EncryptionUtils.encodeToSHA256(emailEncryptedWithEmailKey)

        val credentials = UserCredentials(username, encryptedEmail)

        // The access token is fetched only to order the calls; its value is ignored, and a failure
        // to fetch it aborts authentication.
        subscribeSingle(
            sessionService.getAccessToken(false)
                .flatMap { t: String? -> sessionService.authenticateUser(credentials) }
                .toV2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),

            Consumer { unused: String? ->
                view?.dismissProgressBar()
                updateBottomBarState(true, true)
            },
            Consumer { throwable: Throwable ->
                handleError(
                    throwable
                )
            }
        )
    }

    /**
     * Despite its name, this only logs an interstitial start event with the cached user type;
     * failures are only logged.
     */
    override fun showErrorDialog(actionName: String, placementId: String) {
        addDetachDisposable(sessionService.userTypeCached
            .flatMapCompletable { userType ->
                logService.onAppNexusInterstitialStart(actionName, placementId, userType)
            }
            .toV2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(Action { })
            .subscribe(Action { }, Consumer { throwable: Throwable -> Timber.e(throwable) }))
    }

    /**
     * Sets the flag read by navigateToHome and fires the log service's engine initialisation
     * without handling its result.
     */
    override fun navigateBack() {
        appsFlyerInitialized = true

        addDetachDisposable(logService.initAppsFlyerEngine().toV2().subscribe())
    }

    /**
     * Fetches the ad preference URL, then disables the black mask, hides progress and opens the
     * URL. Failure shows UNKNOWN_GENERAL_ERROR.
     */
    override fun pauseGameSession() {
        view?.closeHamburgerMenu()
        view?.showProgressBar()

        subscribeSingle(mShowAdPreferenceUseCase.getAdPreferenceUrl(true)
            .toV2()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
            Consumer<String> { url ->
                ViewTransitionEventBus.getInstance()
                    .post(BlackMaskState.DISABLE, javaClass.name)
                view?.dismissProgressBar()
                // A null or empty URL opens nothing.
                if (url != null && !url.isEmpty()) {
                    view?.launchUrl(url)
                }
            },
            Consumer<Throwable> { throwable ->
                Timber.e(
                    throwable,
                    "Ad Preferences url couldn't be generated. Check if Truste is working or not!"
                )
                view?.dismissProgressBar()
                view?.showError(ERRORS.UNKNOWN_GENERAL_ERROR.code)
            }
        )
    }

    /**
     * Pairs the zipped permission result with the user type for CheckUserPermissionsConsumer.
     */
    data class CheckUserPermissionsActionHolder(
        val permissionsGranted: Boolean,
        val currentUserType: UserTypePermission
    )

    /**
     * Pairs the zipped app load manager and user type for the upgrade check in navigateToHome.
     */
    data class PostSplashHolder(
        val appLoadManager: AppLoadManager,
        val userType: UserTypePermission
    )
}
