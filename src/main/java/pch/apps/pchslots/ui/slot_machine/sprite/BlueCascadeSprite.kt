/*
 * Plays a frame sequence decoded from drawable resource IDs while the steady winnings sound plays.
 * start calls the base start and then plays the sound. onSequenceFinished stops the sound and then
 * notifies the registered finish listener. onStop stops the sound and then calls release, which
 * clears the sound player and the listener, so any later callback on this sprite plays no sound
 * and notifies no one.
 */
package pch.apps.pchslots.ui.slot_machine.sprite

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point

import pch.apps.libraries.ui.utils.ImageUtils
import pch.apps.libraries.ui.utils.exception.SpriteNotLoadedException
import pch.apps.libraries.ui.widgets.animations.CoreSprite
import pch.apps.libraries.ui.widgets.sound.SoundPlayer
import pch.apps.pchslots.R

import timber.log.Timber

@SuppressLint("ViewConstructor")
class BlueCascadeSprite(context: Context, bufferSize: Int, fps: Int, size: Point, private var soundPlayer: SoundPlayer?) : CoreSprite<Int, Int>(context, bufferSize, fps){
	private var finishListener: OnFinishListener? = null

	init {
		mSize = size
	}

	override fun release() {
		super.release()
		soundPlayer = null
		finishListener = null
	}

	override fun onDestroy() {
		Timber.tag(mSpriteName).d("onDestroy")
	}

	override fun onStop() {
		soundPlayer?.stop(R.raw.steady_winnings_sound)
		release()
	}

	override fun setUpImageSource(imageList: List<Int>) {
		mImageSource = imageList
		Timber.tag(mSpriteName).d("finished loading the binary Data!")
	}

	override fun onSequenceFinished() {
		soundPlayer?.stop(R.raw.steady_winnings_sound)
		finishListener?.onFinish()
	}

	@Throws(SpriteNotLoadedException::class)
	override fun start() {
		super.start()
		soundPlayer?.play(R.raw.steady_winnings_sound)
	}

	override fun createFrameBitmap(position: Int, bitmap: Bitmap?): Bitmap {
		// Each frame is decoded from the resource ID at its position, sized to mSize, with the
		// passed bitmap handed to the decoder. The second element of the returned list is stored
		// in frameCursor only while frameCursor is still 0, so the first decode sets it and later
		// decodes leave it unchanged.
		val imageInt = mImageSource[position]
		val returnList = ImageUtils.decodeBitmapFromResource(resources, imageInt, mSize.x, mSize.y, bitmap,frameCursor)
		if(frameCursor == 0) frameCursor = returnList[1] as Int
		return returnList[0] as Bitmap
	}

	fun setOnFinishListener(onFinishListener: OnFinishListener) {
		finishListener = onFinishListener
	}

	override fun getFrameDelay(position: Int): Long = -1L

	interface OnFinishListener {
		fun onFinish()
	}
}
