/*
 * Shows a list of ScoreboardItem entries in two stacked child views inflated from layoutId, and on
 * a timer flips one out and the other in so the items cycle in order. setup binds the first one or
 * two items and loads the animators. scheduleFlips then starts a java.util.Timer whose task posts
 * each flip to the view's UI thread. There the flip swaps sides, starts both animators and binds
 * the incoming side to the next index. Flips happen only with more than one item, animationEnabled
 * set and skipNextFlip clear; detaching cancels the timer, and reattaching restarts it from the
 * stored start time and period.
 */
package pch.apps.libraries.slotcommons.component

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import pch.apps.libraries.slotcommons.R
import java.util.Date
import java.util.Timer
import java.util.TimerTask

abstract class FlipView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle) {

    /**
     * Contract for the two inflated children; the helpers that configure or bind a side skip it
     * when its view does not implement this, while setScoreColor casts both sides directly.
     */
    interface InnerView {
        fun bind(item: ScoreboardItem, itemIndex: Int)
        val scoreTextView: TextView
        val nameTextView: TextView
        fun reset()
    }

    /**
     * True only when setup received more than one item; it gates loading the animators, binding
     * the bottom side, passing real indexes to bind, and starting the timer.
     */
    private var hasMultipleItems = false
    private var flipInAnimation: Animator? = null
    private var flipOutAnimation: Animator? = null
    private var timer: Timer? = null
    private var scheduledFirstTime: Date? = null
    private var scheduledPeriod = 0L
    /**
     * Item indexes currently bound to each side; after setup with several items, top is 0 and
     * bottom is 1.
     */
    private var bottomIndex = 0
    private var topIndex = 0
    /**
     * True while the bottom side is the one shown; each timer flip toggles it before choosing the
     * animation targets.
     */
    internal var nextFlipIsBottom = false
    /** Set by ScorersFlipBoxView.skipFlipOnScheduled: the next timer tick changes nothing. */
    internal var skipNextFlip = false
    /**
     * Flips run only while this is true; init sets it false, and setAnimationEnabled or the
     * enabled property changes it.
     */
    private var animationEnabled = false
    internal var data = emptyList<ScoreboardItem>()
    lateinit var topView: View
    lateinit var bottomView: View
    abstract val layoutId: Int
    abstract val topViewId: Int
    abstract val bottomViewId: Int
    /**
     * Sets the score text view's height and top margin, in pixels, on each side that implements
     * InnerView.
     */
    internal fun applyLayout(height: Int, topMargin: Int) {
        if (bottomView is InnerView) {
            setScoreLayoutParams(bottomView as InnerView, height, topMargin)
        }
        if (topView is InnerView) {
            setScoreLayoutParams(topView as InnerView, height, topMargin)
        }
    }

