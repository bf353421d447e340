/*
 * Sends every log call through one synchronized method that stores the text in a buffer of the
 * newest 100 lines and echoes it to logcat. The buffer takes every level whatever the logging
 * switch says, so getLoggedMessages can return lines that logcat never showed.
 */
package com.draratix.android.sdk.utility

import android.util.Log

/**
 * The SDK's log: writes to logcat under one tag and keeps the latest lines for client error
 * reports.
 */
object DraraTixLog {
    private const val TAG = "DraraTix"
    private const val MAX_LOGGED = 100
    private val logged = ArrayDeque<String>()
    private var allLoggingEnabled = false

    fun setAllLoggingEnabled(enabled: Boolean) {
        allLoggingEnabled = enabled
    }

    fun v(message: String?) = log(Log.VERBOSE, message, null)

    fun d(message: String?) = log(Log.DEBUG, message, null)

    fun i(message: String?) = log(Log.INFO, message, null)

    fun w(message: String?) = log(Log.WARN, message, null)

    fun e(message: String?, throwable: Throwable? = null) = log(Log.ERROR, message, throwable)

    /** Logs a message longer than logcat's line limit in pieces. */
    fun longDebugLog(message: String) {
        // Each 4000-character piece takes its own buffer slot, so one long message can push many
        // older lines out.
        message.chunked(4000).forEach { d(it) }
    }

    /** The latest logged lines, oldest first, one a line. */
    @Synchronized
    fun getLoggedMessages(): String = logged.joinToString("\n")

    @Synchronized
    private fun log(level: Int, message: String?, throwable: Throwable?) {
        // A null message is stored as the text null; a throwable adds its toString, not its stack
        // trace.
        val text = if (throwable == null) message.toString() else "$message: $throwable"
        logged.addLast(text)
        if (logged.size > MAX_LOGGED) logged.removeFirst()
        if (allLoggingEnabled || level >= Log.INFO) Log.println(level, TAG, text)
    }
}
