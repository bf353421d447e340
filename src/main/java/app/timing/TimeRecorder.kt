/*
 * Stopwatch on elapsedRealtime: elapsed holds finished runs and startedAt the start of the current
 * run, or -1 while paused.
 */
package app.timing

import android.os.SystemClock

/**
 * A stopwatch that can be paused and resumed; it starts paused.
 */
class TimeRecorder {
    private var elapsed = 0L
    private var startedAt = -1L

    @Synchronized
    fun resume() {
        // A second resume keeps the first start time; running 3 s, pausing, then 2 s gives 5000.
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun pause() {
        if (startedAt >= 0) {
            elapsed += SystemClock.elapsedRealtime() - startedAt
            startedAt = -1L
        }
    }

    @Synchronized
    fun elapsedMillis(): Long =
        elapsed + if (startedAt >= 0) SystemClock.elapsedRealtime() - startedAt else 0L
}
