package pch.apps.pchslots.utils

import android.text.TextUtils
import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap
import java.util.regex.Pattern

object UrlUtils {

    /**
     * A url counts as having no query only when it contains no '?' at all.
     */
    private val noQueryParams = Pattern.compile("^[^?]*$")
    /**
     * Matches a url whose '?' is the last character, so no parameters follow it.
     */
    private val noParamsAfterQuery = Pattern.compile("^.*\\?$")
    /**
     * Matches a url with a query that does not end in '&'.
     */
    private val endingWithQuery = Pattern.compile("^.*\\?.*[^&]$")
    private val endingWithAmp = Pattern.compile("^.*\\?.*&$")
    /**
     * Captures the text after the last '/' that comes before the query.
     */
    private val baseUrlRegex = Pattern.compile("^.*/([^?]*).*$")

    /**
     * Appends a set of credentials (stored in a map) to a url.
     * @param url Url to add credentials to. Will be appended to the end of the url.
     * @param credentials Map of all the credentials to add to the url.
     * @param replaceKeys When true, %%key%% placeholders in the url are replaced instead of appending.
     * @return The original url with credentials appended.
     */
    @JvmStatic
    fun buildUrlWithCredentials(url: String,
                                credentials: Map<String, String>,
                                replaceKeys: Boolean? = null): String {
        val it = credentials.entries.iterator()
        val builder = StringBuilder(url)
        // A '?' is added only when none exists, so every appended pair follows a query start; an
        // empty map still returns the url plus '?'.
        if (builder.indexOf("?") == -1) {
            builder.append("?")
        }

        // In replace mode the url keeps the '?' added above, and placeholders with no matching key
        // stay in the url unchanged.
        if (replaceKeys == true) {
            var targetUrl = builder.toString()

            while (it.hasNext()) {
                val entry = it.next()
                targetUrl = targetUrl.replace("%%${entry.key}%%", entry.value)
            }
            return targetUrl
        }

        // Each pair is prefixed with '&', even the first, so "a.com" with {x=1} gives
        // "a.com?&x=1". Keys and values are not encoded.
        while (it.hasNext()) {
            val entry = it.next()
            builder.append("&")
            builder.append(entry.key)
            builder.append("=")
            builder.append(entry.value)
        }
        return builder.toString()
    }

    /**
     * Builds an https base url from the host of a url.
     * @param url to find base url of.
     * @return The base url, or an empty string if the url is malformed.
     */
    @JvmStatic
    fun extractBaseUrl(url: String): String {
        var baseUrl = ""
        try {
            baseUrl = "https://${URI(url).host}/"
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

        return baseUrl
    }

    @JvmStatic
    fun filterCredentials(replaceKeys: String?, allCredentials: Map<String, String>): Map<String, String> = HashMap<String, String>().apply {
        replaceKeys?.let {

            // Split on '-' and drop trailing empty parts
            val allKeys = it.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            for (key in allKeys) {
                // Keys that are missing or map to an empty value are skipped.
                if (!TextUtils.isEmpty(allCredentials[key])) {
                    val value = allCredentials[key] ?: continue
                    put(key.let { keyValue ->
                        when {
                            // The prefix match ignores case, so "AFid" and "afx" are both stored
                            // as "appsflyerId"; two such keys overwrite each other.
                            keyValue.startsWith("af", true) -> "appsflyerId"
                            keyValue.startsWith("jeb", true) -> "uid"
                            else -> keyValue
                        }
                    }, value)
                }
            }
        }
    }
}
