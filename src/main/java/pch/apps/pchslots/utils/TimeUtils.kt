/*
 * Date helpers on java.util types: a Calendar set to a time of day today, a parser that tries
 * several server timestamp forms in turn, and a formatter for any pattern. All of them use
 * Locale.US and a fresh SimpleDateFormat per call.
 */
package pch.apps.pchslots.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    /** Server dates, with or without fraction and zone (e.g. 2020-01-31T14:05:09.123Z). */
    private val DATE_PATTERNS = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss"
    )

    /** Today, on the device clock and zone, at the given time of day. */
    @JvmStatic
    @JvmOverloads
    fun getCalendarAt(hour: Int, minute: Int, second: Int = 0): Calendar =
        Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
            set(Calendar.MILLISECOND, 0)
        }

    /** The server date, or null when it is empty or in none of the known forms. */
    @JvmStatic
    fun toDate(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        // Order matters because parse accepts a matching prefix, so a form without a zone would
        // read a zoned string and drop its offset. The zoned forms therefore come first, and
        // unzoned strings fall through to the forms read in the device zone.
        for (pattern in DATE_PATTERNS) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(date)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return null
    }

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(date)
}
