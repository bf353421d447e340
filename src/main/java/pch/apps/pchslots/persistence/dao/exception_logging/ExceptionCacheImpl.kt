/*
 * Reads exceptions cached as a JSON list in the app-private LOGGED_EXCEPTIONS file, then drops
 * stale entries from the front before returning them. A missing, unreadable or unparsable file
 * counts as an empty list.
 */
package pch.apps.pchslots.persistence.dao.exception_logging

import android.app.Application
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import pch.apps.pchslots.utils.logging.exceptions.LoggedException
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

class ExceptionCacheImpl(mApplication: Application, mGson: Gson): ExceptionCache {

    private val application = mApplication

    override fun readExceptions(): Array<LoggedException>? {
        val file = File(application.filesDir, "LOGGED_EXCEPTIONS")

        val exceptions: MutableList<LoggedException> =
                if(!file.exists()) {
                    Timber.d("LOGGED EXCEPTIONS >> File not found")
                    ArrayList()
                } else {
                    try {
                        val fileInput = application.openFileInput("LOGGED_EXCEPTIONS")

                        val stringBuffer = StringBuffer("")

                        // forEachLine drops line breaks while joining, which is harmless for JSON
                        // because breaks are only whitespace.
                        fileInput.bufferedReader()
                                .forEachLine {
                                    stringBuffer.append(it)
                                }

                        // The anonymous TypeToken subclass captures the generic list type, so Gson
                        // builds LoggedException elements instead of untyped maps.
                        val token = object: TypeToken<MutableList<LoggedException>>() {}.type

                        // Falls back to an empty list when Gson yields null, for example for an
                        // empty file.
                        Gson().fromJson<MutableList<LoggedException>>(stringBuffer.toString(), token) ?: arrayListOf()

                    } catch (e: Exception) {
                        Log.e("ExceptionCacheImpl", "LOGGED EXCEPTIONS >> Error parsing file: ${e.message}")

                        ArrayList()
                    }
                }

        //We remove the leading exceptions older than one hour, stopping at the first newer one
        val timestamp = System.currentTimeMillis()
        val iterator = exceptions.iterator()
        // Pruning assumes entries are stored oldest first. It stops at the first entry that is at
        // most one hour old, so any older entries after it survive. Example: with now = 10,000,000
        // ms, an entry at 6,000,000 is 4,000,000 ms old, which is more than 3,600,000, so it is
        // removed. An entry at 7,000,000 is kept and ends the loop.
        var keepGoing = true
        while (iterator.hasNext() && keepGoing) {
            val croppedTimestamp = iterator.next().timestamp
            if (timestamp - croppedTimestamp > TimeUnit.HOURS.toMillis(1)) {
                iterator.remove()
            } else {
                keepGoing = false
            }
        }
        return exceptions.toTypedArray()
    }
}
