/*
 * Holds integer identifiers for string resources as static int fields, one per name, with no
 * methods beyond a constructor. Most fields get their value in their declaration. Three blank
 * finals are instead filled in by the static block when the class is initialized. Callers read the
 * fields directly; nothing here looks up or loads any text.
 */
package pch.apps.libraries.slotcommons;

public final class R$string {
    /**
     * Every value is distinct. Read in declaration order, with the static block's values slotted
     * into their places, the values strictly increase.
     */
    public static final int abc_action_bar_home_description = 2131755009;
    public static final int abc_action_bar_up_description = 2131755010;
    public static final int abc_action_menu_overflow_description = 2131755011;
    public static final int abc_action_mode_done = 2131755012;
    public static final int abc_activity_chooser_view_see_all = 2131755013;
    public static final int abc_activitychooserview_choose_application = 2131755014;
    public static final int abc_capital_off = 2131755015;
    public static final int abc_capital_on = 2131755016;
    public static final int abc_menu_alt_shortcut_label = 2131755017;
    public static final int abc_menu_ctrl_shortcut_label = 2131755018;
    public static final int abc_menu_delete_shortcut_label = 2131755019;
    public static final int abc_menu_enter_shortcut_label = 2131755020;
    public static final int abc_menu_function_shortcut_label = 2131755021;
    public static final int abc_menu_meta_shortcut_label = 2131755022;
    public static final int abc_menu_shift_shortcut_label = 2131755023;
    public static final int abc_menu_space_shortcut_label = 2131755024;
    public static final int abc_menu_sym_shortcut_label = 2131755025;
    public static final int abc_prepend_shortcut_label = 2131755026;
    public static final int abc_search_hint = 2131755027;
    public static final int abc_searchview_description_clear = 2131755028;
    public static final int abc_searchview_description_query = 2131755029;
    public static final int abc_searchview_description_search = 2131755030;
    public static final int abc_searchview_description_submit = 2131755031;
    public static final int abc_searchview_description_voice = 2131755032;
    public static final int abc_shareactionprovider_share_with = 2131755033;
    public static final int abc_shareactionprovider_share_with_application = 2131755034;
    public static final int abc_toolbar_collapse_description = 2131755035;
    /**
     * The jump from 2131755035 to 2131755062 shows the numbering is not contiguous, so no
     * identifier can be worked out from a neighbour's by adding one.
     */
    public static final int app_name = 2131755062;
    public static final int clock_countdown_hours = 2131755085;
    public static final int clock_countdown_minutes = 2131755086;
    public static final int clock_countdown_seconds = 2131755087;
    public static final int component_swipe_box_token_note = 2131755115;
    public static final int component_token_earner_complete = 2131755116;
    /**
     * This blank final has no initializer, so the compiler requires it to be assigned exactly
     * once, which the static block does. Because it is not a constant expression, code elsewhere
     * reads it at run time rather than inlining it, and it cannot be used as a case label in a
     * switch.
     */
    public static final int component_token_earner_popup_text;
    public static final int component_token_earner_popup_title;
    public static final int component_token_earner_title = 2131755119;
    public static final int fonts_bangers_regular = 2131755258;
    public static final int fonts_droid_sans_mono = 2131755259;
    public static final int fonts_open_sans_bold = 2131755260;
    public static final int fonts_open_sans_regular = 2131755261;
    public static final int fonts_roboto_black = 2131755262;
    public static final int fonts_roboto_bold = 2131755263;
    public static final int fonts_roboto_bold_italic = 2131755264;
    public static final int fonts_roboto_condensed_bold = 2131755265;
    public static final int fonts_roboto_condensed_light = 2131755266;
    public static final int fonts_roboto_condensed_regular = 2131755267;
    public static final int fonts_roboto_regular = 2131755268;
    public static final int processing_animation_entries = 2131755521;
    public static final int processing_animation_processing = 2131755523;
    public static final int processing_animation_sweeps_granted_complete = 2131755524;
    public static final int processing_animation_sweeps_granted_entry_1 = 2131755525;
    public static final int processing_animation_sweeps_granted_multiplier = 2131755526;
    public static final int search_menu_title = 2131755582;
    public static final int slots_home_page_progress_label = 2131755752;
    /**
     * This field works the same way. Its assigned value 2131755753 sits between its neighbours'
     * values, 2131755752 and 2131755754.
     */
    public static final int slots_home_page_progress_status;
    public static final int slots_home_page_timer_title = 2131755754;
    public static final int status_bar_notification_info_overflow = 2131755771;
    public static final int ui_error_unexpected = 2131755807;
    public static final int ui_ok = 2131755808;

    // Assigned at class init, so these are not compile-time constants
    static {
        // Runs after the declared field initializers, in textual order. Dropping any of these
        // three assignments stops the class from compiling, because a blank static final must be
        // definitely assigned.
        component_token_earner_popup_text = 2131755117;
        component_token_earner_popup_title = 2131755118;
        slots_home_page_progress_status = 2131755753;
    }

    /**
     * Explicit public no-argument constructor with an empty body; an instance holds no state,
     * since every field is static.
     */
    public R$string() {
    }
}
