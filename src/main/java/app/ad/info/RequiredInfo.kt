/*
 * Defines the required-info field contract and parses JSON into its concrete types. parser walks a
 * JSON array and hands each element to parse. parse picks a builder from the case-sensitive Type
 * value: Date yields a RequiredInfoDelegate around a PlainRequiredInfo, while SingleSelectSet and
 * NaturalNumber go to SingleSelectInfo.parse and NumberRequiredInfo.parse.
 */
package app.ad.info

import app.cache.media.Result2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

interface RequiredInfo {
    enum class RequiredInfoType {
        Date, SingleSelectSet, NaturalNumber
    }

    companion object RequiredInfoParser {
        /**
         * Parses a JSON array of required information fields; any field that fails makes the
         * whole list a Failure.
         */
        fun parser(jsonString: String): Result2<List<RequiredInfo>> {
            // An input that is not a JSON array fails here, before any field is examined.
            val array = try {
                JSONArray(jsonString)
            } catch (e: JSONException) {
                return Result2.Failure("Exception parsing required information list.", 0, e)
            }
            val fields = mutableListOf<RequiredInfo>()
            for (i in 0 until array.length()) {
                // Each element is turned back into text and parsed on its own. The first Failure
                // is returned as is, dropping fields already collected, and an empty array yields
                // an empty list.
                when (val field = parse(array.get(i).toString())) {
                    is Result2.Success -> fields.add(field.value)
                    is Result2.Failure -> return field
                }
            }
            return Result2.Success(fields)
        }

        fun parse(jsonString: String) : Result2<RequiredInfo> {
            try {
                val json = JSONObject(jsonString)
                val type = json.getString("Type")
                // valueOf must match an enum name exactly, so "date" or an unknown type throws
                // IllegalArgumentException, which is caught below.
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
