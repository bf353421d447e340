/*
 * Handles files in the app's private files directory, resolving each given name against
 * application.filesDir. A failed stream copy is logged and reported as a null result instead of
 * being thrown.
 */
package pch.apps.pchslots.persistence.dao.local

import android.app.Application
import pch.apps.pchslots.persistence.api.MidTierTwoWSRx2
import pch.apps.pchslots.persistence.disk.app_pref.AppPref
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class StorageDAOImpl(private val application: Application,
                     preferences: AppPref,
                     midTierTwoWSRx2: MidTierTwoWSRx2): StorageDAO{

    /**
     * The trailing slash lets callers append a file name directly.
     */
    override fun getFilesDirPath() = application.filesDir.absolutePath + "/"

    /**
     * Copies in 1024-byte chunks until read returns -1, replacing any existing file of the same
     * name. It returns the new File, or null after logging any exception.
     */
    override fun saveStream(input: InputStream, fileName: String): File? {
        return try {

            val file = File(application.filesDir, fileName)
            val output = FileOutputStream(file)
            val buffer= ByteArray(1024)
            var read = input.read(buffer)
            while (read != -1) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }
            output.close()
            input.close()

            file

        } catch (e: Exception) {
            Timber.e(e.message)
            null
        }
    }

    override fun directoryExists(fileName: String): Boolean {
        val file = File(application.filesDir, fileName)
        return file.exists() && file.isDirectory
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Each path is
     * logged before its delete is attempted.
     */
    override fun deleteRecursively(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            fileOrDirectory.listFiles().forEach { child -> deleteRecursively(child) }
        }

        Timber.d("Deleting: ${fileOrDirectory.name}")

        fileOrDirectory.delete()
    }

    /**
     * Returns the first name in the order File.list gives that starts with the sequence. It
     * returns an empty string when no entry matches.
     */
    override fun findFileStartingWith(sequence: String): String {
        val files: Array<String> = application.filesDir.absoluteFile.list()

        files.forEach {
            if(it.startsWith(sequence))
                return it
        }

        return ""
    }
}
