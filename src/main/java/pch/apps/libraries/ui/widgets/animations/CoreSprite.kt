/*
 * Plays an image sequence as an Android View: a subclass supplies frame bitmaps and per-frame
 * delays, setUpSource decodes up to six of them into a queue, and start launches an endless
 * ValueAnimator. Each animator update runs onAnimationTick. Once frameDelay milliseconds have
 * passed, it pops the next Frame, onDraw draws it scaled to mSize, and the frame is handed to
 * enqueueFrame. With fewer than six frames the same Frame objects just cycle through the queue.
 * Otherwise a HandlerThread decodes the next frame index into the returned bitmap and adds it back
 * at the tail, which is why the queue is a ConcurrentLinkedQueue. release cancels the animator and
 * pending posts, recycles queued bitmaps and quits the worker.
 */
package pch.apps.libraries.ui.widgets.animations

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.view.View
import androidx.annotation.CallSuper
import java.util.NoSuchElementException
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import pch.apps.libraries.ui.R
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.utils.exception.BitmapNotCreatedException
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import timber.log.Timber

/**
 * View that plays a sequence of bitmaps, keeping a small buffer of decoded frames
 * that is refilled on a worker thread.
 */
abstract class CoreSprite<V, S> : View, LifeCycleView {

    /**
     * Milliseconds per frame, set in resetState as 1000 / mFps with integer division, so 24 fps
     * gives 41 rather than 41.67. It is both the tick threshold and, tripled, the worker's refill
     * delay.
     */
    private var frameDelay = 0f
    /**
     * Used only as a clock: every update calls onAnimationTick. It is null in edit mode and after
     * release.
     */
    var mValueAnimator: ValueAnimator? = null
    /**
     * Time the current frame was shown. -1 means nothing has been shown since resetState, so the
     * next tick shows a frame without waiting.
     */
    private var lastFrameTime = 0L
    var mFrameCount = 0
    /**
     * Counts frame advances within a loop, not the index of the bitmap on screen, which follows
     * queue order. Wrapping past mFrameCount - 1 increments mLoopCount.
     */
    var mCurrentFrame = 0
    var mLoopCount = 0
    var mFps = 0
    /**
     * Loops to play before onSequenceFinished; IteractionsForever (-1) never finishes.
     */
    var mIterations = 0
    /**
     * Frames decoded up front: the smaller of mFrameCount and 6.
     */
    var mBufferSize = 0

    /**
     * True when the whole sequence fits in the buffer (under six frames), so frames go back to the
     * queue unchanged instead of being decoded again.
     */
    var mLimitedSequence = false
    /**
     * Null until setUpSource decodes at least one frame, and null again after release; onPause,
     * onResume and start use it as the loaded test.
     */
    private var frameBuffer: Queue<Frame>? = null
    lateinit var mImageSource: List<V>
    /**
     * Index of the frame most recently decoded into the buffer; the worker advances it with
     * wraparound to pick what to decode next.
     */
    private var futureFrameIndex: Int = 0

    /**
     * The frame on screen. It stays out of the queue until enqueueFrame or a delayed post returns
     * it.
     */
    private var currentFrame: Frame? = null
    /**
     * Created by start, quit by release; its looper runs the decode tasks for sequences of six or
     * more frames.
     */
    var mWorkerThread: HandlerThread? = null
    var mWidthSpecMode: Int = 0
    var mHeightSpecMode: Int = 0
    protected var frameCursor: Int = 0
    /**
     * Destination size in onDraw, taken from the measure specs until setUpSource sets
     * sizeResolved, then kept fixed.
     */
    lateinit var mSize: Point
    var mOnPause = false
    /**
     * Set while postFrameWithDelay holds a frame, so ticks do nothing until the hold ends.
     */
    var mForcePause = false
    /**
     * Checked by worker tasks already posted, so after release they recycle their bitmap instead
     * of adding it to the queue.
     */
    private var released = false
    lateinit var mSpriteName: String
    private var sizeResolved = false
    var mUnknownMeasure: Int = 0

