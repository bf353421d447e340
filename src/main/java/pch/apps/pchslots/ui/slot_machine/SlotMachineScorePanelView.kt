/*
 * Drives the slot machine's score panel: it shows the score and remaining-spin counters, turns
 * taps and long presses on the spin button into single or automatic spins, and opens the pay
 * table, how-to-play and web rule popups. At construction it blurs the blurredCircle image in
 * place with a two-pass sliding-window blur and wires every button to a listener. Spin state moves
 * between three string states; changeState starts spins, startAutoSpin and delayed runnables on
 * the view's handler keep auto spins going, and manageSpin registers the after-spin callback that
 * repeats or resets them. onStop cancels pending handler work and releases the popups, and
 * onDestroy frees the blurred bitmap.
 */
package pch.apps.pchslots.ui.slot_machine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.libraries.ui.widgets.dialogs.GenericDlgCompleteListener
import pch.apps.libraries.ui.widgets.dialogs.GenericWebViewDialog
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.R
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinType
import pch.apps.pchslots.mvp.view.slot_machine.ScoreAnimatorManager
import pch.apps.pchslots.ui.slot_machine.popup.HowToPlayInfoPopUp
import pch.apps.pchslots.ui.slot_machine.popup.PaylinesSlotMachineInfoPopUp
import pch.apps.pchslots.ui.slot_machine.popup.paytable.PayTableItem
import pch.apps.pchslots.ui.slot_machine.popup.paytable.PayTableSlotMachineInfoPopUp
import pch.apps.pchslots.ui.slot_machine.reels.ReelContainerView
import timber.log.Timber

class SlotMachineScorePanelView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), LifeCycleView {
    companion object {
        /**
         * The three values spinState takes; SINGLE_SPIN_STATE has no branch in changeState, so
         * spin-button events are ignored while a single spin runs.
         */
        private const val NORMAL_STATE = "NORMAL_STATE"
        private const val AUTO_SPIN_STATE = "AUTO_SPIN_STATE"
        private const val SINGLE_SPIN_STATE = "SINGLE_SPIN_STATE"
    }

    private var spinState = NORMAL_STATE
    var soundPlayer: SoundPlayer? = null
    var soundButtonListener: SoundButtonListener? = null
    private var spinActionListener: SpinActionListener? = null
    /**
     * score is the value shown on the counter; targetScore is the value it is heading to, raised
     * by ChangeTokenScoreRunnable and copied into score by manageSpin.
     */
    var score: Int = 0
    var targetScore: Int = 0

    internal var reelContainerView: ReelContainerView? = null
    private var payTable: List<PayTableBaseItem>? = null
    private var scoreAnimatorManager: ScoreAnimatorManager? = null
    private var analyticsListener: SlotMachineView.AnalyticsListener? = null
    private var blurredBitmapDrawable: BitmapDrawable? = null

    private var paylinesPopup: PaylinesSlotMachineInfoPopUp? = null
    /**
     * No-op completion listeners for the popups; onStop sets them to null, so popups created after
     * that get a null listener.
     */
    private var payLinesPopupListener: GenericDlgCompleteListener? = object : GenericDlgCompleteListener {
        override fun onComplete(command: Int) {}
    }

    internal var payTablesPopup: PayTableSlotMachineInfoPopUp? = null
    private var payTablesPopupListener: GenericDlgCompleteListener? = object : GenericDlgCompleteListener {
        override fun onComplete(command: Int) {}
    }

    internal var howToPlayInfoPopUp: HowToPlayInfoPopUp? = null
    internal var hotToPlayPopupListener: GenericDlgCompleteListener? = object : GenericDlgCompleteListener {
        override fun onComplete(command: Int) {}
    }

    var spinEventListener: SpinEventListener? = null

    var sweepstakesUrl: String? = null
    var officialRulesUrl: String? = null

    internal var officialRulesDialog: GenericWebViewDialog? = null
    internal var sweepstakesDialog: GenericWebViewDialog? = null

    interface SpinActionListener {
        fun onSpinRequested()
        fun onSpinAccepted()
    }

    interface SpinEventListener {
        val isSpinning: Boolean
        fun onSpinStarted()
        fun onSpinFinished()
    }

