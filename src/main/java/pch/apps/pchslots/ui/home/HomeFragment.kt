/*
 * Runs the slots home screen by joining a HomePresenter to the home layout. The presenter calls
 * back into initViews and initLeftSliderData to fill the hero carousel, the progress bar, the play
 * button, the event banners and the swipe-in stats panel, and the fragment passes taps and
 * lifecycle events back to the presenter. onAttach keeps the host as MainActivityI, onCreate sizes
 * the life-feed request, onActivityCreated builds the stats panel and onResume shows the loader,
 * asks for the home state and loads content. The shared isButtonEnabled flag gates play requests
 * from both the play button and the stats panel.
 */
package pch.apps.pchslots.ui.home

import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import java.util.Calendar
import javax.inject.Inject
import pch.apps.libraries.slotcommons.component.ScoreboardItem
import pch.apps.libraries.slotcommons.home.DailyEventsView
import pch.apps.libraries.slotcommons.home.TournamentProgressView
import pch.apps.libraries.slotcommons.home.TournamentTimerView
import pch.apps.libraries.slotcommons.home.hero.HeroView
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.ActivityInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.mvp.model.services.action_helper.ActionPathHelper
import pch.apps.pchslots.mvp.model.services.tournament.model.SlotTournamentDefaultValues
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.home.HomePresenter
import pch.apps.pchslots.mvp.view.home.HomeView
import pch.apps.pchslots.persistence.dao.slot_machine.model.HomePageInfo
import pch.apps.pchslots.persistence.dao.slot_machine.model.ScoreboardsInfo
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.tournament.play.lite.SpinResultWinner
import pch.apps.pchslots.ui.MainActivityI
import pch.apps.pchslots.ui.base.BaseFragment
import pch.apps.pchslots.ui.common.left_slider.LeftSwipeView
import pch.apps.pchslots.ui.home.left_slider.HomeLifeFeedView
import pch.apps.pchslots.ui.home.left_slider.StatsNavView
import pch.apps.pchslots.ui.slot_machine.popup.TournamentExpiredPopUp
import pch.apps.pchslots.utils.PCHAppProgressDialog
import timber.log.Timber

/**
 * As ActionHelperEventListener it receives the afterAction* callbacks that end a play request; as
 * TimerObserver it gets onTimerFinished once resetClockCountdown has registered it with the timer
 * view.
 */
class HomeFragment : BaseFragment<HomeView, FragmentInjectorComponent>(), HomeView, ActionPathHelper.ActionHelperEventListener, TournamentTimerView.TimerObserver {

    /**
     * Computed once in onCreate and passed to every showHomeState and setSelectedTab call made
     * from this class.
     */
    private var numLifeFeedEntries: Int = 0

    /**
     * Created in onActivityCreated only when a context is present; while it is null,
     * initLeftSliderData skips setupData.
     */
    private var statsNavView: StatsNavView? = null

    /**
     * Holds at most one popup; showTournamentExpiredDialog replaces it and onDestroy drops the
     * reference.
     */
    private var tournamentExpiredDialog: TournamentExpiredPopUp? = null

    /**
     * Returns a new lambda on each call; HeroView.init runs it to dismiss the loader and reveal
     * the content container hidden in onActivityCreated.
     */
    private fun getHeroInitCallback() = {
        enableViews()
    }

    /**
     * Clicks are ignored until isButtonEnabled is set again by onResume, afterActionResult or
     * afterErrorOnActionExecution. This keeps repeated taps from starting a second play request
     * while the loader is showing.
     */
    private fun getOnPlayButtonClick() = {
        if (isButtonEnabled) {
            pchAppProgressDialog?.show()
            //disable button
            isButtonEnabled = false
            // Nothing else in this class sets the flag back to true, so the button stays locked
            // until one of the listed callbacks or onResume runs.
            homePresenter.onSwipeRefresh()
        }
    }

    /**
     * Filled by inject(); reading either lateinit field before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var resourceHandler: ResourceHandler
    @Inject
    lateinit var homePresenter: HomePresenter
    /**
     * Set in onAttach only when the host implements MainActivityI; while null, every call through
     * it is skipped by the safe calls.
     */
    private var mainActivityI: MainActivityI? = null
    /**
     * Starts false, so play taps are ignored until onResume first enables them.
     */
    private var isButtonEnabled: Boolean=false


    override fun getPresenterView(): HomeView = this
    override val layoutId = R.layout.fragment_slots_home
    /**
     * Every show and dismiss goes through a safe call, so loader calls do nothing while this is
     * null.
     */
    var pchAppProgressDialog: PCHAppProgressDialog? = null

