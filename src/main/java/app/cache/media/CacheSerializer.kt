/*
 * Both operations need a context and return a Boolean result.
 */
package app.cache.media

import android.content.Context

/**
 * Writes and deletes one cache journal.
 */
interface CacheSerializer {
    fun writeJournal(context: Context, content: String): Boolean
    fun deleteJournal(context: Context): Boolean
}
