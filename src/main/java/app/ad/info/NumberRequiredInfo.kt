/*
 * Parses a numeric required-info field, keeping its title and name in a wrapped PlainRequiredInfo
 * and forwarding both through the overriding getters.
 */
package app.ad.info

import org.json.JSONObject

class NumberRequiredInfo internal constructor(
    val requiredInfo: RequiredInfo,
    val hint: String,
    val min: Int,
    val max: Int,
    val invalidAnswerMsg: String
) : RequiredInfo {
    override val title: String
        get() = requiredInfo.title

    override val name: String
        get() = requiredInfo.name

    companion object {
        /**
         * Title and Name are required and throw JSONException if absent. The rest take defaults,
         * with a range of 0 to 199, so a field giving only min 5 gets the message "between 5 and
         * 199".
         */
        internal fun parse(jsonObject: JSONObject): NumberRequiredInfo {
            val title = jsonObject.getString("Title")
            val name = jsonObject.getString("Name")
            val hint = jsonObject.optString("hint", "-")
            val min = jsonObject.optInt("min", 0)
            val max = jsonObject.optInt("max", 199)
            val invalidAnswerMessage = jsonObject.optString("invalid_answer_message", "Please enter a number between $min and $max.")
            return NumberRequiredInfo(
                PlainRequiredInfo(title, name),
                hint,
                min,
                max,
                invalidAnswerMessage)
        }
    }
}
