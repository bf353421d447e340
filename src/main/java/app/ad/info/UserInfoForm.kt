/*
 * Holds the user-info form's title styling and footer, parsed from JSON with defaults for missing
 * keys.
 */
package app.ad.info

import app.footer.FooterUIModel
import org.json.JSONObject

class UserInfoForm(
    val title: String,
    title_color: String,
    val titleSize: Int,
    val footer: FooterUIModel
) {
    companion object {
        fun getDefault() : UserInfoForm {
            return UserInfoForm("", "FFFFFF", 16, FooterUIModel.HIDDEN_DEFAULT)
        }

        /**
         * Missing keys take defaults: an empty title, FFFFFF and size 16. Any exception thrown
         * while building returns getDefault() instead.
         */
        fun parse(json: JSONObject): UserInfoForm {
            try {
                val title = json.optString("title", "")
                val titleColor = json.optString("title_color", "FFFFFF")
                val titleSize = json.optInt("title_size", 16)
                val footer = FooterUIModel.parse(json.optJSONObject("footer"))

                return UserInfoForm(title, titleColor, titleSize, footer)
            } catch (e: Exception) {
                return getDefault()
            }
        }
    }
}
