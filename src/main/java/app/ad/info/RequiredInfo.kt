package app.ad.info

import app.cache.media.Result2
import org.json.JSONObject

interface RequiredInfo {
    enum class RequiredInfoType {
        Date, SingleSelectSet, NaturalNumber
    }

    companion object RequiredInfoParser {
        /**
         * Catches every Exception, so an unknown Type, which makes valueOf throw, also becomes a
         * Failure.
         */
        fun parse(jsonString: String) : Result2<RequiredInfo> {
            try {
                val json = JSONObject(jsonString)
                // Type must match an enum constant name exactly, case included.
                val type = json.getString("Type")
                val requiredInfo = when (RequiredInfo.RequiredInfoType.valueOf(type)) {
                    RequiredInfo.RequiredInfoType.Date -> {
                        val title = json.getString("Title")
                        val name = json.getString("Name")
                        RequiredInfoDelegate(PlainRequiredInfo(title, name))
                    }
                    RequiredInfo.RequiredInfoType.SingleSelectSet -> {
                        SingleSelectInfo.parse(json)
                    }
                    RequiredInfo.RequiredInfoType.NaturalNumber -> {
                        NumberRequiredInfo.parse(json)
                    }
                }
                return Result2.Success(requiredInfo)
            } catch (e: Exception) {
                return Result2.Failure("Exception parsing required information.", 0, e)
            }
        }
    }


    val title: String
    val name: String
}
