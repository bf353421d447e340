/*
 * Receives the Picasso image for the insta-win symbol and hands it to a ReelContainerView. It then
 * asks that view to update its symbols and stop the reels, using the values captured at
 * construction.
 */
package pch.apps.pchslots.ui.slot_machine.reels

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.ReelDefinition

class InstaWinSpriteTarget : Target {
    private val view : ReelContainerView
    private val reelDefinitions : List<ReelDefinition>?
    private val symbols : List<Int>?
    private val reelCount : Int

    constructor(view: ReelContainerView, reelDefinitions: List<ReelDefinition>?, symbols: List<Int>?, reelCount: Int) {
        this.view = view
        this.reelDefinitions = reelDefinitions
        this.symbols = symbols
        this.reelCount = reelCount
    }

    public override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
    }

    public override fun onPrepareLoad(placeHolder: Drawable?) {
    }

    /**
     * The bitmap is stored before the update is posted, so getSprite's insta-win branch can copy
     * it when the delayed update runs. A failed load calls nothing, so this target starts the stop
     * sequence only after a successful load.
     */
    public override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        view.instaWinBitmap = bitmap
        view.updateAndStopReels(reelDefinitions, symbols, reelCount)
    }
}
