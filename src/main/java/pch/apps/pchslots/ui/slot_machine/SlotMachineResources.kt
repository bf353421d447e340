/*
 * Interface that looks up symbol bitmaps from the sprite sheet, either by name or by frame origin;
 * either lookup can return null.
 */
package pch.apps.pchslots.ui.slot_machine

import android.graphics.Bitmap

/**
 * Gives the reels their symbol bitmaps, cut by name out of the machine's sprite sheet.
 */
interface SlotMachineResources {
    fun getSprite(name: String): Bitmap?
    fun getListOfSpriteNames(): List<String>

    /** The symbol whose frame starts at x, y in the sprite sheet. */
    fun getSpriteAt(x: Int, y: Int): Bitmap?
}
