/*
 * Draws one slot-machine reel as a five-cell column that starts two cell heights above the reel's
 * top, and animates that column while spinning. startSpinning bounces three cells and slides the
 * column down one cell. stopSpinning bounces the three cells one row higher, slides the column
 * down once more, and calls StopAnimationAnimationListener when the marked cell ends. Each slide
 * made by createMoveAnimation lowers currentRow and raises moveCount, and reset puts both counters
 * and the column back. Every started animator goes into animators, so cancelAnimations, onStop and
 * onDestroy can stop and release them.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import pch.apps.libraries.ui.base.LifeCycleView
import pch.apps.pchslots.R
import pch.apps.pchslots.ui.slot_machine.SlotMachineResources

/*
 *  The Reel consists of a window and an inner container with 5 cells (position 0..4).
 *  When spinning/stopping, three cells are animated while the inner container moves down by one cell.
 */

class Reel(
    context: Context,
    private val slotMachineResources: SlotMachineResources,
    data: List<Int>,
    private val cellWidth: Int,
    private val cellHeight: Int) : RelativeLayout(context), LifeCycleView {

    internal val innerContainer: RelativeLayout = RelativeLayout(context)
    private var cells: List<ReelCell> = buildCells(-1, data)
    /**
     * onDestroy sets this list to null; after that the safe calls neither store new animators nor
     * cancel them.
     */
    internal var animators: MutableList<Animator>? //prevent memory leak from dangling animator
    internal var currentRow = 2      //animated row = cell index relative innerContainer
    private var moveCount = 0
    internal var debugMode = false

    init {

        animators = mutableListOf()

        val layoutParams = ViewGroup.LayoutParams(
            cellWidth,
            cellHeight * 5
        )

        innerContainer.layoutParams = layoutParams

        addView(innerContainer)

        val frame = innerContainer.layoutParams as ViewGroup.MarginLayoutParams
        // This cast works only because addView has already swapped the plain
        // ViewGroup.LayoutParams for RelativeLayout's margin-capable params, so it must stay after
        // addView. The margin of minus two cell heights puts cell 2 at the reel's top, which is
        // why currentRow starts at 2.
        frame.topMargin = -2 * cellHeight

        for (i in 0..4) {

            val cellLayoutParams = ViewGroup.LayoutParams(
                cellWidth,
                cellHeight
            )

            val cell = RelativeLayout(context)
            cell.layoutParams = cellLayoutParams
            // Cells are stacked by y one cell height apart, so child index i is row i of the
            // column.
            cell.y = (i * cellHeight).toFloat()

            // cells needs at least five entries here, and buildCells(-1, data) needs data to hold
            // at least seven.
            val cellData = cells[i]

            val bmp =
                getReelSprite("${cellData.spriteId}.png")

            val cellImageLayoutParams = ViewGroup.LayoutParams(
                cellWidth,
                cellHeight)
            val cellImage = ImageView(context)
            cellImage.layoutParams = cellImageLayoutParams
            cellImage.scaleType = ImageView.ScaleType.FIT_CENTER
            cellImage.id = R.id.reel_cell_image
            cellImage.setImageBitmap(bmp)
            cell.addView(cellImage)

            cellImage.setPadding(0,5.dpWithResources(this.context).toInt(),0,5.dpWithResources(this.context).toInt())

            val cellTextLayoutParams = ViewGroup.LayoutParams(
                (cellWidth * 0.3).toInt(),
                (cellHeight * 0.3).toInt()
            )
            val cellText = TextView(context)
            cellText.layoutParams = cellTextLayoutParams
            cellText.textSize = 7.0f
            cellText.id = R.id.reel_cell_text
            cellText.text = "${cellData.position}/${cellData.spriteId}"
            // debugMode is still false during construction, so labels always start hidden and only
            // setDebugMode can show them.
            if(!debugMode)
                cellText.visibility = View.GONE
            cell.addView(cellText)

            innerContainer.addView(cell)
        }

    }

    private fun getAnimatedPositions() = intArrayOf(currentRow + 0, currentRow + 1, currentRow + 2)

    /**
     * These are the rows one above the spin rows: after a spin has set currentRow to 1, they are
     * 0, 1 and 2.
     */
    private fun getAnimatedStopPositions() = intArrayOf(currentRow - 1, currentRow + 0, currentRow + 1)

    override fun onStarted() {
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun onStop() {
        // getHandler returns null while the view is detached, hence the safe call.
        handler?.removeCallbacksAndMessages(null)
        cancelAnimations()
    }

    override fun onDestroy() {
        animators = null
    }

    fun cancelAnimations() {
        animators?.forEach {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd. That
            // would snap cells back to f or run the stop callback again.
            it.removeAllListeners()
            it.cancel()
        }
        animators?.clear()
    }

    fun getReelSprite(name: String): Bitmap? {
        return slotMachineResources.getSprite(name)
    }

    fun startSpinning(animationDuration: Long) {
        val interpolator = AccelerateInterpolator()
        val indices = getAnimatedPositions()
        // At 1000 ms, startDelay is 70 and totalDelay starts at 210. After each decrement, rows 2,
        // 3 and 4 start at 140, 70 and 0 ms, so the lowest cell moves first. The column slide
        // waits 750 ms and runs 500 ms.
        var startDelay = (0.07 * animationDuration).toLong()    //reverse startDelay
        val animationFramesHalting = (0.75 * animationDuration ).toLong()

        var totalDelay = startDelay * 3
        for (i in indices) {
            val view = innerContainer.getChildAt(i)
            val to = (-15).dpWithResources(context).toInt()
            val from = 30.dpWithResources(context).toInt()
            val f = view.y

            // Each cell rises 15 dp by mid-animation and ends 30 dp below its start, and its end
            // listener sets it back to f.
            val keyframe: Keyframe = Keyframe.ofFloat(0f, f)
            val keyframe2: Keyframe = Keyframe.ofFloat(0.5f, f + to)
            val keyframe3: Keyframe = Keyframe.ofFloat(1f, f + from)

            val pvhY = PropertyValuesHolder.ofKeyframe(View.Y, keyframe, keyframe2, keyframe3)

            totalDelay -= startDelay //reverse startDelay
            val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY)

            animator.startDelay = totalDelay
            animator.duration = animationDuration
            animator.interpolator = interpolator

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.y = f
                }
            })

            animators?.add(animator)
            animator.start()
        }

        //MOVE INNER CONTAINER DOWN BY ONE CELL
        val animatorDownMove = createMoveAnimation(animationFramesHalting, (animationDuration * 0.5).toLong())
        animators?.add(animatorDownMove)
        animatorDownMove.start()
    }

    fun stopSpinning(animationDuration: Long,
                     callback: StopAnimationAnimationListener?) {
        val interpolator = AccelerateInterpolator()
        val indices = getAnimatedStopPositions()
        // At 1000 ms: startDelay is 80, totalDelay is 400 and animationFramesHalting is 560.
        // totalDelay is then raised to 640, so rows currentRow-1, currentRow and currentRow+1 get
        // delays of 560, 480 and 400 ms.
        var startDelay = (0.08 * animationDuration).toLong()    //reverse startDelay

        var totalDelay = (0.4 * animationDuration).toLong()
        val animationFramesHalting = totalDelay + startDelay * 2

        totalDelay += startDelay * 3

        for (i in indices) {
            val view = innerContainer.getChildAt(i)
            val to = (-15).dpWithResources(context).toInt()
            val from = 18.dpWithResources(context).toInt()
            val f = view.y
            // Set before the start delay, so the cell waits 15 dp high at the same y as keyframe
            // 0.
            view.y = f + to     //ADDITIONALLY MOVE top

            val keyframe: Keyframe = Keyframe.ofFloat(0f, f + to)
            val keyframe2: Keyframe = Keyframe.ofFloat(0.5f, f + from)
            val keyframe3: Keyframe = Keyframe.ofFloat(1f, f)

            val pvhY = PropertyValuesHolder.ofKeyframe(View.Y, keyframe, keyframe2, keyframe3)

            totalDelay -= startDelay //reverse startDelay
            // True for the first row when startDelay is above zero; if the duration is so short
            // that startDelay rounds to 0, all three rows match.
            val startAnimation = totalDelay == animationFramesHalting
            val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY)

            animator.startDelay = totalDelay
            animator.duration = animationDuration
            animator.interpolator = interpolator

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // the cell with the longest delay finishes last and reports the stop
                    if (startAnimation) {
                        // This runs inside an end callback, and removing all listeners stops any
                        // other marked row from reporting again.
                        cancelAnimations()
                        callback?.onAnimationStopped()
                    }
                }
            })

            animators?.add(animator)
            animator.start()

        }

        //MOVE INNER CONTAINER DOWN BY ONE CELL
        val animatorDownMove = createMoveAnimation((0.05 * animationDuration).toLong(), (animationDuration * 0.5).toLong())
        // The slide starts after 5% of the duration (50 ms at 1000 ms) and runs half of it. It
        // ends at 550 ms, before the earliest cell bounce ends at 1400 ms.
        animators?.add(animatorDownMove)
        animatorDownMove.start()
    }


    fun reset() {
        moveCount = 0
        currentRow = 2
        // Sets y directly rather than the margin. The value, minus two cell heights, matches the
        // start y that createMoveAnimation uses when moveCount is 0.
        innerContainer.y = (-2 * cellHeight).toFloat()
        innerContainer.requestLayout()
    }

    fun createMoveAnimation(startDelay: Long, duration: Long): Animator {

        // These are absolute y values: with moveCount 0 the column moves from -2 to -1 cell
        // heights, and with moveCount 1 from -1 to 0.
        val animatorDownMove = ObjectAnimator.ofFloat(innerContainer, View.Y,
            (-2 + moveCount) * cellHeight.toFloat(), (-1 + moveCount) * cellHeight.toFloat())
        animatorDownMove.startDelay = startDelay
        animatorDownMove.duration = duration
        // Both counters change when the animator is created, not when it ends, so a cancelled
        // slide still counts until reset.
        moveCount++
        currentRow--    //decrease current animated row

        return animatorDownMove
    }

    /**
     * Create cells for animations based on the given data
     *
     * @param from The index of first cell to be animated, -1 for the default
     *
     * @return List of ReelCell objects with values from data and original position
     */
    fun buildCells(from: Int, data: List<Int>): List<ReelCell> {
        val cells = mutableListOf<ReelCell>()

        // For from in 0 until data.size, with at least three entries, the result holds five cells:
        // the entry before from (the last entry when from is 0), from itself, and the next three,
        // wrapping to index 0. Example with 8 entries and from 6: pos is 5 and offset is 2, so the
        // cells are 5, 6, 7, 0 and 1.
        var index = if (from == -1) 6 else from
        var pos = index - 1
        var offset = index + 3 - (data.size - 1)

        if (pos < 0) pos = data.size-1
        cells.add(ReelCell(pos, data[pos]))

        if (offset <= 0) offset = 0
        if (3 - offset > 0) {
            for (i in index..index + 3 - offset)
                cells.add(ReelCell(i, data[i]))
        } else {
            cells.add(ReelCell(index, data[index]))
        }

        if (offset > 0) {
            for (i in 0..offset - 1)
                cells.add(ReelCell(i, data[i]))
        }

        return cells
    }

    fun getCells(): List<ReelCell> = cells

    fun setCells(cells: List<ReelCell>) {
        // Replaces the list only; images already built in innerContainer keep their sprites.
        this.cells = cells
    }

    fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
        val count = innerContainer.childCount
        for (i in 0..count-1) {
            // Expects every child of innerContainer to be a cell built in init that carries a
            // reel_cell_text view.
            val view = innerContainer.getChildAt(i).findViewById<View>(R.id.reel_cell_text) as TextView
            view.visibility = if (debugMode) View.VISIBLE else View.GONE
        }
    }

    /**
     * Called after all animators are cancelled, when the row marked in stopSpinning ends.
     */
    interface StopAnimationAnimationListener {
        fun onAnimationStopped()
    }

    /**
     * Holder for each of the 5 cells inside the container for animation
     */
    inner class ReelCell(
        var position: Int,
        var spriteId: Int
    )
}
