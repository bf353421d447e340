// Stands in for the game's mid-tier app load: the configuration (screens, content paths, machine, sweeps, tournament, menu).
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import stubs.server.GameServer.Call;
import stubs.server.GameServer.Reply;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.obj;

/** The app configuration (game/load) and the check of its app id (game/validateappid). */
final class AppLoad {

    private final GameServer server;

    AppLoad(GameServer server) {
        this.server = server;
    }

    Reply handle(Call c, String sub) {
        if (sub.equals("game/load")) return Reply.ok(config(c));
        if (!sub.equals("game/validateappid")) return null;
        String appId = c.p("AppId");
        if (!appId.matches("SLT-\\d{10}")) return Reply.error(400, 400, "Malformed app id");
        return Reply.ok(obj("IsValid", appId.equals(appId())));
    }

    /** "SLT-" and the current hour in the server's time zone (New York), as the app reads it: stale an hour later. */
    static String appId() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return "SLT-" + f.format(new Date());
    }

    static long cashPrize(long day) {
        return 1000 + day % 9 * 250;
    }

    static long drawingPrize(long day) {
        return 100 + day % 5 * 50;
    }

    /** The rewarded video's article (its game id for token/scoresubmit) and the tokens one video pays. */
    static final int REWARD_ARTICLE = 501, REWARD_TOKENS = 50;

    /** The Ads Wall's tiles (the ADS screen): paths the tiles screen plays, so they are available (status 1). */
    static final String[] ADS_TILES = {"REWARDED_TOKENS", "WEB_GAME", "RULES", "FACTS", "AD_PREFS"};

    static final String[] SWEEPS = {"SWEEPS_DAILY", "SWEEPS_WEEKLY"}, TILE_COLOURS = {"#283593", "#00695C", "#6A1B9A", "#AD1457", "#EF6C00"};

    /**
     * The game/load answer. A content path's status is 3 (completed) when the user did it today: the
     * day's tournament for the slots path, an entry for a sweepstakes.
     */
    JSONObject config(Call c) {
        Accounts.User u = server.accounts.user(c);
        String root = server.root(), img = "img/", bundle = "machine/" + Slots.MACHINE_ID + ".zip";
        Slots.Day day = u == null ? null : server.slots.days.getOrDefault(Slots.today(), Collections.emptyMap()).get(u.gmt);
        JSONArray content = new JSONArray();
        JSONObject slots = path("SLOTS_TODAY", "Slots", day != null && day.completed,
                action("1", "UserRegLevelController", "UserRegLevelController-MiniReg", "UserTypePermission", "MiniReg"),
                action("2", "SlotsController", "SlotsController-Tournament", "slot_backend_machine_id", Slots.MACHINE_ID,
                        "slot_assets_bundle_url_1x", bundle, "slot_assets_bundle_url_2x", bundle, "slot_assets_bundle_url_3x", bundle,
                        "reel_sprite_config", server.slots.frames(), "slot_reel_color1", "#3E2723", "slot_reel_color2", "#6D4C41",
                        "slot_reel_color3", "#A1887F", "slot_left_animation_delay", arr(0, 400), "slot_right_animation_delay", arr(0, 600),
                        "slot_instant_win_value", String.valueOf(Slots.CASH_PRIZE), "RulesUrl", root + "info/rules", "FactsUrl", root + "info/facts"),
                interstitial("3"),
                action("4", "SubscreenController", "SubscreenController-HOME"));
        GameServer.put(slots, "pch_app_slots_token_multiplier", "2");
        GameServer.put(slots, "pch_app_slots_winner_count", 3);
        GameServer.put(slots, "pch_app_slots_tournament_rules_url", root + "info/rules");
        GameServer.put(slots, "AnimationThresholds", obj("GreatJob", 25, "AwesomeWin", 100, "BigWin", 250, "EpicWin", 1000));
        content.put(slots);
        for (int i = 0; i < SWEEPS.length; i++) {
            String gameId = String.valueOf(Slots.SWEEPS_GAME_ID + i);
            // The weekly sweepstakes asks for a full registration before it offers its entry.
            JSONObject sweeps = path(SWEEPS[i], "Sweepstakes", u != null && Slots.today().equals(u.entriesDay) && u.entriesToday.containsKey(gameId),
                    i == 1 ? action("10", "UserRegLevelController", "UserRegLevelController-FullReg", "UserTypePermission", "FullRegGold") : null,
                    action(gameId, "SubscreenController", "SubscreenController-FSSweeps", "pch_app_image_rectangle", img + "sweeps" + i + ".png",
                            "pch_app_background_gradient_start", "#1A237E", "pch_app_background_gradient_end", "#3949AB",
                            // line 1 with the first-name placeholder, which the app fills, for a player whose first name is known
                            "pch_app_fs_sweeps_line1", u != null && !u.first.isEmpty() ? "%firstname%, your entry is waiting!" : "Your entry is waiting!",
                            "pch_app_fs_sweeps_line2", "Enter today for your chance to win.",
                            "pch_app_button_text", "Enter now", "pch_app_button_text_color", "#FFFFFF", "pch_app_button_border_color", "#2E7D32"),
                    action("11", "AnimationController", "AnimationController-ProcessingEntry"),
                    action("12", "SweepsController", "SweepsController-SweepsTokenBonus"),
                    i == 0 ? action("13", "PopupController", "PopupController-GenericPopup", "PopupText1", "You're entered!",
                            "PopupText2", "Come back tomorrow for another entry.", "PopupBtnLabel1", "OK", "PopupAction1", "SLOTS_TODAY",
                            "PopupBtnLabel2", "More sweeps", "PopupAction2", SWEEPS[1], "PopupHeaderImage", img + "popup_header.png",
                            "PopupCloseEnabled", "Yes")
                            : action("13", "PopupController", "PopupController-GraphicalPopup", "PopupBackgroundImage", img + "popup.png",
                            "PopupText1", "Entry received", "PopupText2", "Good luck!", "PopupBtnLabel1", "Play slots",
                            "PopupAction1", "SLOTS_TODAY", "PopupCloseEnabled", "No"));
            GameServer.put(sweeps, "EntryEligibility", i == 1 ? "FullRegGold" : null);
            GameServer.put(sweeps, "SweepRules", "No purchase necessary. One entry per day. See the official rules.");
            content.put(sweeps);
        }
        content.put(path("REWARDED_TOKENS", "Ads", false, action("20", "AdController", "AdController-Rewarded",
                "RewardedPrimaryAdserver", "AppLovinMAX", "RewardedPrimaryAdserverPlacementId", "rewarded-unit",
                "RewardedSecondaryAdserver", "AppLovinMAX", "RewardedSecondaryAdserverPlacementId", "rewarded-unit",
                "PrimaryAdserver", "AppLovinMAX", "PrimaryAdserverPlacementId", "interstitial-unit",
                "FailOverToInterstitialIfNoCache", true, "FailOverToInterstitialIfOverDeclineLimit", true, "RewardedDoublerAd", false)));
        content.put(path("WEB_GAME", "Games", false, action("21", "WebController", "WebController-Internal",
                "UrlReference", "webGame", "StoreRedirectContentPath", "SLOTS_TODAY", "Credentials", "emh-e", "ReplaceParameters", true,
                "RemoveTID", true)));
        content.put(path("RULES", "Info", false, action("22", "WebController", "WebController-Internal-Popup", "UrlReference", "rules")));
        content.put(path("FACTS", "Info", false, action("23", "WebController", "WebController-External", "UrlReference", "facts")));
        content.put(path("AD_PREFS", "Info", false, action("24", "SubscreenController", "SubscreenController-ADPREFERENCES")));
        content.put(path("RESET_SWEEPS", "Info", false, action("25", "ResetContentPath", "ResetContentPath-Reset", "IsLoopContentPath", true)));
        content.put(path("UPGRADE", "Info", false, action("26", "StoreLauncherController", "StoreLauncherController-Store")));
        // The app moves the ads after the slot machine of the slots path into "1_AdsCP" itself.
        for (int round = 2; round <= Slots.ROUNDS; round++) {
            content.put(path(round + "_AdsCP", "Ads", false, interstitial("3" + round)));
        }
        for (int i = 0; i < content.length(); i++) {
            JSONObject p = content.optJSONObject(i);
            if (Arrays.asList(ADS_TILES).contains(p.optString("Name"))) GameServer.put(p, "Status", 1);
        }
        JSONArray menu = new JSONArray();
        String[] menuItems = {"Play slots", "SLOTS_TODAY", "Sweepstakes", "SWEEPS_DAILY", "Weekly sweepstakes", "SWEEPS_WEEKLY", "Free tokens", "REWARDED_TOKENS",
                "Official rules", "RULES", "Sweepstakes facts", "FACTS", "Ad choices", "AD_PREFS", "Web game", "WEB_GAME"};
        for (int i = 0; i < menuItems.length; i += 2) {
            menu.put(obj("Title", menuItems[i], "ContentPath", menuItems[i + 1], "Icon", img + "menu" + i / 2 + ".png"));
        }
        JSONObject errors = new JSONObject();
        Object[] messages = {Accounts.FIRST_NAME, "Please enter your first name.", Accounts.LAST_NAME, "Please enter your last name.",
                Accounts.BAD_EMAIL, "Please enter a valid email address.", Accounts.EMAIL_TAKEN, "This email address is already registered. Please sign in.",
                Accounts.ADDRESS, "Please enter your full address.", Accounts.TOO_SHORT, "Your password must have at least 6 characters.",
                Accounts.PASSWORDS_DIFFER, "The passwords do not match."};
        for (int i = 0; i < messages.length; i += 2) GameServer.put(errors, String.valueOf(messages[i]), obj("name", "E" + messages[i], "message", messages[i + 1]));
        long today = Slots.dailyPrizeSeed();
        JSONObject slotsScreen = screen("SLOTS", "SLOTS_TODAY");
        GameServer.put(slotsScreen, "Header", obj("Images", arr(img + "hero0.png", img + "hero1.png", img + "hero2.png")));
        JSONObject v26 = obj(
                "General", obj("Sweeps", arr(SWEEPS[0], SWEEPS[1]), "LeanPlumTimeOut", 5000, "PrivacyURL", root + "info/privacy",
                        "RulesBaseUrl", root + "info/rules", "DoNotSellUrl", root + "info/donotsell",
                        "TermsOfUseURL", root + "info/terms", "TokenMultiplier", 2, "TopTokenEntryTokenScore", 5000),
                "AndroidMonetization", obj("AppNexusCPM", "1.0", "AppsFlyerMultiplier", "1", "AppLovinMAXInterstitialCPM", "2.0",
                        "AppLovinMAXRewardedCPM", "5.0", "OptInValue", arr(obj("Value", 0.25))),
                "LiveFeed", arr(obj("EventName", "BIG_WIN", "Icon", img + "big_win.png", "Format", "scored %number% points"),
                        obj("EventName", "CASH_PRIZE", "Icon", img + "cash.png", "Format", "won $%number%")),
                "VipConfiguration", obj("Enabled", true, "ModalAutoClose", 5000, "RulesUrl", root + "info/vip"),
                "RewardedAds", rewardedAds(),
                "UpdateLogic", obj("RequiredVersion", server.requiredVersion, "CurrentVersion", server.currentVersion,
                        "ForceUpdateHeader", "Update required", "ForceUpdateText1", "This version of the game is no longer supported.",
                        "ForceUpdateText2", "Please update to keep playing.", "ForceUpdateBtnText", "Update",
                        "OptionalUpdateHeader", "Update available", "OptionalUpdateText1", "A new version of the game is available.",
                        "OptionalUpdateText2", "Would you like to update now?", "OptionalUpdateBtnText1", "Update", "OptionalUpdateBtnText2", "Not now"),
                "PCHRewardsConfiguration", obj("PCHRewardsEnabled", true, "PrizeDrawingText", "Drawing held daily",
                        "PCHRewardsLevelUpSpinCP", obj("Url", root + "info/levelup"), "PCHRewardsRedeemCP", obj("Url", root + "info/redeem"),
                        "PCHRewardsUserLevelLearnMoreCP", obj("Url", root + "info/levels")),
                "RegistrationErrorMessages", errors,
                "AdsConfig", obj("General", obj("AppNexusRenderTimeout", 5, "AppLovinMAXTimeout", 8, "AdLoaderDisplayTime", 2,
                        "NewAppNexusEnabled", true), "InterstitialAds", obj("MaxAdUnit", "interstitial-unit", "AndroidMaxAdUnit", "interstitial-unit",
                        "MaxBaseDelay", 2, "MaxRetries", 2), "RewardedAds", rewardedAds()),
                "Screens", arr(slotsScreen, screen("SWEEPS", SWEEPS[0], SWEEPS[1]),
                        screen("ADS", ADS_TILES)),
                "TrackingMediaSourcesConfiguration", obj("MediaSources", obj("organic", "tid-organic", "googleadwords_int", "tid-google"),
                        "DefaultTID", "tid-default"),
                "SlotTournamentDefaultValues", obj("todayCashPrize", cashPrize(today), "todayDrawingPrize", drawingPrize(today),
                        "yesterdayCashPrize", cashPrize(today - 1), "yesterdayDrawingPrize", drawingPrize(today - 1)));
        JSONObject appData = obj("AppId", appId(), "BaseUrl", root + "assets/", "MaintenanceModeActive", server.maintenance,
                "MidtierUrls", obj("rules", root + "info/rules", "facts", root + "info/facts", "webGame", root + "info/game?tid=tid-default&emh=%%emh%%&e=%%e%%",
                        "adPreferences", root + "info/adpreferences"),
                "MenuLinks", menu, "MandatePasswordUrl", Accounts.RESET_LINK, "V26Config", v26);
        return obj("GameData", obj("AppData", appData, "Content", content));
    }

    private static JSONObject rewardedAds() {
        return obj("MaxAdUnit", "rewarded-unit", "AndroidMaxAdUnit", "rewarded-unit", "CacheRetryDelay", 3000, "AppLovinMaxRetries", 2,
                "DailyIncentDeclineLimit", 3, "DailyPlayLimit", 5, "RewardArticle", REWARD_ARTICLE, "RewardedContentPath", "REWARDED_TOKENS",
                "Tokens", REWARD_TOKENS);
    }

    private static JSONObject screen(String name, String... paths) {
        JSONArray items = new JSONArray();
        for (String p : paths) items.put(obj("ActionPath", p));
        return obj("Name", name, "Content", obj("Items", items));
    }

    /** A content path, with the tile look its screen shows. */
    private static JSONObject path(String name, String type, boolean completed, JSONObject... actions) {
        JSONArray list = new JSONArray();
        for (JSONObject a : actions) if (a != null) list.put(a);
        return obj("Name", name, "Status", completed ? 3 : 0, "PchAppContentPathType", type, "Actions", list,
                "pch_app_background_color", TILE_COLOURS[(name.hashCode() & 0xffff) % TILE_COLOURS.length],
                "pch_app_button_button_background_color", "#FFD54F", "pch_app_button_button_border_color", "#FFFFFF",
                "pch_app_button_button_text", completed ? "Done" : "Go", "pch_app_button_button_text_color", "#212121",
                "pch_app_image_horizontal_left_2x", "img/tile_" + name.toLowerCase(Locale.ROOT) + ".png");
    }

    /** An ad action with the interstitial waterfall: AppLovin MAX first, then AppNexus. */
    private static JSONObject interstitial(String id) {
        return action(id, "AdController", "AdController-Interstitial", "PrimaryAdserver", "AppLovinMAX",
                "PrimaryAdserverPlacementId", "interstitial-unit", "SecondaryAdserver", "AppNexus", "SecondaryAdserverPlacementId", "appnexus-unit");
    }

    /** An action: its id, controller and variant name ("Controller-Variant"), then extra key/value pairs. */
    private static JSONObject action(String id, String controller, String actionName, Object... extra) {
        JSONObject a = obj("Id", id, "Name", actionName.substring(actionName.indexOf('-') + 1), "ActionController", controller, "ActionName", actionName);
        for (int i = 0; i + 1 < extra.length; i += 2) GameServer.put(a, (String) extra[i], extra[i + 1]);
        return a;
    }
}
