package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesResponse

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

    /** The page a WebController action opens (when it names no url_reference). */
    @SerializedName("action_url")
    var _actionUrl: String = ""

    /** The user credentials (comma-separated keys) the page's URL carries. */
    @SerializedName("credentials")
    var _credentials: String? = null

    /** A key of the app load's mid-tier URLs, naming the page to open. */
    @SerializedName("url_reference")
    var urlReference: String = ""

    @SerializedName("replace_parameters")
    var replaceParameters: Boolean = false

    @SerializedName("remove_tid")
    var isRemoveTID: Boolean = false

    @SerializedName("store_redirect_content_path")
    var storeRedirectContentPath: String? = null

    @SerializedName("popup_text1")
    var popupText1: String = ""

    @SerializedName("popup_text2")
    var popupText2: String = ""

    @SerializedName("popup_btn_label1")
    var popupBtnLabel1: String = ""

    @SerializedName("popup_btn_label2")
    var popupBtnLabel2: String? = null

    /** The content path the popup's first button runs. */
    @SerializedName("popup_action1")
    var popupAction1: String? = null

    @SerializedName("popup_action2")
    var popupAction2: String? = null

    /** "Yes" when the popup shows its close button. */
    @SerializedName("popup_close_enabled")
    var popupCloseEnabled: String = ""

    @SerializedName("popup_background_image")
    var popupBackgroundImage: String? = null

    @SerializedName("popup_header_image")
    var popupHeaderImage: String? = null

    /** The registration level a UserRegLevelController action asks for. */
    @SerializedName("user_type_permission")
    var userTypePermission: String? = null

    /** A ResetContentPath action starts its path again from the top. */
    @SerializedName("is_loop_content_path")
    var isLoopContentPath: Boolean = false

    @SerializedName("rewarded_doubler_ad")
    var rewardedDoublerAd: Boolean? = null

    /** "Landscape" for a landscape AppNexus ad. */
    @SerializedName("screen_orientation")
    var screenOrientation: String? = null

    @SerializedName("slot_backend_machine_id")
    var slotBackendMachineId: Int = 0

    @SerializedName("slot_assets_bundle_url_1x")
    var slotAssetsBundleUrl1x: String = ""

    @SerializedName("slot_assets_bundle_url_2x")
    var slotAssetsBundleUrl2x: String = ""

    @SerializedName("slot_assets_bundle_url_3x")
    var slotAssetsBundleUrl3x: String = ""

    /** The frames of the reel sprite. */
    @SerializedName("reel_sprite_config")
    var reelSpriteConfig: FramesResponse = FramesResponse(null, null, null, null)

    @SerializedName("slot_reel_color1")
    var slotReelColor1: String? = null

    @SerializedName("slot_reel_color2")
    var slotReelColor2: String? = null

    @SerializedName("slot_reel_color3")
    var slotReelColor3: String? = null

    @SerializedName("slot_left_animation_delay")
    var slotLeftAnimationDelay: Int? = null

    @SerializedName("slot_right_animation_delay")
    var slotRightAnimationDelay: Int? = null

    @SerializedName("pch_app_button_text")
    var pchAppButtonText: String? = null

    @SerializedName("pch_app_fs_sweeps_line1")
    var pchAppFsSweepsLine1: String? = null

    @SerializedName("pch_app_fs_sweeps_line2")
    var pchAppFsSweepsLine2: String? = null

    /** Set once the action's ad reward was granted (not part of the app load). */
    @Transient
    var isRewarded: Boolean = false
}
