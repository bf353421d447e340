/*
 * Hosts the slot machine screen as the view half of a presenter. It inflates its layout through an
 * inner injector helper and turns presenter calls into updates on the machine view, the left swipe
 * panel and a set of popups. Popups, the win animation dialog, animations and the machine view are
 * registered in a lifecycle composite, so pause, resume, stop and destroy reach them. The flags
 * closeLocked, gameReady, wasStopped and resumeRequested track whether a spin is running, whether
 * the loader may close, and whether a restart should close the screen. Every exit goes through the
 * fragment's finishWithResult, using a code from the companion object.
 */
package pch.apps.pchslots.ui.slot_machine

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import com.squareup.picasso.Picasso

import icepick.State

import java.io.File

import javax.inject.Inject

import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.base.LifeCycleViewComposite
import pch.apps.libraries.ui.utils.ResourceHandler
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import pch.apps.libraries.ui.widgets.animations.AnimatedButton
import pch.apps.libraries.ui.widgets.clock_countdown.SimpleOnClockTimerListener
import pch.apps.libraries.ui.widgets.dialogs.PopupGeneric
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.R
import pch.apps.pchslots.dagger.components.FragmentInjectorComponent
import pch.apps.pchslots.dagger.components.FragmentViewInjectorComponent
import pch.apps.pchslots.dagger.components.base.BaseComponent
import pch.apps.pchslots.eventbus.ViewTransitionEventBus
import pch.apps.pchslots.eventbus.slot_machine.SlotMachineEvent
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.mvp.model.use_cases.sweep.model.Sweepstake
import pch.apps.pchslots.mvp.presenter.base.Presenter
import pch.apps.pchslots.mvp.presenter.slot_machine.SlotMachinesPresenter
import pch.apps.pchslots.mvp.view.slot_machine.ScoreAnimatorManager
import pch.apps.pchslots.mvp.view.slot_machine.SlotMachinesView
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FrameDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.PayLineDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition
import pch.apps.pchslots.ui.animation.Animation
import pch.apps.pchslots.ui.base.BaseDaggerView
import pch.apps.pchslots.ui.common.left_slider.LeftSwipeView
import pch.apps.pchslots.ui.common.left_slider.LeftSwipeViewEventListener
import pch.apps.pchslots.ui.slot_machine.popup.GlitchPopUp
import pch.apps.pchslots.ui.slot_machine.popup.InstaWinPopUp
import pch.apps.pchslots.ui.slot_machine.popup.SweepsPopUp
import pch.apps.pchslots.ui.slot_machine.popup.TournamentExpiredPopUp
import pch.apps.pchslots.ui.slot_machine.reels.InstaWinSpriteTarget
import pch.apps.pchslots.ui.slot_machine.sprite.SlotMachineSprite
import pch.apps.pchslots.ui.slot_machine.win_animation.SlotsWinAnimationDialog
import pch.apps.pchslots.utils.PCHAppProgressDialog
import pch.apps.pchslots.utils.ktx.createErrorWrapper
import pch.apps.pchslots.utils.ktx.createErrorWrapperWithOption

import timber.log.Timber

