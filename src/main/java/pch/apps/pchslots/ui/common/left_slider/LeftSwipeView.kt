/*
 * Holds a panel that slides in over the screen from the left, moved by animating translationX
 * between minus its width (closed) and zero (open). It opens on a right swipe from the edge strip,
 * after a posted delay, or when a round or tournament screen is shown. It closes on a left swipe
 * or Next. For the slot machine, initGameInfoContent must run first; until then the feed, tracker
 * and round methods do nothing. The touch handlers and the navigation callbacks share isOpen,
 * gameOver and tracking.
 */
package pch.apps.pchslots.ui.common.left_slider

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.widgets.clock_countdown.ClockCountdown
import pch.apps.libraries.ui.widgets.clock_countdown.SimpleClockCountdownConfiguration
import pch.apps.libraries.ui.widgets.clock_countdown.SimpleOnClockTimerListener
import pch.apps.pchslots.R
import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.ui.animation.SimpleEndAnimatorListener
import pch.apps.pchslots.ui.common.left_slider.round.PauseScreenView
import pch.apps.pchslots.ui.common.left_slider.round.RoundInfoView
import pch.apps.pchslots.ui.common.left_slider.round.game_tracker.GameTrackerView
import pch.apps.pchslots.ui.common.left_slider.round.round_end.RoundEndView
import pch.apps.pchslots.ui.common.left_slider.round.round_end.SlideAnimationEndListener
import pch.apps.pchslots.ui.common.left_slider.round.round_end.SwipePanelView
import pch.apps.pchslots.ui.common.left_slider.round.round_end.ViewPagerAdapter
import pch.apps.pchslots.ui.common.left_slider.round.round_end.swipe_panel.RoundStatusView
import java.util.Calendar

/**
 * Panel that slides in from the left edge over the screen. The home screen puts its stats in it;
 * the slot machine puts the life feed, the game tracker and the round screens in it.
 */
class LeftSwipeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
        NavigationHandler, SlideLeftViewInterface {

    /**
     * When false no touch starts tracking, so swipes neither open nor close the panel; the show
     * methods and Next still move it.
     */
    private var swipeEnabled = true
    /**
     * Set when an open or close animation starts, not when it ends, so a touch during the slide is
     * judged by where the panel is going.
     */
    private var isOpen = false
    /** After a game over the panel stays open and next leaves the game. */
    private var gameOver = false
    /**
     * Gates both the sweepstakes action in goToSweepstakesWall and the flag passed to the round
     * and tournament screens when they are bound.
     */
    private var goToSweepstakesWallEnabled = true
    /**
     * The hosting screen; null before setLeftSliderViewEventListener and after destroy, when the
     * navigation and animation hooks do nothing.
     */
    private var eventListener: LeftSwipeViewEventListener? = null

    /**
     * These three stay null until initGameInfoContent, so every slot-machine method below does
     * nothing while the panel holds other content.
     */
    private var lifeFeedView: SlotsLifeFeedView? = null
    private var gameTrackerView: GameTrackerView? = null
    private var roundInfoView: RoundInfoView? = null

    /**
     * Width of the strip along the left edge where a closed panel accepts the start of an opening
     * swipe.
     */
    private val edgeWidth = resources.getDimensionPixelSize(R.dimen.left_swipe_edge_width)
    /**
     * Minimum horizontal travel in pixels before a drag counts as a swipe in either direction.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Shared by both touch handlers: onInterceptTouchEvent sees the down when a child takes it,
     * and onTouchEvent then gets the rest of the gesture without a down of its own.
     */
    private var downX = 0f
    private var tracking = false

    /**
     * Kept as one instance so autoOpenSlider and cancelAutoOpenSlider can remove the pending open
     * by identity.
     */
    private val autoOpenRunnable = Runnable { openPanel() }

    init {
        inflate(context, R.layout.left_swipe_view, this)
        clipChildren = false
    }

    /**
     * Looked up on every use; the inflated layout must contain R.id.slide or this throws.
     */
    private val slide: View
        get() = findViewById<View>(R.id.slide)!!

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (!isOpen) {
            // Posted so the width is read after the children are laid out at the new size; a
            // closed panel is parked one full width off the left edge, so a 600 px slide sits at
            // -600.
            post { slide.translationX = -slide.width.toFloat() }
        }
    }

    fun setSwipeEnable(enable: Boolean) {
        swipeEnabled = enable
    }

    fun setContent(view: View) {
        val container = findViewById<FrameLayout>(R.id.innerContentView)!!
        // Whatever the panel held before is dropped, so home-screen content and slot-machine
        // content never coexist.
        container.removeAllViews()
        container.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Content of the slot machine: life feed, game tracker and the pause/round/tournament screens.
     */
    fun initGameInfoContent() {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.clipChildren = false
        lifeFeedView = SlotsLifeFeedView(context, null, 0).also {
            content.addView(it, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        gameTrackerView = GameTrackerView(context, null).also {
            content.addView(it, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        roundInfoView = RoundInfoView(context, null).also {
            it.id = R.id.roundInfo
            // Gives the round screens this slider to call goBack on.
            it.slideLeftView = this
            // The pause screen's Home leaves the machine; its Next closes the panel.
            it.findViewById<PauseScreenView>(R.id.pauseScreen)!!.apply {
                mBtnHome.setOnClickListener { v -> PauseScreenView.onHomeClick(this@LeftSwipeView, v) }
                mBtnNext.setOnClickListener { v -> PauseScreenView.onBackClick(this@LeftSwipeView, v) }
            }
            // Zero height with weight 1 makes the round screens take all the height left under the
            // feed and tracker.
            content.addView(it, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        }
        setContent(content)
    }

    fun setLeftSliderViewEventListener(listener: LeftSwipeViewEventListener) {
        eventListener = listener
    }

    fun initSliderLifeFeed(lifeFeedManager: LifeFeedManager) {
        // Does nothing unless initGameInfoContent has created the feed.
        lifeFeedView?.let { feed ->
            feed.resetScoreItems()
            // The three rows start one, two and three spin intervals from now, like the home feed.
            val now = Calendar.getInstance().timeInMillis
            // Each row repeats every three intervals, so the rows take turns. With interval T, row
            // 1 updates at T, 4T, 7T, row 2 at 2T, 5T, 8T and row 3 at 3T, 6T, 9T: one update per
            // T overall.
            val period = feed.MILLISECONDS_TO_SPIN * 3
            feed.findViewById<LifeFeedScoreItem>(R.id.lifeFeedScoreItem1)!!.initFeed(lifeFeedManager, feed.millisToDate(now + feed.MILLISECONDS_TO_SPIN), period)
            feed.findViewById<LifeFeedScoreItem>(R.id.lifeFeedScoreItem2)!!.initFeed(lifeFeedManager, feed.millisToDate(now + feed.MILLISECONDS_TO_SPIN * 2), period)
            feed.findViewById<LifeFeedScoreItem>(R.id.lifeFeedScoreItem3)!!.initFeed(lifeFeedManager, feed.millisToDate(now + feed.MILLISECONDS_TO_SPIN * 3), period)
        }
    }

    fun autoOpenSlider(delay: Long) {
        // Removing first keeps at most one pending open; a second call restarts the wait with the
        // new delay instead of opening twice.
        removeCallbacks(autoOpenRunnable)
        postDelayed(autoOpenRunnable, delay)
    }

    fun cancelAutoOpenSlider() {
        removeCallbacks(autoOpenRunnable)
    }

    /** Slides the panel in; listener hears the end of the slide, and then (if any) runs after it. */
    fun openPanel(listener: SimpleEndAnimatorListener? = null, then: Runnable? = null) {
        // The flag flips before the animation, so touches and goBack treat the panel as open
        // during the slide.
        isOpen = true
        // ViewPropertyAnimator keeps its listener for later animations, so a null listener here
        // clears one left by an earlier open; the end action belongs to this slide only.
        slide.animate().translationX(0f).setListener(listener).withEndAction(then).start()
    }

    fun closeMenu() {
        isOpen = false
        // Clears any listener left from openPanel so it does not fire when the close ends.
        slide.animate().translationX(-slide.width.toFloat()).setListener(null).start()
    }

    /**
     * Sets the tracker icons and marks the round view initialized; does nothing before
     * initGameInfoContent.
     */
    fun initPauseScreen(trackerIcons: List<String>) {
        gameTrackerView?.setIcons(trackerIcons)
        roundInfoView?.initialized = true
    }

    fun setUpRoundInfoForPauseScreen(tournamentScore: Int, tournamentTokens: Int, tokensForEntry: Int, dailyTokens: Int,
                                     todaysDrawingPrize: String, roundNumber: Int, spinsPerRound: Int) {
        // Marks the current round in the tracker before the pause figures are redrawn.
        gameTrackerView?.setFirstUncompletedRound(roundNumber)
        updatePauseScreen(tournamentScore, tournamentTokens, tokensForEntry, dailyTokens, todaysDrawingPrize)
    }

    fun updatePauseScreen(tournamentScore: Int, tournamentTokens: Int, tokensForEntry: Int, dailyTokens: Int, todaysDrawingPrize: String) {
        // The score is formatted through StringUtils, while the tournament tokens are shown as
        // plain digits.
        roundInfoView?.showPauseScreen2(StringUtils.formatNumber(tournamentScore.toLong()), tournamentTokens.toString(),
                dailyTokens, tokensForEntry, todaysDrawingPrize)
    }

    fun showRoundEndView(resourceHandler: ResourceHandler, event: SlotMachineEvent, animate: Boolean) {
        // No round view means initGameInfoContent never ran; nothing is shown and the panel stays
        // as it is.
        val info = roundInfoView ?: return
        val roundEnd = info.findViewById<RoundEndView>(R.id.roundScreen)!!
        val panel = roundEnd.findViewById<SwipePanelView>(R.id.swipePanel)!!
        // Stays null unless there is a round event and animate is true; it then becomes the
        // slide's end action, so the count-up starts only after the panel is in.
        var countUp: Runnable? = null
        // With no round event the round screen is still shown, with whatever data it was last
        // bound with.
        event.roundEndEvent?.let { e ->
            // The round pages' buttons navigate through this slider.
            panel.navigationHandler = this
            roundEnd.bindRoundData(
                    StringUtils.formatNumber(e.roundScore.toLong()),
                    StringUtils.formatNumber(e.roundTokensWithBonus.toLong()),
                    "x${e.sealRoundMultiplierValue}",
                    StringUtils.formatNumber(e.tournamentScore.toLong()),
                    e.dailyLeaderBoard ?: emptyList(),
                    e.numberOfWinnersToday,
                    StringUtils.formatNumber(e.todayCashPrize ?: 0L),
                    R.drawable.seal_2x,
                    e.tokensForEntry,
                    e.dailyTokens,
                    e.todayDrawingPrize,
                    goToSweepstakesWallEnabled)
            if (animate) {
                // Once the panel is in (and laid out), the tokens count up from the round's to the day's, then the
                // buttons come in.
                countUp = Runnable { AnimatorSet().apply {
                    // The third argument is the day's total before this round: 150 daily tokens
                    // and 40 round tokens give 110. The token animation runs
                    // TOKENS_EARNED_DURATION, then the buttons run BUTTONS_DURATION.
                    playSequentially(panel.pagerAdapter.getTokensEarnedAnimation(TOKENS_EARNED_DURATION, 0,
                            e.dailyTokens - e.roundTokensWithBonus, e.tokensForEntry, e.dailyTokens, e.todayDrawingPrize, null),
                            panel.pagerAdapter.getButtonsAnimation(BUTTONS_DURATION, 0, null))
                    // This listener runs on the end of the whole set, after the buttons, so the
                    // final token figures are written once everything has played.
                    addListener(object : SimpleEndAnimatorListener() {
                        // The count-up has shown the day's tokens already.
                        override fun onEnd(animation: Animator) =
                                panel.pagerAdapter.updateTokensEarned(0, e.tokensForEntry, e.dailyTokens, e.todayDrawingPrize)
                    })
                }.start() }
            } else {
                // The round page shows its next and sweepstakes buttons, as when it is selected.
                panel.pagerAdapter.updateViews(ViewPagerAdapter.POS_ROUND_STATUS)
            }
        }
        // The pages swipe once the panel is in.
        showScreen(info, R.id.roundScreen, animate, SlideAnimationEndListener(panel), countUp)
    }

    /** After the last round the panel shows the tournament's result; it stays open and next leaves the game. */
    fun showTournamentEndView(resourceHandler: ResourceHandler, event: SlotMachineEvent, animate: Boolean) {
        // Returns before gameOver is set, so a missing round view leaves the game state unchanged.
        val info = roundInfoView ?: return
        // Set before showScreen so the complete layer is shown and Next leaves the game; this
        // happens on every tournament end, not only through the game-over entry point.
        gameOver = true
        // Without a tournament event the screen is still shown with its previous data.
        event.tournamentEndEvent?.let { e ->
            info.findViewById<RoundStatusView>(R.id.roundStatus)!!.apply {
                setNavigationHandler(this@LeftSwipeView)
                setRoundData(StringUtils.formatNumber(e.tournamentScore.toLong()), StringUtils.formatNumber(e.tournamentTokensWithBonus.toLong()),
                        R.drawable.seal_2x, e.tokensForEntry, e.dailyTokens, e.todayDrawingPrize, goToSweepstakesWallEnabled)
                updateSweepstakesVisibility()
            }
        }
        // No slide-end listener or end action here: the tournament screen has no pages to wake and
        // no count-up.
        showScreen(info, R.id.tournamentScreen, animate)
    }

    fun showRoundEndGameOver(resourceHandler: ResourceHandler, event: SlotMachineEvent, animate: Boolean) {
        // Must be set before delegating, since showScreen reads it to show the complete layer.
        gameOver = true
        showRoundEndView(resourceHandler, event, animate)
    }

    /**
     * Ends the game on the tournament screen; afterwards the panel stays open and Next leaves the
     * game.
     */
    fun showTournamentEndGameOver(resourceHandler: ResourceHandler, event: SlotMachineEvent, animate: Boolean) {
        gameOver = true
        showTournamentEndView(resourceHandler, event, animate)
    }

    private fun showScreen(info: RoundInfoView, screenId: Int, animate: Boolean,
                           slideEnd: SimpleEndAnimatorListener? = null, then: Runnable? = null) {
        // Hides every screen first so that exactly one, screenId, ends up visible.
        info.hideScreens()
        // The pause screen's title and hidden Home are its own.
        info.findViewById<TextView>(R.id.tvRoundInfoTitle)!!.text = ""
        info.findViewById<View>(R.id.tvHome)!!.visibility = View.VISIBLE
        info.findViewById<View>(screenId)!!.visibility = View.VISIBLE
        // The complete layer's "Tournament Complete!" lies over every screen: only a game over shows it.
        info.findViewById<View>(R.id.tournamentCompleteLayer)!!.visibility = if (gameOver) View.VISIBLE else View.INVISIBLE
        // Only the round screen has pages.
        info.setNavButtonsVisible(screenId == R.id.roundScreen)
        // Animations reach the host only when the screen animates and a listener is set; otherwise
        // they get no sound player and are not tracked.
        if (animate) {
            // The animations run with the host's sound player and follow the host's lifecycle.
            eventListener?.let { listener ->
                info.getAnimationViews().forEach { animation ->
                    animation.setSoundPlayer(listener.getSoundPlayer())
                    listener.addAnimation(animation)
                }
            }
        }
        // Opening last means the screen is fully set up before it slides in; an already open panel
        // animates to zero again and still runs the end action.
        openPanel(slideEnd, then)
    }

    /**
     * Gives the feed's clock a new configuration with this duration and listener; does nothing
     * without the game content.
     */
    fun resetClockCountdown(millis: Long, listener: SimpleOnClockTimerListener) {
        lifeFeedView?.findViewById<ClockCountdown>(R.id.clockCountdown)?.setConfiguration(object : SimpleClockCountdownConfiguration() {
            override fun duration(): Long = millis
            override fun timerListener(): ClockCountdown.OnClockTimerListener = listener
        })
    }

    fun stopClockCountdown() {
        lifeFeedView?.findViewById<ClockCountdown>(R.id.clockCountdown)?.cancelTimer()
    }

    fun enableGoToSweepstakesWall(enable: Boolean) {
        goToSweepstakesWallEnabled = enable
    }

    fun destroy() {
        // Clears the posted open and the feed timers so nothing calls back into a view whose host
        // is gone, then drops the host so later taps do nothing.
        cancelAutoOpenSlider()
        stopClockCountdown()
        lifeFeedView?.resetScoreItems()
        eventListener = null
    }

    companion object {
        /**
         * Durations in ms of the token count-up and of the button entrance that follows it.
         */
        private const val TOKENS_EARNED_DURATION = 2000L
        private const val BUTTONS_DURATION = 1000L
    }

    /** Next: after a game over it leaves the game, else the next round starts. */
    override fun goToNext() {
        // After a game over, Next asks the host to confirm and leave, and the panel stays open.
        if (gameOver) {
            eventListener?.confirmOk()
        } else {
            // Otherwise the panel closes and the host starts the next round.
            closeMenu()
            eventListener?.onRoundStarted()
        }
    }

    override fun goToSweepstakesWall() {
        // When disabled the tap is ignored.
        if (goToSweepstakesWallEnabled) {
            eventListener?.onQuit()
        }
    }

    override fun goHome() {
        eventListener?.cancel()
    }

    /** The pause screen's Next closes the panel; the round end's and the game over's Home leaves the machine. */
    override fun goBack() {
        // Whether the pause screen is visible decides between resuming and leaving: there back
        // only closes the panel; from any other screen it goes home through cancel.
        if (roundInfoView?.findViewById<View>(R.id.pauseScreen)?.visibility == View.VISIBLE) {
            closeMenu()
        } else {
            goHome()
        }
    }

    /** A swipe left on the round screen turns its page while there is a next one. */
    private fun pagesTakeSwipe(): Boolean = roundInfoView?.findViewById<View>(R.id.roundScreen)?.takeIf { it.isShown }
            ?.findViewById<View>(R.id.pager)?.canScrollHorizontally(1) == true

    /**
     * A swipe right that starts at the left edge opens the panel; a swipe left closes it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true on a move steals the rest of the gesture from the children: they get a
        // cancel, and later events go to onTouchEvent.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                // An open panel tracks from anywhere, a closed one only from the edge strip: with
                // a 24 px strip, a down at x=10 tracks and one at x=200 does not.
                tracking = swipeEnabled && (isOpen || ev.x <= edgeWidth)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // A right drag past the slop opens a closed panel. A left drag closes an open one
                // unless the round pager still has a page to its right, so the pager turns its
                // pages first.
                if (tracking && ((!isOpen && dx > touchSlop) || (isOpen && dx < -touchSlop && !pagesTakeSwipe()))) {
                    return true
                }
            }
        }
        // Downs and undecided moves are left to the children.
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                // Reached when no child took the down; returning false refuses the gesture, so its
                // up never arrives here.
                tracking = swipeEnabled && (isOpen || event.x <= edgeWidth)
                return tracking
            }
            MotionEvent.ACTION_UP -> {
                // The panel moves only on release, judged by total travel: with an 8 px slop, a
                // release 20 px right of the down opens a closed panel, and 5 px does nothing.
                if (tracking) {
                    val dx = event.x - downX
                    if (!isOpen && dx > touchSlop) {
                        openPanel()
                    } else if (isOpen && dx < -touchSlop && !gameOver) {
                        closeMenu()
                    }
                }
                tracking = false
            }
        }
        // Moves return the tracking flag, so the gesture keeps coming here only while it is
        // tracked.
        return tracking
    }
}
