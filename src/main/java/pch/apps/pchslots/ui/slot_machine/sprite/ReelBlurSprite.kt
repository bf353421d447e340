/*
 * CoreSprite over bitmap frames that sets its size at construction and hands out each frame as its
 * own mutable bitmap. A reusable bitmap is cleared and redrawn; otherwise the source frame is
 * copied. stopAnimator is held so destroy can remove its listeners and cancel it before releasing
 * the sprite.
 */
package pch.apps.pchslots.ui.slot_machine.sprite

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import pch.apps.libraries.ui.widgets.animations.CoreSprite

/**
 * Motion-blur frames laid over a spinning reel. The frames are shared by all reels, so each sprite
 * draws them into bitmaps of its own.
 */
@SuppressLint("ViewConstructor")
class ReelBlurSprite(context: Context, fps: Int, iterations: Int, size: Point) : CoreSprite<Bitmap, Bitmap>(context, fps, iterations) {

    /** Fades the sprite out when its reel stops; built once and reused. */
    var stopAnimator: Animator? = null

    init {
        mSize = size
    }

    override fun setUpImageSource(spriteList: List<Bitmap>) {
        mImageSource = spriteList
    }

    override fun createFrameBitmap(frame: Int, reuseBitmap: Bitmap?): Bitmap {
        val source = mImageSource[frame]
        // A null, immutable or recycled bitmap cannot be drawn into, so a mutable ARGB_8888 copy
        // of the source is made instead.
        if (reuseBitmap == null || !reuseBitmap.isMutable || reuseBitmap.isRecycled) {
            return source.copy(Bitmap.Config.ARGB_8888, true)
        }
        // Cleared first, so see-through parts of the new frame do not show the previous one.
        reuseBitmap.eraseColor(Color.TRANSPARENT)
        Canvas(reuseBitmap).drawBitmap(source, 0f, 0f, null)
        return reuseBitmap
    }

    /**
     * No frame has a delay of its own; every frame returns -1.
     */
    override fun getFrameDelay(frame: Int): Long = -1L

    override fun onSequenceFinished() {
    }

    fun destroy() {
        // Listeners are removed before cancel. Otherwise the cancel would call onAnimationEnd, and
        // its listener would pause a sprite that is being destroyed.
        stopAnimator?.removeAllListeners()
        stopAnimator?.cancel()
        stopAnimator = null
        release()
    }
}
