/*
 * Implements SlotMachinesService over SlotMachinesDAO, turning its RxJava 2 Singles into RxJava 1
 * Observables with RxJavaInterop. Bundles go through StorageDAO: an existing directory skips the
 * download; otherwise the downloaded zip stream is saved, unpacked by unzip, and removed. Pay
 * tables are turned from the server's PayTable into PayTableBaseItem rows by toItems.
 */
package pch.apps.pchslots.mvp.model.services.slot_machine

import hu.akarnokd.rxjava.interop.RxJavaInterop
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableBaseItem
import pch.apps.pchslots.mvp.model.services.slot_machine.model.PayTableItemLine
import pch.apps.pchslots.persistence.dao.local.StorageDAO
import pch.apps.pchslots.persistence.dao.slot_machine.SlotMachinesDAO
import pch.apps.pchslots.persistence.dao.slot_machine.exception.RxSlotMachineRequestFailure
import pch.apps.pchslots.persistence.dao.slot_machine.model.SlotMachineBundle
import pch.apps.pchslots.persistence.dao.slot_machine.model.machine.MachineResponse
import pch.apps.pchslots.persistence.dao.slot_machine.model.paytable.PayTable
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import rx.Observable
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

class SlotMachinesServiceImpl(private val slotMachinesDAO: SlotMachinesDAO,
                              private val appPref: AppPref,
                              private val storageDAO: StorageDAO) : SlotMachinesService {

    /**
     * A bundle already unpacked is reused; else the zip is saved to filesDir, unpacked into a
     * directory of the bundle's name and deleted.
     */
    override fun getSlotMachineBundle(assetsBundleName: String, assetsBundleUrl: String): Observable<SlotMachineBundle> {
        // The returned SlotMachineBundle always carries this path, whether the bundle was already
        // present or has just been unpacked.
        val bundlePath = storageDAO.getFilesDirPath() + assetsBundleName
        // Only the directory's existence is checked, so any directory of that name counts as a
        // finished bundle. That is why a failed unpack deletes the directory below.
        if (storageDAO.directoryExists(assetsBundleName)) {
            return Observable.just(SlotMachineBundle(bundlePath))
        }
        // The download starts only on subscription. The map step does the disk work on whichever
        // thread delivers the stream.
        return RxJavaInterop.toV1Single(slotMachinesDAO.getSlotMachineBundle(assetsBundleUrl)).toObservable()
                .map { stream ->
                    val zip = storageDAO.saveStream(stream, "$assetsBundleName.zip")
                            ?: throw RxSlotMachineRequestFailure("The bundle $assetsBundleName could not be saved")
                    // Any exception from unzip, including the outside-target check, becomes an
                    // RxSlotMachineRequestFailure carrying the original exception's text.
                    try {
                        unzip(zip, File(bundlePath))
                    } catch (e: Exception) {
                        // Removes the half-written directory. Left in place, it would pass
                        // directoryExists on the next call and be reused as a complete bundle.
                        storageDAO.deleteRecursively(File(bundlePath))
                        throw RxSlotMachineRequestFailure("The bundle $assetsBundleName could not be unpacked: $e")
                    } finally {
                        // Runs on success and on failure alike, so the saved zip does not stay in
                        // filesDir after this step.
                        zip.delete()
                    }
                    Timber.d("Slot machine bundle unpacked in %s", bundlePath)
                    SlotMachineBundle(bundlePath)
                }
    }

    /**
     * Streams the archive into target one entry at a time and creates directories as needed. A
     * file entry overwrites any existing file at the same path. use closes the stream even when an
     * entry throws.
     */
    private fun unzip(zip: File, target: File) {
        ZipInputStream(zip.inputStream()).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val file = File(target, entry.name)
                // Canonical paths resolve "..", so an entry such as ../x.png lands outside target
                // and stops the unpack. The added separator also rejects siblings: with target
                // /files/reels, a path resolving to /files/reelsb/a.png does not start with
                // "/files/reels/" and is refused.
                if (!file.canonicalPath.startsWith(target.canonicalPath + File.separator)) {
                    throw IllegalStateException("Entry ${entry.name} is outside ${target.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // An archive may list a file without listing its directory first, so the
                    // parent directory is created here too.
                    file.parentFile?.mkdirs()
                    // copyTo reads only up to the end of the current entry, which is why the same
                    // input serves every file.
                    FileOutputStream(file).use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
    }

    /**
     * Passes the DAO's machine definition through unchanged and only adapts the Rx type.
     */
    override fun getSlotMachineConfig(machineId: Int): Observable<MachineResponse> =
            RxJavaInterop.toV1Single(slotMachinesDAO.getSlotMachineConfig(machineId)).toObservable()

    /**
     * A missing or empty item list gives an empty row list.
     */
    override fun getPayTable(machineId: Int): Observable<List<PayTableBaseItem>> =
            RxJavaInterop.toV1Single(slotMachinesDAO.getPayTable(machineId)).toObservable().map { toItems(it) }

    /**
     * The first row (the top symbol) is the one that also wins the instant cash prize; a row whose
     * markup names a wild is the wild row. Each line is a match count and its pay.
     */
    private fun toItems(payTable: PayTable): List<PayTableBaseItem> =
            payTable.items.orEmpty().mapIndexed { index, item ->
                val matches = item.matches.orEmpty()
                // Position is checked first, so row 0 is CASH even if its markup names a wild.
                // Example: row 2 with markups [null, "Wild"] is WILD, because a null markupType
                // compares as not true. Row 2 with no markups is SYMBOL.
                val type = when {
                    index == 0 -> PayTableBaseItem.ItemType.CASH
                    matches.any { it.markupType?.contains("wild", ignoreCase = true) == true } -> PayTableBaseItem.ItemType.WILD
                    else -> PayTableBaseItem.ItemType.SYMBOL
                }
                PayTableBaseItem(type).apply {
                    // Matches keep their order. matchCount becomes multiplier and pay becomes
                    // value, so a match (3, 50) gives PayTableItemLine(3, 50).
                    lines = matches.map { PayTableItemLine(it.matchCount, it.pay) }
                    // Missing positions become an empty list, so a row never holds null here.
                    symbolPositions = item.symbolPositions.orEmpty()
                }
            }
}
