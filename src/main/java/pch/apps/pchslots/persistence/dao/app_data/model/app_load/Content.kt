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

    /** The registration level (server name) the path is limited to, if any. */
    @SerializedName("EntryEligibility")
    var entryEligibility: String? = null

    /** The path's kind, e.g. "Sweepstakes". */
    /** Rules text of a sweepstakes path, shown under its full-screen offer. */
    @SerializedName("SweepRules")
    var sweepRules: String? = null

    @SerializedName("PchAppContentPathType")
    var _pch_app_content_path_type: String? = null

    fun checkEligibility(): Boolean = !entryEligibility.isNullOrEmpty()
}
