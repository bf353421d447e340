/*
 * Turns a bundle directory into paths for its fixed image files and its three animation frame
 * folders, rebuilding each path from bundlePath on every read so that reassigning bundlePath moves
 * them all.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model

import java.io.File
import java.io.FileFilter

class SlotMachineBundle{
    var bundlePath: String

    constructor(bundlePath: String){
        this.bundlePath = bundlePath
    }

    /**
     * Joins the two parts with no separator, so "slots/" plus "gold" gives "slots/gold" but
     * "slots" plus "gold" gives "slotsgold".
     */
    constructor(bundlePath: String, bundleName: String = "") : this(bundlePath + bundleName)

    val slotFrameDir: String get() = bundlePath + "/SlotsFrame.png"
    val reelSprite: String get() = bundlePath + "/ReelSprite.png"
    val icon: String get() = bundlePath + "/icon.png"
    val bgStatic: String get() = bundlePath + "/BGstatic.png"
    val promoHeader: String get() = bundlePath + "/PromoHeader.png"

    private val leftAnimDir: String get() = bundlePath + "/LeftAnim"
    private val rightAnimDir: String get() = bundlePath + "/RightAnim"
    private val blurAnimDir: String get() = bundlePath + "/blur"


    /**
     * Each read lists the folder on disk again.
     */
    val leftAnimFilePaths: ArrayList<String> get() = getAnimFilePaths(leftAnimDir)
    val rightAnimFilePaths: ArrayList<String> get() = getAnimFilePaths(rightAnimDir)
    val blurAnimFilePaths: ArrayList<String> get() = getAnimFilePaths(blurAnimDir)



    /**
     * Gives an empty list if the folder is missing. Otherwise it lists every entry, subfolders
     * included, in the unsorted order that listFiles returns.
     */
    private fun getAnimFilePaths(path: String): ArrayList<String>{
        val filesPath = ArrayList<String>()
        val filesDir = File(path)

        if(filesDir.exists() && filesDir.isDirectory) { //Verify if it is a directory
            val filePaths = filesDir.listFiles(FileFilter { true })
            filePaths.forEach{ filePath -> filesPath.add(filePath.absolutePath) }
        }
        return filesPath
    }
}
