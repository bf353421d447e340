/*
 * Reads the journal file from app-private storage and parses its whole text as one JSON object.
 */
package app.cache.media

import android.content.Context

import com.draratix.android.sdk.utility.DraraTixLog

import java.io.File

import org.json.JSONObject

internal class LoadJournalTask(private val journal: Journal, private val context: Context) {
    fun run(): JSONObject {
        try {
            val data = JSONObject()
            val file = File(context.filesDir, journal.journalName)
            // A missing file yields an empty object rather than an error.
            if (file.exists()) {
                return file.bufferedReader().use {
                    JSONObject(it.readText())
                }
            }
            return data
        } catch (exception: Exception) {
            val message = "Error loading ${journal.journalName} from disk."
            DraraTixLog.e(message)
            journal.clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorTypeFailureToLoad,
                message,
                2
            )
            return JSONObject()
        }
    }
}
