/*
 * Sprite whose frames are drawable resource ids, decoded at the sprite's size with an optional
 * bitmap to reuse. It hides itself when the sequence finishes.
 */
package pch.apps.pchslots.ui.drop_down.vip.progress_view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import pch.apps.libraries.ui.utils.ImageUtils
import pch.apps.libraries.ui.widgets.animations.CoreSprite

/**
 * The burst played over the badge when it changes; its frames are drawable ids and it hides
 * itself once the sequence is over.
 */
class VipExplosionSprite(context: Context, attrs: AttributeSet) : CoreSprite<Int, Int>(context, attrs) {

    override fun setUpImageSource(spriteList: List<Int>) {
        mImageSource = spriteList
    }

    override fun createFrameBitmap(frame: Int, reuseBitmap: Bitmap?): Bitmap {
        // The helper returns an array holding the bitmap at index 0 and an Int at index 1. That
        // Int is stored in frameCursor only while frameCursor is still 0.
        val result = ImageUtils.decodeBitmapFromResource(resources, mImageSource[frame], mSize.x, mSize.y, reuseBitmap, frameCursor)
        if (frameCursor == 0) frameCursor = result[1] as Int
        return result[0] as Bitmap
    }

    /**
     * No frame has a delay of its own; every frame returns -1.
     */
    override fun getFrameDelay(frame: Int): Long = -1L

    override fun onSequenceFinished() {
        // INVISIBLE keeps the view's layout space, so hiding it does not shift the views around
        // it.
        visibility = View.INVISIBLE
    }
}