    enum class Event {
        LONG_CLICK,
        SINGLE_CLICK
    }

    /**
     * Inflates the layout, zeroes both scores, replaces the blurredCircle image with a blurred
     * copy, then attaches the click listeners.
     */
    init {
        View.inflate(context, R.layout.slot_view_score, this)
        findViewById<TextView>(R.id.counter)!!.setText("0")
        score = 0
        targetScore = 0

        val blurredCircle = findViewById<ImageView>(R.id.blurredCircle)
        // The layout's image must be a BitmapDrawable, or this cast throws.
        val originalBitmap = (blurredCircle!!.drawable as BitmapDrawable).bitmap

        val minBlurRadius = 1.0f
        val maxBlurRadius = 20

        val resources = resources

        // Scaling by minBlurRadius, which is 1.0 here, keeps the original width and height.
        val scaledBitmap = Bitmap.createScaledBitmap(
                originalBitmap, Math.round(originalBitmap.width * minBlurRadius),
                Math.round(originalBitmap.height * minBlurRadius), false)
        // The blur writes the pixels back, so it works on a mutable copy
        val blurryBitmap = scaledBitmap.copy(scaledBitmap.config!!, true)

        val w = blurryBitmap.width
        val h = blurryBitmap.height

        val blurryRadius = maxBlurRadius
        // Width of the sliding window
        val div = blurryRadius + blurryRadius + 1
        // Sum of the triangular weights over the window
        val divSum = (blurryRadius + 1) * (blurryRadius + 1)

        val wBlurry = w - 1
        val hBlurry = h - 1

        val blurryLength = w * h

        val pix = IntArray(blurryLength)

        blurryBitmap.getPixels(pix, 0, w, 0, 0, w, h)

        val rChannel = IntArray(blurryLength)
        val gChannel = IntArray(blurryLength)
        val bChannel = IntArray(blurryLength)

        // Caches, per column in the horizontal pass and per row in the vertical pass, the clamped
        // index of the pixel entering the window; it is filled on the first row or column and
        // reused after.
        val vMin = IntArray(Math.max(w, h))

        // With radius 20, divSum is 441 and the table holds 256 * 441 = 112896 entries; the
        // largest weighted sum, 255 * 441 = 112455, stays inside it.
        val divIterations = 256 * divSum
        val dv = IntArray(divIterations)

        // Lookup table turning a weighted sum back into a channel value
        for (i in 0 until divIterations) {
            dv[i] = i / divSum
        }

        // Ring buffer holding the RGB values of the 41 pixels currently in the window.
        val stack = Array(2 * blurryRadius + 1) { IntArray(3) }

        var rSum: Int
        var gSum: Int
        var bSum: Int
        var rOutSum: Int
        var gOutSum: Int
        var bOutSum: Int
        var rInSum: Int
        var gInSum: Int
        var bInSum: Int

        var pos = 0
        var stackPointer: Int
        var stackStart: Int

        var yPos: Int
        var p = 0
        var rPos = 0
        var offset = 0
        var outPos = 0

        // Horizontal pass: blurs each row into the separate channel arrays
        for (y in 0 until h) {
            // Per row, the sums restart: rSum/gSum/bSum hold the weighted sum of the window, the
            // out sums hold the left half with the center, the in sums the right half.
            bInSum = 0
            gInSum = 0
            rInSum = 0
            bSum = 0
            gSum = 0
            rSum = 0
            bOutSum = 0
            gOutSum = 0
            rOutSum = 0

            // Primes the window around x = 0; positions left of the row repeat its first pixel.
            // Weights run 1, 2, ... 21 at the center, ... 1, so i = -20 weighs 1 and i = 0 weighs
            // 21.
            for (i in -blurryRadius..blurryRadius) {
                yPos = pos + Math.min(wBlurry, Math.max(i, 0))
                p = pix[yPos]
                stack[i + blurryRadius][0] = (p and 0x00FF0000) shr 16
                stack[i + blurryRadius][1] = (p and 0x0000FF00) shr 8
                stack[i + blurryRadius][2] = p and 0x000000FF

                rPos = blurryRadius + 1 - Math.abs(i)
                rSum += stack[i + blurryRadius][0] * rPos
                gSum += stack[i + blurryRadius][1] * rPos
                bSum += stack[i + blurryRadius][2] * rPos

                if (i > 0) {
                    rInSum += stack[i + blurryRadius][0]
                    gInSum += stack[i + blurryRadius][1]
                    bInSum += stack[i + blurryRadius][2]
                } else {
                    rOutSum += stack[i + blurryRadius][0]
                    gOutSum += stack[i + blurryRadius][1]
                    bOutSum += stack[i + blurryRadius][2]
                }
            }
            stackPointer = blurryRadius

            // Each step writes the average for x, then slides the window one pixel right so the
            // weighted sum stays correct without re-adding all 41 values.
            for (x in 0 until w) {
                rChannel[pos] = dv[rSum]
                gChannel[pos] = dv[gSum]
                bChannel[pos] = dv[bSum]

                // Subtracting the left half removes one unit of weight from each of its pixels,
                // which drops the oldest pixel out entirely.
                rSum -= rOutSum
                gSum -= gOutSum
                bSum -= bOutSum

                // Adding div before the modulo keeps the index non-negative; with the pointer at
                // 20 and radius 20 it gives 41 % 41 = 0, the oldest slot.
                stackStart = stackPointer - blurryRadius + div
                outPos = stackStart % div

                rOutSum -= stack[outPos][0]
                gOutSum -= stack[outPos][1]
                bOutSum -= stack[outPos][2]

                if (y == 0) {
                    // The incoming pixel sits radius + 1 to the right, clamped to the last column;
                    // the offset is the same for every row, so it is computed only on the first.
                    vMin[x] = Math.min(x + blurryRadius + 1, wBlurry)
                }
                p = pix[offset + vMin[x]]

                // The freed slot is reused for the incoming pixel, which joins the right half.
                stack[outPos][0] = (p and 0x00FF0000) shr 16
                stack[outPos][1] = (p and 0x0000FF00) shr 8
                stack[outPos][2] = p and 0x000000FF

                rInSum += stack[outPos][0]
                gInSum += stack[outPos][1]
                bInSum += stack[outPos][2]

                rSum += rInSum
                gSum += gInSum
                bSum += bInSum

                // The pixel that becomes the new center moves from the right-half sums to the
                // left-half sums.
                stackPointer = (stackPointer + 1) % div
                val sir = stack[stackPointer % div]

                rOutSum += sir[0]
                gOutSum += sir[1]
                bOutSum += sir[2]

                rInSum -= sir[0]
                gInSum -= sir[1]
                bInSum -= sir[2]

                pos++
            }
            offset += w
        }

        // Vertical pass: blurs each column back into the pixels, keeping their alpha
        offset = 0

        for (x in 0 until w) {
            bInSum = 0
            gInSum = 0
            rInSum = 0
            bSum = 0
            gSum = 0
            rSum = 0
            bOutSum = 0
            gOutSum = 0
            rOutSum = 0
            // Starting radius rows above the top and clamping with max(0, ...) repeats the first
            // row for positions above the image.
            yPos = -blurryRadius * w

            for (i in -blurryRadius..blurryRadius) {
                pos = offset + Math.max(0, yPos) + x
                stack[i + blurryRadius][0] = rChannel[pos]
                stack[i + blurryRadius][1] = gChannel[pos]
                stack[i + blurryRadius][2] = bChannel[pos]

                rPos = blurryRadius + 1 - Math.abs(i)

                rSum += rChannel[pos] * rPos
                gSum += gChannel[pos] * rPos
                bSum += bChannel[pos] * rPos

                if (i > 0) {
                    rInSum += stack[i + blurryRadius][0]
                    gInSum += stack[i + blurryRadius][1]
                    bInSum += stack[i + blurryRadius][2]
                } else {
                    rOutSum += stack[i + blurryRadius][0]
                    gOutSum += stack[i + blurryRadius][1]
                    bOutSum += stack[i + blurryRadius][2]
                }

                if (i < hBlurry) {
                    yPos += w
                }
            }
            pos = x
            stackPointer = blurryRadius

            for (y in 0 until h) {
                // Keeps the original alpha byte and packs the blurred red, green and blue back
                // into the pixel.
                pix[pos] = (pix[pos] and 0xff000000.toInt()) or (dv[rSum] shl 16) or (dv[gSum] shl 8) or dv[bSum]

                rSum -= rOutSum
                gSum -= gOutSum
                bSum -= bOutSum

                stackStart = stackPointer - blurryRadius + div
                outPos = stackStart % div

                rOutSum -= stack[outPos][0]
                gOutSum -= stack[outPos][1]
                bOutSum -= stack[outPos][2]

                if (x == 0) {
                    // Here vMin holds the start index of the incoming row, radius + 1 rows below,
                    // clamped to the last row.
                    vMin[y] = Math.min(y + blurryRadius + 1, hBlurry) * w
                }
                p = x + vMin[y]

                stack[outPos][0] = rChannel[p]
                stack[outPos][1] = gChannel[p]
                stack[outPos][2] = bChannel[p]

                rInSum += stack[outPos][0]
                gInSum += stack[outPos][1]
                bInSum += stack[outPos][2]

                rSum += rInSum
                gSum += gInSum
                bSum += bInSum

                stackPointer = (stackPointer + 1) % div
                val sir = stack[stackPointer]

                rOutSum += sir[0]
                gOutSum += sir[1]
                bOutSum += sir[2]

                rInSum -= sir[0]
                gInSum -= sir[1]
                bInSum -= sir[2]

                pos += w
            }
        }
        // Both passes ran on the int array; the bitmap only changes here.
        blurryBitmap.setPixels(pix, 0, w, 0, 0, w, h)

        // The blurred bitmap is kept in a field so onDestroy can recycle it.
        blurredBitmapDrawable = BitmapDrawable(resources, blurryBitmap)
        val blurryImageView = findViewById<ImageView>(R.id.blurredCircle)
        if (blurryImageView != null) {
            blurryImageView.setImageDrawable(blurredBitmapDrawable)
        }

        // The ids given to ScorePanelClickListener pick the action in its when block, so they must
        // stay in step with it.
        findViewById<ImageView>(R.id.spinButton)!!.setOnClickListener(ScorePanelClickListener(0))
        findViewById<ImageView>(R.id.spinButton)!!.setOnLongClickListener(SpinButtonLongClickListener(this))
        findViewById<TextView>(R.id.payTable)!!.setOnClickListener(ScorePanelClickListener(1))
        findViewById<TextView>(R.id.howToPlay)!!.setOnClickListener(ScorePanelClickListener(2))
        findViewById<TextView>(R.id.officialRules)!!.setOnClickListener(ScorePanelClickListener(3))
        findViewById<TextView>(R.id.sweepstakesFacts)!!.setOnClickListener(ScorePanelClickListener(4))
        findViewById<ImageView>(R.id.soundButton)!!.setOnClickListener(ScorePanelClickListener(5))
    }

