/*
 * Holds a header's colors, HTML-formatted texts and minimum sizes, built either from JSON or from
 * fixed defaults. The presenter reads the color strings and turns them into colors through
 * parseColor. Because the class is Serializable, instances can be written with Java serialization.
 */
package app.seltanex.header

import java.io.Serializable
import org.json.JSONObject
import app.util.optNullableString

/**
 * The text fields hold HTML markup such as font tags, and countDownText has a %s slot to be filled
 * by formatting. spinnerColor is the only field that can be null.
 */
data class SeltaNexHeader(
    val bgColor: String,
    val titleText: String,
    val nextButtonText: String,
    val finishButtonText: String,
    val countDownText: String,
    val finishButtonMinWidth: Int,
    val finishButtonMinHeight: Int,
    val nextButtonMinWidth: Int,
    val nextButtonMinHeight: Int,
    val nextButtonColor: String,
    val finishButtonColor: String,
    val pageIndicatorColor: String,
    val pageIndicatorSelectedColor: String,
    val minimumHeaderHeight: Int,
    val closeButtonColor: String,
    val chevronColor: String,
    val spinnerColor: String?
) : Serializable {
    companion object {
        // Without a header JSON the built-in default styling is used.
        @JvmStatic
        fun fromJson(json: JSONObject?): SeltaNexHeader {
            return if (json == null) {
                // Arguments are positional, so their order must follow the constructor: 60, 20 is
                // the finish button's width and height, and the next 60, 20 is the next button's.
                SeltaNexHeader(
                    "D9D9D9",
                    "<font color='#3a3a3a'>Some websites</font>",
                    "<font color='#ffffff'>Next</font>", "<font color='#ffffff'>Finish</font>",
                    "<font color='#5D5D5D'><b>%s</b></font>", 60, 20, 60,
                    20, "527FBD",
                    "527FBD", "AAAAAA",
                    "527FBD", 55, "5D5D5D", "ffffff", "737373")
            } else {
                // Every key except spinner_tint_color is required. getString, getInt and
                // getJSONObject throw JSONException when a key is missing or has the wrong type,
                // so one bad field fails the whole parse instead of falling back to defaults.
                SeltaNexHeader(
                    json.getString("header_background_color"),
                    json.getString("title_text"),
                    json.getString("next_button_text"),
                    json.getString("finish_button_text"),
                    json.getString("countdown_text"),
                    json.getJSONObject("finish_button_minimum_size").getInt("width"),
                    json.getJSONObject("finish_button_minimum_size").getInt("height"),
                    json.getJSONObject("next_button_minimum_size").getInt("width"),
                    json.getJSONObject("next_button_minimum_size").getInt("height"),
                    json.getString("next_button_color"),
                    json.getString("finish_button_color"),
                    json.getString("page_indicator_color"),
                    json.getString("page_indicator_color_selected"),
                    json.getInt("minimum_header_height"),
                    json.getString("close_button_color"),
                    json.getString("chevron_color"),
                    json.optNullableString("spinner_tint_color")
                )
            }
        }
    }
}