    override fun createComponent(activityComponent: ActivityInjectorComponent): FragmentInjectorComponent {
        return activityComponent.getFragmentInjector()
    }

    override fun inject(component: FragmentInjectorComponent) {
        component.injectHomeFragment(this)
    }

    /**
     * Sets the LeftSlider data and the life feed entries.
     */
    override fun initLeftSliderData(spinsLeft: Int?, pointsEarned: Int?, rank: Int?, point1: Int?,
                                    point2: Int?, numberUsers: Int?, showAd: Boolean,
                                    scoreboard1: List<SpinResultWinner>?,
                                    scoreboard2: List<SpinResultWinner>?,
                                    scoreboard3: List<SpinResultWinner>?,
                                    scoreboard4: List<SpinResultWinner>?,
                                    prizes: SlotTournamentDefaultValues,
                                    feedManager: LifeFeedManager?,
                                    secs: Int) {

        // If the fragment has no view or the layout lacks homeContainer, the whole update is
        // skipped.
        if (view?.findViewById<ConstraintLayout>(R.id.homeContainer) != null) {
            // Each scoreboard becomes a list of items with the score formatted; a null list gives
            // an empty set, but every winner must have a non-null name and score or the !! throws.
            val scoreSet1: MutableList<ScoreboardItem?> = mutableListOf()
            scoreboard1?.forEach { it ->
                run {
                    scoreSet1.add(ScoreboardItem(it.name!!, StringUtils.formatNumber(it.score!!.toLong())))
                }
            }
            val scoreSet2: MutableList<ScoreboardItem?> = mutableListOf()
            scoreboard2?.forEach { it ->
                run {
                    scoreSet2.add(ScoreboardItem(it.name!!, StringUtils.formatNumber(it.score!!.toLong())))
                }
            }
            val scoreSet3: MutableList<ScoreboardItem?> = mutableListOf()
            scoreboard3?.forEach { it ->
                run {
                    scoreSet3.add(ScoreboardItem(it.name!!, StringUtils.formatNumber(it.score!!.toLong())))
                }
            }
            val scoreSet4: MutableList<ScoreboardItem?> = mutableListOf()
            scoreboard4?.forEach { it ->
                run {
                    scoreSet4.add(ScoreboardItem(it.name!!, StringUtils.formatNumber(it.score!!.toLong())))
                }
            }
            // spinsLeft, point2, numberUsers, pointsEarned, rank and point1 must all be non-null
            // here. The sets go in as 1, 3, 4, 2, and only point2 is formatted while point1 stays
            // an Int, so keep these positions when editing the call.
            val data: ScoreboardsInfo = ScoreboardsInfo(
                    StringUtils.formatNumber(spinsLeft!!.toLong()),
                    StringUtils.formatNumber(point2!!.toLong()),
                    StringUtils.formatNumber(numberUsers!!.toLong()),
                    scoreSet1,
                    scoreSet3,
                    scoreSet4,
                    scoreSet2,
                    prizes,
                    showAd,
                    pointsEarned!!,
                    rank!!,
                    point1!!,
                    secs)


            // Runs only with a feed manager, and then the layout must hold hsLifeFeedView. The
            // three score items get start times one, two and three spin intervals after now, and
            // each covers MILLISECONDS_TO_SPIN * maxItems.
            feedManager?.let {
                requireView().findViewById<HomeLifeFeedView>(R.id.hsLifeFeedView)!!.apply {
                    val currtent: Long = Calendar.getInstance().timeInMillis
                    scoreItem1.initFeed(feedManager,
                            millisToDate(currtent + MILLISECONDS_TO_SPIN * 1),
                            MILLISECONDS_TO_SPIN * maxItems)
                    scoreItem2.initFeed(feedManager,
                            millisToDate(currtent + MILLISECONDS_TO_SPIN * 2),
                            MILLISECONDS_TO_SPIN * maxItems)
                    scoreItem3.initFeed(feedManager,
                            millisToDate(currtent + MILLISECONDS_TO_SPIN * 3),
                            MILLISECONDS_TO_SPIN * maxItems)
                }
            }
            // Data is built even when statsNavView is null; only this hand-off is skipped.
            statsNavView?.setupData(data)

        }
    }

