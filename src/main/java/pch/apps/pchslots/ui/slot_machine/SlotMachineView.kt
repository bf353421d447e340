/*
 * Relative layout that connects the reel container and score panel to its parent, which must be a
 * SlotMachineCustomView, and then runs the win sequence. When the reels stop, getPayLinesAnimation
 * adds one PayLinesAnimation per winning line to the reel container. startSlowedUpCascade accepts
 * only its first call per pass; after the delay it posts the score count-up and resets the owner's
 * score. stopPayLinesAnimation and the lifecycle calls clear the tracked animations. Child views
 * are found through a lazily built id cache, which onDestroy drops.
 */
package pch.apps.pchslots.ui.slot_machine

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.squareup.picasso.Picasso

import java.io.File

import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FrameDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition
import pch.apps.pchslots.ui.slot_machine.paylines.PayLinesAnimation
import pch.apps.pchslots.ui.slot_machine.reels.ReelBitmapTarget
import pch.apps.pchslots.ui.slot_machine.reels.ReelContainerView

/**
 * The machine itself: reels, score panel, background and side sprites. It wires the reels and the
 * panel to its host SlotMachineCustomView, plays the pay lines once the reels stop and counts the
 * won score up.
 */
class SlotMachineView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
        LifeCycleView, PayLineManager, CascadeAnimatorManager {

    /**
     * Told when the player switches auto spin on or off.
     */
    interface AnalyticsListener {
        fun onSlotAutoSpinActivated()
        fun onSlotAutoSpinDeactivated()
    }

    /**
     * Created on first lookup and set to null by onDestroy; a later lookup builds it again.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Holds every line animation from the current pass until stopPayLinesAnimation or onStop
     * clears the list.
     */
    private val payLinesAnimations = ArrayList<PayLinesAnimation>()
    /**
     * Makes sure only the first startSlowedUpCascade call per pay-line pass schedules the
     * count-up; getPayLinesAnimation resets it.
     */
    private var cascadeStarted = false

    /**
     * This casts on every access, so the view must be a direct child of SlotMachineCustomView or a
     * ClassCastException is thrown.
     */
    private val owner: SlotMachineCustomView
        get() = parent as SlotMachineCustomView

    /**
     * The lookup goes through the cache; the cast throws if the id is absent or belongs to a view
     * of another type.
     */
    private val reelContainer: ReelContainerView
        get() = findCachedViewById(R.id.rlReelsContainer) as ReelContainerView

    private val scorePanel: SlotMachineScorePanelView
        get() = findCachedViewById(R.id.scorePanelContainer) as SlotMachineScorePanelView

    // Looks a child view up once and keeps it by id for later calls.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null, meaning the id was not found, is searched again on every call, because
        // the null check cannot tell it apart from an id that was never cached.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Loads the sprite sheet into the reels (the target builds them once the bitmap arrives) and
     * hands the panel its listeners and the pay table.
     */
    fun setupMachine(spriteSheetPath: String, reelDefinitions: List<ReelDefinition>, frames: HashMap<String, FrameDefinition>, imageNames: List<String>, darkColor: String, mediumColor: String, lightColor: String, payTable: List<PayTableBaseItem>) {
        // The getters are read once into locals, so each lookup and cast runs a single time per
        // setup.
        val reels = reelContainer
        reels.spriteNames = imageNames
        reels.setSoundPlayer(owner.mSoundPlayer)
        reels.setPayLineManager(this)
        // The size is the container's current width and height, which is 0x0 if the container has
        // not been laid out yet.
        val size = Point(reels.width, reels.height)
        val target = ReelBitmapTarget(reels, reelDefinitions, size, frames, size)
        // Kept in the tag until the bitmap arrives, so the target is not collected before.
        reels.tag = target
        // Picasso can deliver the bitmap asynchronously, so the reels may only be built after this
        // method returns.
        Picasso.get().load(File(spriteSheetPath)).into(target)

        val panel = scorePanel
        panel.soundPlayer = owner.mSoundPlayer
        panel.soundButtonListener = SlotSoundButtonListener(owner)
        panel.spinEventListener = owner
        panel.setSpinActionListener(SlotSpinActionListener(owner))
        panel.setScoreAnimatorManager(owner)
        panel.setAnalyticsManager(owner)
        panel.setSlotMachineReelsView(reels)
        panel.setPayTable(payTable)
        panel.updateSoundButtonIcon()
    }

    fun setReelBlurResources(resources: List<String>) {
        reelContainer.setReelBlurResources(resources)
    }

    /**
     * Sounds of the reels and the panel, for muting and releasing them together.
     */
    fun getSoundResourceList(): IntArray = intArrayOf(R.raw.init_spin, R.raw.stop, R.raw.auto_spin_start, R.raw.auto_spin_click, R.raw.spin_click)

    /**
     * Called when the last reel stops: draws every winning line; without one the spin ends here.
     */
    override fun getPayLinesAnimation() {
        // Called when the last reel stops; the owner supplies the winning lines for this spin.
        val payLines = owner.getPayLines()
        // Reset here so the first line of the new pass can start the cascade again.
        cascadeStarted = false
        // An empty list adds nothing, so nothing from here starts a cascade or a count-up.
        for ((index, line) in payLines.withIndex()) {
            val animation = PayLinesAnimation(context, owner.mSoundPlayer)
            // Only the final line is marked last; with three lines, only index 2 gets true.
            animation.setIsLast(index == payLines.size - 1)
            reelContainer.addView(animation)
            // Each animation removes itself from the container when it ends. The list keeps it
            // until stopPayLinesAnimation or onStop clears it.
            animation.addAnimationListener { reelContainer.removeView(animation) }
            // setUp runs after addView and receives the container and this view, which acts as the
            // pay-line and cascade manager.
            animation.setUp(reelContainer, this, line.payLine, line.hexValue)
            payLinesAnimations.add(animation)
            animation.subscribeSoundLoad()
        }
    }

    /**
     * Counts the spin's score up once the first line has burst, then asks for the win animation.
     */
    override fun startSlowedUpCascade(delay: Long) {
        // Later calls in the same pass return at once, so the score is counted up only once even
        // when several lines report.
        if (cascadeStarted) return
        cascadeStarted = true
        postDelayed({
            // A null score counts as 0.
            val score = owner.getScore() ?: 0
            if (score > 0) {
                // The count-up is posted to the panel's queue, so it runs after the work already
                // waiting there.
                scorePanel.post(ChangeTokenScoreRunnable(scorePanel, score))
            }
            // The score is reset even when it was null or 0.
            owner.resetScore()
        }, delay)
    }

    /**
     * A score of 0 ends the spin at once; a positive one is counted up on the panel.
     */
    fun animateTokenScore(value: Int) {
        // Zero or a negative value ends the spin at once; only a positive value is counted up.
        if (value > 0) {
            scorePanel.post(ChangeTokenScoreRunnable(scorePanel, value))
        } else {
            scorePanel.manageSpin(false)
        }
    }

    /**
     * Clears the drawn lines and ends the spin on the panel.
     */
    fun stopPayLinesAnimation() {
        // With nothing tracked, this returns early and leaves the panel's spin state as it is.
        if (payLinesAnimations.isEmpty()) return
        for (animation in payLinesAnimations) {
            // Only animations whose animators exist play the vanish; the others are just dropped
            // from the list.
            if (animation.animators != null) animation.playVanishAnimation()
        }
        payLinesAnimations.clear()
        // The spin is ended only after every tracked line has been cleared.
        scorePanel.manageSpin(false)
    }

    override fun onStarted() {
        reelContainer.onStarted()
        scorePanel.onStarted()
    }

    override fun onResume() {
        reelContainer.onResume()
        scorePanel.onResume()
    }

    override fun onPause() {
        reelContainer.onPause()
        scorePanel.onPause()
    }

    override fun onStop() {
        // Every line animation is stopped and forgotten before the reels and panel stop.
        payLinesAnimations.forEach { it.onStop() }
        payLinesAnimations.clear()
        reelContainer.onStop()
        scorePanel.onStop()
    }

    override fun onDestroy() {
        reelContainer.onDestroy()
        scorePanel.onDestroy()
        // Dropping the cache lets go of its view references; any later lookup rebuilds it.
        viewCache = null
    }
}
