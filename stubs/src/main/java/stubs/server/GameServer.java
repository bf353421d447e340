// Stands in for the game's servers (mid-tier, mid-tier two, App Services, slot service, ads tokens, promo) on 127.0.0.1.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * One HTTP server under one root: "midtier/", "midtier2/", "appservices/", "api/", "slots/", "ads/",
 * "promo/" and "assets/" (placeholder art and the machine bundle).
 * State is kept in memory.
 */
public final class GameServer {

    /** The seeded full-registration player (6000 all-time tokens: Gold level, VIP). Also seeded:
     * blocked@example.com (IP-blocked), unverified@example.com (email not verified), both with the same
     * password, silver@example.com (full registration without password) and mini@example.com (with a password,
     * without names: a Mini-Reg user), tester@example.com (a test account, whose menu has the Ads Wall). */
    public static final String PLAYER_EMAIL = "player@example.com", PLAYER_PASSWORD = "Secret123", PLAYER_GMT = "GMTPLAYER";

    /** The operator's switch: the app load says the game is under maintenance. */
    public volatile boolean maintenance;
    /** The operator's versions of the app (the app compares its major version, 2): a newer current one is
     * suggested, a newer required one is forced. */
    public volatile String requiredVersion = "1.0", currentVersion = "2.0";
    /** The operator's seed of the spins' stops, so a run's play repeats (unseeded: a secure random). */
    public void seedSpins(long seed) {
        slots.random = new java.util.Random(seed);
    }
    private volatile String heldPath;
    private final CountDownLatch held = new CountDownLatch(1);
    /** A slow network: the answers on this path (under the root) wait until {@link #release()}. */
    public void hold(String path) {
        heldPath = path;
    }
    public void release() {
        held.countDown();
    }
    private final HttpServer http;
    final Accounts accounts;
    final Slots slots;
    final AppLoad appLoad;
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private GameServer(HttpServer http) {
        this.http = http;
        this.accounts = new Accounts(this);
        this.slots = new Slots(this);
        this.appLoad = new AppLoad(this);
    }

    public static GameServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        GameServer server = new GameServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The link of the last mail "sent" to this address (password reset, mandate, email verification), or null. */
    public String mailTo(String email) {
        return accounts.outbox.get(email);
    }

    /** How many requests reached this path (under the root, e.g. "midtier/game/load"). */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(new Call(ex));
        } catch (Exception e) {
            reply = Reply.error(500, 500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Call c) throws Exception {
        String p = c.path;
        hits.merge(p, 1, Integer::sum);
        if (p.equals(heldPath)) held.await();
        if (!p.startsWith("midtier2/authserver/") && !p.startsWith("assets/") && !accounts.tokenAccepted(c.header("access-token"))) {
            return Reply.error(401, 401, "Access token expired or unknown");
        }
        Reply r = null;
        if (p.startsWith("midtier/")) r = appLoad.handle(c, p.substring(8));
        else if (p.startsWith("midtier2/")) r = accounts.handleMidTierTwo(c, p.substring(9));
        else if (p.startsWith("appservices/")) r = accounts.handleAppServices(c, p.substring(12));
        else if (p.startsWith("api/")) {
            r = accounts.handleApi(c, p.substring(4));
            if (r == null) r = slots.handleApi(c, p.substring(4));
        } else if (p.startsWith("slots/")) r = slots.handleSlotService(c, p.substring(6));
        else if (p.startsWith("ads/offers/tokens/")) r = accounts.offersTokens(p.substring(18));
        else if (p.startsWith("promo/")) r = accounts.handlePromo(c, p.substring(6));
        else if (p.startsWith("assets/")) r = slots.asset(p.substring(7));
        return r != null ? r : Reply.error(404, 404, "No endpoint " + c.method + " /" + p);
    }

    /** One request: method, path under the root, headers and the parameters of its body and query. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        private final HttpExchange ex;

        Call(HttpExchange ex) throws Exception {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String raw = ex.getRequestURI().getRawPath();
            this.path = raw.startsWith("/") ? raw.substring(1) : raw;
            readForm(ex.getRequestURI().getRawQuery());
            String body = readAll(ex.getRequestBody()).trim();
            if (!body.startsWith("{")) {
                readForm(body);
                return;
            }
            JSONObject json = new JSONObject(body);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                params.put(k, json.isNull(k) ? "" : String.valueOf(json.get(k)));
            }
        }

        private void readForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
        }

        /** A body or query parameter, else "". */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /** A header, falling back to a parameter of the same name, else "". */
        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v != null ? v.trim() : p(name);
        }
    }

    /** An answer: status, content type and body bytes. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, Object json) {
            return new Reply(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object json) {
            return json(200, json);
        }

        /** The error form the app's parsers read: {"code", "message"} and extra key/value pairs. */
        static Reply error(int status, int code, String message, Object... extra) {
            if (message.isEmpty()) message = "Member not found";
            JSONObject o = obj("code", code, "message", message);
            for (int i = 0; i + 1 < extra.length; i += 2) put(o, (String) extra[i], extra[i + 1]);
            return json(status, o);
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }
    }

    /** Builds a JSON object from alternating keys and values (null values are left out). */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        for (Object item : items) a.put(item);
        return a;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            if (value != null) o.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