    override fun onPause() {}

    override fun onResume() {}

    override fun onStarted() {}

    override fun onDestroy() {
        // Detaches the drawable before recycling so the ImageView no longer refers to the freed
        // bitmap.
        findViewById<ImageView>(R.id.blurredCircle)?.setImageDrawable(null)
        blurredBitmapDrawable?.bitmap?.recycle()
        blurredBitmapDrawable = null
        scoreAnimatorManager = null
        payTable = null
        analyticsListener = null
    }

    /**
     * Cancels pending spin and animation callbacks before popups are released. A delayed
     * runnable could otherwise touch them after this point.
     */
    override fun onStop() {
        handler.removeCallbacksAndMessages(null)

        howToPlayInfoPopUp?.dismiss()
        hotToPlayPopupListener = null
        howToPlayInfoPopUp = null

        paylinesPopup?.dismiss()
        paylinesPopup = null
        payLinesPopupListener = null

        payTablesPopup?.dismiss()
        payTablesPopupListener = null
        payTablesPopup = null

        officialRulesDialog?.clearAndDismiss()
        officialRulesDialog = null

        sweepstakesDialog?.clearAndDismiss()
        sweepstakesDialog = null
    }

    fun setAnalyticsManager(analyticsListener: SlotMachineView.AnalyticsListener) {
        this.analyticsListener = analyticsListener
    }