    /**
     * One buffered bitmap with the frame index it currently holds. img and frameNumber change as
     * the worker reuses the bitmap for later indices. frameOriginalSize is the bitmap's size at
     * first decode and serves as the source rectangle in onDraw.
     */
    class Frame constructor(
            val frameOriginalSize: Point,
            var img: Bitmap?,
            var frameNumber: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Frame) return false

            if (frameOriginalSize != other.frameOriginalSize) return false
            if (img != other.img) return false
            if (frameNumber != other.frameNumber) return false

            return true
        }

        /**
         * Combines the same three fields equals compares, so equal frames hash equally.
         */
        override fun hashCode(): Int {
            var result = frameOriginalSize.hashCode()
            result = 31 * result + (img?.hashCode() ?: 0)
            result = 31 * result + frameNumber
            return result
        }

        override fun toString(): String {
            return "Frame(frameOriginalSize=$frameOriginalSize, img=$img, frameNumber=$frameNumber)"
        }

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
    }

    /**
     * mFps must be nonzero here, because resetState divides 1000 by it.
     */
    constructor(context: Context, fps: Int, iterations: Int) : super(context) {
        this.mFps = fps
        this.mIterations = iterations
        mUnknownMeasure = UNKNOWN_WRAP_WRAP

        resetState()
    }

    /**
     * With mFrameCount 10, index 9 wraps to 0 and any other index goes up by one; the stored index
     * is updated before it is returned.
     */
    private fun getFutureFrame(): Int {
        return if (futureFrameIndex == mFrameCount - 1) {
            futureFrameIndex = 0
            0
        } else {
            futureFrameIndex++
            futureFrameIndex
        }
    }

    /**
     * Returns null when the buffer is null or empty; if remove still finds the queue empty, the
     * catch logs a warning instead of throwing.
     */
    private fun getNextFrame(): Frame? {
        var nextFrame: Frame? = null
        try {
            nextFrame = frameBuffer?.run { if (isNotEmpty()) remove() else null }
        } catch (e: NoSuchElementException) {
            Timber.tag(mSpriteName).w("Frame buffer cache was empty when tried to remove an element")
        }
        return nextFrame
    }


    /**
     * The animated 0..1 value is never read. The one-second duration with infinite repeats only
     * keeps update callbacks coming.
     */
    private fun getValueAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE

            addUpdateListener {
                onAnimationTick()
            }
        }
    }

    /**
     * Extra hold in milliseconds after this frame is shown; any value above zero makes
     * postFrameWithDelay pause the sequence.
     */
    abstract fun getFrameDelay(frame: Int): Long
    /**
     * Callers catch BitmapNotCreatedException and log it. enqueueFrame discards the returned
     * Bitmap, so only what is written into reuseBitmap reaches the screen there.
     */
    abstract fun createFrameBitmap(frame: Int, reuseBitmap: Bitmap?): Bitmap



    override fun onDestroy() {
        Timber.tag(mSpriteName).d("onDestroy")
        release()
    }

    /**
     * released is set first so worker tasks already posted recycle their bitmap. Next, pending
     * delayed frames are removed from the view's handler, and the animator is stripped and
     * cancelled before the buffer is drained. currentFrame is recycled only when fewer than
     * mBufferSize frames were queued, because only then is it outside the queue. For example, 5
     * queued out of 6 means the sixth is on screen.
     */
    @CallSuper
    open fun release() {
        Timber.tag(mSpriteName).d("cleanCancelAndRemoveListeners")

        released = true
        handler?.removeCallbacksAndMessages(null)

        mValueAnimator?.also {
            it.removeAllListeners()
        }?.also {
            it.removeAllUpdateListeners()
        }?.also {
            it.cancel()
        }
        mValueAnimator = null

        frameBuffer?.run {
            val bufferSize = size
            for (i in 0 until bufferSize) {
                getNextFrame()?.also {
                    it.img?.recycle()
                    it.img = null
                }
            }
            if (bufferSize < mBufferSize) {
                currentFrame?.also {
                    it.img?.recycle()
                    it.img = null
                }
                currentFrame = null
            }

            clear()
            frameBuffer = null
        }

        // quitSafely lets messages that are already due run, so they see released; delayed ones
        // not yet due are dropped.
        mWorkerThread?.quitSafely()
    }

    /**
     * In the layout editor this returns at once, leaving mSpriteName, mImageSource and the
     * animator unset. Otherwise it restores the playback defaults and builds a fresh animator.
     */
    fun resetState() {
        if (isInEditMode) {
            return
        }

        mCurrentFrame = 0
        lastFrameTime = -1
        frameCursor = 0
        mLoopCount = 0
        mSpriteName = ""
        mImageSource = mutableListOf()
        mOnPause = false
        mForcePause = false
        sizeResolved = false
        released = false
        mWidthSpecMode = -1
        mHeightSpecMode = -1
        frameDelay = (1000 / mFps).toFloat()
        mValueAnimator = getValueAnimator()
    }

    /**
     * Defaults are set first so attributes missing from XML fall back to 24 fps, one iteration and
     * UNKNOWN_WRAP_WRAP. resetState runs last because frameDelay depends on the final mFps.
     */
    fun readAttributes(attrs: AttributeSet) {
        mFps = FPS_DEFAULT
        mIterations = ITERATIONS_DEFAULT
        mUnknownMeasure = UNKNOWN_WRAP_WRAP

        val typedArray = context.theme.obtainStyledAttributes(attrs,
                R.styleable.UISpriteCore, 0, 0)

        mFps = typedArray.getInt(R.styleable.UISpriteCore_fps, mFps)
        mIterations = typedArray.getInt(R.styleable.UISpriteCore_iterations, mIterations)
        mUnknownMeasure = typedArray.getInt(R.styleable.UISpriteCore_unknownMeasure, mUnknownMeasure)

        typedArray.recycle()

        resetState()
    }

    /**
     * Zero also covers a buffer left null by a failed setUpSource or by release; start treats that
     * as not loaded.
     */
    fun getFrameBufferSizeAfterSetup() = frameBuffer?.size ?: 0

    fun getSpriteName(): String = mSpriteName

    fun setSpriteName(mSpriteName: String) {
        this.mSpriteName = mSpriteName
    }


    /**
     * Holds the frame back for the delay reported by [getFrameDelay] before it is enqueued again
     * @param frame The frame being shown
     * @return true if the frame was posted with the delay
     *          false if it can be enqueued immediately (keeping consistent with the FPS)
     */
    fun postFrameWithDelay(frame: Frame): Boolean {
        val frameNumber = frame.frameNumber
        val frameDelay = getFrameDelay(frameNumber)
        if (frameDelay > 0) {
            // While held, ticks stop and the frame stays out of the queue. With a 500 ms delay it
            // stays on screen about 500 ms. Then the next tick advances at once, because
            // lastFrameTime is already older than frameDelay.
            mForcePause = true
            // View.postDelayed runs the runnable on the UI thread, and release removes it if it is
            // still pending.
            postDelayed({
                mForcePause = false
                enqueueFrame(frame)
            }, frameDelay)
            return true
        }
        return false
    }

    @Synchronized
    fun enqueueFrame(frame: Frame) {
        if (mLimitedSequence) {
            frameBuffer?.add(frame)
        } else {
            mWorkerThread?.run {
                if(looper!=null) {
                    // A new Handler on the worker looper is created for each call.
                    Handler(looper).postDelayed({
                        if (!released) {
                            // Example with 10 frames: the buffer starts with 0..5 and
                            // futureFrameIndex 5. The returned frames are refilled with 6, 7, 8
                            // and 9, and the fifth returned frame with 0.
                            val nextFrame = getFutureFrame()
                            val reusedBitmap = frame.img
                            if (reusedBitmap != null) {
                                try {
                                    createFrameBitmap(nextFrame, reusedBitmap)
                                    frame.frameNumber = nextFrame
                                    futureFrameIndex = nextFrame
                                    // If release nulled the buffer after the released check, the
                                    // bitmap is recycled instead of being queued.
                                    frameBuffer?.add(frame) ?: reusedBitmap.recycle()
                                } catch (e: BitmapNotCreatedException) {
                                    Timber.tag(mSpriteName).w(e.message)
                                }
                            }
                        } else {
                            // After release, a frame that was still waiting here is recycled,
                            // since release could not reach it in the queue.
                            frame.img?.recycle()
                        }
                    }, (frameDelay * 3f).toLong()
                    )
                }
            }
        }
    }

    @Throws(SpriteNotLoadedException::class)
    open fun start() {

        if (mFrameCount > 0) {
            if(getFrameBufferSizeAfterSetup() == 0){
                onSequenceFinished()
                mValueAnimator?.cancel()
                mLoopCount = 0
                mWorkerThread?.quitSafely()
                throw SpriteNotLoadedException("Sprite has no frames")

            }
            if(mWorkerThread==null || mWorkerThread?.looper==null) {
                mWorkerThread = HandlerThread("SpriteThread")
                mWorkerThread?.start()
            }
            mValueAnimator?.start()
        } else {
            throw SpriteNotLoadedException("Sprite has not been setup")
        }
    }


    /**
     * The whole bitmap is scaled from its first-decode size to mSize. With no frame or a null
     * bitmap only View.onDraw runs.
     */
    public override fun onDraw(canvas: Canvas) {
        if (currentFrame != null) {
            val nextButmap = currentFrame!!.img
            if (nextButmap != null) {
                val originalSize = currentFrame!!.frameOriginalSize
                canvas.drawBitmap(nextButmap,
                        Rect(0, 0, originalSize.x, originalSize.y),
                        Rect(0, 0, mSize.x, mSize.y), null)
            } else {
                Timber.tag(mSpriteName).w("onDraw - Bitmap on frame ${currentFrame!!.frameNumber} is NULL")
                super.onDraw(canvas)
            }
        } else {
            Timber.tag(mSpriteName).d("onDraw - No current frame set")
            super.onDraw(canvas)
        }
    }

    /**
     * The reported size is always EXACTLY. Before setUpSource, the spec sizes, whatever their
     * mode, become mSize. After it, mSize is reported unchanged: if the last spec before setup was
     * 300x200, later specs of 600x400 still give 300x200.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)

        // mUnknownMeasure is stored as a spec mode for each axis; any value other than the three
        // constants is treated like UNKNOWN_WRAP_WRAP.
        when (mUnknownMeasure) {
            UNKNOWN_WRAP_WRAP -> {
                mWidthSpecMode = View.MeasureSpec.EXACTLY
                mHeightSpecMode = View.MeasureSpec.EXACTLY
            }
            UNKNOWN_WRAP_HEIGHT -> {
                mWidthSpecMode = View.MeasureSpec.EXACTLY
                mHeightSpecMode = View.MeasureSpec.UNSPECIFIED
            }
            UNKNOWN_HEIGHT_WRAP -> {
                mWidthSpecMode = View.MeasureSpec.UNSPECIFIED
                mHeightSpecMode = View.MeasureSpec.EXACTLY
            }
            else -> {
                mWidthSpecMode = View.MeasureSpec.EXACTLY
                mHeightSpecMode = View.MeasureSpec.EXACTLY
            }
        }

        if (sizeResolved) {
            width = mSize.x
            height = mSize.y
        } else {
            mSize = Point(width, height)
        }

        val finalWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val finalHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec)
    }

    override fun onPause() {
        // mOnPause alone stops ticks; the animator is cancelled only if a buffer was loaded.
        mOnPause = true
        if (frameBuffer != null) {
            mValueAnimator?.cancel()
        }
    }

    override fun onResume() {
        // Restart needs a loaded buffer. Small sequences need nothing else, while larger ones also
        // need the worker created by start to refill frames.
        mOnPause = false
        if (frameBuffer != null && (mLimitedSequence || mWorkerThread != null)) {
            mValueAnimator?.start()
        }
    }

    abstract fun setUpImageSource(spriteList: List<S>)

    /**
     * 4 images give a buffer of 4 with mLimitedSequence true; 10 images give a buffer of 6 that is
     * refilled. Nothing is decoded unless setUpImageSource leaves mImageSource non-empty.
     */
    open fun setUpSource(imageList: List<S>) {
        mFrameCount = imageList.size
        mBufferSize = if (mFrameCount >= 6) 6 else mFrameCount
        mLimitedSequence = mFrameCount < 6

        setUpImageSource(imageList)
        if (mImageSource.isNotEmpty()) {
            frameBuffer = ConcurrentLinkedQueue()

            for (i in 0 until mBufferSize) {
                try {
                    val bitmap = createFrameBitmap(i, null)
                    val frame = Frame(Point(bitmap.width, bitmap.height), bitmap, i)
                    frameBuffer?.add(frame)
                } catch (e: BitmapNotCreatedException) {
                    // A failed decode is skipped, so the buffer can hold fewer than mBufferSize
                    // frames.
                    Timber.tag(mSpriteName).w("Frame: %d, Error message", i+1, e.message)
                }
            }

            if (frameBuffer!!.isNotEmpty()) {
                // Assumes the decoded indices are 0..size-1, so the next decode continues after
                // the last one.
                futureFrameIndex = frameBuffer!!.size - 1
            } else {
                frameBuffer = null
            }
        }
        // After this, requestLayout makes onMeasure keep mSize as last measured.
        sizeResolved = true
        requestLayout()
    }

    abstract fun onSequenceFinished()

    override fun onStop() {}

    override fun onStarted() {}

    /**
     * Helpers
     */
    private fun onAnimationTick() {
        // Runs on every animator update under the view's monitor, which enqueueFrame also takes;
        // nothing happens while paused or while a frame is held.
        synchronized(this) {
            if (!mOnPause && !mForcePause) {
                // The first tick after resetState shows a frame at once and starts the timer.
                if (lastFrameTime == -1L) {
                    lastFrameTime = System.currentTimeMillis()
                    getNextFrame()?.also {
                        if (!mLimitedSequence) {
                            currentFrame = it
                            invalidate()
                        } else {
                            currentFrame = it
                            invalidate()
                        }

                        // A held frame returns to the queue when its delay ends; any other frame
                        // goes back right away.
                        if (!postFrameWithDelay(it)) {
                            it.let(::enqueueFrame)
                        }

                    }
                } else if (System.currentTimeMillis() - lastFrameTime > frameDelay) {
                    synchronized(this) {
                        // With 10 frames and mIterations 1, the first tick shows frame 0 and nine
                        // advances show nine more. The tenth advance wraps, making mLoopCount 1
                        // and ending the sequence without drawing.
                        if (mCurrentFrame == mFrameCount - 1) {
                            mCurrentFrame = 0
                            mLoopCount++
                        } else {
                            mCurrentFrame++
                        }
                    }

                    // The animator is cancelled and mLoopCount reset, so a later start plays
                    // mIterations loops again.
                    if (mIterations != IteractionsForever && mIterations <= mLoopCount) {
                        Timber.tag(mSpriteName).d("Iterations done... ")
                        onSequenceFinished()
                        mValueAnimator?.cancel()
                        mLoopCount = 0
                    } else {
                        lastFrameTime = System.currentTimeMillis()
                        // If the buffer is empty, the advance still counts and restarts the timer,
                        // but the previous frame stays on screen.
                        getNextFrame()?.also {
                            if (!mLimitedSequence) {
                                currentFrame = it
                                invalidate()
                            } else {
                                currentFrame = it
                                invalidate()
                            }

                            if (!postFrameWithDelay(it)) {
                                it.let(::enqueueFrame)
                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * UNKNOWN_* are the values onMeasure accepts for mUnknownMeasure.
     */
    companion object {
        private const val IteractionsForever = -1
        private const val FPS_DEFAULT = 24
        private const val ITERATIONS_DEFAULT = 1
        const val UNKNOWN_WRAP_WRAP = 0
        const val UNKNOWN_WRAP_HEIGHT = 1
        const val UNKNOWN_HEIGHT_WRAP = 2
    }

    // True for the UNSPECIFIED and AT_MOST spec modes
    fun isUnspecifiedSpec(measureSpec: Int): Boolean =
        measureSpec == View.MeasureSpec.UNSPECIFIED || measureSpec == View.MeasureSpec.AT_MOST
}
