package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

/**
 * A content path: named, ordered actions. Status 3 means completed.
 */
class Content {
    @SerializedName("Name")
    var _name: String = ""

    @SerializedName("Status")
    var _status: Int = 0

    @SerializedName("Actions")
    var _actions: ArrayList<Action> = ArrayList()
}
