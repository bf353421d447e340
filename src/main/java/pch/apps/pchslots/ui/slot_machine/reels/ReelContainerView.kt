/*
 * Hosts the slot machine reels and drives a spin. ReelBitmapTarget fills it with sprite-sheet data
 * and Reel children. startSpinning fades each reel out behind its blur sprite. updateAndStopReels
 * posts UpdateAndStopReelsRunnable no earlier than 4000 ms after the spin began. Reel stops are
 * posted on the view's handler with staggered delays, the last reel's stop leads to the pay-line
 * animation, and sounds play unless paused. Lifecycle calls are forwarded to the composite of
 * reels and blur sprites, and bitmaps and subscriptions are released on stop and destroy.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import pch.apps.pchslots.R
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.libraries.ui.base.LifeCycleViewComposite
import pch.apps.libraries.ui.utils.ImageUtils
import pch.apps.libraries.ui.utils.exception.BitmapNotCreatedException
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FrameDefinition
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition
import pch.apps.pchslots.ui.slot_machine.PayLineManager
import pch.apps.pchslots.ui.slot_machine.ReelElementManager
import pch.apps.pchslots.ui.slot_machine.SlotMachineResources
import pch.apps.pchslots.ui.slot_machine.sprite.ReelBlurSprite
import pch.apps.pchslots.ui.slot_machine.sprite.BlurStopAnimatorListener
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class ReelContainerView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), SlotMachineResources, LifeCycleView, ReelElementManager {

    internal var spriteNames: List<String>? = null

    /**
     * Returns a new ARGB_8888 bitmap, or null until frameDefinitions is set. The insta-win branch
     * copies the whole instaWinBitmap, which must be loaded by then. Otherwise it crops the sheet
     * at the frame origin using sourceSize: a frame at (128, 64) with sourceSize 100x80 copies
     * Rect(128, 64, 228, 144). A name absent from frameDefinitions throws at the !!.
     */
    override fun getSprite(name: String): Bitmap? {
        if (this.frameDefinitions != null) {
            if (this.useInstaWin && name == this.instaWinSpriteName) {
                val bitmap = Bitmap.createBitmap(this.instaWinBitmap!!.width, this.instaWinBitmap!!.height, Bitmap.Config.ARGB_8888)
                val source = Rect(0, 0, this.instaWinBitmap!!.width, this.instaWinBitmap!!.height)
                val dest = Rect(0, 0, bitmap.width, bitmap.height)
                Canvas(bitmap).drawBitmap(this.instaWinBitmap!!, source, dest, null)
                return bitmap
            }

            val frame = this.frameDefinitions!![name]!!.frame
            val x = frame.x!!.toInt()
            val y = frame.y!!.toInt()
            val sourceSize = this.frameDefinitions!![name]!!.sourceSize
            val sourceCreateWidth = sourceSize.w
            val sourceCreateHeight = sourceSize.h
            val bitmap = Bitmap.createBitmap(sourceCreateWidth, sourceCreateHeight, Bitmap.Config.ARGB_8888)
            val source = Rect(x, y, x + sourceCreateWidth, y + sourceCreateHeight)
            val dest = Rect(0, 0, sourceCreateWidth, sourceCreateHeight)
            Canvas(bitmap).drawBitmap(this.sheetBitmap!!, source, dest, null)
            return bitmap
        }
        return null
    }

    override fun getSpriteAt(x: Int, y: Int): Bitmap? {
        // Searches the frame definitions one by one for an exact origin match, and the first match
        // wins. It returns null when nothing matches or no definitions are loaded.
        val name = frameDefinitions?.values?.firstOrNull { it.frame.x?.toInt() == x && it.frame.y?.toInt() == y }?.name
        return name?.let { getSprite(it) }
    }

    override fun getListOfSpriteNames(): List<String> {
        return this.spriteNames ?: emptyList()
    }

    /**
     * Sheet frames keyed by sprite name, set by ReelBitmapTarget; getSprite returns null while
     * this is null.
     */
    internal var frameDefinitions: HashMap<String, FrameDefinition>? = null
    internal var soundPlayer: SoundPlayer? = null

    var sheetBitmap : Bitmap? = null
    var instaWinBitmap : Bitmap? = null
    var instaWinSpriteName : String? = null
    var useInstaWin = false
    /**
     * Decoded by loadBlurBitmaps and handed to each blur sprite; onDestroy recycles them.
     */
    var blurBitmaps : MutableList<Bitmap>? = null
    private var reelBlurResources : List<String>? = null

    internal var lifeCycleComposite: LifeCycleViewComposite? = null
    internal var subscriptions: CompositeSubscription? = null
    internal var layoutSubject: PublishSubject<String>? = null
    /**
     * Counts the reels that have reported their first layout through layoutSubject;
     * ReelBitmapTarget resets it for each sheet load.
     */
    internal var mReelLayoutCounter = 0

    private var paused: Boolean = false

    private var spinStartTime: Long = 0

    private var payLineManager: PayLineManager? = null

    private val colorDark = "#57401C"
    private val colorMid = "#e2a94a"
    private val colorLight = "#f3d194"

    /**
     * Indexed like reelList. startSpinning and scheduleReelStop touch a sprite only when one
     * exists at the reel's index.
     */
    internal val blurringReels = ArrayList<ReelBlurSprite>()
    internal val reelList = ArrayList<Reel>()

    @Override
    override fun getReels() : List<Reel> {
        return reelList
    }

    /**
     * Index of the reel whose stop triggers the pay-line animation; it stays -1 until
     * stopSpinningReels runs.
     */
    private var lastReelIndex = -1

    fun setPayLineManager(payLineManager: PayLineManager) {
        this.payLineManager = payLineManager
    }

    fun setReelBlurResources(resources: List<String>) {
        this.reelBlurResources = resources
    }

    fun setSoundPlayer(soundPlayer: SoundPlayer) {
        this.soundPlayer = soundPlayer
    }

    override fun onStarted() {

    }

    override fun onPause() {
        // While paused, playReelSound stays silent; the reels and blur sprites are paused through
        // the composite.
        this.paused = true

        lifeCycleComposite?.onPause()
    }

    override fun onResume() {
        this.paused = false

        lifeCycleComposite?.onResume()
    }

    override fun onStop() {
        lifeCycleComposite?.onStop()
        // Once subscriptions is null, every subscriptions?.add(...) call skips evaluating its
        // argument, so no new Rx work starts until ReelBitmapTarget creates a fresh composite.
        subscriptions?.unsubscribe()
        this.subscriptions = null
    }

    override fun onDestroy() {
        for(sprite in blurringReels) {
            sprite.destroy()
        }

        for(reel in reelList) {
            reel.clearAnimation()
        }

        this.lifeCycleComposite?.onDestroy()
        this.lifeCycleComposite?.clear()
        this.lifeCycleComposite = null

        // Removes every pending runnable and message on the handler, including scheduled reel
        // stops and sounds.
        this.handler?.removeCallbacksAndMessages(null)

        this.payLineManager = null

        if(this.instaWinBitmap != null) {
            this.instaWinBitmap = null
        }

        // Recycled bitmaps can no longer be drawn, so the blur sprites must not use them after
        // this.
        if (this.blurBitmaps != null) {
            for (bitmap in this.blurBitmaps!!) {
                bitmap.recycle()
            }
            this.blurBitmaps!!.clear()
            this.blurBitmaps = null
        }

        this.sheetBitmap = null
    }

    /**
     * Example: index 2 in a 700-wide container gives (700 * 0.123).toInt() = 86 plus ((700 / 7) *
     * 2 * 1.0865).toInt() = 217, so the margin is 303.
     */
    fun computeLeftMargin(indexPosition: Int, width: Int): Int {
        var margin = (width * 0.123).toInt() +
        (((width / 7) * indexPosition) * 1.0865).toInt()
        return margin
    }

    private fun reelMarginRight(): Int {
        return 0
    }

    private fun reelMarginBottom(): Int {
        return 0
    }

    /**
     * The result serves as the blur sprite's width and height in createBlurMaskSprite; a 140x300
     * reel gives (161, 300).
     */
    fun reelCenterPoint(reel: Reel?) : Point? {
        return if(reel == null) null else return Point((reel.width * 1.15).toInt(), reel.height)
    }

    /**
     * When the last reel's stop animation ends, this waits 400 ms and then asks payLineManager for
     * the pay-line animation. Nothing is posted when the view has no handler.
     */
    private fun lastStopSpinListener() = object : Reel.StopAnimationAnimationListener {
        override fun onAnimationStopped() {
            handler?.postDelayed(Runnable {
                payLineManager?.getPayLinesAnimation()
            }, 400)
        }
    }

    /**
     * Requires reelList to hold at least definitions.size reels and, when symbols is non-null, at
     * least as many entries as definitions. A null symbols list skips every reel.
     */
    internal fun updateSymbols(definitions: List<ReelDefinition>, symbols: List<Int>?) {
        for (i in 0 until definitions.size) {
            val position = symbols?.get(i) ?: continue
            val reel = reelList[i]
            val spriteNames = definitions[i].symbols!!

            reel.setCells(reel.buildCells(position, spriteNames))

            for(x in 0 until reel.innerContainer.childCount) {
                val cell = reel.innerContainer.getChildAt(x)
                val sprite = cell.findViewById<View>(R.id.reel_cell_image) as ImageView
                val text = cell.findViewById<View>(R.id.reel_cell_text) as TextView
                val drawable = sprite.drawable

                // The cell's previous bitmap is recycled before its replacement is set; the text
                // label stays visible only in debugMode.
                if(drawable is BitmapDrawable) {
                    drawable.bitmap.recycle()
                }

                val model = reel.getCells()[x]
                sprite.setImageBitmap(reel.getReelSprite("${model.spriteId}.png"))
                text.text = "${model.position}/${model.spriteId}"

                if(!reel.debugMode) {
                    text.visibility = View.GONE
                }
            }
            
            // The reel is reset only after all its cells show their new sprites.
            reel.reset()
        }
    }

    /**
     * Spins every reel: the cells bounce and drop one row, then the reel fades out behind its
     * blur sprite until scheduleReelStop fades it in again.
     */
    fun startSpinning() {
        // spinStartTime anchors the 4000 ms minimum in updateAndStopReels.
        spinStartTime = System.currentTimeMillis()
        for (i in 0 until reelList.size) {
            val reel = reelList[i]
            reel.startSpinning(SPIN_DURATION)

            // With SPIN_DURATION at 600, the reel fades out from 450 ms to 750 ms after this call.
            // Its blur sprite fades in over the same window, so one replaces the other.
            val fadeOut = ObjectAnimator.ofFloat(reel, View.ALPHA, 1.0f, 0.0f)
            fadeOut.duration = (SPIN_DURATION * 0.5).toLong()
            fadeOut.startDelay = (SPIN_DURATION * 0.75).toLong()
            fadeOut.start()

            if (blurringReels.size > i) {
                val sprite = blurringReels[i]
                // Cancels any stop fade left from the previous spin so it cannot drive alpha
                // against this fade-in.
                sprite.stopAnimator?.cancel()
                sprite.onResume()
                val fadeIn = ObjectAnimator.ofFloat(sprite, View.ALPHA, 0.0f, 1.0f)
                fadeIn.duration = (SPIN_DURATION * 0.5).toLong()
                fadeIn.startDelay = (SPIN_DURATION * 0.75).toLong()
                fadeIn.start()
            }
        }
        // The start sound plays on a later main-loop pass, not inside this call.
        handler?.post(StartSpinningRunnable(this))
    }

    fun updateAndStopReels(reelDefinitions: List<ReelDefinition>?, symbolPositions: List<Int>?, screensLeft: Int) {
        // Example: called 1500 ms after startSpinning, the runnable is posted with a 2500 ms
        // delay; at 4000 ms or later it is posted with 0.
        var timeout : Long = 4000 - (System.currentTimeMillis() - spinStartTime)
        if(timeout < 0) {
            timeout = 0
        }

        handler?.postDelayed(UpdateAndStopReelsRunnable(this, reelDefinitions, symbolPositions, screensLeft), timeout)
    }

    /**
     * Starts one blur sprite job per reel, built on a new thread and delivered on the main thread
     * to the actions bound to that reel. A null point returns at once.
     */
    internal fun updateBlurSprites(leftPoint: Point?) {
        if(leftPoint == null) {
            return
        }

        for (reel in reelList) {
            val reelCenter = reelCenterPoint(reel)
            subscriptions?.add(Observable.fromCallable(BlurSpriteObservable(this, reelCenter))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BitmapProcessingFinishedAction(this, reel), BitmapProcessingFailedAction(this, reel)))
        }
    }

    /**
     * Each blur resource is decoded twice. The first pass, with inJustDecodeBounds set, only reads
     * outWidth and outHeight. The second decodes a mutable bitmap downsampled by the factor
     * ImageUtils computes for the reel size. Bitmaps keep the order of reelBlurResources. A
     * resource that fails to decode throws BitmapNotCreatedException, leaving only the bitmaps
     * decoded so far.
     */
    internal fun loadBlurBitmaps(reelWidth: Int, reelHeight: Int) {
        this.blurBitmaps = ArrayList()

        for(path in reelBlurResources ?: emptyList()) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inScaled = false
            ImageUtils.decode(options, path)

            options.inJustDecodeBounds = false

            options.inSampleSize = ImageUtils.calculateSampleSize(options.outWidth, options.outHeight, reelWidth, reelHeight)
            options.inMutable = true

            val reelBlurBitmaps = ArrayList<Any>()
            val bitmap = ImageUtils.decode(options, path) ?: throw BitmapNotCreatedException("Bitmap could not be decoded")
            reelBlurBitmaps.add(bitmap)
            reelBlurBitmaps.add(options.inSampleSize)

            this.blurBitmaps?.add(reelBlurBitmaps[0] as Bitmap)
        }
    }

    /**
     * Runs after time ms on the view's handler. Only the reel matching lastReelIndex at that
     * moment gets the listener that starts the pay-line animation.
     */
    fun scheduleReelStop(reelIndex: Int, time: Long) {
        handler?.postDelayed(Runnable {
            val reel = reelList[reelIndex]
            reel.stopSpinning(525L, if(lastReelIndex == reelIndex) this.lastStopSpinListener() else null)

            //fadein for reel
            val alphaZero = Keyframe.ofFloat(0.0f, 0.00f)
            // The reel stays almost invisible for 70% of the 240 ms fade (168 ms) and reaches 0.4
            // at 88% (about 211 ms). Counting the 75 ms delay, it is fully opaque 315 ms after the
            // stop starts.
            val alphaInter = Keyframe.ofFloat(0.7f, 0.01f)
            val alphaInter2 = Keyframe.ofFloat(0.88f, 0.4f)
            val alphaOne = Keyframe.ofFloat(1.0f, 1.0f)

            val propertyHolder = PropertyValuesHolder.ofKeyframe(View.ALPHA, alphaZero, alphaInter, alphaInter2, alphaOne)
            val animator = ObjectAnimator.ofPropertyValuesHolder(reel, propertyHolder)
            animator.duration = 240L
            animator.startDelay = 75L
            animator.start()

            val duration = 450L
            val startDelay = 0L
            if (blurringReels.size > reelIndex) {
                val sprite = blurringReels[reelIndex]
                // The blur fade-out animator is built once per sprite and reused on later stops;
                // startSpinning cancels it.
                if (sprite.stopAnimator == null) {
                    val otherAnimator = ObjectAnimator.ofFloat(sprite, View.ALPHA, 1.0f, 0.0f)
                    otherAnimator.setDuration(duration)
                    otherAnimator.setStartDelay(startDelay)
                    otherAnimator.addListener(BlurStopAnimatorListener(sprite, duration, startDelay))
                    sprite.stopAnimator = otherAnimator
                }

                sprite.stopAnimator?.start()
            } else {
                Timber.w("Real Blur Sprite missing. Something went wrong. Skipping stop animation")
            }
        }, time)
    }

    // Stops the reels pairwise from the middle outwards, each pair 169 ms after the previous one.
    internal fun stopSpinningReels(screensLeft: Int) {
        // A zero or negative count stops nothing and posts no stop sound.
        if (screensLeft <= 0) {
            return
        }

        val indexesPreventSkippedNumber = screensLeft % 2 != 0
        // A single reel stops at once and is the last reel.
        if (indexesPreventSkippedNumber && screensLeft == 1) {
            lastReelIndex = 0
            scheduleReelStop(0, 0L)
        } else {
            var stopCount = 0
            var currentReel = stopCount
            val startLeft = screensLeft / 2
            var startRight = startLeft
            // Trace for 5 reels: reel 2 stops at 169 ms, then 3 and 1 at 338 ms, then 4 and 0 at
            // 507 ms, and the loop breaks once currentReel reaches startLeft. For 4 reels, 2 and 1
            // stop at 169 ms, then 3 and 0 at 338 ms.
            while(startRight + stopCount < screensLeft) {
                if (startLeft - currentReel > 0) {
                    if (indexesPreventSkippedNumber && stopCount == 0) {
                        scheduleReelStop(startLeft + (stopCount + 1) - 1, 169 * (stopCount + 1).toLong())
                        ++stopCount
                        continue
                    } else {
                        scheduleReelStop(startLeft + (stopCount + 1) - 1, 169 * (stopCount + 1).toLong())
                        scheduleReelStop((startLeft - (++currentReel)), 169 * (stopCount + 1).toLong())
                        // startRight follows the leftmost reel stopped so far, which also advances
                        // the loop's exit condition.
                        startRight = startLeft - currentReel
                        ++stopCount
                        continue
                    }
                }

                break
            }

            // This is set after the stops are scheduled, which works because each posted runnable
            // reads lastReelIndex only when it runs; in both traces it ends at 0.
            lastReelIndex = startRight
        }

        // The stop sound comes 600 ms after this call, which is after the last pair at 507 ms for
        // five reels.
        handler?.postDelayed(StopSpinningRunnable(this), 600)
    }

    /**
     * definitions is a count and must not exceed reelList.size.
     */
    internal fun resetReels(definitions: Int) {
        for (i in 0 until definitions) {
            reelList[i].reset()
        }
    }

    /**
     * Silent while paused. StartSpinningRunnable passes true and StopSpinningRunnable passes
     * false.
     */
    internal fun playReelSound(soundId: Int, start: Boolean) {
        if(!paused) {
            if(start) {
                soundPlayer?.play(soundId)
            } else {
                soundPlayer?.playOnce(soundId)
            }
        }
    }

    internal fun logBitmapError() {
        Timber.d("Error creating bitmaps")
    }

    internal fun logLayoutError() {
        Timber.d("Error while trying to emit reel layout completion")
    }

    internal fun logReelError(value: String) {
        Timber.d("Error creating reel ${value}")
    }

    /**
     * rowIndex counts from reel.currentRow to pick the child in innerContainer. That cell scales
     * to 1.16 at half the duration and back to 1.0, and the animator is added to reel.animators
     * when that list exists.
     */
    override fun scaleUpSymbol(reelIndex: Int, rowIndex: Int, duration: Long) {
        val reel = reelList[reelIndex]
        val scaleUp = 1.16f

        val scaleStart = Keyframe.ofFloat(0.0f, 1.0f)
        val scaleMid = Keyframe.ofFloat(0.5f, scaleUp)
        val scaleEnd = Keyframe.ofFloat(1.0f, 1.0f)

        val row = rowIndex + reel.currentRow
        val cell = reel.innerContainer.getChildAt(row)

        val xPropertyHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, scaleStart, scaleMid, scaleEnd)
        val yPropertyHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scaleStart, scaleMid, scaleEnd)

        val animator = ObjectAnimator.ofPropertyValuesHolder(cell, xPropertyHolder, yPropertyHolder)
        animator.duration = duration
        animator.addListener(ScaleUpAnimatorListener(animator, reel, duration))

        reel.animators?.add(animator)
        animator.start()
    }

    internal fun computeCellSize(width: Int, reelDefinitionCount: Int): Int {
        // Example: a width of 1000 across 5 reels gives 200 - 65.0 = 135.
        return ((width / reelDefinitionCount) - (width * 0.065)).toInt()
    }

    internal fun createReelLayout(cellWidth: Int, containerHeight: Int) : LinearLayout {
        val reelLayout = LinearLayout(context)

        // The layout is slightly wider than the cell: a cellWidth of 135 gives 140.
        val layoutParams = LinearLayout.LayoutParams((cellWidth * 1.038).toInt(), containerHeight)
        reelLayout.layoutParams = layoutParams

        val backDrawable = PaintDrawable()
        backDrawable.shape = RectShape()
        backDrawable.shaderFactory = reelBackgroundGradient()

        reelLayout.background = backDrawable

        return reelLayout
    }

    internal fun positionLayout(layout: LinearLayout, containerWidth: Int, containerHeight: Int, index: Int) {
        val leftMargin = computeLeftMargin(index, containerWidth)
        val lp = layout.layoutParams as ViewGroup.MarginLayoutParams
        // Uses the same margins as positionReel, so each reel sits exactly over its background.
        // The top margin is 13.5% of the container height, for example 135 for 1000.
        lp.setMargins(leftMargin, (containerHeight * 0.135).toInt(), reelMarginRight(), reelMarginBottom())
        layout.requestLayout()
    }

    internal fun positionReel(reel: Reel, containerWidth: Int, containerHeight: Int, index: Int) {
        //offset the leftmargin based on the index of the layout
        val leftMargin = computeLeftMargin(index, containerWidth)
        val lp = reel.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(leftMargin, (containerHeight * 0.135).toInt(), reelMarginRight(), reelMarginBottom())

        reel.requestLayout()
    }

    internal fun addBlurSprite(sprite: ReelBlurSprite?, reel: Reel) {
        // Sprites without a frame buffer are not added. Margins copy the reel's, shifted left by
        // reel.width / 14 (10 px for a 140 px reel). Alpha starts at 0, so the sprite shows only
        // once startSpinning fades it in.
        if (sprite != null && sprite.getFrameBufferSizeAfterSetup() > 0) {
            addView(sprite)
            if (lifeCycleComposite == null) {
                lifeCycleComposite = LifeCycleViewComposite()
            }

            lifeCycleComposite?.add(sprite)

            val reelLayoutParams = (reel.layoutParams as ViewGroup.MarginLayoutParams)
            val adjustLeft = reel.width / 14
            val spriteLayoutParams = (sprite.layoutParams as ViewGroup.MarginLayoutParams)
            spriteLayoutParams.setMargins(reelLayoutParams.leftMargin - adjustLeft, reelLayoutParams.topMargin, reelLayoutParams.rightMargin, reelLayoutParams.bottomMargin)
            sprite.setAlpha(0f)
        }
    }

    internal fun createBlurMaskSprite(smallReelCenter: Point, index: Int): ReelBlurSprite {
        // Requires loadBlurBitmaps to have run. The point is used both as the sprite's width and
        // height and in its sprite name.
        val sprite = ReelBlurSprite(context, index, -1, smallReelCenter)

        sprite.setSpriteName("SLOTS_BLUR${smallReelCenter.x}x${smallReelCenter.y}_SPRITE")

        sprite.setUpSource(this.blurBitmaps!!)
        sprite.layoutParams = ViewGroup.LayoutParams(smallReelCenter.x, smallReelCenter.y)
        sprite.viewTreeObserver.addOnGlobalLayoutListener(BlurMaskGlobalLayoutListener(this, sprite))

        return sprite
    }

    companion object {
        /**
         * Drives the fade timings in startSpinning and is passed to every reel's startSpinning.
         */
        private const val SPIN_DURATION = 600L
    }

    /**
     * Builds a vertical gradient over the shape's height, mirrored top to bottom. The first color
     * sits at both edges, the second at the 9% and 91% stops, and the third stays flat from 22% to
     * 78%.
     */
    private fun reelBackgroundGradient() : ShapeDrawable.ShaderFactory {
        return object : ShapeDrawable.ShaderFactory() {
            override fun resize(width: Int, height: Int): Shader {
                val color1 = Color.parseColor(colorDark)
                val color2 = Color.parseColor(colorMid)
                val color3 = Color.parseColor(colorLight)
                return LinearGradient(0f, 0f, 0f, height.toFloat(), intArrayOf(color1, color2, color3, color3, color2, color1),
                        floatArrayOf(0f, 0.09f, 0.22f, 0.78f, 0.91f, 1f), Shader.TileMode.REPEAT)
            }
        }
    }
}
