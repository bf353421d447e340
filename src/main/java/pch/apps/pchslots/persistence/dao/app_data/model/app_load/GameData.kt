/*
 * Root of the load answer's payload: the app data next to every content path.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

data class GameData(
    @SerializedName("AppData")
    var _appData: AppData?,
    @SerializedName("Content")
    var _content: ArrayList<Content> = ArrayList()
)