    override fun initViews(memberUserName: String?, info: HomePageInfo, showAlternateHomePageDesign: Boolean, gameNeverPlayed: Boolean) {

        // initialize only if we are in home
        if (mainActivityI?.isFragmentByTagVisible(tag ?: "") != true) {
            // Reached when the host does not report this fragment's tag as visible, and also when
            // mainActivityI is null, because null is not true; a null tag is checked as an empty
            // string.
            return
        }

        if (activity != null) {
            // The header bar is updated only while attached to an activity, though the rest of the
            // method still runs.
            mainActivityI?.setTournamentBlackBarInHeader(info.tournamentRulesUrl, info.sweepsId)
            Timber.tag("Home").d("initViews")
        }

        // requireView throws if the view is already gone, so the presenter must call this only
        // while the view exists.
        if (requireView().findViewById<ConstraintLayout>(R.id.homeContainer) == null) {
            return
        }

        val memberUserNameLocal: String
        var message = ""
        // The member name goes to the hero only when header text is present and the name is
        // non-null; otherwise the hero gets an empty string.
        if (!TextUtils.isEmpty(info.headerText) && memberUserName != null) {
            message = info.headerText.replace("%%Firstname%%", memberUserName)
            memberUserNameLocal = memberUserName
        } else {
            memberUserNameLocal = ""
        }

        // set the hero images
        val imageUrls = info.headerImageUrls

        // Auto-scroll is switched on here and in onResume and off in onPause, so it runs only
        // while the screen is resumed.
        requireView().findViewById<HeroView>(R.id.hero)?.init(memberUserNameLocal, imageUrls, getHeroInitCallback())
        requireView().findViewById<HeroView>(R.id.hero)?.setAutoScroll(true)

        requireView().findViewById<TournamentProgressView>(R.id.progress)?.updateMargins(includeBottomMargin = false)

        // The first uncompleted round drives the progress bar, together with whether the game was
        // ever played.
        val historicalProgress = info.firstUnCompleteRound

        requireView().findViewById<TournamentProgressView>(R.id.progress)?.updateProgress(historicalProgress, gameNeverPlayed)

        // The alternate design labels the button with the spin-to-win string; the default design
        // uses the play string.
        var buttonLabelId = if (showAlternateHomePageDesign) {
            R.string.slots_spin_to_win
        } else {
            R.string.play
        }

        requireView().findViewById<AnimatedButton>(R.id.btnPlay)?.setText(buttonLabelId)

        // btnPlay must exist because of the !!; its click goes through the same gated lambda as
        // the stats panel button.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(requireView().findViewById<AnimatedButton>(R.id.btnPlay)!!, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        requireView().findViewById<AnimatedButton>(R.id.btnPlay)?.setOnClickListener {
            getOnPlayButtonClick().invoke()
        }

