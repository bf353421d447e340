/*
 * Builds the no-ad screen's settings from a JSON object, using a default message, a dark
 * background and title size 18 for any absent key.
 */
package app.ad.info

import org.json.JSONObject

/**
 * The screen shown when no ad fits the user's answers.
 */
class NoAd(val message: String, val backgroundColor: String, val titleSize: Int) {
    companion object {
        /**
         * An empty object yields the full default screen.
         */
        fun parse(json: JSONObject): NoAd = NoAd(
            json.optString("message", "This ad is not available based on your response. Tap close or the back key to continue."),
            json.optString("background_color", "#282828"),
            json.optInt("title_size", 18)
        )
    }
}
