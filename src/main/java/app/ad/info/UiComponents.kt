/*
 * Builds the no-ad screen and user-info form settings from an optional JSON string, without
 * throwing on JSON errors. A null string, a missing section or a parse error each fall back to
 * defaults.
 */
package app.ad.info

import app.footer.FooterUIModel
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException
import org.json.JSONObject

class UiComponents(val noAd: NoAd, val userInfoForm: UserInfoForm) {
    companion object {
        internal fun parse(jsonString: String?): UiComponents {
            val noAd: NoAd
            val userInfoForm: UserInfoForm
            val noAdDefaultMessage = "This ad is not available based on your response. Tap close or the back key to continue."
            val noAdDefaultBackgroundColor ="#282828"
            val noAdDefaultTitleSize = 18
            // Uses the same values as UserInfoForm.getDefault.
            val defaultUserInfoForm = UserInfoForm("", "FFFFFF", 16, FooterUIModel.HIDDEN_DEFAULT)

            if (jsonString == null) {
                return UiComponents(
                    NoAd(noAdDefaultMessage, noAdDefaultBackgroundColor, noAdDefaultTitleSize),
                    defaultUserInfoForm
                )
            }
            try {
                val json = JSONObject(jsonString)
                // Each section is optional and takes its default on its own when its key is
                // absent.
                if (json.has("user_info_form")) {
                    // If a key is present but its value is not an object, getJSONObject throws.
                    // That discards both sections, even one already parsed, and returns full
                    // defaults.
                    val userInfoFormJson = json.getJSONObject("user_info_form")
                    userInfoForm = UserInfoForm.parse(userInfoFormJson)
                } else {
                    userInfoForm = defaultUserInfoForm
                }

                if (json.has("no_ad")) {
                    val noAdJson = json.getJSONObject("no_ad")
                    noAd = NoAd.parse(noAdJson)
                } else {
                    noAd = NoAd(noAdDefaultMessage, noAdDefaultBackgroundColor, noAdDefaultTitleSize)
                }

                return UiComponents(noAd, userInfoForm)
            } catch (e: JSONException) {
                DraraTixLog.e("Exception parsing UI Components")
            }

            return UiComponents(
                NoAd(noAdDefaultMessage, noAdDefaultBackgroundColor, noAdDefaultTitleSize),
                defaultUserInfoForm
            )
        }
    }

}
