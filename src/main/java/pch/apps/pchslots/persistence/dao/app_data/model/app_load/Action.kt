package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

/**
 * One step of a content path; [_actionController] names the controller that runs it and
 * [_actionName] its variant (e.g. "SubscreenController-FSSweeps"). Status 2 and 4 mark a step in
 * progress, 3 a completed one.
 */
class Action {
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

    @SerializedName("slot_instant_win_value")
    var slotInstantWinValue: String? = null

    @SerializedName("slot_left_animation_delay")
    var slotLeftAnimationDelay: IntArray? = null

    @SerializedName("slot_right_animation_delay")
    var slotRightAnimationDelay: IntArray? = null

    @SerializedName("slot_reel_color1")
    var slotReelColor1: String? = null

    @SerializedName("slot_reel_color2")
    var slotReelColor2: String? = null

    @SerializedName("slot_reel_color3")
    var slotReelColor3: String? = null
}
