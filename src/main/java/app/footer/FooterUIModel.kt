/*
 * Holds how the footer looks and parses that from JSON. parse returns HIDDEN_DEFAULT for a null
 * object. Otherwise it reads the text, background color and minimum height, plus at most the first
 * two entries of an "images" array. Each entry becomes an icon only when it holds a nested "image"
 * object.
 */
package app.footer

import app.util.optNullableString
import org.json.JSONObject
import java.io.Serializable

data class FooterUIModel (
    val text: String? = null,
    var backgroundColor: String? = null, //hex color
    val minHeight: Int = 0,
    val icon1: FooterImage? = null,
    val icon2: FooterImage? = null,
    val hidden: Boolean = false
) : Serializable {
    companion object {
        private val NULL_MODEL: FooterUIModel? = null

        fun parse(obj: JSONObject?): FooterUIModel {
            if (obj == null) {
                return FooterUIModel.HIDDEN_DEFAULT
            }
            var icon1: FooterImage? = null
            var icon2: FooterImage? = null
            if (obj.has("images")) {
                val images = obj.getJSONArray("images")
                if (images.length() > 0) {
                    // The cast throws if the entry is not a JSONObject. getString throws a
                    // JSONException when "portrait_url" is missing.
                    val image = images.get(0) as JSONObject
                    image.optJSONObject("image")?.apply {
                        icon1 = FooterImage(
                                url = getString("portrait_url"),
                                height = optInt("height", 15),
                                width = optInt("width",  15),
                                link = optNullableString("link")
                        )
                    }
                }
                if (images.length() > 1) {
                    val image = images.get(1) as JSONObject
                    image.optJSONObject("image")?.apply {
                        icon2 = FooterImage(
                                url = getString("portrait_url"),
                                height = optInt("height", 15),
                                width = optInt("width",  15),
                                link = optNullableString("link")
                        )
                    }
                }
            }
            return FooterUIModel(
                    text = obj.optString("text"),
                    backgroundColor = obj.optString("background_color"),
                    minHeight = obj.optInt("min_height", 51),
                    icon1 = icon1,
                    icon2 = icon2
            )
        }

        /**
         * Only hidden is true, and every other field keeps its constructor default.
         */
        val HIDDEN_DEFAULT =
                FooterUIModel(
                        hidden = true
                )
    }
}
