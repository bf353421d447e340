/*
 * Sprite whose frames are file paths, decoded into mutable bitmaps that reuse the previous bitmap
 * when it is still usable. A frame that cannot be decoded throws BitmapNotCreatedException.
 * getFrameDelay looks each frame index up in the map given to setDelayMap and returns -1 for
 * frames not in it. startAnimation calls start and declares that it can throw
 * SpriteNotLoadedException.
 */
package pch.apps.pchslots.ui.slot_machine.sprite

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.SparseArray
import pch.apps.libraries.ui.utils.exception.BitmapNotCreatedException
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import pch.apps.libraries.ui.widgets.animations.CoreSprite

/**
 * Decoration beside the machine, played from the bundle's frame files; some frames are held for a
 * delay of their own.
 */
class SlotMachineSprite(context: Context, attrs: AttributeSet) : CoreSprite<String, String>(context, attrs) {

    /**
     * Starts empty, so every frame gets -1 until setDelayMap is called.
     */
    private var delayMap = SparseArray<Long>()

    fun setDelayMap(delays: SparseArray<Long>) {
        // The map is stored as given, not copied, so later changes to it show up in the delays.
        delayMap = delays
    }

    override fun setUpImageSource(spriteList: List<String>) {
        mImageSource = spriteList
    }

    override fun createFrameBitmap(frame: Int, reuseBitmap: Bitmap?): Bitmap {
        val options = BitmapFactory.Options()
        // inMutable is required for inBitmap reuse and also makes the result mutable.
        options.inMutable = true
        if (reuseBitmap != null && !reuseBitmap.isRecycled) {
            // inBitmap lets BitmapFactory decode into the old bitmap's memory instead of
            // allocating new memory; a recycled bitmap is skipped.
            options.inBitmap = reuseBitmap
        }
        // decodeFile returns null on failure, which is turned into an exception that names the
        // path.
        return BitmapFactory.decodeFile(mImageSource[frame], options)
            ?: throw BitmapNotCreatedException("Frame ${mImageSource[frame]} could not be decoded")
    }

    override fun getFrameDelay(frame: Int): Long = delayMap.get(frame, -1L)

    override fun onSequenceFinished() {
    }

    @Throws(SpriteNotLoadedException::class)
    fun startAnimation() {
        start()
    }
}
