/*
 * Parses a single-choice required-info field into a title, a name and a list of label/value
 * options, forwarding title and name to a wrapped PlainRequiredInfo.
 */
package app.ad.info

import org.json.JSONObject

class SingleSelectInfo internal constructor(
    val requiredInfo: RequiredInfo,
    val values: MutableList<SelectOption>
) : RequiredInfo {
    override val title: String
        get() = requiredInfo.title

    override val name: String
        get() = requiredInfo.name

    companion object {
        /**
         * Title and Name are required, and a missing Values array gives an empty option list.
         */
        internal fun parse(jsonObject: JSONObject): SingleSelectInfo {
            val title = jsonObject.getString("Title")
            val name = jsonObject.getString("Name")
            val values = mutableListOf<SelectOption>()
            val jsonArray = jsonObject.optJSONArray("Values")
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    // Each entry is stringified and reparsed. A non-object entry, or one lacking
                    // Label or Value, throws JSONException to the caller.
                    val valueJSON = JSONObject(jsonArray.get(i).toString())
                    val label = valueJSON.getString("Label")
                    val value = valueJSON.getString("Value")
                    values.add(SelectOption(label, value))
                }
            }
            return SingleSelectInfo(PlainRequiredInfo(title, name), values)
        }
    }
}