        val imagePath = info.slotsEventBanner
        val progress = info.firstUnCompleteRound
        // The layout must contain dailyEventsView; it gets the base URL, the event banner path,
        // the current round and both banner sets.
        requireView().findViewById<DailyEventsView>(R.id.dailyEventsView)!!.refreshVisibilityAndImage(info.baseUrl, imagePath, progress, info.slotHomeBanners, info.slotHome2MMBanner)
        requireView().findViewById<DailyEventsView>(R.id.dailyEventsView)!!.hideSeparators()
        requireView().findViewById<DailyEventsView>(R.id.dailyEventsView)!!.fitImage()

    }

    /**
     * With a pending slots game the game is cleared and content refreshed, leaving isButtonEnabled
     * unchanged. Otherwise the loader is shown, the home state is requested with the last flag
     * false, and the button is enabled again.
     */
    override fun afterActionResult(pathName: String) {
        if (mainActivityI?.isTherePendingSlotsGame() == true) {
            deactivatePendingSlotsGame()
            homePresenter.refreshContent()
        } else {
            pchAppProgressDialog?.show()
            homePresenter.showHomeState(numLifeFeedEntries, false, false, false)
            isButtonEnabled = true
        }

    }

    override fun afterActionGamePlayedAlready() {
    }

    override fun afterBackOnActionExecution() {
    }

    /**
     * On error a pending slots game is cleared. Otherwise the play button is enabled again.
     */
    override fun afterErrorOnActionExecution() {
        // In the pending branch isButtonEnabled is left as it is, so a play tap stays ignored
        // until onResume or a later success enables it.
        if (mainActivityI?.isTherePendingSlotsGame() == true) {
            deactivatePendingSlotsGame()
            homePresenter.refreshContent()
        } else {
            isButtonEnabled = true
        }
    }

    override fun deactivatePendingSlotsGame() {
        mainActivityI?.deactivatePendingSlotsGame()
    }

    override fun dismissLoader() {
        pchAppProgressDialog?.dismiss()
    }

    override fun notifyRefreshCompleted() {

    }

    /**
     * Reveals the container that onActivityCreated made invisible; this runs as the hero's init
     * callback.
     */
    private fun enableViews() {
        dismissLoader()
        requireView().findViewById<ConstraintLayout>(R.id.clContainer)?.visibility = View.VISIBLE
    }

    override fun getPresenter(): Presenter<HomeView> = homePresenter

    /**
     * The container stays invisible until the hero finishes init. The stats panel is created,
     * placed into the swipe view and wired to the same gated play action as btnPlay.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("onActivityCreated")

        mainActivityI?.showNavBar()
        requireView().findViewById<ConstraintLayout>(R.id.clContainer)?.visibility = View.INVISIBLE
        requireView().findViewById<LeftSwipeView>(R.id.leftSwipeView)!!.setSwipeEnable(true)

        context?.also {
            context ->
            statsNavView = StatsNavView(context)
            requireView().findViewById<LeftSwipeView>(R.id.leftSwipeView)!!.setContent(statsNavView!!)
            statsNavView!!.setupListener {
                getOnPlayButtonClick().invoke()
            }
        }
    }

    // Activity to Fragment communication.
    override
    /**
     * A host that does not implement MainActivityI is accepted, and mainActivityI then stays null.
     */
    fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is MainActivityI) {
                mainActivityI= context
            }
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must implement Slots Home Slider, Main Activity Interface and Time Event Observer Subscriber")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // entries for one hour of refreshes plus the extra items
        val seconds = resources.getInteger(R.integer.deltaRefresh) / 1000
        numLifeFeedEntries = resources.getInteger(R.integer.numExtraLifeFeedItems) + 3600 / seconds
    }

    /**
     * The reference is only cleared here, not dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        tournamentExpiredDialog = null
    }

    /**
     * Stops the countdown, the hero scroll and the presenter subscriptions; onResume restarts the
     * scroll and loads content again.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<TournamentTimerView>(R.id.timer)?.cancelClockCountDown()
        requireView().findViewById<HeroView>(R.id.hero)?.setAutoScroll(false)
        homePresenter.clearSubscriptions()
    }

    /**
     * The last showHomeState flag is true only when no pending slots game exists. The button is
     * enabled before loadContent, and the scroll view returns to the top.
     */
    override fun onResume() {
        super.onResume()
        val pendingSlotsGame = mainActivityI?.isTherePendingSlotsGame() ?: false
        pchAppProgressDialog?.show()
        homePresenter.showHomeState(numLifeFeedEntries, false, false, pendingSlotsGame.not())
        isButtonEnabled = true
        homePresenter.loadContent()
        requireView().findViewById<HeroView>(R.id.hero)?.setAutoScroll(true)
        requireView().findViewById<ScrollView>(R.id.svContainer)?.fullScroll(ScrollView.FOCUS_UP)
    }

    /**
     * Called by the timer view after resetClockCountdown registered this fragment; the loader is
     * shown and the presenter is asked to select the tab with the flag true.
     */
    override fun onTimerFinished() {
        pchAppProgressDialog?.show()
        homePresenter.setSelectedTab(numLifeFeedEntries, true)
    }

    /**
     * Requests the home state again without showing the loader or changing the play button flag,
     * unlike onResume.
     */
    fun reInit() {
        homePresenter.showHomeState(numLifeFeedEntries, false, false, false)
    }

    override fun resetClockCountdown(seconds: Long) {
        // Uses view?. so a reset with no view does nothing, whereas onPause uses requireView.
        view?.findViewById<TournamentTimerView>(R.id.timer)?.resetClockCountdown(seconds, this)
    }

    override fun showError(errorId: Int) {
        // If the helper returns no wrapper or no popup, nothing is shown.
        createErrorWrapper(this, resourceHandler, errorId)?.popup?.show()
    }

    override fun showError(message: Int, optionLabel: String, callback: () -> Unit) {
        createErrorWrapperWithOption(this, resourceHandler, message, optionLabel, callback)?.popup?.show()
    }

    /**
     * Any previous popup is dismissed and unregistered from the lifecycle views before a new one
     * is created and registered, so only one stays tracked. The dismiss callback is set before
     * show.
     */
    override fun showTournamentExpiredDialog(callbackOnClick: () -> Unit) {
        tournamentExpiredDialog?.let {
            it.dismiss()
            removeLifeCycleView(it)
        }
        tournamentExpiredDialog = null
        tournamentExpiredDialog = TournamentExpiredPopUp(context).also {
            addLifeCycleView(it)
        }
        tournamentExpiredDialog?.also {
            it.dismissCallback = callbackOnClick
            it.show()
        }
    }
}
