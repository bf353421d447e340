/*
 * Empties a directory tree in place, depth first, raising IOException at the first entry that
 * cannot be listed or removed.
 */
package app.cache.media

import java.io.File
import java.io.IOException

object FileUtils {
    /** Deletes everything inside [dir], recursively, keeping [dir] itself. */
    @Throws(IOException::class)
    fun deleteContents(dir: File) {
        val files = dir.listFiles() ?: throw IOException("not a readable directory: $dir")
        for (file in files) {
            // Subdirectories are emptied first because File.delete fails on a directory that still
            // has children.
            if (file.isDirectory) deleteContents(file)
            if (!file.delete()) throw IOException("failed to delete file: $file")
        }
    }
}