class SlotMachineCustomView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
        SlotMachinesView, ScoreAnimatorManager, SlotMachineView.AnalyticsListener,
        SlotMachineScorePanelView.SpinEventListener, LeftSwipeViewEventListener, LifeCycleView {

    /**
     * Filled by injection; onResume checks isInitialized before using it, so it may run while this
     * is still unset.
     */
    @Inject
    lateinit var mPresenter: SlotMachinesPresenter
    @Inject
    lateinit var mSoundPlayer: SoundPlayer
    /**
     * Not assigned in this class; dismissLoader closes it only once gameReady is true.
     */
    var mPchAppProgressDialog: PCHAppProgressDialog? = null
    @JvmField
    @State
    var componentKey: String? = null

    @Inject
    internal lateinit var resourceHandler: ResourceHandler
    /**
     * Created lazily by addLifeCycleView and set to null in onDestroy; pause, resume, stop and
     * destroy fan out through it to every registered child.
     */
    private var lifeCycleComposite: LifeCycleViewComposite? = null
    var slotMachineFragment: SlotMachineFragment? = null
    /**
     * Set by onStop only when the game was ready; onStarted then closes the screen unless a round
     * start set resumeRequested.
     */
    private var wasStopped: Boolean = false
    private var animationDialog: SlotsWinAnimationDialog? = null
    /**
     * True from onSpinStarted until onSpinFinished; isSpinning reports it.
     */
    private var closeLocked: Boolean = false
    private var dialog: Dialog? = null
    /**
     * Gates dismissLoader and the onStop cleanup; showEventFeed and hideSpinButton set it, and
     * nothing in this class clears it.
     */
    private var gameReady: Boolean = false
    private var resumeRequested: Boolean = false
    private var errorPopup: PopupGeneric? = null
    private var optionErrorPopup: PopupGeneric? = null
    private var instaWinPopUp: InstaWinPopUp? = null
    private var glitchPopUp: GlitchPopUp? = null
    private var tournamentExpiredPopUp: TournamentExpiredPopUp? = null
    /**
     * Id-to-view map for findCachedViewById; null until the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Declared before the init block, so it already exists when that block inflates the layout
     * through it.
     */
    private val injector = DaggerInjectorForViewGroup()

    /**
     * A plain cast, so it throws ClassCastException if the view was created with a context that is
     * not an Activity.
     */
    private val activity: Activity
        get() = context as Activity

    /**
     * Builds a new listener on every read. On dismissal of the win animation dialog it unregisters
     * and forgets the dialog, then stops the pay line animation.
     */
    private val listener: DialogInterface.OnDismissListener
        get() = DialogInterface.OnDismissListener { _ ->
            removeLifeCycleView(animationDialog)
            animationDialog = null
            slotMachineView.stopPayLinesAnimation()
        }

    /**
     * Builds a new listener on every read. When the countdown ends it shows the loader and asks
     * the presenter to refresh the timer.
     */
    private val simpleOnClockTimerListener: SimpleOnClockTimerListener
        get() = object : SimpleOnClockTimerListener() {
            override fun onTimerFinished() {
                mPchAppProgressDialog?.show()
                mPresenter.refreshTimerOnFinished(true)
            }
        }

    /**
     * Each child getter below goes through the id cache, so findViewById runs once per id and
     * later reads only cast the cached view.
     */
    internal val slotMachineView: SlotMachineView
        get() = findCachedViewById(R.id.slotMachine) as SlotMachineView

    private val leftSwipeView: LeftSwipeView
        get() = findCachedViewById(R.id.leftSwipeView) as LeftSwipeView

    private val btnCloseSlot: AnimatedButton
        get() = findCachedViewById(R.id.btnCloseSlot) as AnimatedButton

    private val btnCloseSlotGray: AnimatedButton
        get() = findCachedViewById(R.id.btnCloseSlotGray) as AnimatedButton

    private val rlBlackMask: View
        get() = findCachedViewById(R.id.rlBlackMask) as View

    /**
     * The layout must be inflated first, because btnCloseSlot is looked up in it; a tap then
     * finishes the screen with the cancel code 0.
     */
    init {
        injector.inflateView(this, false)
        btnCloseSlot.setOnClickListener(BuildSlotMachineClickListener(this))
    }

    /**
     * Hooks the view to its fragment, then shows a pending end of game or opens the machine for
     * this screen size.
     */
    fun init(fragment: SlotMachineFragment, pendingGameType: SlotMachineEvent.Type?) {
        slotMachineFragment = fragment
        // Takes the fragment's component key here, before the presenter is first used below.
        injector.attach(fragment.componentKey, this)
        if (pendingGameType != null) {
            mPresenter.getPendingGameData()
        } else {
            // Passes the screen size name and LIFE_FEED_ENTRIES, which is 5, with false as the
            // last argument.
            mPresenter.updateBalance(screenSizeName(), LIFE_FEED_ENTRIES, false)
        }
    }

    /**
     * Posting defers the content build until the current UI work finishes.
     */
    fun createLeftSwipeMenuContent() {
        post(LeftSwipeMenuContentRunnable(this))
    }

    /**
     * Masks screenLayout down to its size bits and names them. A normal phone layout gives
     * SCREENLAYOUT_SIZE_NORMAL, and any other size value, including undefined, gives
     * SCREENLAYOUT_SIZE_UNDEFINED.
     */
    private fun screenSizeName(): String = when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
        Configuration.SCREENLAYOUT_SIZE_SMALL -> "SCREENLAYOUT_SIZE_SMALL"
        Configuration.SCREENLAYOUT_SIZE_NORMAL -> "SCREENLAYOUT_SIZE_NORMAL"
        Configuration.SCREENLAYOUT_SIZE_LARGE -> "SCREENLAYOUT_SIZE_LARGE"
        Configuration.SCREENLAYOUT_SIZE_XLARGE -> "SCREENLAYOUT_SIZE_XLARGE"
        else -> "SCREENLAYOUT_SIZE_UNDEFINED"
    }

    /**
     * Swaps the close button for its gray copy and blocks swiping for the whole spin;
     * onSpinFinished undoes each of these steps.
     */
    override fun onSpinStarted() {
        btnCloseSlot.visibility = View.GONE
        btnCloseSlotGray.visibility = View.VISIBLE
        closeLocked = true
        leftSwipeView.setSwipeEnable(false)
    }

    /**
     * Ignores type and returns the resource id the handler finds for name, including any null it
     * gives back.
     */
    override fun calculateScore(type: String, name: String): Int? {
        return resourceHandler.getResourceId(name)
    }

    override fun showSlotMachineEvent(event: SlotMachineEvent, animate: Boolean) {
        leftSwipeView.showRoundEndView(resourceHandler, event, animate)
    }

    /**
     * Backed by closeLocked, so it reads true from onSpinStarted until onSpinFinished.
     */
    override val isSpinning: Boolean
        get() = closeLocked

    /**
     * Closes the screen with RESULT_CODE_CONTINUE_BACK (8131) and puts the requested path in the
     * result bundle under REQUESTED_PATHNAME_PARAM.
     */
    override fun showMessage(pathName: String) {
        val resultCode = RESULT_CODE_CONTINUE_BACK
        val data = Bundle()
        data.putString(REQUESTED_PATHNAME_PARAM, pathName)
        slotMachineFragment?.finishWithResult(resultCode, data)
    }

    override fun setupMachine(spriteSheetPath: String, reelDefinitions: List<ReelDefinition>, hmFrameDefinitions: HashMap<String, FrameDefinition>, imageNames: List<String>, darkColor: String, mediumColor: String, lightColor: String, payTable: List<PayTableBaseItem>) {
        // Posted so the setup runs after work already queued on the machine view. The steps are:
        // set up the machine, register it for lifecycle callbacks, try to dismiss the loader after
        // the next layout pass, then show the score panel.
        slotMachineView.post(object : Runnable {
            override fun run() {
                slotMachineView.setupMachine(spriteSheetPath, reelDefinitions, hmFrameDefinitions, imageNames, darkColor, mediumColor, lightColor, payTable)
                addLifeCycleView(slotMachineView)
                slotMachineView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed on its first call, so the loader check runs once for each setup.
                        slotMachineView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Has no effect unless gameReady was already set.
                        dismissLoader()
                    }
                })
                val scorePanelView = slotMachineView.findCachedViewById(R.id.scorePanelContainer) as SlotMachineScorePanelView
                scorePanelView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Only closes the left swipe menu.
     */
    override fun startAnimation2() {
        leftSwipeView.closeMenu()
    }

    /**
     * Same as showMessage, but uses the bonus result code 8132.
     */
    override fun showBonusMessage(pathName: String) {
        val resultCode = RESULT_CODE_CONTINUE_BACK_FROM_BONUS
        val data = Bundle()
        data.putString(REQUESTED_PATHNAME_PARAM, pathName)
        slotMachineFragment?.finishWithResult(resultCode, data)
    }

    /**
     * Replaces any open insta-win popup. The old popup is dismissed and unregistered before the
     * new one is built, so at most one is tracked.
     */
    override fun showOptionDialog(amount: Int, userName: String, callBack: () -> Any) {
        if (instaWinPopUp != null) {
            instaWinPopUp!!.dismiss()
            removeLifeCycleView(instaWinPopUp)
            instaWinPopUp = null
        }
        // The text is a dollar sign, the amount formatted by StringUtils, and an exclamation mark.
        instaWinPopUp = InstaWinPopUp(context, "\$" + StringUtils.formatNumber(amount.toLong()) + "!", userName)
        addLifeCycleView(instaWinPopUp)
        // Set before show so the callback is in place before the popup can be dismissed.
        instaWinPopUp!!.dismissCallback = callBack
        instaWinPopUp!!.show()
    }

    override fun showSweepstakeWon(nextAvailableSweep: Sweepstake) {
        // Both choices show the loader and pass the path to the presenter's showBonusInfo. The
        // first callback is tagged Sweeps_Start and the second Sweeps_Decline. This popup is not
        // registered for lifecycle callbacks.
        val view = SweepsPopUp(context, nextAvailableSweep, { pathName -> sendSweepsChoice(this@SlotMachineCustomView, pathName, SWEEPS_START) }, { pathName -> sendSweepsChoice(this@SlotMachineCustomView, pathName, SWEEPS_DECLINE) })
        view.show()
    }

    /**
     * Closes and unregisters any running win animation dialog, then opens a new one that receives
     * spinsRemaining; the dismiss listener clears the field again.
     */
    override fun setSpinsRemaining(spinsRemaining: Int) {
        if (animationDialog != null) {
            animationDialog!!.close(true)
            removeLifeCycleView(animationDialog)
        }
        animationDialog = SlotsWinAnimationDialog(activity, listener, mSoundPlayer, spinsRemaining)
        animationDialog!!.show()
        addLifeCycleView(animationDialog)
    }

    /**
     * Creates the composite on first use and ignores null views.
     */
    private fun addLifeCycleView(view: LifeCycleView?) {
        if (lifeCycleComposite == null) {
            lifeCycleComposite = LifeCycleViewComposite()
        }
        view?.let { lifeCycleComposite!!.add(it) }
    }

    /**
     * Does nothing for a null or empty frame list. delays is read as flat key and value pairs: [2,
     * 150, 5, 400] maps 2 to 150L and 5 to 400L. A null or odd-length array leaves the map empty,
     * and that empty map is still set on the sprite.
     */
    private fun setupSprite(sprite: SlotMachineSprite, spriteName: String, list: ArrayList<String>?, delays: IntArray?) {
        if (list != null && !list.isEmpty()) {
            sprite.setSpriteName(spriteName)
            sprite.setUpSource(list)
            val temp = SparseArray<Long>()

            if (delays != null && delays.size % 2 == 0) {
                var i = 0
                while (i < delays.size) {
                    temp.put(delays[i], delays[i + 1].toLong())
                    i += 2
                }
            }

            sprite.setDelayMap(temp)
        }
    }

    /**
     * Skips empty paths; otherwise Picasso loads the file into the view asynchronously.
     */
    private fun loadImage(s: String, view: ImageView) {
        if (s.length > 0) {
            Picasso.get().load(File(s)).into(view)
        }
    }

    /**
     * Does nothing when the view or the composite is null.
     */
    private fun removeLifeCycleView(view: LifeCycleView?) {
        view?.let { lifeCycleComposite?.remove(it) }
    }

    /**
     * Tells the presenter about the back press, then closes with RESULT_CODE_CANCEL (8133). This
     * differs from the close button, which ends with code 0.
     */
    override fun onQuit() {
        mPresenter.onBackPressed()
        slotMachineFragment?.finishWithResult(RESULT_CODE_CANCEL, null)
    }

    /**
     * Only opens the left panel.
     */
    override fun stopAnimation() {
        leftSwipeView.openPanel()
    }

    /**
     * Lets the presenter choose the matching win animation.
     */
    override fun resetScore() {
        mPresenter.chooseCorrespondingWinAnimation()
    }

    override fun showEventFeed(event: SlotMachineEvent, animate: Boolean, trackerIcons: List<String>, lifeFeedManager: LifeFeedManager?) {
        // Posted so it runs after work already queued on the left swipe view. After showing the
        // feed it marks the game ready, dismisses the loader and asks the event bus to disable the
        // black mask.
        leftSwipeView.post(object : Runnable {
            override fun run() {
                if (lifeFeedManager != null)
                    initSliderLifeFeed(lifeFeedManager)
                leftSwipeView.setLeftSliderViewEventListener(this@SlotMachineCustomView)
                leftSwipeView.initPauseScreen(trackerIcons)
                // Dispatches on the enum ordinal: 0 shows the round end game over, 1 the
                // tournament end game over, and any other value shows neither. Reordering
                // SlotMachineEvent.Type therefore changes which branch runs.
                when (event.type.ordinal) {
                    0 -> {
                        leftSwipeView.showRoundEndGameOver(resourceHandler, event, animate)
                    }
                    1 -> {
                        leftSwipeView.showTournamentEndGameOver(resourceHandler, event, animate)
                    }
                }
                // Must come before dismissLoader, which does nothing while gameReady is false.
                gameReady = true
                dismissLoader()
                ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, this@SlotMachineCustomView.javaClass.name)
            }
        })
    }

    /**
     * Earlier calls, such as the one after setupMachine's first layout or in initSliderLifeFeed,
     * leave the loader up until showEventFeed or hideSpinButton sets gameReady and calls again.
     */
    override fun dismissLoader() {
        if (gameReady)
            mPchAppProgressDialog?.dismiss()
    }

    override fun showEventPopup(event: SlotMachineEvent, animate: Boolean) {
        leftSwipeView.showTournamentEndView(resourceHandler, event, animate)
    }

    override fun setOnSpinFinished(afterSpinLogic: (type: AfterSpinType) -> Unit) {
        mPresenter.afterSpinCheck(afterSpinLogic)
    }

    override fun getNextRemainingSpinNumber(): Int {
        return mPresenter.betIndex
    }

    /**
     * Side effect: when the list is empty, it also animates the token score to 0 before returning.
     */
    override fun getPayLines(): List<PayLineDefinition> {
        val payLines = mPresenter.getPayLines()
        if(payLines.isEmpty())
            slotMachineView.animateTokenScore(0)
        return payLines
    }

    override fun getScore(): Int? {
        return mPresenter.currentBet
    }

    override fun getSoundPlayer(): SoundPlayer {
        return mSoundPlayer
    }

    override fun getUserFirstName(): String {
        // Falls back to an empty string when the presenter has no first name.
        return mPresenter.getUserFirstName() ?: ""
    }

    override fun cancel() {
        updateCoins(cancelStatusCode)
    }

    /**
     * An OK status becomes the relaunch code when the tournament is done; every other status
     * passes through unchanged. For example, confirmOk with TOURNAMENT_DONE finishes with 12, with
     * any other tournament status it finishes with -1, and cancel always finishes with 0.
     */
    override fun updateCoins(statusCode: Int) {
        var result = statusCode
        if (statusCode == okStatusCode) {
            if (mPresenter.tournamentStatus == SlotMachinesView.TournamentStatus.TOURNAMENT_DONE)
                result = relaunchTournamentCode
        }
        slotMachineFragment?.finishWithResult(result, null)
    }

    /**
     * The loader check here is still gated on gameReady. The nullable cast lets the rest be
     * skipped if the view is missing; otherwise it fills the feed and passes 3000 to
     * autoOpenSlider.
     */
    override fun initSliderLifeFeed(lifeFeedManager: LifeFeedManager) {
        dismissLoader()
        (findCachedViewById(R.id.leftSwipeView) as LeftSwipeView?)?.let {
            it.initSliderLifeFeed(lifeFeedManager)
            it.autoOpenSlider(3000)
        }
    }

    override fun setupTournamentRound(trackerIcons: List<String>, rank: Int, time: Int, reachedRound: Int, totalRounds: Int, todaysDrawingPrize: String, playedTickets: Int, initRank: Int) {
        // Posted like showEventFeed, but it only wires this view as the slider listener and fills
        // the pause screen; it does not set gameReady or dismiss the loader.
        leftSwipeView.post(object : Runnable {
            override fun run() {
                leftSwipeView.setLeftSliderViewEventListener(this@SlotMachineCustomView)
                leftSwipeView.initPauseScreen(trackerIcons)
                leftSwipeView.setUpRoundInfoForPauseScreen(rank, time, reachedRound, totalRounds, todaysDrawingPrize, playedTickets, initRank)
            }
        })
    }

    /**
     * Registers the animation for lifecycle callbacks; null is ignored.
     */
    override fun addAnimation(animation: Animation?) {
        addLifeCycleView(animation)
    }

    override fun onRoundStarted() {
        // Set before spinning so that a later onStarted after a stop does not close the screen.
        resumeRequested = true
        mPresenter.onSpinClick()
    }

    /**
     * Loads the background, frame and header images, skipping empty paths, then sets the blur
     * frames and configures each side sprite with its delay pairs. The sprites are only started
     * later, by hideSpinButton.
     */
    override fun showReelResult(slotMachineBundle: SlotMachineBundle, leftAnimDelayData: IntArray, rightAnimDelayData: IntArray) {
        val bgImgFile = slotMachineBundle.bgStatic
        val ivMachineBg = slotMachineView.findCachedViewById(R.id.ivMachineBg) as ImageView
        loadImage(bgImgFile, ivMachineBg)

        val frameImgFile = slotMachineBundle.slotFrameDir
        val ivMachineFrame = slotMachineView.findCachedViewById(R.id.ivMachineFrame) as ImageView
        loadImage(frameImgFile, ivMachineFrame)

        val slotHeaderImgFile = slotMachineBundle.promoHeader
        val ivSlotHeader = slotMachineView.findCachedViewById(R.id.ivSlotHeader) as ImageView
        loadImage(slotHeaderImgFile, ivSlotHeader)

        slotMachineView.setReelBlurResources(slotMachineBundle.blurAnimFilePaths)

        val leftAnimFilePaths = slotMachineBundle.leftAnimFilePaths
        val leftSprite = slotMachineView.findCachedViewById(R.id.leftSprite) as SlotMachineSprite
        setupSprite(leftSprite, SLOTS_LEFT_SPRITE, leftAnimFilePaths, leftAnimDelayData)

        val rightAnimFilePaths = slotMachineBundle.rightAnimFilePaths
        val rightSprite = slotMachineView.findCachedViewById(R.id.rightSprite) as SlotMachineSprite
        setupSprite(rightSprite, SLOTS_RIGHT_SPRITE, rightAnimFilePaths, rightAnimDelayData)
    }

    override fun onDestroy() {
        Timber.d("onDestroy")

        // The win animation dialog, if registered, still gets onDestroy through the composite
        // below; here only its reference is dropped.
        if (animationDialog != null)
            animationDialog = null

        dialog?.let { dialog!!.dismiss() }
        dialog = null

        mPchAppProgressDialog?.let { mPchAppProgressDialog!!.destroy() }
        leftSwipeView.destroy()
        // The presenter is detached before the composite is destroyed and cleared; popup
        // references are nulled after that.
        mPresenter.detachView()
        lifeCycleComposite?.let {
            lifeCycleComposite!!.onDestroy()
            lifeCycleComposite!!.clear()
        }
        if (lifeCycleComposite != null) {
            lifeCycleComposite = null
        }

        errorPopup = null
        optionErrorPopup = null
        instaWinPopUp = null
        glitchPopUp = null
        tournamentExpiredPopUp = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The injector is detached whenever the view leaves the window, separately from onDestroy.
        injector.detach()
    }

    /**
     * Pauses registered children, silences the player, drops the presenter subscriptions and stops
     * the clock countdown.
     */
    override fun onPause() {
        lifeCycleComposite?.onPause()
        mSoundPlayer.setActive(false)
        mPresenter.clearSubscriptions()
        leftSwipeView.stopClockCountdown()
    }

    override fun onResume() {
        lifeCycleComposite?.onResume()
        // Both checks allow onResume to run before injection has filled these fields; in that case
        // only the composite is resumed.
        if (::mSoundPlayer.isInitialized) {
            mSoundPlayer.setActive(true)
        }
        if (::mPresenter.isInitialized) {
            mPresenter.onResume()
            mPresenter.onMaxBet()
        }
    }

    override fun onSlotAutoSpinActivated() {
        mPresenter.onLogSlotAutoSpinActivated()
    }

    override fun onSlotAutoSpinDeactivated() {
        mPresenter.onLogSlotAutoSpinDeactivated()
    }

    override fun onStarted() {
        // Finishes with a null result code only after a stop that happened while the game was
        // ready, and only if no round start was requested.
        if (wasStopped && !resumeRequested) {
            slotMachineFragment?.finishWithResult(null, null)
        }
    }

    override fun onStop() {
        Timber.d("onStop!!")
        lifeCycleComposite?.onStop()
        // Before the game is ready, only the composite is stopped and wasStopped stays false, so
        // onStarted will not close the screen.
        if (gameReady) {
            if (animationDialog != null) run { animationDialog!!.close(true) }

            mSoundPlayer.stopSounds(slotMachineView.getSoundResourceList())
            mSoundPlayer.releaseSounds(slotMachineView.getSoundResourceList())

            wasStopped = true
        }
    }

    /**
     * When an icon is given, the reel holder is switched to insta-win and the image is loaded once
     * into a target that holds the reels, symbols and spins. The target is kept in the view's tag
     * because Picasso holds targets weakly. With no icon, or with a bitmap already loaded, the
     * reels are updated and stopped at once.
     */
    override fun setupFreeSpins(reels: List<ReelDefinition>?, symbols: List<Int>?, spins: Int, iconUrl: String?, imageUrl: String?) {
        val scorePanelView = slotMachineView.findCachedViewById(R.id.scorePanelContainer) as SlotMachineScorePanelView
        val instaWinReelHolderView = scorePanelView.reelContainerView
        if (instaWinReelHolderView != null) {
            if (iconUrl != null && iconUrl.isNotEmpty()) {
                instaWinReelHolderView.instaWinSpriteName = iconUrl
                instaWinReelHolderView.useInstaWin = true
                if (instaWinReelHolderView.instaWinBitmap == null) {
                    val target = InstaWinSpriteTarget(instaWinReelHolderView, reels, symbols, spins)
                    instaWinReelHolderView.tag = target
                    Picasso.get().load(imageUrl).into(target)
                } else {
                    Timber.d("InstaWin icon already loaded!")
                    instaWinReelHolderView.updateAndStopReels(reels, symbols, spins)
                }
            } else {
                instaWinReelHolderView.updateAndStopReels(reels, symbols, spins)
            }
        }
    }

    override fun clearAnimations() {
        leftSwipeView.cancelAutoOpenSlider()
    }

    override fun resetClockCountdown(millis: Long) {
        // Reading simpleOnClockTimerListener creates a new listener for each reset.
        leftSwipeView.resetClockCountdown(millis,simpleOnClockTimerListener)
    }

    override fun hideSpinButton() {
        // Marks the game ready first, so the dismissLoader call at the end takes effect.
        gameReady = true
        val machineView = slotMachineView
        with(machineView) {
            // startAnimation runs before the sprite is made visible, so if
            // SpriteNotLoadedException is thrown the sprite stays hidden and the error is logged
            // under its sprite name.
            try {
                (findCachedViewById(R.id.leftSprite) as SlotMachineSprite).startAnimation()
                (findCachedViewById(R.id.leftSprite) as SlotMachineSprite).visibility = View.VISIBLE
            } catch (e: SpriteNotLoadedException) {
                Timber.tag((findCachedViewById(R.id.leftSprite) as SlotMachineSprite).getSpriteName()).d(e)
            }

            try {
                (findCachedViewById(R.id.rightSprite) as SlotMachineSprite).startAnimation()
                (findCachedViewById(R.id.rightSprite) as SlotMachineSprite).visibility = View.VISIBLE
            } catch (e: SpriteNotLoadedException) {
                Timber.tag((findCachedViewById(R.id.rightSprite) as SlotMachineSprite).getSpriteName()).d(e)
            }

            visibility = View.VISIBLE
        }
        ViewTransitionEventBus.getInstance().post(ViewTransitionEventBus.BlackMaskState.DISABLE, SlotMachineCustomView::class.java.name)

        dismissLoader()
    }

    /**
     * Any positive f shows the mask at that alpha and disables the close button. Zero or negative
     * hides the mask, resets its alpha to 0 and re-enables the button. For example, 0.5 gives a
     * half-opaque mask, while -0.2 acts like 0.
     */
    fun setBlackMaskAlpha(f: Float) {
        if (f > 0) {
            if (rlBlackMask.visibility == View.GONE)
                rlBlackMask.visibility = View.VISIBLE

            rlBlackMask.alpha = f
            btnCloseSlot.isEnabled = false
        } else {
            if (rlBlackMask.visibility == View.VISIBLE)
                rlBlackMask.visibility = View.GONE

            rlBlackMask.alpha = 0f
            btnCloseSlot.isEnabled = true
        }
    }

    override fun setUpRoundInfoForPauseScreen(rank: Int, time: Int, round: Int, totalRounds: Int, todaysDrawingPrize: String, playedTickets: Int, initRank: Int) {
        leftSwipeView.setUpRoundInfoForPauseScreen(rank, time, round, totalRounds, todaysDrawingPrize, playedTickets, initRank)
    }

    /**
     * Replaces any earlier error popup with a new one built by createErrorWrapper for
     * errorConstant, and registers it for lifecycle callbacks.
     */
    override fun showError(errorConstant: Int) {
        if (errorPopup != null) {
            errorPopup!!.dismiss()
            removeLifeCycleView(errorPopup)
            errorPopup = null
        }
        errorPopup = createErrorWrapper(this@SlotMachineCustomView, resourceHandler, errorConstant).popup
        addLifeCycleView(errorPopup)
        errorPopup?.show()
    }

    /**
     * Same replace-then-register pattern as showOptionDialog, with no amount text.
     */
    override fun showTournamentExpiredDialog(callBack: () -> Any?) {
        if (tournamentExpiredPopUp != null) {
            tournamentExpiredPopUp!!.dismiss()
            removeLifeCycleView(tournamentExpiredPopUp)
            tournamentExpiredPopUp = null
        }
        tournamentExpiredPopUp = TournamentExpiredPopUp(context)
        addLifeCycleView(tournamentExpiredPopUp)
        tournamentExpiredPopUp!!.dismissCallback = callBack
        tournamentExpiredPopUp!!.show()
    }

    /**
     * Reverses onSpinStarted: restores the close button, clears closeLocked and enables swiping
     * again.
     */
    override fun onSpinFinished() {
        btnCloseSlot.visibility = View.VISIBLE
        btnCloseSlotGray.visibility = View.GONE
        closeLocked = false
        leftSwipeView.setSwipeEnable(true)
    }

    override fun showTitle(rulesUrl: String, factsUrl: String) {
        val scorePanelView = slotMachineView.findCachedViewById(R.id.scorePanelContainer) as SlotMachineScorePanelView
        scorePanelView.officialRulesUrl = rulesUrl
        scorePanelView.sweepstakesUrl = factsUrl
    }

    override fun updatePauseScreen(currentRank: Int, unseenRank: Int, unplayedRounds: Int, exchangedTickets: Int, todaysDrawingPrize: String) {
        leftSwipeView.updatePauseScreen(currentRank, unseenRank, unplayedRounds, exchangedTickets, todaysDrawingPrize)
    }

    /**
     * Seeds the score panel's spin counter and score.
     */
    override fun updateCounter(spinCounter: Int, score: Int) {
        val view = slotMachineView.findCachedViewById(R.id.scorePanelContainer) as SlotMachineScorePanelView
        view.setInitialSpinCounter(spinCounter)
        view.setInitialScore(score)
    }

    override fun onSpinComplete() {
        slotMachineView.stopPayLinesAnimation()
    }

    /**
     * The OK status goes through updateCoins, which may turn it into the relaunch code 12.
     */
    override fun confirmOk() {
        updateCoins(okStatusCode)
    }

    /**
     * Replaces any open glitch popup; amount is formatted by StringUtils without a currency sign.
     */
    override fun showCountdown(amount: Int, callBack: () -> Any?) {
        if (glitchPopUp != null) {
            glitchPopUp!!.dismiss()
            removeLifeCycleView(glitchPopUp)
            glitchPopUp = null
        }
        glitchPopUp = GlitchPopUp(context, StringUtils.formatNumber(amount.toLong()))
        addLifeCycleView(glitchPopUp)
        glitchPopUp!!.dismissCallback = callBack
        glitchPopUp!!.show()
    }

    /**
     * Keeps its own popup field, so an option error and a plain error popup can be open at the
     * same time.
     */
    override fun showError(resultCode: Int, optionLabel: String, callback: () -> Unit) {
        if (optionErrorPopup != null) {
            optionErrorPopup!!.dismiss()
            removeLifeCycleView(optionErrorPopup)
            optionErrorPopup = null
        }
        optionErrorPopup = createErrorWrapperWithOption(this@SlotMachineCustomView, resourceHandler, resultCode, optionLabel, callback).popup
        addLifeCycleView(optionErrorPopup)
        optionErrorPopup?.show()
    }

    // Looks a child view up once and keeps it by id for later calls.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup result is also stored as null, so ids not found are searched again on each
        // call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 0 and -1 are the same values as Android's Activity.RESULT_CANCELED and Activity.RESULT_OK.
     */
    override val cancelStatusCode: Int
        get() = RESULT_CANCEL

    val okStatusCode: Int
        get() = RESULT_OK

    val relaunchTournamentCode: Int
        get() = RELAUNCH_TOURNAMENT_CODE

    /**
     * Gives the base injector its layout, presenter, context, component key and component factory.
     * The key is kept on the outer view so that instance state restore preserves it.
     */
    inner class DaggerInjectorForViewGroup : BaseDaggerView<SlotMachinesView, SlotMachineCustomView, FragmentViewInjectorComponent, FragmentInjectorComponent>() {
        private val owner: SlotMachineCustomView
            get() = this@SlotMachineCustomView

        // layout resource inflated into this view
        override fun getLayoutId(): Int = R.layout.slot_machine_view

        override fun getPresenter(): Presenter<SlotMachinesView> = mPresenter

        override fun getPresenterView(): SlotMachinesView = this@SlotMachineCustomView

        override fun getContext(): Context = this@SlotMachineCustomView.context

        override fun getComponentKey(): String? = owner.componentKey

        override fun setComponentKey(key: String) {
            owner.componentKey = key
        }

        /**
         * The view's component is taken from the fragment's component.
         */
        override fun createComponent(parentComponent: FragmentInjectorComponent): FragmentViewInjectorComponent {
            return parentComponent.getFragmentViewInjector()
        }

        /**
         * Injects owner; the container argument is not used.
         */
        override fun inject(component: FragmentViewInjectorComponent, container: SlotMachineCustomView) {
            component.injectSlotMachineCustomView(owner)
        }
    }

    companion object {

        /**
         * 8131 to 8133 are this screen's result codes; 12 is used only for relaunching a finished
         * tournament.
         */
        private const val RESULT_CODE_CONTINUE_BACK = 8131
        private const val RESULT_CODE_CONTINUE_BACK_FROM_BONUS = 8132
        private const val RESULT_CODE_CANCEL = 8133
        private const val RESULT_CANCEL = 0
        private const val RESULT_OK = -1
        private const val RELAUNCH_TOURNAMENT_CODE = 12
        private const val REQUESTED_PATHNAME_PARAM = "REQUESTED_PATHNAME_PARAM"
        private const val SLOTS_LEFT_SPRITE = "SLOTS_LEFT_SPRITE"
        private const val SLOTS_RIGHT_SPRITE = "SLOTS_RIGHT_SPRITE"
        private const val SWEEPS_START = "Sweeps_Start"
        private const val SWEEPS_DECLINE = "Sweeps_Decline"
        private const val LIFE_FEED_ENTRIES = 5

        /**
         * Shows the loader first, so it covers the wait until the presenter answers the bonus
         * request.
         */
        private fun sendSweepsChoice(view: SlotMachineCustomView, pathName: String, analyticName: String) {
            view.mPchAppProgressDialog?.show()
            view.mPresenter.showBonusInfo(pathName, analyticName)
        }

    }
}
