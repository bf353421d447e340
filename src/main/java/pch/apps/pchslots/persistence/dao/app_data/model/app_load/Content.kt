/*
 * Gson model of one content path in the load answer. The class has a no-arg constructor, so
 * missing keys keep their defaults: an empty name, status 0, an empty action list and null for the
 * optional strings. A key sent as JSON null is still written as null. The single method reports
 * whether the path is limited to a registration level.
 */
package pch.apps.pchslots.persistence.dao.app_data.model.app_load

import com.google.gson.annotations.SerializedName

/**
 * A content path: named, ordered actions. Status 3 means completed.
 */
class Content {
    /**
     * Name by which other config finds this path, such as General.sweeps, PathItem._actionPath and
     * the popup actions of Action.
     */
    @SerializedName("Name")
    var _name: String = ""

    /**
     * Plain Int, so a missing key reads as 0, not the completed value 3.
     */
    @SerializedName("Status")
    var _status: Int = 0

    @SerializedName("Actions")
    var _actions: ArrayList<Action> = ArrayList()

    /** The registration level (server name) the path is limited to, if any. */
    @SerializedName("EntryEligibility")
    var entryEligibility: String? = null

    /** Rules text of a sweepstakes path, shown under its full-screen offer. */
    @SerializedName("SweepRules")
    var sweepRules: String? = null

    /** The path's kind, e.g. "Sweepstakes". */
    @SerializedName("PchAppContentPathType")
    var _pch_app_content_path_type: String? = null

    /** How the path's tile looks on a tiles screen. */
    @SerializedName("pch_app_background_color")
    var _pch_app_background_color: String? = null
    /**
     * Tile image and button styling; each is null when missing.
     */
    @SerializedName("pch_app_image_horizontal_left_2x")
    var _pch_app_image_horizontal_left_2x: String? = null
    @SerializedName("pch_app_button_button_background_color")
    var _pch_app_button_button_background_color: String? = null
    @SerializedName("pch_app_button_button_border_color")
    var _pch_app_button_button_border_color: String? = null
    @SerializedName("pch_app_button_button_text")
    var _pch_app_button_button_text: String? = null
    @SerializedName("pch_app_button_button_text_color")
    var _pch_app_button_button_text_color: String? = null

    /** The tournament id (the slots path's id). */
    @SerializedName("Id")
    var _id: Int = 0

    /** The home page of the slots path: winners shown, round icons, texts and banners. */
    @SerializedName("pch_app_slots_winner_count")
    var pchAppSlotsWinnerCount: Int = 0
    /**
     * Seven round icons, one field per round number; null for any round the server leaves out.
     */
    @SerializedName("pch_app_slots_round_01_icon")
    var pchAppSlotsRound01Icon: String? = null
    @SerializedName("pch_app_slots_round_02_icon")
    var pchAppSlotsRound02Icon: String? = null
    @SerializedName("pch_app_slots_round_03_icon")
    var pchAppSlotsRound03Icon: String? = null
    @SerializedName("pch_app_slots_round_04_icon")
    var pchAppSlotsRound04Icon: String? = null
    @SerializedName("pch_app_slots_round_05_icon")
    var pchAppSlotsRound05Icon: String? = null
    @SerializedName("pch_app_slots_round_06_icon")
    var pchAppSlotsRound06Icon: String? = null
    @SerializedName("pch_app_slots_round_07_icon")
    var pchAppSlotsRound07Icon: String? = null
    @SerializedName("pch_app_slots_tournament_rules_url")
    var pchAppSlotsTournamentRulesUrl: String? = null
    @SerializedName("pch_app_slots_header_text")
    var pchAppSlotsHeaderText: String? = null
    @SerializedName("pch_app_slots_footer_text_new_user")
    var pchAppSlotsFooterTextNewUser: String? = null
    @SerializedName("pch_app_slots_footer_text_returning_user")
    var pchAppSlotsFooterTextReturningUser: String? = null
    /**
     * Banner entries as strings; null, not an empty list, when missing.
     */
    @SerializedName("slot_home_banners")
    var slotHomeBanners: List<String>? = null
    @SerializedName("slot_home_2mm")
    var slotHome2MM: String? = null
    @SerializedName("pch_app_slots_event_banner")
    var pchAppSlotsEventBanner: String? = null

    /** Spin scores from which each win animation plays. */
    @SerializedName("AnimationThresholds")
    var animationThresholds: AnimationThresholds? = null

    /**
     * Sent as a string; General.tokenMultiplier holds a separate Int multiplier.
     */
    @SerializedName("pch_app_slots_token_multiplier")
    var pchAppSlotsTokenMultiplier: String? = null

    /**
     * True only when a restriction is set. Null or an empty string gives false; any other text,
     * such as a level name, gives true.
     */
    fun checkEligibility(): Boolean = !entryEligibility.isNullOrEmpty()
}
