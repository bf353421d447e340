/*
 * Gson model of one step of a content path, read from the load answer and Serializable so a step
 * can be passed on whole. The class has a no-arg constructor, so a key missing from the JSON keeps
 * the Kotlin default: an empty string, false, 0 or null. A key sent as JSON null is still written
 * as null, even into the non-null fields. One flat class holds the settings of every kind of step:
 * sweep offers, slot machines, popups, web urls and ad placements.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName
import pch.apps.pchslots.persistence.dao.slot_machine.model.frames.FramesResponse

/**
 * One step of a content path; [_actionController] names the controller that runs it and
 * [_actionName] its variant (e.g. "SubscreenController-FSSweeps"). Status 2 and 4 mark a step in
 * progress, 3 a completed one.
 */
class Action : java.io.Serializable {
    /**
     * Step id; 0 when the JSON has none.
     */
    @SerializedName("Id")
    var _id: Int = 0

    @SerializedName("Name")
    var _name: String = ""

    /**
     * Plain Int compared against the status numbers in the class doc; a missing key reads as 0,
     * which none of them uses.
     */
    @SerializedName("Status")
    var _status: Int = 0

    @SerializedName("ActionName")
    var _actionName: String = ""

    @SerializedName("ActionController")
    var _actionController: String = ""

    /**
     * Look of the step's screen as strings sent by the server, each null when missing.
     */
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

    /**
     * Kept as the text the JSON sends, so any numeric use has to parse it.
     */
    @SerializedName("slot_instant_win_value")
    var slotInstantWinValue: String? = null

    /** Round of the tournament this machine plays; a mismatch with the user's round fails the init. */
    @SerializedName("slot_round_number")
    var slotRoundNumber: String? = null

    /**
     * Rules and facts pages of the step; null when not sent.
     */
    @SerializedName("RulesUrl")
    var _rulesUrl: String? = null

    @SerializedName("FactsUrl")
    var _factsUrl: String? = null

    /**
     * Delay lists read from JSON integer arrays, one for the left side and one for the right; null
     * when missing.
     */
    @SerializedName("slot_left_animation_delay")
    var slotLeftAnimationDelay: IntArray? = null

    @SerializedName("slot_right_animation_delay")
    var slotRightAnimationDelay: IntArray? = null

    /**
     * The three reel colour strings; null when missing.
     */
    @SerializedName("slot_reel_color1")
    var slotReelColor1: String? = null

    @SerializedName("slot_reel_color2")
    var slotReelColor2: String? = null

    @SerializedName("slot_reel_color3")
    var slotReelColor3: String? = null

    /**
     * Fallback url of the step; see urlReference.
     */
    @SerializedName("ActionUrl")
    var _actionUrl: String? = null

    /** Key of [AppData.midtierUrls] whose url is opened instead of [_actionUrl]. */
    @SerializedName("UrlReference")
    var urlReference: String? = null

    /** Comma-separated names of the user credentials to put into the url. */
    @SerializedName("Credentials")
    var _credentials: String? = null

    /**
     * Boxed, so a missing key stays null and can be told apart from an explicit false.
     */
    @SerializedName("ReplaceParameters")
    var replaceParameters: Boolean? = null

    /**
     * Primitive flag, so a missing key reads as false.
     */
    @SerializedName("RemoveTID")
    var isRemoveTID: Boolean = false

    /** Content path to continue with when the in-app web game sends the user to the store. */
    @SerializedName("StoreRedirectContentPath")
    var storeRedirectContentPath: String? = null

    /**
     * Popup texts and labels default to empty strings, so a missing key gives blank text instead
     * of null.
     */
    @SerializedName("PopupText1")
    var popupText1: String = ""

    @SerializedName("PopupText2")
    var popupText2: String = ""

    @SerializedName("PopupBtnLabel1")
    var popupBtnLabel1: String = ""

    @SerializedName("PopupBtnLabel2")
    var popupBtnLabel2: String = ""

    /** Content paths run by the first and the second popup button. */
    @SerializedName("PopupAction1")
    var popupAction1: String? = null

    @SerializedName("PopupAction2")
    var popupAction2: String? = null

    /** "Yes" shows the popup's close button. */
    @SerializedName("PopupCloseEnabled")
    var popupCloseEnabled: String = ""

    /**
     * Popup images; null when missing.
     */
    @SerializedName("PopupBackgroundImage")
    var popupBackgroundImage: String? = null

    @SerializedName("PopupHeaderImage")
    var popupHeaderImage: String? = null

    /**
     * User types allowed to run the step, as the server names them; null when missing.
     */
    @SerializedName("UserTypePermission")
    var userTypePermission: String? = null

    /**
     * False unless the server sends true.
     */
    @SerializedName("IsLoopContentPath")
    var isLoopContentPath: Boolean = false

    @SerializedName("ScreenOrientation")
    var screenOrientation: String? = null

    /**
     * Ad placement of the step: a primary and a secondary ad server, each with its placement id.
     * The rewarded fields below repeat the pair for rewarded ads.
     */
    @SerializedName("PrimaryAdserver")
    var primaryAdserver: String? = null

    @SerializedName("PrimaryAdserverPlacementId")
    var primaryAdserverPlacementId: String? = null

    @SerializedName("SecondaryAdserver")
    var secondaryAdserver: String? = null

    @SerializedName("SecondaryAdserverPlacementId")
    var secondaryAdserverPlacementId: String? = null

    @SerializedName("RewardedPrimaryAdserver")
    var rewardedPrimaryAdserver: String? = null

    @SerializedName("RewardedPrimaryAdserverPlacementId")
    var rewardedPrimaryAdserverPlacementId: String? = null

    @SerializedName("RewardedSecondaryAdserver")
    var rewardedSecondaryAdserver: String? = null

    @SerializedName("RewardedSecondaryAdserverPlacementId")
    var rewardedSecondaryAdserverPlacementId: String? = null

    /**
     * Three boxed failover switches. Each is null when missing, so a reader has to choose its own
     * default.
     */
    @SerializedName("FailOverToInterstitialIfNoCache")
    var failOverToInterstitialIfNoCache: Boolean? = null

    @SerializedName("FailOverToInterstitialIfOverDeclineLimit")
    var failOverToInterstitialIfOverDeclineLimit: Boolean? = null

    @SerializedName("FailOverToInterstitialIfOverPlayLimit")
    var failOverToInterstitialIfOverPlayLimitExceeded: Boolean? = null

    /**
     * Boxed; null when the key is missing.
     */
    @SerializedName("RewardedDoublerAd")
    var rewardedDoublerAd: Boolean? = null

    /** Set once the tokens of this rewarded action were granted; reset with the path. */
    @Transient
    var isRewarded: Boolean = false

    /**
     * Machine id on the backend; 0 when missing.
     */
    @SerializedName("slot_backend_machine_id")
    var slotBackendMachineId: Int = 0

    /**
     * Asset bundle urls for the 1x, 2x and 3x scales; empty, not null, when missing.
     */
    @SerializedName("slot_assets_bundle_url_1x")
    var slotAssetsBundleUrl1x: String = ""

    @SerializedName("slot_assets_bundle_url_2x")
    var slotAssetsBundleUrl2x: String = ""

    @SerializedName("slot_assets_bundle_url_3x")
    var slotAssetsBundleUrl3x: String = ""

    /** The frames of the reel sprite. */
    @SerializedName("reel_sprite_config")
    var reelSpriteConfig: FramesResponse = FramesResponse(null, null, null, null)

}
