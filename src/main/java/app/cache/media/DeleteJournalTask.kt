/*
 * Deletes the journal's file from app-private storage and returns whether the delete succeeded.
 */
package app.cache.media

import android.content.Context

import java.io.File

internal class DeleteJournalTask(private val journal: Journal, private val context: Context) {
    fun run(): Boolean {
        return File(context.filesDir, journal.journalName).delete()
    }
}