    /**
     * Sets both values so a later ChangeTokenScoreRunnable counts up from this score.
     */
    fun setInitialScore(initialScore: Int) {
        score = initialScore
        targetScore = initialScore
        findViewById<TextView>(R.id.counter)!!.setText(StringUtils.formatNumber(score.toLong()))
    }

    fun setInitialSpinCounter(spinCount: Int) {
        findViewById<TextView>(R.id.spinCounter)!!.setText(spinCount.toString())
    }

    fun setPayTable(payTable: List<PayTableBaseItem>) {
        this.payTable = payTable
    }

    fun setScoreAnimatorManager(scoreAnimatorManager: ScoreAnimatorManager) {
        this.scoreAnimatorManager = scoreAnimatorManager
    }

    fun setSlotMachineReelsView(slotMachineReelsView: ReelContainerView) {
        reelContainerView = slotMachineReelsView
    }

    fun setSpinActionListener(spinActionListener: SpinActionListener) {
        this.spinActionListener = spinActionListener
    }

    /**
     * Requires setPayTable to have been called with at least one entry. Each open rebuilds the
     * items: with 5 entries, index 0 becomes firstItem, index 4 centerItem, and indexes 1 to 3 the
     * list; with one entry the range is empty and first and center are the same.
     */
    internal fun onPayTableClicked() {
        if (payTablesPopup == null) {
            payTablesPopup = PayTableSlotMachineInfoPopUp(context)
        }

        if (payTablesPopup != null) {
            payTablesPopup!!.firstItem = PayTableItem(payTable!![0], reelContainerView)
            payTablesPopup!!.centerItem = PayTableItem(payTable!![payTable!!.size - 1], reelContainerView)

            payTablesPopup!!.items = ArrayList<PayTableItem>()

            // all items between the first and the last one
            for (i in 1..payTable!!.size - 2) {
                val item = PayTableItem(payTable!![i], reelContainerView)
                payTablesPopup!!.items.add(item)
            }
        }

        payTablesPopup?.completeListener = payTablesPopupListener
        payTablesPopup?.show()
    }

