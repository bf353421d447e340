/*
 * Plays a list of drawable resource ids once through CoreSprite and decodes each frame at the size
 * fixed in init, into a reused bitmap when one is passed. When the sequence ends it calls the
 * finish listener. release drops that listener, so a finish after release reaches no one.
 */
package pch.apps.pchslots.ui.animation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import pch.apps.libraries.ui.utils.ImageUtils
import pch.apps.libraries.ui.widgets.animations.CoreSprite

/**
 * The coins that rain over a token award: plays its frames (drawable ids) once at [size] and then
 * tells the listener.
 */
@SuppressLint("ViewConstructor")
class CoinRainSprite(context: Context, bufferSize: Int, fps: Int, size: Point) : CoreSprite<Int, Int>(context, bufferSize, fps) {
    private var finishListener: OnFinishListener? = null

    init {
        mSize = size
    }

    override fun release() {
        super.release()
        finishListener = null
    }

    override fun setUpImageSource(imageList: List<Int>) {
        mImageSource = imageList
    }

    override fun onSequenceFinished() {
        finishListener?.onFinish()
    }

    override fun createFrameBitmap(position: Int, bitmap: Bitmap?): Bitmap {
        val returnList = ImageUtils.decodeBitmapFromResource(resources, mImageSource[position], mSize.x, mSize.y, bitmap, frameCursor)
        // The second value from the decode is stored only while frameCursor is still 0, and is
        // then passed back to every later decode.
        if (frameCursor == 0) frameCursor = returnList[1] as Int
        return returnList[0] as Bitmap
    }

    /**
     * A later call replaces the listener; only one is kept.
     */
    fun setOnFinishListener(onFinishListener: OnFinishListener) {
        finishListener = onFinishListener
    }

    override fun getFrameDelay(position: Int): Long = -1L

    interface OnFinishListener {
        fun onFinish()
    }
}
