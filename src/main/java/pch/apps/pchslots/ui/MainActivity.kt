/*
 * Hosts the app's main screen and acts as the view for MainPresenter. On a fresh start it runs the
 * splash, then shows HOME or UNRECOGNIZED in R.id.content. Drop-downs go into R.id.pop_up_frame
 * through the nav bar, and fragments are created here by tag. Results from launched activities are
 * stored in onActivityResult and handled later in onPostResume through doActivityResult. Back
 * presses are routed through fragments that subscribe by tag, and the real back press waits until
 * every fragment that consumed it reports back. Timer observers are queued until TimerService
 * binds.
 */
package pch.apps.pchslots.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.webkit.CookieManager

import androidx.activity.ComponentActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.safedk.android.utils.Logger
import com.squareup.picasso.Picasso

import icepick.State

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import pch.apps.libraries.ui.BuildConfig
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.widgets.dialogs.BasicDialogFactory
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.util.ControllerActivity
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.eventbus.ad.AdEvent
import pch.apps.pchslots.eventbus.ad.AdHelperEventBus
import pch.apps.pchslots.mvp.model.services.action_helper.controllers.AdServeController
import pch.apps.pchslots.mvp.model.services.authenticate.error_handler.model.FieldCode
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserTypePermission
import pch.apps.pchslots.mvp.model.use_cases.auth.RegistrationEventsUseCase
import pch.apps.pchslots.mvp.presenter.MainPresenter
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.view.MainActivityView
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.UpgradeLogic
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import pch.apps.pchslots.services.SimpleServiceConnection
import pch.apps.pchslots.services.timer.EventsTimerManager
import pch.apps.pchslots.services.timer.TimerService
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.pchslots.ui.authentication.AuthenticationActivity
import pch.apps.pchslots.ui.authentication.SetPasswordDialog
import pch.apps.pchslots.ui.authentication.UpgradeSignedUserDialog
import pch.apps.pchslots.ui.authentication.UpgradeUserDialog
import pch.apps.pchslots.ui.authentication.ValidateEmailDialog
import pch.apps.pchslots.ui.authentication.ValidateEmailView
import pch.apps.pchslots.ui.base.AdsBaseActivity
import pch.apps.pchslots.ui.base.OnDetachFragmentListener
import pch.apps.pchslots.ui.common.NavBar
import pch.apps.pchslots.ui.common.NavigationView
import pch.apps.pchslots.ui.drop_down.DropDownModalListener
import pch.apps.pchslots.ui.drop_down.TokenAwardedFragment
import pch.apps.pchslots.ui.hamburger_menu.HamburgerMenu
import pch.apps.pchslots.ui.home.HomeFragment
import pch.apps.pchslots.ui.slot_machine.SlotMachineFragment
import pch.apps.pchslots.ui.splash.OldSplashView
import pch.apps.pchslots.ui.splash.SplashController
import pch.apps.pchslots.ui.sweeps.FullScreenSweepFragment
import pch.apps.pchslots.ui.sweeps.SweepstakesWallFragment
import pch.apps.pchslots.ui.tiles_subscreen.TilesSubscreenFragment
import pch.apps.pchslots.ui.toolbar.HeaderView
import pch.apps.pchslots.ui.unrecognized.UnrecognizedEventsListener
import pch.apps.pchslots.ui.unrecognized.UnrecognizedFragment
import pch.apps.pchslots.ui.util.PendingActivityOnResult
import pch.apps.pchslots.ui.web.SpectrumData
import pch.apps.pchslots.utils.DeepLinkUtils
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ktx.ErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption

import timber.log.Timber

/**
 * Besides the presenter view, the class implements the dialog, drop-down, fragment-detach and
 * animation listener interfaces. Dialogs, fragments and the nav bar therefore all call back into
 * this same instance, which forwards most decisions to mainPresenter.
 */