    /**
     * Both sizes are in pixels (COMPLEX_UNIT_PX) and are applied identically to both sides.
     */
    internal fun setTextSizes(name: Float, score: Float) {
        if (bottomView is InnerView) {
            (bottomView as InnerView).nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, name)
            (bottomView as InnerView).scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, score)
        }
        if (topView is InnerView) {
            (topView as InnerView).nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, name)
            (topView as InnerView).scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, score)
        }
    }

    internal fun setTextVisibility(name: Boolean, score: Boolean) {
        if (bottomView is InnerView) {
            applyInnerVisibility(bottomView as InnerView, name, score)
        }
        if (topView is InnerView) {
            applyInnerVisibility(topView as InnerView, name, score)
        }
    }

    /**
     * Hidden text views use GONE so they take no space; when the score is hidden, the name is
     * centred instead.
     */
    private fun applyInnerVisibility(view: InnerView, name: Boolean, score: Boolean) {
        view.nameTextView.visibility = if (name) VISIBLE else GONE
        view.scoreTextView.visibility = if (score) VISIBLE else GONE
        if (!score) {
            view.nameTextView.gravity = Gravity.CENTER
        }
    }

    private fun showBottomItem() {
        // Passes -1 in place of the index when there is only one item.
        val singleIndex = if (hasMultipleItems) bottomIndex else -1
        if (bottomView is InnerView) {
            (bottomView as InnerView).bind(data[bottomIndex], singleIndex)
        }
    }

    private fun setScoreLayoutParams(view: InnerView, height: Int, topMargin: Int) {
        // The cast requires the score view's parent to supply margin-aware layout params.
        val params = view.scoreTextView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = topMargin
        params.height = height
        view.scoreTextView.layoutParams = params
    }

    private fun showTopItem() {
        val singleIndex = if (hasMultipleItems) topIndex else -1
        if (topView is InnerView) {
            (topView as InnerView).bind(data[topIndex], singleIndex)
        }
    }

    /**
     * Score view of the side now showing: bottom when nextFlipIsBottom is true, otherwise top;
     * null if that side is not an InnerView.
     */
    val currentScoreTextView: TextView?
        get() = if (nextFlipIsBottom) {
            if (bottomView is InnerView) {
                (bottomView as InnerView).scoreTextView
            } else null
        } else {
            if (topView is InnerView) {
                (topView as InnerView).scoreTextView
            } else null
        }

    /**
     * Starts a timer that periodically flips between the top and bottom views.
     */
    internal fun scheduleFlips(firstTime: Date, fixedRatePeriod: Long) {
        // Only one timer runs at a time: a call while one is scheduled is ignored, and nothing is
        // scheduled before setup or for a single item.
        if (hasMultipleItems && timer == null) {
            timer = Timer()
            // Kept so onAttachedToWindow can restart the same schedule after a detach.
            scheduledFirstTime = firstTime
            scheduledPeriod = fixedRatePeriod
            // Fires the flip animations and updates the content of the view that becomes hidden.
            val doAsynchronousTask = object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the timer's background thread; post moves the flip
                    // onto the UI thread, so view and index changes happen there.
                    post(
                        Runnable {
                            // Consumes exactly one tick without toggling sides or advancing
                            // indexes.
                            if (skipNextFlip) {
                                skipNextFlip = false
                            } else if (animationEnabled) {
                                // The toggled value picks the incoming side: true means top goes
                                // out and bottom comes in.
                                nextFlipIsBottom = !nextFlipIsBottom

                                if (nextFlipIsBottom) {
                                    // The outgoing view pivots on its top edge and the incoming
                                    // view on its bottom edge; then the two shared animators are
                                    // retargeted.
                                    topView.pivotY = 0f
                                    flipOutAnimation!!.setTarget(topView)
                                    bottomView.pivotY = bottomView.height.toFloat()
                                    flipInAnimation!!.setTarget(bottomView)
                                } else {
                                    bottomView.pivotY = 0f
                                    flipOutAnimation!!.setTarget(bottomView)
                                    topView.pivotY = topView.height.toFloat()
                                    flipInAnimation!!.setTarget(topView)
                                }
                                flipOutAnimation?.start()
                                flipInAnimation?.start()

                                if (nextFlipIsBottom) {
                                    // The incoming side gets the item after the one on the
                                    // outgoing side, wrapping at the end. With 3 items, successive
                                    // ticks bind bottom 1, top 2, bottom 0, top 1, so the visible
                                    // order runs 0, 1, 2, 0.
                                    bottomIndex = if (topIndex + 1 == data.size) 0 else topIndex + 1
                                    showBottomItem()
                                } else {
                                    topIndex = if (bottomIndex + 1 == data.size) 0 else bottomIndex + 1
                                    showTopItem()
                                }
                            }
                        }
                    )
                }
            }
            // Timer.schedule with a Date runs the first tick at firstTime, or at once if that time
            // has passed, then repeats with fixedRatePeriod milliseconds between runs.
            timer?.schedule(doAsynchronousTask, firstTime, fixedRatePeriod)
        }
    }

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    /**
     * Reads and writes the same flag as setAnimationEnabled.
     */
    internal var enabled: Boolean
        get() = animationEnabled
        set(value) {
            animationEnabled = value
        }

    fun setScoreColor(color: Int) {
        (topView as InnerView).scoreTextView.setTextColor(color)
        (bottomView as InnerView).scoreTextView.setTextColor(color)
    }

    fun setup(contentList: List<ScoreboardItem>) {
        // An empty list returns early and leaves the previous data and bindings in place.
        if (contentList.isEmpty()) return
        data = contentList
        hasMultipleItems = contentList.size > 1
        // The top side always starts at item 0; the bottom is bound to item 1 only when there is
        // more than one item.
        topIndex = 0
        if (hasMultipleItems) {
            // Both animators are loaded and given their duration only here, so the timer's
            // non-null assertions depend on setup having seen at least two items first.
            flipInAnimation = AnimatorInflater.loadAnimator(context, R.animator.flip_view_in)
            flipInAnimation!!.duration = FLIP_ANIMATION_DURATION
            flipOutAnimation = AnimatorInflater.loadAnimator(context, R.animator.flip_view_out)
            flipOutAnimation!!.duration = FLIP_ANIMATION_DURATION
            bottomIndex = topIndex + 1
            showBottomItem()
        }
        showTopItem()
        // Top is the visible side after setup, so the first flip brings the bottom in.
        nextFlipIsBottom = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Non-null only if scheduleFlips actually started a timer earlier.
        val first = scheduledFirstTime
        if (first != null) {
            scheduleFlips(first, scheduledPeriod)
        }
    }

    override fun onDetachedFromWindow() {
        // A cancelled Timer cannot be reused, so it is dropped; clearing it lets scheduleFlips
        // create a fresh one on reattach.
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Milliseconds, applied to both flip animators.
         */
        private const val FLIP_ANIMATION_DURATION: Long = 400
    }

    init {
        // Inflates layoutId into this layout and looks up both sides by id; the non-null
        // assertions throw if either id is missing from the layout.
        val view = inflate(context, layoutId, this)
        bottomView = view.findViewById(bottomViewId)!!
        topView = view.findViewById(topViewId)!!
        animationEnabled = false
    }
}
