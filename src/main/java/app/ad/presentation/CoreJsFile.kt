/*
 * Caches a core JavaScript file in app-private storage under a draraTix_js folder and falls back
 * to the bundled asset sdk_core.min.js when no cached copy can be read. Each operation finds the
 * file through getCoreJsPath, which stores the resolved path in coreJSFilePath. checkVersion
 * deletes the cached copy when the stored build number is not 235, then stores 235.
 */
package app.ad.presentation

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoreJsFile(private val appContext: Context) : StoredCoreJs {
    /**
     * Stays null until the first getCoreJsPath call. Two concurrent first calls would both compute
     * the same string.
     */
    private var coreJSFilePath: String? = null

    suspend fun getCoreJsPath(): String = withContext(Dispatchers.IO) {
        // The directory is created only when the path is first resolved. Later calls return the
        // stored path without checking that the directory still exists.
        coreJSFilePath ?: run {
            val coreJsDir: String = appContext.filesDir.absolutePath + "/draraTix_js"
            val destinationDir = File(coreJsDir)
            if (!destinationDir.exists()) {
                destinationDir.mkdirs()
            }
            val filePath: String = coreJsDir + "/draraTix_sdk_core.js"
            coreJSFilePath = filePath
            return@withContext filePath
        }
    }

    /**
     * The exists check runs on the caller's dispatcher, not on IO.
     */
    suspend fun isCoreJsPresent(): Boolean {
        val jsPath: String = getCoreJsPath()
        return File(jsPath).exists()
    }

    /**
     * A FileNotFoundException while reading the cached file returns null. The elvis below then
     * reads the asset instead. Other IOExceptions propagate to the caller.
     */
    suspend operator fun invoke(): String = withContext(Dispatchers.IO) {
        if (!isCoreJsPresent()) {
            appContext.assets.open("sdk_core.min.js").bufferedReader().use {
                return@withContext it.readText()
            }
        } else {
            val coreJsPath: String = getCoreJsPath()
            return@withContext File(coreJsPath).let { file ->
                try {
                    file.bufferedReader().use {
                        it.readText()
                    }
                } catch (e: FileNotFoundException) {
                    DraraTixLog.e("Error reading file for path $coreJsPath", e)
                    null
                }
            } ?: appContext.assets.open("sdk_core.min.js").bufferedReader().use { it.readText() }
        }
    }

    /**
     * Returns false if the file was absent or could not be removed.
     */
    override suspend fun deleteCoreJs(): Boolean = withContext(Dispatchers.IO) {
        File(getCoreJsPath()).delete()
    }

    /**
     * Writes the provided string [content] to the core JS file.
     */
    suspend fun writeTo(content: String): Boolean {
        DraraTixLog.d("writetoCoreJSFile")
        val path = getCoreJsPath()
        return withContext(Dispatchers.IO) {
            try {
                // bufferedWriter truncates any existing file, so content replaces the previous
                // script completely.
                File(path).bufferedWriter().use {
                    it.write(content)
                }
                true
            } catch (e: IOException) {
                DraraTixLog.e("Failed writing to file.")
                false
            }
        }
    }

    /**
     * When the stored SDK build version differs from the current one, the cached core JS file
     * gets deleted and the current version is stored.
     */
    suspend fun checkVersion() {
        val sharedPreferences =
            appContext.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
        val version = sharedPreferences.getInt("sdk_build_version", 0)
        // A missing preference reads as 0, so a first run also takes this branch.
        if (version != 235) {
            withContext(Dispatchers.IO) {
                val jsPath: String = getCoreJsPath()
                val toDelete = File(jsPath)
                try {
                    toDelete.delete()
                } catch (e: SecurityException) {
                    DraraTixLog.e("Failed to delete core JS file", e)
                    false
                }
            }
            // The version is recorded even if the deletion failed. apply persists it
            // asynchronously.
            sharedPreferences.edit().putInt("sdk_build_version", 235).apply()
        }
    }
}
