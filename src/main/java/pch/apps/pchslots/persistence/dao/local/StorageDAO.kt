/*
 * Local file operations: saving a stream under a name, checking a directory, recursive deletion
 * and finding a file by name prefix.
 */
package pch.apps.pchslots.persistence.dao.local

import java.io.File
import java.io.InputStream

interface StorageDAO {
    fun getFilesDirPath(): String
    fun saveStream(input: InputStream, fileName: String): File?
    fun directoryExists(fileName: String): Boolean
    fun deleteRecursively(fileOrDirectory: File)
    fun findFileStartingWith(sequence: String): String
}