    private fun onHowToPlayClicked() {
        if (howToPlayInfoPopUp == null) {
            howToPlayInfoPopUp = HowToPlayInfoPopUp(context)
        }

        howToPlayInfoPopUp?.completeListener = hotToPlayPopupListener
        howToPlayInfoPopUp?.show()
    }

    /**
     * The dialog is built once with the URL known at that first click; a later URL change only
     * takes effect after onStop clears it.
     */
    private fun onOfficialRulesClicked() {
        // A null URL skips the dialog.
        val url = officialRulesUrl ?: return

        if (officialRulesDialog == null) {
            officialRulesDialog = GenericWebViewDialog(context, url, null)
        }

        officialRulesDialog!!.show()
    }

    private fun onSweepstakesFactsClicked() {
        val url = sweepstakesUrl ?: return

        if (sweepstakesDialog == null) {
            sweepstakesDialog = GenericWebViewDialog(context, url, null)
        }

        sweepstakesDialog!!.show()
    }

    private fun onSoundButtonClicked() {
        if (soundButtonListener != null) {
            soundButtonListener!!.onSoundButtonClicked()
            // Refreshes the icon after the listener runs, so it shows the sound state the listener
            // left.
            updateSoundButtonIcon()
        }
    }

    /**
     * The spin counter text gates every spin: at zero both tap and long press do nothing. The text
     * is parsed as an Int, so it must hold a plain number.
     */
    internal fun changeState(event: Event) {
        if (findViewById<TextView>(R.id.spinCounter)!!.text.toString().toInt() == 0) {
            Timber.d("changeState countr is ZERO!")
            return
        }

        when (spinState) {
            NORMAL_STATE -> {
                // A long press from rest starts auto spin, which plays a sound and sets
                // AUTO_SPIN_STATE.
                if (event == Event.LONG_CLICK) {
                    if (scoreAnimatorManager != null) {
                        scoreAnimatorManager!!.startAnimation2()
                    }

                    startAutoSpin(true)
                } else if (event == Event.SINGLE_CLICK) {
                    spinState = SINGLE_SPIN_STATE
                    playSoundEffect(R.raw.spin_click, false)

                    findViewById<ImageView>(R.id.spinButton)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spin_button_stop))

                    showSpinCounterAnimation()
                    startSpinning()
                }
            }