class MainActivity : AdsBaseActivity<MainActivityView>(),
    MainActivityView,
    SetPasswordDialog.ModalListener,
    DropDownModalListener,
    OnDetachFragmentListener,
    UnrecognizedEventsListener,
    MainActivityI,
    ControllerActivity,
    TokenAwardedFragment.AnimationController {
    @Inject
    lateinit var resourceHandler: ResourceHandler
    @Inject
    lateinit var soundPlayer: SoundPlayer
    @Inject
    lateinit var preferences: AppPref
    @Inject
    lateinit var mainPresenter: MainPresenter
    /**
     * Nothing in this class assigns it. showProgressBar and dismissProgressBar use safe calls, so
     * they do nothing while it is null.
     */
    var pchAppProgressDialog: PCHAppProgressDialog? = null
    @JvmField
    @State
    var currentHomeState: MainActivityI.HomeStates? = null
    /**
     * Maps a fragment tag to a weak reference to the fragment, so the map does not keep a detached
     * fragment reachable. HashMap accepts a null key, so all untagged listening fragments share
     * one entry and the last one attached replaces the others.
     */
    private val subscribedFragments = HashMap<String?, WeakReference<MainActivityI.MainActivityEventListener?>>()
    /**
     * Set to true once the set-password dialog is shown, and back to false after submit or cancel.
     * While it is true, onSplashEnded skips deep-link handling.
     */
    private var isPasswordSetUpVisible = false
    override fun getLayoutId(): Int = R.layout.activity_main
    override fun getPresenterView(): MainActivityView = this
    /**
     * Set to true only when onCreate receives a saved state; in that case the splash is skipped.
     * initApp clears it again once currentHomeState is LOADED_HOME.
     */
    private var backFromDead: Boolean = false
    /**
     * The number of fragments whose before-back-press work is still running. Each completion
     * decrements it, and the real back press happens when it reaches zero or below.
     */
    private var notifiedFragments = 0
    /**
     * Sticky for one back-press round: if any finishing fragment asks to skip, the flag stays true
     * until the round ends, even when later fragments do not ask. It is reset after ON_BACK_PRESS
     * has been sent.
     */
    private var skipActionHelperAfterBeforeBackPress = false
    private var loginDialog: UpgradeUserDialog? = null
    private var setPasswordDialog: SetPasswordDialog? = null
    private var validateEmailDialog: ValidateEmailDialog? = null
    private var upgradeSignedUserDialog: UpgradeSignedUserDialog? = null
    /**
     * Holds the last result until onPostResume, so the fragment changes and presenter calls it
     * triggers run once the activity has fully resumed. It is nulled after it is handled, so each
     * result runs once.
     */
    private var pendingActivityOnResult: PendingActivityOnResult? = null
    /**
     * Observers registered before the TimerService connection delivers its manager. They are all
     * subscribed when the connection arrives.
     */
    private val timeEventObserverPending = ArrayList<EventsTimerManager.TimeEventObserver>()
    private var eventsTimerManager: EventsTimerManager? = null
    private var timerServiceConnection: ServiceConnection? = null
    /**
     * The sweep id that updateBaseHeaderUrls appends to the rules link. It is read when that
     * method is called, so it must be set first for the links to carry it.
     */
    private var mBlackNavBarSweepID: String? = null
    private var officialRulesHeaderLink: String? = null
    private var sweepstakesFactsHeaderLink: String? = null
    private var privacyPoliticsHeaderLink: String? = null
    private var sweepstakesDoNotSellHeaderLink: String? = null
    /**
     * Each read of this property builds a new listener. The link fields are read when a link is
     * clicked, not when the listener is built, so later updateBaseHeaderUrls calls still apply. A
     * null or empty link opens nothing.
     */
    private val headerSweepsListener: HeaderView.SweepsListener
        get() = object : HeaderView.SweepsListener {
            override fun openOfficialRulesLink() {
                if (!TextUtils.isEmpty(officialRulesHeaderLink)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(officialRulesHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }

            override fun openSweepstakesFactsLink() {
                if (!TextUtils.isEmpty(sweepstakesFactsHeaderLink)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sweepstakesFactsHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }

            override fun openPrivacyPoliticsLink() {
                if (!TextUtils.isEmpty(privacyPoliticsHeaderLink)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPoliticsHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }
        }

    /**
     * Adds the do-not-sell link. The other three links are delegated to a freshly built
     * headerSweepsListener, so they follow the same empty-link rule.
     */
    private val headerSweepsWallListener: HeaderView.SweepsWallListener
        get() = object : HeaderView.SweepsWallListener {
            override fun openSweepstakesDoNotSellLink() {
                if (!TextUtils.isEmpty(sweepstakesDoNotSellHeaderLink)) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(sweepstakesDoNotSellHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }

            override fun openOfficialRulesLink() {
                headerSweepsListener.openOfficialRulesLink()
            }

            override fun openSweepstakesFactsLink() {
                headerSweepsListener.openSweepstakesFactsLink()
            }

            override fun openPrivacyPoliticsLink() {
                headerSweepsListener.openPrivacyPoliticsLink()
            }
        }

    /**
     * The tournament URL is captured when the listener is built. The other three links are read
     * from the fields at click time. Any null or empty link is ignored.
     */
    private fun getHeaderTournamentListener(tournamentUrl: String): HeaderView.TournamentListener {
        return object : HeaderView.TournamentListener {
            override fun openSweepstakesDoNotSellLink() {
                if (!TextUtils.isEmpty(sweepstakesDoNotSellHeaderLink)) {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(sweepstakesDoNotSellHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }

            override fun openSweepstakesFactsLink() {
                if (!TextUtils.isEmpty(sweepstakesFactsHeaderLink)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sweepstakesFactsHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }

            override fun openTournamentLink() {
                if (!TextUtils.isEmpty(tournamentUrl)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(tournamentUrl))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }

            override fun openOfficialRulesLink() {
                if (!TextUtils.isEmpty(officialRulesHeaderLink)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(officialRulesHeaderLink))
                    safedkStartActivity(this@MainActivity, intent)
                }
            }
        }
    }

    /**
     * A non-null savedInstanceState means the activity was recreated: the splash is skipped and
     * only the game session resumes. On a fresh start the drawer stays locked closed during the
     * splash, and the splash controller drives the rest through its callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            Timber.d("Restoring  Main Activity from dead")
            backFromDead = true
        }
        // Toolbar, drawer toggle and drawer handler are set up only once
        findViewById<NavigationView>(R.id.navigation)!!.setUpActionBar(this)
        if (!backFromDead) {
            findViewById<NavigationView>(R.id.navigation)!!.mHamburgerMenu
                .findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            mainPresenter.navigateBack()
            findViewById<OldSplashView>(R.id.oldSplash)!!.animateInit(object : SplashController {
                override fun getSoundPlayer(): SoundPlayer { return this@MainActivity.soundPlayer }
                override fun onMaintenanceRequired() {
                    showMaintenanceDialog()
                }
                // transitionOver picks the first screen: true loads HOME and false loads
                // UNRECOGNIZED. In both cases the old opening is shown and the game session
                // resumes.
                override fun onSplashFinished(transitionOver: Boolean) {
                    if (transitionOver) loadFragment(
                        R.id.content, null, "HOME", false, null
                    )
                    else loadFragment(
                        R.id.content, null, "UNRECOGNIZED", false, null
                    )
                    findViewById<OldSplashView>(R.id.oldSplash)!!.showOldOpening()
                    mainPresenter.resumeGameSession()
                }
                // The drawer is unlocked only here, after the splash has ended, which undoes the
                // lock set at the start of onCreate.
                override fun onSplashEnded() {
                    findViewById<NavigationView>(R.id.navigation)!!.mHamburgerMenu
                        .findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!
                        .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    // Deep links wait while the set-password dialog is showing.
                    // afterSubmitSetPassword runs them later for the ADD_PASSWORD_FROM_SILVER type.
                    if (!isPasswordSetUpVisible) handleDeepLinking()
                    mainPresenter.navigateToHome()
                }
            })
        } else {
            // No splash and no drawer lock on this path; currentHomeState comes back from the
            // saved state.
            Timber.d("Skipping splash, the app was restored from dead, current state %s", currentHomeState)
            mainPresenter.resumeGameSession()
        }
    }

    override fun inject(component: ActivityInjectorComponent) {
        component.injectMainActivity(this) }

    override fun onPostResume() {
        super.onPostResume()
        // Only a result stored by onActivityResult triggers handling, so an ordinary resume does
        // nothing here.
        if (pendingActivityOnResult != null) doActivityResult()
    }

    /**
     * Dispatches the stored result on its request code, then clears it whatever the branch did,
     * including after a caught exception in the web-view branch. Example: request 805 with
     * RESULT_OK and SpectrumPathRes 2 turns the black mask on and calls updateStatusAndExecute(3).
     * state is the DISABLE mask value shared by the cancel paths.
     */
    private fun doActivityResult() {
        val state = ViewTransitionEventBus.BlackMaskState.DISABLE
        pendingActivityOnResult?.run {
            when (requestCode) {
                // Reacts only to RESULT_OK with data. manualExit clears the presenter state. The
                // bottom bar is updated only when onUserSignedIn is present, so that extra's
                // default is never used, while newUserRegister falls back to false.
                REQUEST_CODE_AUTHENTICATION -> {
                    if (resultCode == Activity.RESULT_OK) {
                        data?.run {
                            if (getBooleanExtra("manualExit", false)) {
                                mainPresenter.clearState()
                            }
                            if (hasExtra("onUserSignedIn")) {
                                mainPresenter.updateBottomBarState(
                                    getBooleanExtra("onUserSignedIn", true),
                                    getBooleanExtra("newUserRegister", false)
                                )
                            }
                        }
                    }
                }
                // handleAppNexusRequest reads pendingActivityOnResult itself, so it has to run
                // before the field is nulled at the end of this method.
                810 -> handleAppNexusRequest()
                // A cancelled result is only logged. Both outcomes open the lobby and call
                // updateStatusAndExecute(3).
                809 -> {
                    if (resultCode == Activity.RESULT_CANCELED) Timber.w("There was an error while submitting the sweep entry, but we're " + " letting the user continue with the rest of the CP")
                    mainPresenter.openLobby()
                    mainPresenter.updateStatusAndExecute(3)
                }
                // Cookies are removed and flushed for every outcome, before the result is
                // examined. Any exception in this branch is logged and the stored result is still
                // cleared afterwards.
                805 -> {
                    try {
                        val cookieManager = CookieManager.getInstance()
                        cookieManager.removeAllCookies(null)
                        cookieManager.flush()
                        if (resultCode == Activity.RESULT_OK && data?.hasExtra("SpectrumPathRes") == true) {
                            // Only values 0 to 3 are handled. Any other value, including the -1
                            // default, reaches the else branch and is only logged.
                            when (data?.getIntExtra("SpectrumPathRes", -1) ?: -1) {
                                0 -> {
                                    // SpectrumData is built from this result intent and the
                                    // preferences. The email is lowercased with the default
                                    // locale, and a null gmtOffset becomes an empty string.
                                    val specData = SpectrumData(this, preferences)
                                    mainPresenter.showMessageDialog(
                                        specData.userEmail.toLowerCase(),
                                        specData.gmtOffset.orEmpty(),
                                        specData.gameId
                                    )
                                }
                                1 -> {
                                    dismissProgressBar()
                                    mainPresenter.setBlackMaskState(state)
                                }
                                2 -> {
                                    mainPresenter.setBlackMaskState(ViewTransitionEventBus.BlackMaskState.ENABLE)
                                    mainPresenter.updateStatusAndExecute(3)
                                }
                                3 -> {
                                    // The extra may be missing, so cp can be null; it is passed on
                                    // to executeActionPath unchanged after the status is set.
                                    val cp = data?.getStringExtra("storeRedirectCp")
                                    mainPresenter.setActionStatus(3)
                                    mainPresenter.executeActionPath(cp)
                                }
                                else -> Timber.e("Spectrum Path result NOT handled!!")
                            }
                        } else {
                            // A result that is not OK, or one without SpectrumPathRes, is treated
                            // as a cancel: the progress bar goes away and the mask is disabled.
                            dismissProgressBar()
                            mainPresenter.setBlackMaskState(state)
                            Timber.d("User canceled web view flow!")
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "onActivityResult Web View Result")
                    }
                }
                else -> {
                    // Any request code not matched above opens the lobby and continues the same
                    // way as 809.
                    mainPresenter.openLobby()
                    mainPresenter.updateStatusAndExecute(3)
                }
            }
        }
        pendingActivityOnResult = null
    }

    override fun onSignInButtonPressed() {
        // Sign-in and register requests from the unrecognized screen differ only in
        // showSignInFirst.
        requestUserUpgrade(
            currentPermission = UserTypePermission.GUEST,
            permission = UserTypePermission.MINI_REG_PLUS,
            showSignInFirst = true,
            showAdSettings = true,
            source = RegistrationEventsUseCase.EventSource.UNRECOGNIZED_SCREEN
        )
    }

    override fun onRegisterButtonPressed() {
        requestUserUpgrade(
            currentPermission = UserTypePermission.GUEST,
            permission = UserTypePermission.MINI_REG_PLUS,
            showSignInFirst = false,
            showAdSettings = true,
            source = RegistrationEventsUseCase.EventSource.UNRECOGNIZED_SCREEN
        )
    }

    /**
     * The sweep id is stored even when the URL is empty. An empty URL hides both header bars
     * instead of showing the tournament bar.
     */
    override fun setTournamentBlackBarInHeader(tournamentUrl: String, sweepID: String) {
        mBlackNavBarSweepID = sweepID
        if (!TextUtils.isEmpty(tournamentUrl)) {
            findViewById<NavigationView>(R.id.navigation)!!.navBar.header.apply {
                setTournament(getHeaderTournamentListener(tournamentUrl)); mainPresenter.dismissDialogs() }
        } else hideBlackBarInHeader()
    }

    /**
     * Sets both the field and the header. A null or empty id hides both bars, while a non-empty
     * one shows the sweeps bar and dismisses the presenter's dialogs.
     */
    override fun refreshBlackBarInHeader(mBlackNavBarSweepID: String?) {
        this.mBlackNavBarSweepID = mBlackNavBarSweepID
        if (!TextUtils.isEmpty(mBlackNavBarSweepID)) {
            findViewById<NavigationView>(R.id.navigation)!!.navBar.header.apply {
                setSweeps(headerSweepsListener); mainPresenter.dismissDialogs() }
        } else hideBlackBarInHeader()
    }

    private fun hideBlackBarInHeader() {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.header.apply {
            // Both special bars are hidden and the default header content is shown again.
            hideSweepsBar(); hideTournamentBar(); mDefaultContainer.visibility = View.VISIBLE }
    }

    override fun setSweepsWallBlackInHeader() {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.header.setSweepsWall(headerSweepsWallListener)
    }

    /**
     * Both rule links are built from the stored sweep id at the time of the call. Example: base
     * "R" with sweep id "7" gives "R7" for the rules and "R7#facts" for the facts. The other two
     * links are stored as given.
     */
    override fun updateBaseHeaderUrls(baseRulesUrl: String, privacyPoliticsURL: String, doNotSellUrl: String) {
        officialRulesHeaderLink = baseRulesUrl + mBlackNavBarSweepID
        sweepstakesFactsHeaderLink = baseRulesUrl + mBlackNavBarSweepID + "#facts"
        privacyPoliticsHeaderLink = privacyPoliticsURL
        sweepstakesDoNotSellHeaderLink = doNotSellUrl
    }

    /**
     * Fragment results have no Intent, so the optional Bundle goes straight to the presenter; the
     * sweeps callers pass none.
     */
    private fun onFragmentResult(
        requestCode: Int,
        resultCode: Int,
        data: Bundle? = null
    ) = mainPresenter.handleActivityResult(requestCode, resultCode, data)

    /**
     * Marks the home as loaded and clears the sweep id of the header black bar. Passing null makes
     * refreshBlackBarInHeader hide both the sweeps and the tournament bars; HOME, when it shows,
     * then sets its tournament bar again.
     */
    private fun processHomeState() {
        Timber.d("Main Activity currentState: $currentHomeState")
        currentHomeState = MainActivityI.HomeStates.LOADED_HOME
        refreshBlackBarInHeader(null)
        refreshHome()
    }

    /**
     * A null state is ignored entirely. A non-null state is stored, LOADED_HOME also shows the
     * four nav bar icons, and every non-null state rebuilds the hamburger menu listener.
     */
    override fun refreshToolBar(currentHomeState: MainActivityI.HomeStates?) {
        currentHomeState?.run {
            Timber.d("Refresh Tool Bar, the Home state $this")
            this@MainActivity.currentHomeState = this
            if (this == MainActivityI.HomeStates.LOADED_HOME) processLoadedHome()
            initHamburgerMenu()
        }
    }

    private fun processLoadedHome() {
        findViewById<NavigationView>(R.id.navigation)!!.apply {
            navBar.updateIconVisibility(NavBar.IconType.PCH_ICON, View.VISIBLE)
            navBar.updateIconVisibility(NavBar.IconType.TOKEN, View.VISIBLE)
            navBar.updateIconVisibility(NavBar.IconType.USER_LEVEL, View.VISIBLE)
            navBar.updateIconVisibility(NavBar.IconType.REWARDS, View.VISIBLE)
            navBar.initNavBar(true)
        }
    }

    /**
     * Empty extras and a null data URI make any later handleDeepLinking call find no URI and
     * return, so a link that has been handled is not run again.
     */
    private fun cleanUpIntent() {
        intent?.apply { replaceExtras(Bundle()); data = null }
    }

    /**
     * The URI is taken from the intent data first and from the "deeplink" extra second.
     * Classification goes in this order: uniwebview scheme, promo scheme plus host, app scheme,
     * support scheme plus host, and finally NONE.
     */
    private fun handleDeepLinking() {
        Timber.d("handleDeepLinking")

        val currentIntent = intent

        val extras = currentIntent.extras
        val data = currentIntent.data
        val deepLinkUri = extras?.getString("deeplink")?.let { Uri.parse(it) }
        val uri = data ?: deepLinkUri

        setIntent(currentIntent)
        if (uri == null) {
            // Even with no link, the extras are wiped.
            cleanUpIntent()
            return
        }
        uri.run {
            Timber.d("Handling deep-linking: $this")
            Timber.d("Uri: %s\nScheme %s\nHost %s", this, scheme, host)
            val uriScheme = scheme ?: ""
            // The promocode query parameter is only logged here; the whole URI is passed on to the
            // presenter.
            Timber.d("Promocode: %s", getQueryParameter("promocode"))

            val type: DeepLinkUtils.Type = if (uriScheme == getString(R.string.scheme_uniwebview)) {
                DeepLinkUtils.Type.UNI_WEB_VIEW
            } else {
                val promoSchemes = listOf(getString(R.string.scheme_https), getString(R.string.scheme_http))
                val promoHosts = listOf(
                    getString(R.string.host_promo_1), getString(R.string.host_promo_3), getString(R.string.host_promo_4),
                    getString(R.string.host_promo_2)
                )
                val pchAppPromoHost = getString(R.string.host_promo_pchapp)
                val promoScheme = scheme ?: ""
                val promoHost = host ?: ""
                // A copy, so adding the app promo host does not change promoHosts. Example:
                // scheme_http with host_promo_pchapp is not classified as PROMO and falls through
                // to the support check.
                val allowedPromoHosts = ArrayList(promoHosts)
                // The PCH app promo host is only accepted with the first promo scheme
                if (promoScheme == getString(R.string.scheme_https)) {
                    allowedPromoHosts.add(pchAppPromoHost)
                }
                if (promoSchemes.contains(promoScheme) && allowedPromoHosts.contains(promoHost)) {
                    DeepLinkUtils.Type.PROMO
                } else if ((scheme ?: "") == getString(R.string.scheme_app)) {
                    DeepLinkUtils.Type.PCH_APP
                } else {
                    val supportSchemes = listOf(getString(R.string.scheme_https), getString(R.string.scheme_http))
                    val supportHosts = listOf(
                        getString(R.string.host_support_1), getString(R.string.host_support_3), getString(R.string.host_support_4),
                        getString(R.string.host_support_2), getString(R.string.host_support_5), getString(R.string.host_support_6),
                        getString(R.string.host_support_7)
                    )
                    if (supportSchemes.contains(scheme ?: "") && supportHosts.contains(host ?: "")) {
                        DeepLinkUtils.Type.APP_SUPPORT
                    } else {
                        DeepLinkUtils.Type.NONE
                    }
                }
            }

            // UNI_WEB_VIEW, PCH_APP and APP_SUPPORT wipe the intent first. PROMO and NONE leave it
            // unchanged; for PROMO, onDeepLinkingHandled wipes it when the presenter calls it.
            when (type) {
                DeepLinkUtils.Type.UNI_WEB_VIEW -> {
                    Timber.d("DeepLinking to UNIWEBVIEW")
                    cleanUpIntent()
                }
                DeepLinkUtils.Type.PCH_APP -> {
                    cleanUpIntent()
                    mainPresenter.handleDeepLink(this)
                }
                DeepLinkUtils.Type.APP_SUPPORT -> {
                    cleanUpIntent()
                    mainPresenter.handleDeepLink(this)
                }
                DeepLinkUtils.Type.PROMO -> {
                    Timber.d("DeepLinking to PROMO")
                    mainPresenter.openExternalUri(this)
                }
                else -> {
                    // No Supported Action
                }
            }
        }
    }

    /**
     * Installs a new listener on every call, from initApp and refreshToolBar, then asks the menu
     * presenter to refresh its content.
     */
    private fun initHamburgerMenu() {
        findViewById<NavigationView>(R.id.navigation)!!.mHamburgerMenu.optionsListener =
            object : HamburgerMenu.OptionsListener {
                override fun onSignIn() {
                    mainPresenter.onScreenStarted(); closeHamburgerMenu()
                }

                // Closes the drawer, then opens the ads tile subscreen over HOME with ScreenKey
                // set to "ADS".
                override fun onSettings() {
                    closeHamburgerMenu()
                    loadFragment(
                        R.id.content, "HOME", "ADS_WALL", true,
                        Bundle().apply {
                            putString("ScreenKey", "ADS")
                        }
                    )
                }

                // Despite its name, this handler toggles sound. It plays the toggle sound first,
                // then flips the sound state and passes the new state to the menu adapter so the
                // item matches.
                override fun onClose() {
                    if (findViewById<NavigationView>(R.id.navigation) != null) {
                        soundPlayer.stop(); soundPlayer.play(R.raw.menu_toggle)
                        val navigation = findViewById<NavigationView>(R.id.navigation)!!
                        val soundOn = soundPlayer.toggleSound()
                        navigation.mHamburgerMenu.adapter!!.toggleSound(soundOn)
                    }
                }

                // Opening the drawer closes any open drop-down without forcing it.
                override fun onDrawerOpened() { dismissModal(false) }

                override fun onActionSelected(action: Action) {
                    mainPresenter.handleAppAction(action) }
            }
        findViewById<NavigationView>(R.id.navigation)!!.mHamburgerMenu.presenter.onRefresh()
    }

    override fun goHome() {
        // The back stack is cleared first, so back does not return to the screens that were left.
        clearBackStack()
        loadFragment(R.id.content, null, "HOME", false, null)
    }

    override fun goHomeOnLogIn() { loadFragment(
        R.id.content, "UNRECOGNIZED", "HOME", false, null
    ) }

    override fun dismissBlackMask() {
        Timber.tag("EVENT_BUS_VTRANS").d("DISMISSING BLACKMASK")
        // Hides the mask with GONE, so it takes no layout space and catches no touches.
        findViewById<View>(R.id.newBlackMask)!!.visibility = View.GONE
    }

    override fun showBlackMask() {
        Timber.tag("EVENT_BUS_VTRANS").d("SHOWING BLACKMASK")
        // Alpha is reset to 1 so that a mask faded out earlier shows fully.
        findViewById<View>(R.id.newBlackMask)!!.run { alpha = 1f; visibility = View.VISIBLE } }

    /**
     * The pending slots game is dropped, and HOME is loaded unless HOME or UNRECOGNIZED is already
     * visible (compared ignoring case). The DISABLE mask event is posted in every case.
     */
    override fun goHomeAction() {
        mainPresenter.deactivatePendingSlotsGame()
        if (!getVisibleFragmentTag().equals("HOME", true)
            && !getVisibleFragmentTag().equals("UNRECOGNIZED", true)) {
            loadFragment(
                R.id.content, getVisibleFragmentTag(), "HOME", false, null
            )
        }
        ViewTransitionEventBus.getInstance().post(
            ViewTransitionEventBus.BlackMaskState.DISABLE,
            MainActivity::class.java.name
        )
    }

    override fun performCheckIsLastAction() {
        mainPresenter.showSplashScreen()
    }

    /**
     * On a fresh start the home state is processed. After a restore, processHomeState is skipped,
     * and backFromDead stays true until the restored state is LOADED_HOME. Example: restored with
     * NO_SUBSCREEN, every initApp call skips processHomeState again. The toolbar is set up on both
     * paths.
     */
    override fun initApp() {
        mainPresenter.dismissDialogs()
        initHamburgerMenu()
        if (!backFromDead) processHomeState() else {
            Timber.d("The activity is back  from dead!, currentState %s", currentHomeState)
            if (currentHomeState == MainActivityI.HomeStates.LOADED_HOME) backFromDead = false
        }
        Timber.d("initApp -> initToolBarContent")
        initToolBarContent()
    }

    /**
     * The full-screen sweep opens over the visible fragment, and the toolbar switches to
     * NO_SUBSCREEN.
     */
    override fun insertFullScreenSweepFragment(bundle: Bundle) {
        loadFragment(R.id.content, getVisibleFragmentTag(), "FULL_SCREEN_SWEEP_TAG", true, bundle)
        refreshToolBar(MainActivityI.HomeStates.NO_SUBSCREEN)
    }

    /**
     * An empty s counts as 0 tokens. A non-empty s that is not a number makes toLong throw. When
     * the drop-down animation ends, the callback calls updateStatusAndExecute(3).
     */
    override fun showRewardedVideoTokenAwardFragment(name: String, tokens: String, s: String) {
        Timber.d("showRewardedVideoRewardConfirmationPopUp tokens: $tokens, allTimeTokens: $s")
        val allTimeTokens = if (TextUtils.isEmpty(s)) 0L else s.toLong()
        val args = Bundle().apply {
            putString("TOKENS", tokens)
            putString("USER_NAME", name)
        }
        ViewTransitionEventBus.getInstance().post(
            ViewTransitionEventBus.BlackMaskState.DISABLE,
            MainActivity::class.java.name
        )
        loadRewardedVideoTokenAwardFragment(allTimeTokens, args) {
            getPresenter()?.updateStatusAndExecute(3)
        }
        dismissProgressBar()
    }

    /**
     * Connects the nav bar to the fragment manager so drop-downs are created, shown and removed in
     * R.id.pop_up_frame, then applies the current home state to the toolbar.
     */
    private fun initToolBarContent() {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.setNavBarContextHandler(object : NavBar.NavBarContextHandler {
            override fun getCurrentFragment(): Fragment? {
                return supportFragmentManager
                    .findFragmentById(
                        R.id.pop_up_frame
                    )
            }

            override fun openDropDownFragment(fragmentTag: String, args: Bundle?) {
                loadFragment(
                    R.id.pop_up_frame,
                    null,
                    fragmentTag,
                    false,
                    args
                )
            }

            override fun onDropDownClosed() {
                // commitAllowingStateLoss lets the close go through after the state has been
                // saved. The !! throws if the frame holds no fragment.
                supportFragmentManager.beginTransaction()
                    .remove(supportFragmentManager.findFragmentById(R.id.pop_up_frame)!!)
                    .commitAllowingStateLoss()
            }
        })
        findViewById<NavigationView>(R.id.navigation)!!.navBar.setAnimationDismissHandler(object : NavBar.AnimationDismissHandler {
            override fun onDismissAnimationFinished(fragmentTag: String?) {
                // A null tag finishes the animation without moving the presenter on.
                if (fragmentTag != null) mainPresenter.updateStatusAndExecute(3)
            }
        })
        refreshToolBar(currentHomeState)
    }

    override fun getPresenter(): Presenter<MainActivityView>? = mainPresenter

    /**
     * The nav bar's drop-down factory is tried first; only if it returns null is the tag mapped to
     * a screen. ADS_WALL and SWEEPS_WALL always set arguments, even null ones. SLOT_MACHINE and
     * FULL_SCREEN_SWEEP_TAG set them only when non-null. An unknown tag gives null.
     */
    override fun createFragment(tag: String, args: Bundle?): Fragment? {
        var fragment = findViewById<NavigationView>(R.id.navigation)!!.navBar.createDropDownFragment(tag, args)
        if (fragment == null) {
            fragment = when (tag) {
                "UNRECOGNIZED" -> UnrecognizedFragment()
                "HOME" -> HomeFragment()
                "ADS_WALL" -> TilesSubscreenFragment().apply { arguments = args }
                "SLOT_MACHINE" -> SlotMachineFragment().apply { args?.run { setArguments(args) } }
                "FULL_SCREEN_SWEEP_TAG" -> FullScreenSweepFragment().apply { args?.run { setArguments(args) } }
                "SWEEPS_WALL" -> SweepstakesWallFragment().apply { arguments = args }
                else -> null
            }
        }
        return fragment
    }

    /**
     * Back first closes an open drawer, then an open drop-down. An open token drop-down takes the
     * back press and does nothing. Otherwise subscribed fragments are asked first. Example: if two
     * fragments consume it, notifiedFragments is 2 and the real back press waits for both to
     * report back.
     */
    override fun onBackPressed() {
        val navigation = findViewById<NavigationView>(R.id.navigation)!!
        if (navigation.mHamburgerMenu.findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!.isDrawerOpen(GravityCompat.START)) {
            navigation.mHamburgerMenu.findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!.closeDrawer(GravityCompat.START)
        } else if (navigation.navBar.isDropDownVisible) {
            if (!navigation.navBar.isTokenDropDownVisible) {
                navigation.navBar.resetButtons()
                dismissModal(false)
            }
        } else {
            notifiedFragments = notifySubscribedFragments(
                MainActivityI.MainActivityEvents.BEFORE_BACK_PRESS
            )
            if (notifiedFragments <= 0) {
                Timber.tag("ACTION_HELPER_FRAGMENT")
                    .d("NORMAL back press from ${getVisibleFragmentTag()}")
                super.onBackPressed()
                notifySubscribedFragments(MainActivityI.MainActivityEvents.ON_BACK_PRESS)
            }
        }
    }

    /**
     * There are three cases. With no connection yet, the observer is queued and the service is
     * bound. With a binding in progress but no manager yet, it is queued. Once the manager exists,
     * it subscribes directly.
     */
    fun registerTimerEventObserver(timeEventObserver: EventsTimerManager.TimeEventObserver) {
        if (timerServiceConnection == null) {
            timeEventObserverPending.add(timeEventObserver)
            timerServiceConnection = object : SimpleServiceConnection() {
                override fun onServiceConnected(className: ComponentName, service: IBinder) {
                    eventsTimerManager =
                        (service as TimerService.LocalBinder).eventsTimerManager.also { eventsTimerManager ->
                            timeEventObserverPending.forEach { eventsTimerManager?.subscribe(it) }
                        }
                }
            }.also {
                bindService(
                    Intent(this, TimerService::class.java), it,
                    Context.BIND_AUTO_CREATE
                )
            }
        } else if (eventsTimerManager == null) timeEventObserverPending.add(timeEventObserver) else {
            eventsTimerManager?.subscribe(timeEventObserver)
        }
    }

    fun unRegisterTimerEventObserver(timeEventObserver: EventsTimerManager.TimeEventObserver) {
        // Before the manager exists, the observer is only removed from the queue. After that, it
        // is unsubscribed from the manager.
        if (eventsTimerManager == null) timeEventObserverPending.remove(timeEventObserver) else {
            eventsTimerManager?.unsubscribe(timeEventObserver)
        }
    }

    /**
     * Releases the progress dialog, the sound player and the two validation and set-password
     * dialogs before the base class tears down.
     */
    override fun onDestroy() {
        if (pchAppProgressDialog != null) {
            pchAppProgressDialog!!.destroy()
            Timber.d("pchAppProgressDialog dismissed")
        }
        soundPlayer.release()
        validateEmailDialog?.clearAndDismiss()
        setPasswordDialog?.clearAndDismiss()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only stores the result. A second result arriving before onPostResume replaces the first.
        pendingActivityOnResult = PendingActivityOnResult(requestCode, resultCode, data)
    }

    /**
     * Opens the slot machine over HOME with an optional argument bundle.
     */
    fun startSlotMachine(bundle: Bundle? = null) = loadFragment(
        R.id.content, "HOME", "SLOT_MACHINE", true, bundle
    )

    override fun isTherePendingSlotsGame() = mainPresenter.isTherePendingSlotsGame()

    override fun deactivatePendingSlotsGame() {
        mainPresenter.deactivatePendingSlotsGame()
    }

    override fun onFragmentDetached(fragmentTag: String) {
        // Removes by tag, so it also drops another fragment that registered under the same tag.
        subscribedFragments.remove(fragmentTag)
    }

    /**
     * In debug builds, logs the image cache size. Sizes are divided by 1024 with integer division
     * until below 1024. Example: 3,500,000 bytes gives 3417 KB and then "3MB", and the percentage
     * is truncated. Every attached fragment is then offered for back-press subscription.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (BuildConfig.DEBUG) {
            val picasso = Picasso.get()
            val cache = picasso.snapshot
            var sizeValue = cache.size.toLong()
            val sizeUnits = arrayOf("B", "KB", "MB", "GB")
            var sizeUnit = 0
            while (sizeValue >= 1024) {
                sizeValue /= 1024
                sizeUnit++
            }
            val size = sizeValue.toString() + sizeUnits[sizeUnit]
            var maxSizeValue = cache.maxSize.toLong()
            val maxSizeUnits = arrayOf("B", "KB", "MB", "GB")
            var maxSizeUnit = 0
            while (maxSizeValue >= 1024) {
                maxSizeValue /= 1024
                maxSizeUnit++
            }
            val maxSize = maxSizeValue.toString() + maxSizeUnits[maxSizeUnit]
            val percentage = (cache.size * 1.0f / cache.maxSize * 100).toInt()
            Timber.tag("PICASSO_STATUS").d(
                """
                Picasso Memory State:
                    Size: $size
                    Total: $maxSize
                    Percentage: $percentage
            """.trimIndent()
            )
        }
        Timber.tag("ACTION_HELPER_FRAGMENT")
            .d("onAttachFragment for fragment: %s ", childFragment.tag)
        subscribeActionFragmentToChangeList(childFragment)
    }

    private fun subscribeActionFragmentToChangeList(fragment: Fragment) {
        // Only fragments that implement the listener interface are kept; a second fragment with
        // the same tag replaces the first.
        if (fragment is MainActivityI.MainActivityEventListener) {
            subscribedFragments[fragment.tag] =
                WeakReference(fragment)
        }
    }

    override fun onCheckUserPermissionsAction(permissionsRequired: UserTypePermission) {
        mainPresenter.onCheckUserPermissionsAction(permissionsRequired)
    }

    fun showVipDropDown(
        cameFromLandingPage: Boolean,
        enableDropDownDisclaimer: Boolean
    ) {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.showVipDropDown(cameFromLandingPage, enableDropDownDisclaimer)
    }

    override fun showAppForceUpgradeDialog(forceUpgrade: Boolean, logic: UpgradeLogic?) {
        // A null logic shows nothing. The forced popup has one button text and the optional one
        // has two. Neither can be cancelled or closed with the X. The forced popup is never
        // dismissed on a click, so it stays up while the presenter handles the button.
        logic?.run {
            (if (forceUpgrade) PopupGeneric(
                this@MainActivity,
                forceUpdateHeader.orEmpty(),
                forceUpdateText1.orEmpty(),
                forceUpdateText2.orEmpty(),
                forceUpdateBtnText.orEmpty()
            ) else PopupGeneric(
                this@MainActivity,
                optionalUpdateHeader.orEmpty(),
                optionalUpdateText1.orEmpty(),
                optionalUpdateText2.orEmpty(),
                optionalUpdateBtnText1.orEmpty(),
                optionalUpdateBtnText2.orEmpty()
            )).apply {
                setCancelable(false)
                closeButtonHidden = true
                setListener { buttonIndex: Int ->
                    if (!forceUpgrade) dismiss()
                    mainPresenter.onUpgradeDialogButtonClicked(forceUpgrade, buttonIndex)
                }
                setIcon(R.drawable.ic_app_upgrade)
                show()
            }
        }
    }

    /**
     * Unlike onRegisterButtonPressed, this drop-down entry closes the nav bar modal first and
     * opens with sign-in shown first.
     */
    fun onRegisterButtonClick() {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.dismissModal(false)
        requestUserUpgrade(
            currentPermission = UserTypePermission.GUEST,
            permission = UserTypePermission.MINI_REG_PLUS,
            showSignInFirst = true,
            showAdSettings = true,
            source = RegistrationEventsUseCase.EventSource.DROP_DOWN
        )
    }

    override fun startToolBarVanishAnimation(simpleEndAnimatorListener: SimpleEndAnimatorListener?) {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.startToolBarVanishAnimation(simpleEndAnimatorListener)
    }

    override fun loadTokenAwardFragment(
        newTokensCount: Long,
        args: Bundle,
        listener: TokenAwardedFragment.AnimationListener
    ) {
        // The overlay starts at the final count minus the award, so the counter can animate up to
        // it. Example: 500 new tokens, TOKENS 20 and MULTIPLIER 3 give a start of 440; with no
        // MULTIPLIER, getInt returns 0 and the start is 500.
        val tokensAwarded = args.getInt("TOKENS")
        val multiplier = args.getInt("MULTIPLIER")
        findViewById<NavigationView>(R.id.navigation)!!.navBar.setOverlayTokens(newTokensCount - tokensAwarded * multiplier)
        findViewById<NavigationView>(R.id.navigation)!!.navBar.openTokenAwardedAnimationDropDown(args, listener)
    }

    override fun startCounterAnimation(tokensAwarded: Long, tokensNew: Long, multiplier: Int) {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.startCounterAnimation(tokensAwarded, tokensNew, multiplier)
    }

    fun loadRewardedVideoTokenAwardFragment(
        newTokensCount: Long, args: Bundle,
        function: () -> Unit
    ) {
        // Same as loadTokenAwardFragment but without a multiplier; function is handed to the nav
        // bar, which runs it for the rewarded-video drop-down.
        val tokensAwarded = args.getInt("TOKENS")
        findViewById<NavigationView>(R.id.navigation)!!.navBar.setOverlayTokens(newTokensCount - tokensAwarded)
        findViewById<NavigationView>(R.id.navigation)!!.navBar.openRewardedVideoTokenAwardAnimationDropDown(
            args,
            function
        )
    }

    override fun onModalAnimationStarted(
        fragmentTag: String?,
        enableInteractions: Boolean
    ) {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.onModalAnimationStarted(fragmentTag, enableInteractions)
    }

    override fun onModalAnimationFinished(
        fragmentTag: String?,
        enableInteractions: Boolean,
        newFragmentTag: String?,
        shouldAnimate: Boolean
    ) {
        findViewById<NavigationView>(R.id.navigation)!!.navBar.onModalAnimationFinished(
            fragmentTag, enableInteractions, newFragmentTag, shouldAnimate
        )
    }

    override fun showSweepsWall(autoExecuteCp: String?) {
        // The argument bundle is created only when there is a CP to auto-execute; otherwise the
        // wall opens with null arguments.
        var args: Bundle? = null
        if (autoExecuteCp != null) {
            args = Bundle().apply {
                putString("AUTO_EXECUTE_CP", autoExecuteCp)
            }
        }
        loadFragment(
            R.id.content, "HOME",
            "SWEEPS_WALL", true, args
        )
    }

    override fun enableGoToSweepstakesWall(enable: Boolean) {
        // Does nothing when no SLOT_MACHINE fragment is present; the cast assumes that tag always
        // holds a SlotMachineFragment.
        supportFragmentManager.findFragmentByTag("SLOT_MACHINE")?.run {
            (this as SlotMachineFragment).enableGoToSweepstakesWall(enable)
        }
    }

    override fun showVerifyEmailSuccessDialog(email: String) {
        // Kept in a field so onDestroy can clear and dismiss the latest one; a newer dialog
        // replaces the reference to an older one.
        validateEmailDialog = ValidateEmailDialog(this,
            ValidateEmailView.DialogType.SUCCESSFUL
        ).apply {
            setEmail(email)
            show()
        }
    }

    override fun showVerifyEmailFailedDialog() {
        validateEmailDialog = ValidateEmailDialog(this,
            ValidateEmailView.DialogType.FAILED
        ).apply {
            show()
        }
    }

    override fun showProgressBar() {
        pchAppProgressDialog?.show()
    }

    override fun dismissProgressBar() {
        pchAppProgressDialog?.dismiss()
    }

    override fun showPromoDialog(title: String?, training: String?, body: String?, icon: String?) {
        // Null texts become empty strings. The single button dismisses the popup and then shows
        // the loading indicator.
        PopupGeneric(this, title ?: "", training?: "", body?: "").apply {
            // The icon is loaded from iconUrl when the popup is created.
            iconUrl = icon ?: ""
            setListener { _: Int ->
                dismiss()
                mainPresenter.showLoadingIndicator()
            }
            show()
        }
    }

    override fun showUpgradeUserDialog(currentPermission: UserTypePermission,
                                       requiredPermission: UserTypePermission, showSignInFirst: Boolean,
                                       isInstantWin: Boolean, showAdSettings: Boolean, source: RegistrationEventsUseCase.EventSource
    ) {
        // The result comes back under REQUEST_CODE_AUTHENTICATION and is handled in
        // doActivityResult. The first-of-two-steps flag is true only for GUEST upgrading to
        // FULL_REG_GOLD. isInstantWin is sent under the sign-in ad preferences key.
        Intent(this, AuthenticationActivity::class.java).apply {
            putExtra("PARAM_VIEW_TYPE",
                AuthenticationActivity.AuthenticationViewType.UPGRADE_GUEST_USER_VIEW.code)
            putExtra("PARAM_CURRENT_PERMISSION", currentPermission.value)
            putExtra("PARAM_REQUIRED_PERMISSION", requiredPermission.value)
            putExtra("PARAM_SHOW_SIGN_IN_FIRST", showSignInFirst)
            putExtra("PARAM_SHOW_SIGN_UP_AD_PREFERENCES", showAdSettings)
            putExtra("PARAM_SHOW_SIGN_IN_AD_PREFERENCES", isInstantWin)
            putExtra("PARAM_SOURCE", source.value)
            putExtra("PARAM_IS_FIRST_STEP_OF_TWO",
                currentPermission == UserTypePermission.GUEST && requiredPermission == UserTypePermission.FULL_REG_GOLD
            )
            safedkStartActivityForResult(this@MainActivity, this, REQUEST_CODE_AUTHENTICATION)
        }
    }

    override fun showUpgradeSignedUserDialog(currentPermission: UserTypePermission, requiredPermission: UserTypePermission, isInstantWin: Boolean, showAdSettings: Boolean, isSecondStepOfTwo: Boolean, userName: String?, source: RegistrationEventsUseCase.EventSource) {
        // Here the first-of-two-steps flag is true only for MINI_REG upgrading to FULL_REG_GOLD.
        // The second-step flag comes from the caller. The field-data map is added only for a
        // non-empty userName.
        Intent(this, AuthenticationActivity::class.java).apply {
            putExtra("PARAM_VIEW_TYPE",
                AuthenticationActivity.AuthenticationViewType.UPGRADE_SIGNED_USER_VIEW.code)
            putExtra("PARAM_CURRENT_PERMISSION", currentPermission.value)
            putExtra("PARAM_REQUIRED_PERMISSION", requiredPermission.value)
            putExtra("PARAM_IS_INSTANT_WIN", isInstantWin)
            putExtra("PARAM_IS_FIRST_STEP_OF_TWO",
                (currentPermission == UserTypePermission.MINI_REG && requiredPermission == UserTypePermission.FULL_REG_GOLD))
            putExtra("PARAM_IS_SECOND_STEP_OF_TWO",
                isSecondStepOfTwo)
            putExtra("PARAM_SOURCE", source)
            putExtra("PARAM_SHOW_SIGN_UP_AD_PREFERENCES", showAdSettings)

            if (!userName.isNullOrEmpty()) putExtra(
                        "PARAM_FIELD_DATA",
                        java.util.HashMap<FieldCode, String>().apply {
                            put(FieldCode.PASSWORD, userName)
                        }
                    )
            safedkStartActivityForResult(this@MainActivity, this, REQUEST_CODE_AUTHENTICATION)
        }
    }

    override fun closeHamburgerMenu() {
        // Safe-call on the navigation view, so this does nothing if the view is missing.
        findViewById<NavigationView>(R.id.navigation)?.let {
            it.mHamburgerMenu.findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!.closeDrawer(GravityCompat.START)
        }
    }
    fun isPasswordSetUpVisible() = isPasswordSetUpVisible
    override fun launchAdPreferences() {
        mainPresenter.pauseGameSession()
    }
    override fun showCriticalError(key: Int) = showError(createErrorWrapper(this, resourceHandler, key))

    override fun launchSetPasswordDialog(
        isVisible: Boolean,
        passwordRequirements: SetPasswordDialog.Types,
        email: String?,
        collectionId: String?
    ) {
        // When isVisible is false, no dialog is shown and the presenter moves on. Only
        // FORGOT_PASSWORD makes the dialog cancellable and gets a (collectionId, email) config,
        // and both values must be non-null there. Other types get a null config.
        if (isVisible) {
            setPasswordDialog = SetPasswordDialog(
                this,
                this
            )
            var config: Pair<String, String>? = null
            if (passwordRequirements == SetPasswordDialog.Types.FORGOT_PASSWORD) {
                setPasswordDialog?.isCancellable = true
                config = Pair(collectionId!!, email!!)
            }
            setPasswordDialog?.apply {
                this.config = config
                showWithPasswordType(passwordRequirements)
                this@MainActivity.isPasswordSetUpVisible = isVisible
            }
        } else mainPresenter.updateStatusAndExecute(3)
    }

    override fun afterSubmitSetPassword(
        fieldValues: SparseArray<*>,
        passwordRequirements: SetPasswordDialog.Types
    ) {
        // The dialog is dismissed for every type before the type-specific follow-up.
        setPasswordDialog?.run { dismiss() }
        when (passwordRequirements) {
            SetPasswordDialog.Types.FORGOT_PASSWORD -> {
                BasicDialogFactory.createDialog(
                    this, "",
                    resources.getString(R.string.set_password_success)
                ).apply {
                    setListener { _: Int ->
                        if (fieldValues.size() > 2) {
                            mainPresenter.showInfoDialog(
                                fieldValues.get(3).toString(),
                                fieldValues.get(4).toString()
                            )
                            showProgressBar()
                        }
                        dismiss()
                    }
                }.show()
            }
            SetPasswordDialog.Types.ADD_PASSWORD_FROM_SILVER -> handleDeepLinking()
            else -> {
            }
        }
        // Cleared for every type, including those with no follow-up.
        isPasswordSetUpVisible = false
    }

    override fun afterCancelSetPassword() {
        isPasswordSetUpVisible = false
    }

    override fun onResume() {
        super.onResume();
        // Pairs with onPause: presenter subscriptions exist only while the activity is resumed,
        // and the main screen is refreshed on every resume.
        mainPresenter.refreshMainScreen()
    }

    override fun onPause() {
        super.onPause()
        mainPresenter.clearSubscriptions()
    }

    override fun afterLogOut() {
        // Restores the toolbar for a loaded home, hides the header bars, and shows the
        // unrecognized screen for the signed-out user.
        refreshToolBar(MainActivityI.HomeStates.LOADED_HOME)
        refreshBlackBarInHeader(null)
        loadFragment(R.id.content, null, "UNRECOGNIZED", false, null)
        dismissProgressBar()
    }

    /**
     * Key-based errors are turned into a wrapper by the shared helpers and shown as their popup.
     */
    override fun showError(i: Int) = showError(createErrorWrapper(this@MainActivity, resourceHandler, i))
    override fun showError(i: Int, optionLabel: String, callback: () -> Unit) =
        showError(createErrorWrapperWithOption(this@MainActivity, resourceHandler, i, optionLabel, callback))
    fun showError(i: Int, callback: () -> Unit) {
        // Uses the OK label as the single option, so the callback runs from that button.
        showError(i, getString(R.string.ok), callback)
    }
    fun showError(key: Int, params: String) {
        // The resource string must take one %s-style argument. Example: "Code %s" with params "42"
        // shows "Code 42".
        val message = String.format(resourceHandler.getString(key), params)
        val basicDialog = BasicDialogFactory.createDialog(this, "", message)
        showError(ErrorWrapper(message, basicDialog))
    }

    private fun showError(wrapper: ErrorWrapper) {
        wrapper.popup.show()
    }

    override fun launchUrl(url: String) {
        dismissProgressBar()
        openUrl(url)
    }

    /**
     * Without result data, the placement comes from the ad configuration, the action from the
     * presenter, and the type is PRIMARY_INTERSTITIAL. With data, all three come from the pid,
     * actionName and adType extras. RESULT_OK posts a dismiss event with the mask off; anything
     * else posts a load failure with the mask on.
     */
    private fun handleAppNexusRequest() {
        val hasNoData: Boolean = pendingActivityOnResult!!.data == null
        val placementId: String = if (hasNoData) {
            mainPresenter.getAdConfiguration().primaryAdserverPlacementId.orEmpty()
        } else {
            pendingActivityOnResult!!.data?.getStringExtra("pid") ?: ""
        }
        val actionName: String? = if (hasNoData) {
            mainPresenter.action?._actionName
        } else {
            pendingActivityOnResult!!.data?.getStringExtra("actionName") ?: ""
        }
        val adType: AdServeController.AdType = if (hasNoData) AdServeController.AdType.PRIMARY_INTERSTITIAL else pendingActivityOnResult!!.data?.getSerializableExtra("adType") as AdServeController.AdType
        mainPresenter.showErrorDialog(actionName!!, placementId)
        try {
            if (pendingActivityOnResult!!.resultCode == Activity.RESULT_OK) {
                mainPresenter.setBlackMaskState(ViewTransitionEventBus.BlackMaskState.DISABLE)
                AdHelperEventBus.getInstance().post(AdEvent(false, AdEvent.AdActionType.AD_DISMISSED, adType,
                    "AppNexus", "AppNexus Ad OK - Dismiss event!", placementId,
                    actionName, "", false, null, null, false
                ), AdServeController.TAG)
            } else {
                mainPresenter.setBlackMaskState(ViewTransitionEventBus.BlackMaskState.ENABLE)
                AdHelperEventBus.getInstance().post(AdEvent(false, AdEvent.AdActionType.AD_LOAD_FAILED, adType,
                    "AppNexus", "AppNexus Ad Failed to Load!", placementId,
                    actionName, "", false, null, null, false
                ), AdServeController.TAG)
            }
        } catch (e: Exception) {
            // If posting the event throws, the flow falls back to the splash, moves on, and shows
            // a prompt for the same action and placement.
            mainPresenter.showSplashScreen()
            mainPresenter.updateStatusAndExecute(3)
            Timber.e(e, "onActivityResult App Nexus SDK Error!")
            mainPresenter.showPromptDialog(actionName, placementId)
        }
    }

    /**
     * Called once the presenter has used a link that was not wiped earlier, so it is not run
     * again.
     */
    override fun onDeepLinkingHandled() { cleanUpIntent() }

    /**
     * Called once by each fragment that finishes its before-back-press work. Synchronized on the
     * activity so concurrent completions do not lose a decrement. Example: two fragments, the
     * first finishes with skip true and the second with false; on the second call the count
     * reaches 0, executeCurrentPath is skipped, and the fragments get setBackPressEnabled(false).
     */
    private fun notifyMainActivityAfterBeforeBackPressLogic(skipLogic: Boolean) {
        synchronized(this@MainActivity) {
            Timber.tag("ACTION_HELPER_FRAGMENT").d("notifyMainActivityAfterBeforeBackPressLogic ")

            notifiedFragments--
            if (skipLogic) {
                skipActionHelperAfterBeforeBackPress = true
            }
            if (notifiedFragments <= 0) {
                super.onBackPressed()
                if (!skipActionHelperAfterBeforeBackPress) mainPresenter.executeCurrentPath()
                // Must run before the skip flag is reset, because ON_BACK_PRESS hands that flag to
                // every fragment.
                notifySubscribedFragments(MainActivityI.MainActivityEvents.ON_BACK_PRESS)
                notifiedFragments = 0
                skipActionHelperAfterBeforeBackPress = false
            }
        }
    }

    /**
     * Only live fragments with a pending back press take part. For ON_BACK_PRESS each one is told
     * whether back stays enabled. For BEFORE_BACK_PRESS only fragments that consume the press get
     * a completion listener and are counted. Returns the number handled.
     */
    private fun notifySubscribedFragments(event: MainActivityI.MainActivityEvents): Int {
        Timber.d(
            "notifying listening fragments about a dialog(fragment) dismissal," +
                    " currently ${subscribedFragments.size} fragments subscribed"
        )
        var notified = 0
        val readyToListen =
            java.util.ArrayList<WeakReference<MainActivityI.MainActivityEventListener?>>()
        subscribedFragments.values.forEach { listening ->
            val interestedFragment = listening.get()
            if (interestedFragment != null && interestedFragment.hasPendingBackPress()) {
                when (event) {
                    MainActivityI.MainActivityEvents.ON_BACK_PRESS -> {
                        interestedFragment.setBackPressEnabled(
                            !skipActionHelperAfterBeforeBackPress
                        )
                        notified++
                    }
                    MainActivityI.MainActivityEvents.BEFORE_BACK_PRESS ->
                        if (interestedFragment.consumeBackPress()) {
                            interestedFragment.addBeforeBackPressListener(object : MainActivityI.MainActivityBeforeBackPressListener {
                                override fun onBeforeBackPressFinished(skipActionHelper: Boolean) {
                                    notifyMainActivityAfterBeforeBackPressLogic(skipActionHelper)
                                }
                            })
                            notified++
                            readyToListen.add(listening)
                        }
                    else -> {
                    }
                }
            }
        }
        // notifyBackPress runs only after the loop, once every consuming fragment is counted and
        // has its listener.
        readyToListen.forEach { it.get()?.notifyBackPress() }
        readyToListen.clear()
        return notified
    }

    override fun isFragmentByTagVisible(tag: String): Boolean {
        // An exact, case-sensitive match against the visible fragment's tag.
        return getVisibleFragmentTag() == tag
    }

    override fun isSlotsMachineTopLayerVisible() = isFragmentByTagVisible("SLOT_MACHINE")

    /**
     * The web game has ended: the slot machine it was played from is left for home.
     */
    override fun closeSpectrum() = goHome()

    /**
     * Does nothing after the state has been saved, so no result is forwarded then. Otherwise the
     * back stack is popped at once, any fragment still under the full-screen tag is removed, and
     * the result goes to the presenter with no data.
     */
    override fun removeFullScreenSweepFragment(requestCode: Int, resultCode: Int) {
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStackImmediate()
            val fragment =
                supportFragmentManager.findFragmentByTag("FULL_SCREEN_SWEEP_TAG")
            if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
            onFragmentResult(requestCode, resultCode)
        }
    }

    override fun removeSlotFragment(requestCode: Int, resultCode: Int, data: Bundle?) {
        // popBackStack is asynchronous, so the presenter gets the result before the pop has run.
        supportFragmentManager.popBackStack()
        onFragmentResult(requestCode, resultCode, data)
    }

    override fun showNavBar() {
        findViewById<NavigationView>(R.id.navigation)!!.apply {
            // Acts only while the bar is hidden: the bar and pop-up frame are shown again and the
            // drawer is unlocked.
            if (navBar.visibility != View.VISIBLE) {
                navBar.visibility = View.VISIBLE
                this@MainActivity.findViewById<View>(R.id.pop_up_frame)!!.visibility = View.VISIBLE
                mHamburgerMenu.findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }

    override fun hideNavBar() {
        findViewById<NavigationView>(R.id.navigation)!!.apply {
            // The drawer is locked closed so it cannot be swiped open while the bar is gone.
            navBar.visibility = View.GONE
            // An open drop-down is dismissed, and the frame it closes in hidden: over the screen
            // without the bar, it would take the first tap.
            navBar.dismissModal(false)
            this@MainActivity.findViewById<View>(R.id.pop_up_frame)!!.visibility = View.INVISIBLE
            mHamburgerMenu.findViewById<DrawerLayout>(R.id.hamburgerMenuDrawer)!!
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    override fun removeSweepsWallFragment(requestCode: Int, resultCode: Int) {
        // Pops asynchronously like removeSlotFragment and forwards the result with no data.
        supportFragmentManager.popBackStack()
        onFragmentResult(requestCode, resultCode)
    }

    override fun dismissModal(forceHide: Boolean) {
        Timber.d("dismissModal")
        // forceHide is passed to the nav bar unchanged.
        findViewById<NavigationView>(R.id.navigation)!!.navBar.dismissModal(forceHide)
    }
    /**
     * Re-initializes the first HomeFragment found among the added fragments, if there is one.
     */
    override fun refreshHome() { (supportFragmentManager.fragments.find { f -> f is HomeFragment } as HomeFragment?)?.reInit() }

    companion object {
        /**
         * Matched in doActivityResult; it has to stay different from the other request codes
         * handled there.
         */
        const val REQUEST_CODE_AUTHENTICATION = 100

        /**
         * Writes a fixed marker line through Logger, then starts the activity. A null intent is
         * ignored after the log line.
         */
        private fun safedkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun safedkStartActivityForResult(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
