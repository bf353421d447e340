package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

/**
 * One step of a content path; [_actionController] names the controller that runs it and
 * [_actionName] its variant (e.g. "SubscreenController-FSSweeps"). Status 2 and 4 mark a step in
 * progress, 3 a completed one.
 */
class Action : java.io.Serializable {
    @SerializedName("Id")
    var _id: String = ""

    @SerializedName("Name")
    var _name: String = ""

    @SerializedName("Status")
    var _status: Int = 0

    @SerializedName("ActionName")
    var _actionName: String = ""

    @SerializedName("ActionController")
    var _actionController: String = ""

    @SerializedName("pch_app_image_rectangle")
    var pchAppImageRectangle: String? = null

    @SerializedName("pch_app_background_gradient_start")
    var pchAppBackgroundGradientStart: String? = null

    @SerializedName("pch_app_background_gradient_end")
    var pchAppBackgroundGradientEnd: String? = null

    @SerializedName("pch_app_button_text_color")
    var pchAppButtonTextColor: String? = null

    @SerializedName("pch_app_button_border_color")
    var pchAppButtonBorderColor: String? = null

    /** The full-screen sweep offer's two lines and button label. */
    @SerializedName("pch_app_fs_sweeps_line1")
    var pchAppFsSweepsLine1: String? = null
    @SerializedName("pch_app_fs_sweeps_line2")
    var pchAppFsSweepsLine2: String? = null
    @SerializedName("pch_app_button_text")
    var pchAppButtonText: String? = null

    @SerializedName("slot_instant_win_value")
    var slotInstantWinValue: String? = null
}
