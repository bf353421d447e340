// Stands in for the game servers' member side: tokens, users, registration, passwords, email, cloud variables, VIP, rewards, promo.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.GameServer.Call;
import stubs.server.GameServer.Reply;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.obj;

/** Users and all that is kept per user, seeded with the accounts GameServer names. */
final class Accounts {

    /** Error codes the app's mappings check. */
    static final int NOT_FOUND = 1201, MISMATCH_OR_REUSED = 1213, BAD_TICKET = 1220, TOO_SHORT = 2204,
            DAILY_LIMIT = 2006, SWEEP_LIMIT = 1307;
    /** Codes of the validation answers (keys of the app-load RegistrationErrorMessages); most name a field too. */
    static final int FIRST_NAME = 2101, LAST_NAME = 2102, BAD_EMAIL = 2103, EMAIL_TAKEN = 2105, ADDRESS = 2106, PASSWORDS_DIFFER = 2205;
    /** The email belongs to a full registration without a password (silver): the app offers to mail a set-password link. */
    static final int SILVER_EXISTS = 2107;
    /** The links the mails carry, to hosts the app opens: the reset (and mandated set-) password link, and the email
     * verification's promo link, whose check-promo answer verifies the email. */
    static final String RESET_LINK = "https://support.slots.example/resetpassword",
            VERIFY_LINK = "https://promo.slots.example/promo?promo-key=VERIFY";
    /** The app's key of its stored credentials (Blowfish). */
    private static final String APP_KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    static final String[] LEVELS = {"Bronze", "Silver", "Gold", "Platinum"}, LEVEL_COLOURS = {"#CD7F32", "#C0C0C0", "#FFD700", "#E5E4E2"};
    static final int[] LEVEL_FROM = {0, 1000, 5000, 20000}, WELCOME_TOKENS = {0, 50, 100, 250};

    static final class User {
        String email, password, gmt, first, last, title = "", city = "", state = "", zip = "", address1 = "", address2 = "",
                dob = "", refCode, accessCode, lastWelcomeDay = "", entriesDay = "";
        int addressId, tokens, allTimeTokens;
        boolean blocked, verified = true, vipAlertShown, testAccount;
        final Map<String, String> props = new LinkedHashMap<>();
        final Map<String, Integer> entriesToday = new ConcurrentHashMap<>();

        int levelIndex() {
            int i = LEVEL_FROM.length - 1;
            while (allTimeTokens < LEVEL_FROM[i]) i--;
            return i;
        }

        String level() {
            return LEVELS[levelIndex()];
        }
    }

    private final GameServer server;
    final Map<String, User> byGmt = new ConcurrentHashMap<>();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> asTokens = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> promoUses = new ConcurrentHashMap<>();
    /** Mails the server "sent": address -> last link. */
    final Map<String, String> outbox = new ConcurrentHashMap<>();
    static final long TOKEN_SECONDS = 3600;

    Accounts(GameServer server) {
        this.server = server;
        String pw = GameServer.PLAYER_PASSWORD;
        add(GameServer.PLAYER_GMT, GameServer.PLAYER_EMAIL, pw, "Pat", "Player", 1001).allTimeTokens = 6000;
        add("GMTBLOCKED", "blocked@example.com", pw, "Bo", "Blocked", 0).blocked = true;
        add("GMTUNVERIFIED", "unverified@example.com", pw, "Una", "Verified", 0).verified = false;
        add("GMTSILVER", "silver@example.com", null, "Sil", "Ver", 1002);
        add("GMTMINI", "mini@example.com", pw, "", "", 0);
        add("GMTTESTER", "tester@example.com", pw, "Tess", "Tester", 1003).testAccount = true;
    }

    private User add(String gmt, String email, String password, String first, String last, int addressId) {
        User u = new User();
        u.gmt = gmt;
        u.email = email;
        u.password = password;
        u.first = first;
        u.last = last;
        u.refCode = "REF-" + gmt;
        if ((u.addressId = addressId) > 0) {
            u.address1 = "1 Main St";
            u.city = "Springfield";
            u.state = "NY";
            u.zip = "11001";
            u.dob = "1980-05-17";
        }
        byGmt.put(gmt, u);
        return u;
    }

