/*
 * Applies a server offset to the device clock and measures how long until a given hour of the
 * server's day.
 */
package pch.apps.libraries.utils.time

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The game clock: server time when an offset to it is known, else the device clock. The game day
 * runs on the servers' zone (US Eastern).
 */
class MyTrueTime(private val serverTimeZone: TimeZone = TimeZone.getTimeZone("America/New_York")) {

    /** Server time minus device time, in ms; set from a server's answer, 0 until then. */
    @Volatile
    var serverOffsetMillis: Long = 0L

    /**
     * Recomputed on every read; a negative offset means the device clock runs ahead of the server.
     */
    val currentTime: Date
        get() = Date(System.currentTimeMillis() + serverOffsetMillis)

    /**
     * Milliseconds from now until the next [hour]:00 of the server day; 24 is the coming midnight.
     */
    fun getRemainingTime(hour: Int): Long {
        val now = currentTime.time
        val target = Calendar.getInstance(serverTimeZone).apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            add(Calendar.HOUR_OF_DAY, hour)
        }
        // Trace: at 15:00 server time, hour 12 gives today's 12:00, which has already passed, so
        // tomorrow's is used and the result is 21 hours in ms. A target equal to now also rolls
        // over.
        if (target.timeInMillis <= now) target.add(Calendar.DAY_OF_MONTH, 1)
        return target.timeInMillis - now
    }
}