            // Any event during auto spin stops the repeat: the state drops to SINGLE_SPIN_STATE,
            // so the current spin finishes and manageSpin's callback then resets to normal.
            AUTO_SPIN_STATE -> {
                if (scoreAnimatorManager != null) {
                    scoreAnimatorManager!!.stopAnimation()
                }

                spinState = SINGLE_SPIN_STATE
                findViewById<ImageView>(R.id.blurredCircle)!!.clearAnimation()
                findViewById<ImageView>(R.id.spinButton)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spin_button_stop))
                findViewById<ImageView>(R.id.blurredCircle)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.spinButtonText)!!.visibility = View.VISIBLE

                if (analyticsListener != null) {
                    analyticsListener!!.onSlotAutoSpinDeactivated()
                }
            }
        }
    }

    /**
     * Always snaps the counter and score to targetScore. Only with isRunningAnimation false does
     * it release the screen and register the callback that decides what follows the spin.
     */
    fun manageSpin(isRunningAnimation: Boolean) {
        findViewById<TextView>(R.id.counter)!!.setText(StringUtils.formatNumber(targetScore.toLong()))
        score = targetScore
        if (!isRunningAnimation) {
            keepScreenOn = false

            scoreAnimatorManager?.setOnSpinFinished { afterSpinCheck: AfterSpinType ->
                if (afterSpinCheck !== AfterSpinType.NORMAL) {
                    resetToNormalState()
                } else if (spinState == AUTO_SPIN_STATE) {
                    // Chains the next auto spin 1.5 s later, without the start sound; it runs only
                    // if spinState is still AUTO when the callback fires.
                    handler?.postDelayed({ startAutoSpin(false) }, 1500)
                } else if (spinState == SINGLE_SPIN_STATE) {
                    resetToNormalState()
                    spinEventListener?.onSpinFinished()
                }
            }
        }
    }

    private fun resetToNormalState() {
        findViewById<ImageView>(R.id.spinButton)!!.isEnabled = true
        findViewById<ImageView>(R.id.blurredCircle)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.blurredCircle)!!.clearAnimation()
        spinState = NORMAL_STATE
        findViewById<ImageView>(R.id.spinButton)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spin_button))
        findViewById<ImageView>(R.id.spinButtonText)!!.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.spinButtonText)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spin_button_text))
    }

    fun showSpinCounterAnimation() {
        // A missing manager yields -1, so the counter animation is skipped.
        val nextRemainingSpinNumber = scoreAnimatorManager?.getNextRemainingSpinNumber() ?: -1

        if (nextRemainingSpinNumber < 0) {
            return
        }

        // The hidden view gets the old number and the visible counter the new one; both animate
        // and the hidden view is hidden when the slide-out ends.
        findViewById<TextView>(R.id.spinCounterHidden)!!.setText(findViewById<TextView>(R.id.spinCounter)!!.getText())
        findViewById<TextView>(R.id.spinCounterHidden)!!.visibility = View.VISIBLE

        findViewById<TextView>(R.id.spinCounter)!!.setText(nextRemainingSpinNumber.toString())

        val animOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right_spin_counter_text)
        animOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                findViewById<TextView>(R.id.spinCounterHidden)!!.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        val animIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_left_spin_counter_text)

        findViewById<TextView>(R.id.spinCounter)!!.startAnimation(animOut)
        findViewById<TextView>(R.id.spinCounterHidden)!!.startAnimation(animIn)
    }

    /**
     * Throws when soundPlayer is unset, so it must be assigned before the spin button is used.
     */
    private fun playSoundEffect(resId: Int, loop: Boolean) {
        if (soundPlayer == null) {
            throw RuntimeException("Sound player not set!")
        }

        if (loop) {
            soundPlayer!!.playLooped(resId)
        } else {
            soundPlayer!!.play(resId)
        }
    }

    /**
     * makeSound is true for the first auto spin from a long press and false for the repeats
     * chained by manageSpin; only the first hides the spin text, starts the pulsing circles, plays
     * the start sound and reports analytics.
     */
    fun startAutoSpin(makeSound: Boolean) {
        findViewById<ImageView>(R.id.spinButton)!!.isEnabled = true
        findViewById<ImageView>(R.id.spinButton)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spin_button_spinning))

        playSoundEffect(R.raw.spin_click, false)

        spinState = AUTO_SPIN_STATE

        startSpinning()

        // The blurred circle appears after 800 ms only if auto spin was not cancelled in the
        // meantime.
        handler?.postDelayed({
            Timber.d("startAutoSpin runnable...")
            if (spinState == AUTO_SPIN_STATE) {
                findViewById<ImageView>(R.id.blurredCircle)!!.visibility = View.VISIBLE
                val bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.score_panel_select_all_reels)
                findViewById<ImageView>(R.id.blurredCircle)!!.startAnimation(bounceAnimation)
            }
        }, 800)

        showSpinCounterAnimation()

        val runnable: Runnable?
        if (makeSound) {
            findViewById<ImageView>(R.id.spinButtonText)!!.visibility = View.GONE

            handler?.postDelayed(ScaleSpinButtonCirclesRunnable(this@SlotMachineScorePanelView), 800)

            runnable = soundPlayer?.getPlayRunnable(R.raw.auto_spin_start, 1f)
            if (runnable != null) {
                handler?.postDelayed(runnable, 800)
            }
        } else {
            soundPlayer?.play(R.raw.auto_spin_click)
        }

        if (makeSound && analyticsListener != null) {
            analyticsListener?.onSlotAutoSpinActivated()
        }

        if (scoreAnimatorManager != null) {
            scoreAnimatorManager?.clearAnimations()
        }

        // Held on for the auto spin sequence; manageSpin(false) clears it.
        keepScreenOn = true
    }

    /**
     * Notifies spinEventListener, then calls onSpinRequested and onSpinAccepted back to back
     * before the reels start.
     */
    private fun startSpinning() {
        if (spinEventListener != null) {
            spinEventListener?.onSpinStarted()
        }

        if (spinActionListener != null) {
            spinActionListener?.onSpinRequested()
            spinActionListener?.onSpinAccepted()
        }

        reelContainerView?.startSpinning()
    }

    fun updateSoundButtonIcon() {
        // Level 0 when sound is on; level 1 when it is off or no player is set.
        findViewById<ImageView>(R.id.soundButton)!!.setImageLevel(if (soundPlayer?.isSoundEnabled() == true) 0 else 1)
    }

    interface SoundButtonListener {
        fun onSoundButtonClicked()
    }

    internal inner class ScorePanelClickListener(private val id: Int) : View.OnClickListener {

        override fun onClick(view: View) {
            when (id) {
                0 -> changeState(Event.SINGLE_CLICK)
                1 -> onPayTableClicked()
                2 -> onHowToPlayClicked()
                3 -> onOfficialRulesClicked()
                4 -> onSweepstakesFactsClicked()
                5 -> onSoundButtonClicked()
            }
        }
    }

    internal class SpinButtonLongClickListener(private val scoreView: SlotMachineScorePanelView) : View.OnLongClickListener {

        override fun onLongClick(view: View): Boolean {
            scoreView.changeState(Event.LONG_CLICK)

            // Returning true keeps a tap from also being delivered to the click listener after the
            // long press.
            return true // consume event
        }
    }

    /**
     * Pulses the circle, sound and spin buttons, then reposts itself every 5.1 s; the loop ends
     * once spinState leaves AUTO_SPIN_STATE or onStop clears the handler's callbacks.
     */
    internal class ScaleSpinButtonCirclesRunnable(private val scoreView: SlotMachineScorePanelView) : Runnable {

        override fun run() {
            if (scoreView.spinState == AUTO_SPIN_STATE) {
                val bounceAnimation = AnimationUtils.loadAnimation(scoreView.context, R.anim.spin_button_pressed)

                scoreView.findViewById<ImageView>(R.id.blurredCircle)!!.visibility = View.VISIBLE
                scoreView.findViewById<ImageView>(R.id.blurredCircle)!!.startAnimation(bounceAnimation)

                scoreView.findViewById<ImageView>(R.id.soundButton)!!.startAnimation(bounceAnimation)
                scoreView.findViewById<ImageView>(R.id.spinButton)!!.startAnimation(bounceAnimation)
                scoreView.handler?.postDelayed(ScaleSpinButtonCirclesRunnable(scoreView), 5100)
            }
        }
    }

}
