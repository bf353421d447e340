/*
 * Holds a journal file name and error reporter, and runs each write and delete through a fresh
 * task object that reads both.
 */
package app.cache.media

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorControllerIf

internal class Journal(val journalName: String, val clientErrorController: ClientErrorControllerIf) : CacheSerializer {
    override fun writeJournal(context: Context, content: String) = WriteJournalTask(this, context, content).run()

    override fun deleteJournal(context: Context) = DeleteJournalTask(this, context).run()
}
