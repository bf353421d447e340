/*
 * Turns a JSON repeat-rule string into a CalendarRepeatRule, returning Result2.Failure instead of
 * throwing for a null string or malformed JSON. parse reads the scalar fields, then runs each of
 * the five day, week and month lists through parseShortArray. That helper never fails and
 * substitutes an empty array for a missing or bad list.
 */
package app.ad.info

import app.cache.media.Result2
import com.draratix.android.sdk.utility.DraraTixLog
import app.util.optNullableString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CalendarRepeatRule(
    val frequency: String?,
    val interval: Short,
    val expires: String?,
    val daysInWeek: ShortArray,
    val daysInMonth: ShortArray,
    val daysInYear: ShortArray,
    weeksInMonth: ShortArray,
    val monthsInYear: ShortArray
) {
    companion object {
        fun parse(calendarRepeatRuleString: String?) : Result2<CalendarRepeatRule> {
            return if (calendarRepeatRuleString == null) {
                // A null input is rejected before any JSON parsing, with the same 0 code that a
                // parse failure uses.
                Result2.Failure("Calendar repeat rule JSON is null", 0, null)
            } else try {
                val json = JSONObject(calendarRepeatRuleString)
                val frequency = json.optNullableString("frequency")
                // An absent interval reads as NaN, which toInt turns into 0. Fractions truncate,
                // so 2.9 gives 2, and values beyond the Short range wrap, so 70000 becomes 4464.
                val interval = json.optDouble("interval").toInt().toShort()
                val expires = json.optNullableString("expires")
                val exceptionDatesString = json.optNullableString("exceptionDates")
                val daysInWeek = parseShortArray(json.optJSONArray("daysInWeek"))
                val daysInMonth = parseShortArray(json.optJSONArray("daysInMonth"))
                val daysInYear = parseShortArray(json.optJSONArray("daysInYear"))
                val weeksInMonth = parseShortArray(json.optJSONArray("weeksInMonth"))
                val monthsInYear = parseShortArray(json.optJSONArray("monthsInYear"))

                val config = CalendarRepeatRule(frequency, interval, expires, daysInWeek, daysInMonth, daysInYear, weeksInMonth, monthsInYear)
                Result2.Success(config)
            } catch (e: JSONException) {
                Result2.Failure("Exception parsing calendar repeat rule.", 0, e)
            }
        }

        /**
         * Reads every element as a number, truncated to Short like interval. If any element is not
         * numeric, the error is logged and the whole list becomes empty rather than partly filled.
         */
        fun parseShortArray(array: JSONArray?): ShortArray {
            if (array == null) {
                return shortArrayOf()
            }

            try {
                val resultArray = ShortArray(array.length())
                for (i in 0 until array.length()) {
                    val element = array.getDouble(i).toInt().toShort()
                    resultArray[i] = element
                }
                return resultArray
            } catch (e: JSONException) {
                DraraTixLog.e("Exception parsing JSON array")
            }

            return shortArrayOf()
        }
    }

}
