/*
 * Holds int constants that name string resources, in the style of an Android R class, so code can
 * refer to each string through a field rather than a bare number. Every field is a static final
 * int with a literal value, so Java inlines it into any class that reads it at compile time;
 * changing a value here does not reach already compiled callers until they are rebuilt.
 */
package pch.apps.libraries.utils;

/**
 * Final, with only static fields, so it cannot be subclassed and serves purely as a namespace for
 * the constants.
 */
public final class R$string {
	/**
	 * The abc_ entries take consecutive values one apart, from 0x7f100001 to 0x7f10001b; each name
	 * needs its own distinct value, or a lookup by id would return another string.
	 */
	public static final int abc_action_bar_home_description = 0x7f100001;
	public static final int abc_action_bar_up_description = 0x7f100002;
	public static final int abc_action_menu_overflow_description = 0x7f100003;
	public static final int abc_action_mode_done = 0x7f100004;
	public static final int abc_activity_chooser_view_see_all = 0x7f100005;
	public static final int abc_activitychooserview_choose_application = 0x7f100006;
	public static final int abc_capital_off = 0x7f100007;
	public static final int abc_capital_on = 0x7f100008;
	public static final int abc_menu_alt_shortcut_label = 0x7f100009;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f10000a;
	public static final int abc_menu_delete_shortcut_label = 0x7f10000b;
	public static final int abc_menu_enter_shortcut_label = 0x7f10000c;
	public static final int abc_menu_function_shortcut_label = 0x7f10000d;
	public static final int abc_menu_meta_shortcut_label = 0x7f10000e;
	public static final int abc_menu_shift_shortcut_label = 0x7f10000f;
	public static final int abc_menu_space_shortcut_label = 0x7f100010;
	public static final int abc_menu_sym_shortcut_label = 0x7f100011;
	public static final int abc_prepend_shortcut_label = 0x7f100012;
	public static final int abc_search_hint = 0x7f100013;
	public static final int abc_searchview_description_clear = 0x7f100014;
	public static final int abc_searchview_description_query = 0x7f100015;
	public static final int abc_searchview_description_search = 0x7f100016;
	public static final int abc_searchview_description_submit = 0x7f100017;
	public static final int abc_searchview_description_voice = 0x7f100018;
	public static final int abc_shareactionprovider_share_with = 0x7f100019;
	public static final int abc_shareactionprovider_share_with_application = 0x7f10001a;
	public static final int abc_toolbar_collapse_description = 0x7f10001b;
	/**
	 * The values jump here instead of continuing the sequence above, so a new entry cannot assume
	 * the next number after 0x7f10001b is free.
	 */
	public static final int app_name = 0x7f100036;
	public static final int search_menu_title = 0x7f10023e;
	/**
	 * Fields are listed in ascending value order, which here matches alphabetical name order, so
	 * this last field has the largest value.
	 */
	public static final int status_bar_notification_info_overflow = 0x7f1002fb;
}
