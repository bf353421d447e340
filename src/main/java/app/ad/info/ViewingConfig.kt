/*
 * Parses a viewing configuration JSON string into ids, a URL list, a page-load script, a reward
 * token and a duration-update probability. Unlike the other parsers here, it returns no Result2
 * and catches nothing, so malformed JSON throws to the caller.
 */
package app.ad.info

import org.json.JSONObject

class ViewingConfig(
    val viewingId: String,
    val token: String,
    val urls: List<String>,
    pageLoadJS: PageLoadScript,
    val rewardToken: String,
    val probabilityOfDurationUpdate: Float
) {
    class PageLoadScript(js: List<String>, map: Map<Int, Int>)

    companion object {
        fun parse(jsonString: String): ViewingConfig {
            val json = JSONObject(jsonString)

            // Absent strings become empty strings through optString rather than null.
            val viewingId = json.optString("viewing_id")
            val token = json.optString("token")

            val urls = mutableListOf<String>()
            val urlsArray = json.optJSONArray("urls")
            // Missing urls give an empty list.
            if (null != urlsArray) {
                for (i in 0 until urlsArray.length()) {
                    urls.add(urlsArray.getString(i))
                }
            }

            // The page_load_js text is parsed again as JSON. When it is absent or empty, the
            // script has no js and an empty map.
            val pageLoadJsonString = json.optString("page_load_js")
            val pageLoadJS = if (pageLoadJsonString.isEmpty()) {
                PageLoadScript(mutableListOf(), hashMapOf())
            } else {
                val pageLoadJSONObject = JSONObject(pageLoadJsonString)

                val js = mutableListOf<String>()
                val jsArray = pageLoadJSONObject.optJSONArray("js")
                if (null != jsArray) {
                    for (i in 0 until jsArray.length()) {
                        js.add(jsArray.getString(i))
                    }
                }

                val map = hashMapOf<Int, Int>()
                // Once page_load_js is present, map is required and each value must be an int, or
                // JSONException is thrown.
                val mapJSON = pageLoadJSONObject.getJSONObject("map")
                for (key in mapJSON.keys()) {
                    val value = mapJSON.getInt(key)
                    // Keys must be decimal integers: "12" becomes 12, while "a" throws
                    // NumberFormatException, which is not a JSONException.
                    val intKey = key.toInt()
                    map[intKey] = value
                }
                PageLoadScript(js, map)
            }

            val visitLength = json.optInt("visit_length")
            val maxPageLoadWaitTime = json.optInt("maximum_page_load_wait_time_in_seconds")
            val rewardToken = json.optString("reward_token")
            // Defaults to -1.0 when absent and is narrowed from double to float.
            val probabilityOfDurationUpdate = json.optDouble("probability_of_duration_update", -1.0).toFloat()

            return ViewingConfig(viewingId, token, urls, pageLoadJS, rewardToken, probabilityOfDurationUpdate)
        }
    }
}
