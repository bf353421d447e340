/*
 * Writes the given text to the journal file in app-private storage, replacing earlier contents. It
 * returns true on success, or false after logging any exception.
 */
package app.cache.media

import android.content.Context

import com.draratix.android.sdk.utility.DraraTixLog

internal class WriteJournalTask(private val journal: Journal, private val context: Context, private val content: String) {
    fun run(): Boolean {
        try {
            context.openFileOutput(journal.journalName, Context.MODE_PRIVATE).use {
                it.write(content.toByteArray())
                return true
            }
        } catch (exception: Exception) {
            DraraTixLog.d("Exception writing cache journal to disk")
        }
        return false
    }
}
