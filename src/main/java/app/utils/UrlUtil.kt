/*
 * Checks a string with the platform's URLUtil, which looks only at the scheme prefix.
 */
package app.utils

import android.webkit.URLUtil

fun String.isValidUrl(): Boolean = URLUtil.isValidUrl(this)