    User byEmail(String email) {
        for (User u : byGmt.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** The user named by Gmt (or GlobalMemberToken, or an AuthTicket), else null. */
    User user(Call c) {
        User u = byGmt.get(c.p("Gmt").isEmpty() ? c.p("GlobalMemberToken") : c.p("Gmt"));
        return u != null ? u : sessions.get(c.p("AuthTicket"));
    }

    /** An email hash matches the plain address or its SHA-256 (hex); an absent one matches. */
    static boolean emailMatches(User u, String emh) {
        return emh.isEmpty() || emh.equalsIgnoreCase(u.email) || emh.equalsIgnoreCase(sha256(u.email.toLowerCase(Locale.ROOT)));
    }

    /** Requests without an access token pass; one this server issued must not have expired. */
    boolean tokenAccepted(String token) {
        Long expiry = token.isEmpty() ? null : accessTokens.get(token);
        return expiry == null || expiry > System.currentTimeMillis();
    }


    Reply handleMidTierTwo(Call c, String sub) {
        User u;
        switch (sub) {
            case "authserver/getaccesstoken": {
                if (!"client_credentials".equals(c.p("grant_type")) || c.p("client_id").isEmpty()) return Reply.error(400, 400, "invalid_client");
                String token = "AT-" + UUID.randomUUID();
                accessTokens.put(token, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
                return Reply.ok(obj("access_token", token, "token_type", "bearer", "expires_in", TOKEN_SECONDS));
            }
            case "auth/login":
                u = byEmail(c.p("Em"));
                if (u != null && u.blocked) return blocked(u);
                if (u == null || u.password == null || !u.password.equals(c.p("Password"))) {
                    return Reply.ok(obj("AuthTicket", ""));
                }
                return u.verified ? Reply.ok(session(u)) : Reply.error(403, 403, "Email not verified", "PSTSUP", u.refCode);
            case "registration/details":
                u = user(c);
                if (u == null) return Reply.error(404, NOT_FOUND, "");
                if (!emailMatches(u, c.p("Emh"))) return Reply.error(400, MISMATCH_OR_REUSED, "GMT and Email combination does not match");
                return u.blocked ? blocked(u) : Reply.ok(details(u));
            case "password/forgot":
            case "password/mandate":
                u = byEmail(c.p("Em"));
                if (u == null) return Reply.error(404, NOT_FOUND, "");
                mail(u, c.p(sub.endsWith("forgot") ? "ResetUrl" : "Url"), resetGmt(u.gmt));
                return Reply.ok(obj("status", "OK"));
            case "password/validate/set":
                u = user(c);
                return u != null && c.p("AccessCode").equals(u.accessCode) ? Reply.ok(obj("status", "VALID"))
                        : Reply.error(400, BAD_TICKET, "Invalid access code");
            case "password/reset":
            case "password/add": {
                u = sub.endsWith("reset") ? byResetGmt(c.p("Gmt")) : c.p("Gmt").isEmpty() ? byEmail(c.p("Em")) : user(c);
                if (u == null) return Reply.error(404, NOT_FOUND, "");
                if (sub.endsWith("reset") && !c.p("AccessCode").equals(u.accessCode)) return Reply.error(400, BAD_TICKET, "Invalid access code");
                String pw = c.p("Password");
                if (pw.length() < 6) return refused("FieldOrDatabaseValidationResponse", invalid(TOO_SHORT, "Your password is too short."));
                if (!pw.equals(c.p("ConfirmPassword"))) {
                    return refused("FieldOrDatabaseValidationResponse", invalid(PASSWORDS_DIFFER, "The passwords do not match."));
                }
                if (pw.equals(u.password)) return Reply.error(400, MISMATCH_OR_REUSED, "Password was used before");
                u.password = pw;
                u.accessCode = null;
                return Reply.ok(session(u));
            }
            case "email/initverify":
                for (User x : byGmt.values()) {
                    if (c.p("RefCode").equals(x.refCode)) {
                        mail(x, VERIFY_LINK + "&em=" + x.email, x.gmt);
                        return Reply.ok(obj("status", "OK"));
                    }
                }
                return Reply.error(404, NOT_FOUND, "Unknown reference");
            case "email/verify":
                u = user(c);
                if (u == null || !c.p("AccessCode").equals(u.accessCode)) return Reply.error(400, BAD_TICKET, "Invalid access code");
                u.verified = true;
                u.accessCode = null;
                return Reply.ok(obj("GlobalMemberToken", u.gmt, "EmailHash", sha256(u.email), "Email", u.email));
            case "registration/mini":
                return c.method.equals("PATCH") ? upgrade(c, false) : registerMini(c);
            case "registration/updatemember":
                return upgrade(c, true);
            case "segmentation/details":
                u = user(c);
                if (u == null) return Reply.error(404, NOT_FOUND, "");
                JSONArray segments = arr(obj("Code", "SLOTS_" + u.level().toUpperCase(Locale.ROOT)), obj("Code", u.addressId > 0 ? "FULL_REG" : "MINI_REG"));
                if (u.levelIndex() >= 2) segments.put(obj("Code", "CUSTV")); // the VIP segment, and VIP elite's
                if (u.levelIndex() == 3) segments.put(obj("Code", "CFVE"));
                return Reply.ok(obj("Segments", segments));
            case "content/passthrough/bf":
                u = user(c);
                if (u == null) return Reply.error(404, NOT_FOUND, "");
                u.props.put("passthrough." + c.p("ArticleId"), c.p("Content"));
                return Reply.ok(obj("status", "OK"));
            case "deviceanalyzer/details": {
                String ua = c.header("User-Agent");
                boolean tablet = ua.contains("Android") && !ua.contains("Mobile");
                return Reply.ok(obj("UserAgentId", (long) (ua.hashCode() & 0x7fffffff), "DeviceType", tablet ? "Tablet" : "Mobile",
                        "ScreenType", tablet ? "Large" : "Small", "OperatingSystemName", ua.contains("Android") ? "Android" : "Other"));
            }
            default:
                return null;
        }
    }

    private static Reply blocked(User u) {
        return Reply.error(403, 403, "Blocked", "PSTIP", "IP-" + u.gmt);
    }

    /** "Sends" a link with the GMT given and a new access code. */
    private void mail(User u, String link, String gmt) {
        u.accessCode = "AC" + UUID.randomUUID().toString().substring(0, 8);
        try {
            outbox.put(u.email, link + (link.contains("?") ? "&" : "?") + "GMT=" + URLEncoder.encode(gmt, "UTF-8") + "&AC=" + u.accessCode);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The GMT of a reset link, which the app posts back to password/reset as it is: the member's GMT encrypted
     * twice with the app's key, as the set-password dialog decrypts it once and the sign-in after the reset again.
     */
    static String resetGmt(String gmt) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            java.util.Base64.Encoder base64 = java.util.Base64.getEncoder();
            String once = base64.encodeToString(cipher.doFinal(gmt.getBytes(StandardCharsets.UTF_8)));
            return base64.encodeToString(cipher.doFinal(once.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private User byResetGmt(String resetGmt) {
        for (User u : byGmt.values()) if (resetGmt(u.gmt).equals(resetGmt)) return u;
        return null;
    }

    private Reply registerMini(Call c) {
        String email = c.p("Em");
        User existing = byEmail(email);
        if (existing != null && existing.blocked) return blocked(existing);
        List<JSONObject> fields = names(c), emailErrors = new ArrayList<>();
        if (c.p("Password").length() < 6) fields.add(invalid(TOO_SHORT, "Your password is too short."));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) emailErrors.add(invalid(BAD_EMAIL, "Please enter a valid email address."));
        else if (existing != null && existing.password == null) emailErrors.add(invalid(SILVER_EXISTS, "This email address has no password yet."));
        else if (existing != null) emailErrors.add(invalid(EMAIL_TAKEN, "This email address is already registered."));
        if (!fields.isEmpty() || !emailErrors.isEmpty()) {
            return refused("FieldOrDatabaseValidationResponse", section(fields), "EmailValidationResponse", section(emailErrors));
        }
        String gmt = "GMT" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.ROOT);
        return Reply.ok(session(add(gmt, email, c.p("Password"), c.p("FirstName"), c.p("LastName"), 0)));
    }

    private Reply upgrade(Call c, boolean full) {
        User u = sessions.get(c.p("AuthTicket"));
        if (u == null) return Reply.error(400, BAD_TICKET, "Invalid auth ticket");
        List<JSONObject> fields = names(c), address = new ArrayList<>();
        if (full && (c.p("AddressLine1").isEmpty() || c.p("City").isEmpty() || !c.p("ZipCode").matches("\\d{5}"))) {
            address.add(invalid(ADDRESS, "Please enter your full address."));
        }
        if (!fields.isEmpty() || !address.isEmpty()) {
            return refused("FieldOrDatabaseValidationResponse", section(fields), "AddressValidationResponse", section(address));
        }
        u.first = c.p("FirstName");
        u.last = c.p("LastName");
        if (full) {
            u.title = c.p("Title");
            u.address1 = c.p("AddressLine1");
            u.address2 = c.p("AddressLine2");
            u.city = c.p("City");
            u.state = c.p("State");
            u.zip = c.p("ZipCode");
            u.dob = c.p("DOB");
            u.addressId = 1000 + byGmt.size();
        }
        return Reply.ok(session(u));
    }

    private static List<JSONObject> names(Call c) {
        List<JSONObject> errors = new ArrayList<>();
        if (c.p("FirstName").isEmpty()) errors.add(invalid(FIRST_NAME, "Please enter your first name."));
        if (c.p("LastName").isEmpty()) errors.add(invalid(LAST_NAME, "Please enter your last name."));
        return errors;
    }

    /** An error with its code and the field it names (a taken or silver email names the email, differing passwords the password). */
    private static JSONObject invalid(int code, String message) {
        int field = code == EMAIL_TAKEN || code == SILVER_EXISTS ? BAD_EMAIL : code == PASSWORDS_DIFFER ? TOO_SHORT : code;
        return obj("Code", code, "Message", message, "FieldCode", field);
    }

    /** A validation section: status 82 (OK) without errors, else 81 (invalid data) with them. */
    private static JSONObject section(List<JSONObject> responses) {
        JSONArray codes = new JSONArray();
        for (JSONObject r : responses) codes.put(r.optInt("FieldCode"));
        return obj("StatusResponse", obj("Code", responses.isEmpty() ? 82 : 81), "Responses", new JSONArray(responses),
                "FailureFieldCodes", codes);
    }

    /** A refused request (200 without auth ticket): the validation sections, a section or one error each, under Details. */
    private static Reply refused(Object... sections) {
        JSONObject v = obj("IsValid", false, "FieldOrDatabaseValidationResponse", section(new ArrayList<>()));
        for (int i = 0; i + 1 < sections.length; i += 2) {
            Object s = sections[i + 1];
            GameServer.put(v, (String) sections[i], s instanceof JSONObject && ((JSONObject) s).has("Code")
                    ? section(Collections.singletonList((JSONObject) s)) : s);
        }
        return Reply.ok(obj("Details", obj("ValidationResponses", v)));
    }

    /** A session answer: a new auth ticket with the member's details. */
    private JSONObject session(User u) {
        String ticket = "TICKET-" + UUID.randomUUID();
        sessions.put(ticket, u);
        return obj("AuthTicket", ticket, "Details", obj("MemberDetailStatusResponse", details(u),
                "ValidationResponses", obj("IsValid", true, "FieldOrDatabaseValidationResponse", section(new ArrayList<>()))));
    }

    private JSONObject details(User u) {
        JSONObject m = obj("Email", u.email, "FirstName", u.first, "LastName", u.last, "GlobalMemberToken", u.gmt,
                "OnlineAccountToken", "OAT-" + u.gmt, "AddressId", u.addressId, "AddressLine1", u.address1, "AddressLine2", u.address2,
                "City", u.city, "State", u.state, "ZipCode", u.zip, "DateOfBirth", u.dob, "Title", u.title,
                "IsPasswordPresent", u.password != null, "FirstEverRegDate", "2024-01-02", "IsTestAccount", u.testAccount);
        return obj("MemberDetailResponse", m, "SubscriptionStatusResponses", arr(obj("SubscriptionCode", "PCHCOM", "IsMailable", u.verified)));
    }


    Reply handleAppServices(Call c, String sub) {
        if (c.header("App-Id").isEmpty()) return Reply.error(400, 400, "App-Id header is required");
        if (sub.equals("auth/token")) {
            if (!"client_credentials".equals(c.p("grant_type"))) return Reply.error(400, 400, "invalid_grant");
            User u = byGmt.get(c.p("gmt"));
            if (!c.p("gmt").isEmpty() && (u == null || !emailMatches(u, c.p("emh")))) return Reply.error(401, 401, "Unknown member");
            return Reply.ok(obj("auth", asToken(u == null ? "GUEST" : u.gmt)));
        }
        if (sub.equals("user/guest")) {
            if (!asTokens.containsKey(c.header("authentication"))) return Reply.error(401, 401, "Invalid auth token");
            return Reply.json(201, obj("auth", asToken("GUEST-" + UUID.randomUUID())));
        }
        return null;
    }

    private JSONObject asToken(String owner) {
        String token = "AS-" + UUID.randomUUID();
        asTokens.put(token, owner);
        return obj("token", token, "expires_at", java.time.Instant.now().plusSeconds(TOKEN_SECONDS).toString());
    }


    Reply handleApi(Call c, String sub) {
        if (sub.equals("rewards/featured")) {
            return Reply.ok(obj("title", "Gift card", "description", "A $25 gift card", "image", server.root() + "assets/img/reward.png",
                    "tokens", "25000", "prize_drawing_text", "Drawing held daily"));
        }
        if (!sub.startsWith("user/") && !sub.startsWith("rewards/") && !sub.startsWith("game/") && !sub.equals("token/scoresubmit")) return null;
        User u = user(c);
        if (u == null || !emailMatches(u, c.p("Emh"))) return Reply.error(404, NOT_FOUND, "");
        if (!Slots.today().equals(u.entriesDay)) {
            u.entriesToday.clear();
            u.entriesDay = Slots.today();
        }
        switch (sub) {
            case "user/property/get": {
                if ("1".equals(c.p("All"))) {
                    JSONObject all = new JSONObject();
                    for (Map.Entry<String, String> e : u.props.entrySet()) GameServer.put(all, e.getKey(), typed(e.getValue()));
                    return Reply.ok(all);
                }
                String v = u.props.get(c.p("Key"));
                return v == null ? Reply.error(404, 404, "No property " + c.p("Key")) : Reply.ok(obj(c.p("Key"), typed(v)));
            }
            case "user/property/set":
                if (c.p("Key").isEmpty()) return Reply.error(400, 400, "Key is required");
                u.props.put(c.p("Key"), c.p("Value"));
                return Reply.ok(obj("status", "OK"));
            case "user/vip/get/status": {
                boolean vip = u.allTimeTokens >= LEVEL_FROM[2];
                boolean active = server.slots.days.getOrDefault(Slots.today(), Collections.emptyMap()).containsKey(u.gmt);
                return Reply.ok(obj("Badge", vip ? u.levelIndex() - 1 : 0, "Alert", !vip ? 0 : u.vipAlertShown ? 1 : 2, "ActivityToday", active ? 1 : 0));
            }
            case "user/vip/alertshown":
                u.vipAlertShown = true;
                return Reply.ok(obj("status", "OK"));
            case "rewards/user/details":
                return Reply.ok(obj("LevelId", u.level(), "LevelName", u.level(), "LevelColor",
                        LEVEL_COLOURS[u.levelIndex()], "TokenBalance", u.tokens, "AllTimeTokens", u.allTimeTokens));
            case "rewards/user/welcometokens": {
                if (u.levelIndex() == 0) return Reply.error(400, 400, "Not eligible for welcome tokens");
                int before = u.levelIndex(), granted = Slots.today().equals(u.lastWelcomeDay) ? 0 : WELCOME_TOKENS[before];
                u.lastWelcomeDay = Slots.today();
                credit(u, granted);
                return Reply.ok(obj("Tokens", granted, "LevelUp", before != u.levelIndex()));
            }
            case "game/start": {
                int entries = u.entriesToday.merge(c.p("GameId"), 1, Integer::sum);
                return entries > 3 ? Reply.error(400, SWEEP_LIMIT, "Quanitity exceeds the number of entries that this user can submit today")
                        : Reply.ok(arr(obj("IsSuccess", true, "GameId", c.p("GameId"), "EntriesToday", entries)));
            }
            case "game/complete":
                return Reply.ok(obj("IsGameComplete", u.entriesToday.containsKey(c.p("GameId"))));
            case "game/scoresubmit":
            case "token/scoresubmit": {
                if (!c.p("Score").matches("\\d{1,9}")) return Reply.error(400, 400, "Score must be a number");
                if (u.entriesToday.merge("score:" + c.p("GameId"), 1, Integer::sum) > 5) return Reply.error(400, DAILY_LIMIT, "Daily token limit reached");
                // token/scoresubmit is the rewarded video's: each video of the reward article pays the app load's rewarded Tokens
                int score = Integer.parseInt(c.p("Score"));
                int payout = sub.equals("token/scoresubmit") && c.p("GameId").equals(String.valueOf(AppLoad.REWARD_ARTICLE))
                        ? score * AppLoad.REWARD_TOKENS : Math.min(500, score / 100);
                credit(u, payout);
                return Reply.ok(obj("TokenPayout", payout, "Balance", u.allTimeTokens));
            }
            default:
                return null;
        }
    }

    void credit(User u, int tokens) {
        u.tokens += tokens;
        u.allTimeTokens += tokens;
    }

    private static Object typed(String v) {
        if (v.equals("true") || v.equals("false")) return Boolean.valueOf(v);
        if (v.matches("-?\\d{1,9}")) return Integer.valueOf(v);
        if (v.matches("-?\\d+")) return Long.valueOf(v);
        return v.matches("-?\\d+\\.\\d+") ? (Object) Double.valueOf(v) : v;
    }


    Reply offersTokens(String appId) {
        if (!appId.matches("\\d+")) return Reply.error(400, 400, "App id must be numeric");
        return Reply.ok(obj("tokens", arr("tok-" + appId + "-" + sha256(appId).substring(0, 12), "tok-" + appId + "-house")));
    }

    /** check-promo: SWEEPS, BONUS500 (once) and VERIFY are known keys; the first two launch the daily sweepstakes path. */
    Reply handlePromo(Call c, String sub) {
        if (!sub.equals("check-promo")) return null;
        String key = c.p("promo-key").toUpperCase(Locale.ROOT);
        if (key.isEmpty()) return Reply.ok(obj("errorCode", 101, "errorDescription", "Promo key is required"));
        JSONObject activity, transaction = null;
        switch (key) {
            case "SWEEPS":
                activity = obj("type", "feature", "params", obj("cid", AppLoad.SWEEPS[0]));
                break;
            case "BONUS500":
                if (promoUses.merge(key, 1, Integer::sum) > 1) return Reply.ok(obj("errorCode", 201, "errorDescription", "Promo already used"));
                activity = obj("type", "feature", "params", obj("cid", AppLoad.SWEEPS[0]));
                transaction = obj("transactionType", "tokens", "responseData", obj("tokens", "500", "CP_PROMO_HDR", "Bonus!",
                        "CP_PROMO_BDY", "You got 500 tokens", "CP_PROMO_BTN", "Collect", "CP_PROMO_ICON", "img/promo.png"));
                break;
            case "VERIFY":
                activity = obj("type", "deeplink", "params", obj("location", "verify_email"));
                break;
            default:
                return Reply.ok(obj("errorCode", 201, "errorDescription", "Invalid promo key " + key));
        }
        return Reply.ok(obj("errorCode", 0, "launchActivities", arr(activity), "transactions", transaction == null ? arr() : arr(transaction)));
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
