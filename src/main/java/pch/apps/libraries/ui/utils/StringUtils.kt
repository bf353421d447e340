/*
 * String helpers. They split text on a regex with a Java-style limit, format numbers with US
 * separators, shorten names using that split, and load a string resource as HTML.
 */
package pch.apps.libraries.ui.utils

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.annotation.StringRes
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {
    /**
     * Splits the string around matches of the separator regex.
     * A negative limit is treated as 0 (no limit).
     */
    fun split(input: String?, separator: String, limit: Int): List<String> {
        val returnValue: MutableList<String> = ArrayList()
        // A null or empty input gives an empty list, not a list holding one empty string.
        if (input == null || input.length == 0) {
            return returnValue
        }
        val regex = Pattern.compile(separator)
        // A negative limit becomes 0 here. Unlike String.split, a negative limit therefore does
        // not behave differently from 0.
        val length = if (limit < 0) 0 else limit
        require(length >= 0)
        val matcher = regex.matcher(input)
        // With a limit of 1, or when the separator never matches, the whole input is returned as
        // the only element.
        if (length == 1 || !matcher.find()) {
            val singleList = listOf(input)
            returnValue.addAll(singleList)
            return returnValue
        }
        val initialCapacity = if (length > 0 && length <= 10) length else 10
        val result: MutableList<String> = ArrayList(initialCapacity)
        // For limit 0 this is -1, so the loop never breaks early. For limit 3 the loop stops after
        // two pieces and the remainder becomes the third, so "a,b,c,d" with "," gives a, b and
        // "c,d".
        val limited = length - 1
        var lastOffset = 0
        do {
            result.add(input.subSequence(lastOffset, matcher.start()).toString())
            lastOffset = matcher.end()
            if (limited >= 0 && result.size == limited) {
                break
            }
        } while (matcher.find())
        // The text after the last match is always added, even when it is empty. So "a," with limit
        // 0 gives "a" and "". Trailing empty strings are kept.
        result.add(input.subSequence(lastOffset, input.length).toString())
        returnValue.addAll(result)
        return returnValue
    }

    /**
     * Takes a numerical value and adds commas in US style (ex: 1,234,567)
     *
     * @param number number to format
     * @return String with formatted number
     */
    fun formatNumber(number: Long): String {
        // The locale is fixed to US, so 1234567 becomes "1,234,567" whatever the device locale is.
        return NumberFormat.getNumberInstance(Locale.US).format(number)
    }

    /**
     * Truncates first name or name that doesn't have a space using the requested max length
     */
    fun truncateName(name: String, maxLength: Int, applyEllipsisFormat: Boolean): String {
        var name = name
        if (!TextUtils.isEmpty(name)) {
            // The separator is a regex for one space, so double spaces give empty pieces. The
            // rejoin below puts these back with single spaces, which keeps the original spacing.
            var nameArr = split(name, " ", 0) as ArrayList<String>
            var sb = StringBuilder()
            // When there are several words, only the first is shortened. With the ellipsis on,
            // "Alexandra Smith" and maxLength 6 give "Alex... Smith", so the first word ends up
            // maxLength + 1 characters long. A maxLength below 2 with the ellipsis makes substring
            // throw.
            if (nameArr.size > 1 && nameArr[0].length > maxLength) {
                val newFirstName =
                    if (applyEllipsisFormat) {
                        nameArr[0].substring(0, maxLength - 2) + "..."
                    } else {
                        nameArr[0].substring(0, maxLength)
                    }
                nameArr[0] = newFirstName
                for (i in nameArr.indices) {
                    sb.append(nameArr[i])
                    if (i < nameArr.size -1) {
                        sb.append(" ")
                    }
                }

                name = sb.toString()
            } else if (nameArr.size == 1 && nameArr[0].length > maxLength) {
                name = if (applyEllipsisFormat) {
                    name.substring(0, maxLength - 2) + "..."
                } else {
                    name.substring(0, maxLength)
                }
            }
        }
        return name
    }

    fun getFormattedHtml(
        context: Context,
        @StringRes stringId: Int,
        vararg formatArgs: Any,
    ): Spanned {
        val htmlText = context.resources.getString(stringId, *formatArgs)
        // API 24 and later use the overload that takes a mode, with legacy mode. Older versions
        // use the one-argument form. The format arguments are filled in before parsing, so any
        // markup inside them is parsed too.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                htmlText,
                Html.FROM_HTML_MODE_LEGACY,
            )
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(htmlText)
        }
    }
}
