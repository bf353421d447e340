/*
 * Keeps an in-memory map of entries in access order alongside an append-only journal of CLEAN,
 * DIRTY, REMOVE and READ records, from which the map is rebuilt on open. An edit writes values to
 * tmp files that completeEdit renames into place on success. Changes to the map and journal go
 * through synchronized methods, and each needs the journal writer, which close sets to null. Sizes
 * come from file lengths, so trimToSize can evict from the least recently used end.
 */
package app.cache.media

import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStream

/**
 * A disk cache of files keyed by string: each entry holds valueCount files named "key.i" in
 * [directory], recorded in a journal so entries survive a new instance. A positive maxSize evicts
 * the least recently used entries once the total size goes past it; 0 means no limit.
 */
class DiskLruCache private constructor(
    val directory: File,
    private val appVersion: Int,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {

    /**
     * readable turns true with a CLEAN record or the first successful edit. sequence changes on
     * each completed edit, so edit can reject callers holding an old number.
     */
    internal class Entry(val key: String, valueCount: Int) {
        val lengths = LongArray(valueCount)
        var readable = false
        var currentEditor: Editor? = null
        var sequence = 0L
    }

    private val journalFile = File(directory, JOURNAL_FILE)
    /**
     * Access order means a lookup or a put of an existing key moves that key to the end, so
     * iteration starts at the least recently used entry.
     */
    private val entries = LinkedHashMap<String, Entry>(0, 0.75f, true)
    private var size = 0L
    /**
     * Not stored in the journal, so numbering restarts at 0 for every instance.
     */
    private var nextSequence = 0L

    /** Null once the cache is closed. */
    var journalWriter: BufferedWriter? = null
        private set

    /** When the journal was last written, in milliseconds; 0 when it was never written. */
    val timestamp: Long
        get() = journalFile.lastModified()

    private fun readJournal() {
        // With version 1 and 2 values, the second line must read 1 2; any other header throws, and
        // open then discards the cache.
        val lines = journalFile.readLines()
        if (lines.size < 2 || lines[0] != MAGIC || lines[1] != "$appVersion $valueCount") {
            throw IOException("unexpected journal header")
        }
        for (line in lines.drop(2)) {
            val parts = line.split(' ')
            when (parts[0]) {
                CLEAN -> {
                    // With valueCount 2, CLEAN a 10 20 sets a's lengths to 10 and 20; a shorter or
                    // non-numeric line throws, and open treats that as a corrupt journal.
                    val entry = entries.getOrPut(parts[1]) { Entry(parts[1], valueCount) }
                    entry.readable = true
                    entry.currentEditor = null
                    for (i in 0 until valueCount) entry.lengths[i] = parts[2 + i].toLong()
                }
                DIRTY -> entries.getOrPut(parts[1]) { Entry(parts[1], valueCount) }
                REMOVE -> entries.remove(parts[1])
                // The lookup itself moves the entry to the recent end, replaying the recorded
                // access order.
                READ -> entries[parts[1]]
            }
        }
        // Entries left dirty by an interrupted edit are dropped with their files.
        val iterator = entries.values.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.readable) {
                size += entry.lengths.sum()
            } else {
                for (i in 0 until valueCount) File(directory, "${entry.key}.$i").delete()
                iterator.remove()
            }
        }
    }

    @Synchronized
    private fun rebuildJournal() {
        journalWriter?.close()
        val tmp = File(directory, "$JOURNAL_FILE.tmp")
        BufferedWriter(FileWriter(tmp)).use { writer ->
            writer.write("$MAGIC\n$appVersion $valueCount\n")
            for (entry in entries.values) {
                if (entry.currentEditor != null) writer.write("$DIRTY ${entry.key}\n")
                else writer.write("$CLEAN ${entry.key} ${entry.lengths.joinToString(" ")}\n")
            }
        }
        tmp.renameTo(journalFile)
        journalWriter = BufferedWriter(FileWriter(journalFile, true))
    }

    @Synchronized
    fun get(key: String): Snapshot? {
        checkNotClosed()
        val entry = entries[key] ?: return null
        if (!entry.readable) return null
        for (i in 0 until valueCount) {
            if (!File(directory, "$key.$i").exists()) return null
        }
        journalWriter?.apply { write("$READ $key\n"); flush() }
        return Snapshot(key, entry.lengths.copyOf())
    }

    /**
     * Starts an edit of [key]; [expectedSequence] -1 accepts any version. Null when the entry is
     * already being edited or has changed since.
     */
    @Synchronized
    fun edit(key: String, expectedSequence: Long): Editor? {
        checkNotClosed()
        var entry = entries[key]
        // A specific expectedSequence fails both for a missing key and for a changed entry; for
        // example, passing 3 after the entry moved to 4 returns null.
        if (expectedSequence != ANY_SEQUENCE && (entry == null || entry.sequence != expectedSequence)) return null
        if (entry == null) {
            entry = Entry(key, valueCount)
            entries[key] = entry
        } else if (entry.currentEditor != null) {
            return null
        }
        val editor = Editor(entry)
        entry.currentEditor = editor
        // The DIRTY record is flushed before any value is written, so a first edit cut short by a
        // crash leaves an unreadable entry that the next open deletes.
        journalWriter?.apply { write("$DIRTY $key\n"); flush() }
        return editor
    }

    @Synchronized
    private fun completeEdit(editor: Editor, success: Boolean) {
        val entry = editor.entry
        // Throws IllegalStateException if the entry has another editor or none, as when an edit is
        // completed twice.
        check(entry.currentEditor == editor)
        for (i in 0 until valueCount) {
            val dirty = File(directory, "${entry.key}.$i.tmp")
            if (success && dirty.exists()) {
                val clean = File(directory, "${entry.key}.$i")
                dirty.renameTo(clean)
                size += clean.length() - entry.lengths[i]
                entry.lengths[i] = clean.length()
            } else {
                dirty.delete()
            }
        }
        entry.currentEditor = null
        // A failed edit keeps an entry that was readable before, with its old values, but removes
        // a new one.
        if (entry.readable || success) {
            entry.readable = true
            entry.sequence = nextSequence++
            journalWriter?.write("$CLEAN ${entry.key} ${entry.lengths.joinToString(" ")}\n")
        } else {
            entries.remove(entry.key)
            journalWriter?.write("$REMOVE ${entry.key}\n")
        }
        journalWriter?.flush()
        // Eviction runs after every completed edit, so writing one entry can drop older ones.
        trimToSize()
    }

    @Synchronized
    fun remove(key: String): Boolean {
        checkNotClosed()
        val entry = entries[key]
        if (entry == null || entry.currentEditor != null) return false
        for (i in 0 until valueCount) {
            val file = File(directory, "$key.$i")
            if (file.exists() && !file.delete()) throw IOException("failed to delete $file")
            size -= entry.lengths[i]
        }
        entries.remove(key)
        journalWriter?.apply { write("$REMOVE $key\n"); flush() }
        return true
    }

    @Synchronized
    fun trimToSize() {
        // A maxSize of 0 or less disables eviction.
        if (maxSize <= 0) return
        while (size > maxSize) {
            // Skips entries being edited; if every entry is being edited, eviction stops even
            // though size is still over the limit.
            val eldest = entries.entries.firstOrNull { it.value.currentEditor == null } ?: return
            remove(eldest.key)
        }
    }

    fun checkNotClosed() {
        if (journalWriter == null) throw IllegalStateException("cache is closed")
    }

    @Synchronized
    override fun close() {
        if (journalWriter == null) return
        // Aborting open edits first lets their CLEAN or REMOVE records reach the journal before it
        // closes; toList copies the values because aborting can remove entries from the map.
        entries.values.toList().forEach { it.currentEditor?.abort() }
        journalWriter?.close()
        journalWriter = null
    }

    /**
     * Holds only the key and a copy of the lengths; closing it does nothing.
     */
    inner class Snapshot(val key: String, val lengths: LongArray) : Closeable {
        override fun close() = Unit
    }

    inner class Editor internal constructor(internal val entry: Entry) {
        /**
         * Any IOException from a value stream is swallowed and recorded here, so commit is where
         * it takes effect.
         */
        var hasErrors = false
            private set

        /** A stream writing value [index]; a failed write marks the edit as having errors. */
        fun newOutputStream(index: Int): OutputStream {
            // Opening the tmp file happens outside the guard, so a failure to create it throws to
            // the caller instead of setting hasErrors.
            val target = FileOutputStream(File(directory, "${entry.key}.$index.tmp"))
            return object : OutputStream() {
                override fun write(b: Int) = guard { target.write(b) }
                override fun write(b: ByteArray, off: Int, len: Int) = guard { target.write(b, off, len) }
                override fun flush() = guard { target.flush() }
                override fun close() = guard { target.close() }
                private inline fun guard(block: () -> Unit) {
                    try {
                        block()
                    } catch (e: IOException) {
                        hasErrors = true
                    }
                }
            }
        }

        fun commit() {
            // The tmp files are discarded and then the key is removed, so even an entry that was
            // readable before is gone.
            if (hasErrors) {
                completeEdit(this, false)
                remove(entry.key)
            } else {
                completeEdit(this, true)
            }
        }

        /**
         * Discards all tmp files; an entry that had values keeps them.
         */
        fun abort() = completeEdit(this, false)
    }

    companion object {
        private const val JOURNAL_FILE = "journal"
        private const val MAGIC = "draratix.CacheState"
        private const val CLEAN = "CLEAN"
        private const val DIRTY = "DIRTY"
        private const val REMOVE = "REMOVE"
        private const val READ = "READ"
        private const val ANY_SEQUENCE = -1L

        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            directory.mkdirs()
            val cache = DiskLruCache(directory, appVersion, valueCount, maxSize)
            if (cache.journalFile.exists()) {
                try {
                    cache.readJournal()
                } catch (e: Exception) {
                    // An unreadable journal starts the cache afresh.
                    FileUtils.deleteContents(directory)
                    // Clearing also resets size, because readJournal may have added entries before
                    // it threw.
                    cache.entries.clear()
                    cache.size = 0
                }
            }
            cache.rebuildJournal()
            return cache
        }
    }
}
