// Stands in for the game's slot service: machine and paytable, spins scored from the paytable, tournament totals, leaderboards, art.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.Accounts.User;
import stubs.server.GameServer.Call;
import stubs.server.GameServer.Reply;

import static stubs.server.GameServer.arr;
import static stubs.server.GameServer.obj;

/** One machine (id 1) and a daily tournament of ROUNDS rounds of SPINS spins, scored from its paytable. */
final class Slots {

    static final int MACHINE_ID = 1, TOURNAMENT_ID = 7, ROUNDS = 7, SPINS = 10, START_SCORE = 1000, MAX_BET_PER_LINE = 5,
            SWEEPS_GAME_ID = 301, CASH_PRIZE = 100;
    /** Reel strips of 20 symbols (ids 0..10; 10 = top symbol, once a reel), shuffled the same way each start. */
    static final int[][] REELS = new int[5][];

    static {
        Random shuffle = new Random(7);
        for (int r = 0; r < REELS.length; r++) {
            List<Integer> strip = new ArrayList<>();
            for (int s = 0; s < 20; s++) strip.add(new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 5, 5, 6, 7, 8, 9, 10}[s]);
            Collections.shuffle(strip, shuffle);
            REELS[r] = strip.stream().mapToInt(Integer::intValue).toArray();
        }
    }

    /** Paylines: the row (0 = top, of 3 visible) on each reel. */
    static final int[][] LINES = {{1, 1, 1, 1, 1}, {0, 0, 0, 0, 0}, {2, 2, 2, 2, 2}, {0, 1, 2, 1, 0}, {2, 1, 0, 1, 2}};
    /** Line colours as the app reads them: two leading characters, then RRGGBB. */
    static final String[] LINE_COLOURS = {"0xFFD700", "0xFF4040", "0x40A0FF", "0x40FF80", "0xC040FF"};
    /** Pay for 3, 4 and 5 in a row per symbol, per unit bet on a line: 11 symbols, the rows of a full pay table. */
    static final int[][] PAYS = {{2, 5, 10}, {3, 8, 15}, {4, 10, 20}, {5, 15, 30}, {6, 18, 40}, {8, 20, 50}, {10, 30, 80}, {15, 45, 100},
            {20, 60, 150}, {30, 90, 250}, {50, 150, 500}};

    /** One user's play on one day. */
    static final class Day {
        int round = 1, spinsLeft = SPINS, roundScore = START_SCORE, roundTokens, total, tokens;
        boolean completed;
    }

    private final GameServer server;
    volatile Random random = new SecureRandom();
    /** day -> gmt -> play. */
    final Map<String, Map<String, Day>> days = new ConcurrentHashMap<>();
    final Map<String, Integer> allTimeHigh = new ConcurrentHashMap<>();
    final List<JSONObject> lifeFeed = new ArrayList<>();
    /** Open cash-prize claim codes -> gmt of the winner. */
    final Map<String, String> claims = new ConcurrentHashMap<>();

    Slots(GameServer server) {
        this.server = server;
    }

    static String today() {
        return dayOf(0);
    }

    static String dayOf(int daysAgo) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** Days since 1970: varies the day's prizes. */
    static long dailyPrizeSeed() {
        return System.currentTimeMillis() / 86400000L;
    }

    private Map<String, Day> day(String day) {
        return days.getOrDefault(day, Collections.emptyMap());
    }


    Reply handleSlotService(Call c, String sub) {
        boolean known = sub.endsWith("/" + MACHINE_ID);
        if (!sub.startsWith("slots/machine/get/") && !sub.startsWith("slots/machine/paytabledata/")) return null;
        if (!known) return Reply.json(404, obj("errorCode", 404, "errorDescription", "Unknown machine"));
        return Reply.ok(sub.contains("/get/") ? obj("errorCode", 0, "machine", machine()) : obj("errorCode", 0, "data", payTable()));
    }

    JSONObject machine() {
        JSONArray reels = new JSONArray(), lines = new JSONArray(), names = new JSONArray();
        for (int r = 0; r < REELS.length; r++) reels.put(obj("position", r, "symbols", ints(REELS[r])));
        for (int l = 0; l < LINES.length; l++) lines.put(obj("id", l + 1, "hexValue", LINE_COLOURS[l], "payLine", ints(LINES[l])));
        for (int s = 0; s < PAYS.length; s++) names.put(s + ".png");
        return obj("id", MACHINE_ID, "name", "Lucky Sevens", "tournament", true, "visibleRowCount", 3, "reelCount", REELS.length,
                "spriteSheetPath", "ReelSprite.png", "backgroundPath", "BGstatic.png", "logoPath", "icon.png", "imageNames", names, "reelDefinitions", reels,
                "payLineDefinitions", lines, "startingScore", START_SCORE, "maxBetPerLine", MAX_BET_PER_LINE,
                "scoreThreshold", MAX_BET_PER_LINE * LINES.length, "getCoinsAmount", START_SCORE / 2);
    }

    /** The paytable: one item per symbol (top symbol first) with its pays and its place in the sprite. */
    JSONArray payTable() {
        JSONArray items = new JSONArray();
        for (int s = PAYS.length - 1; s >= 0; s--) {
            JSONArray matches = new JSONArray();
            for (int n = 0; n < 3; n++) matches.put(obj("pay", PAYS[s][n], "matchCount", n + 3, "markupType", "symbol" + s));
            items.put(obj("payTables", matches, "spriteSheet", obj("imagePath", "ReelSprite.png", "spriteHeight", 64, "spriteWidth", 64),
                    "spriteSheetSymbols", arr(obj("positionX", 0, "positionY", s * 64))));
        }
        return items;
    }

    /** The reel sprite's frames (one 64x64 frame per symbol, named "id.png" as the reels ask), as the app-load slot action carries them. */
    JSONObject frames() {
        JSONObject frames = new JSONObject();
        for (int s = 0; s < PAYS.length; s++) {
            GameServer.put(frames, s + ".png", obj("frame", obj("x", 0, "y", s * 64, "w", 64, "h", 64),
                    "spriteSourceSize", obj("x", 0, "y", 0, "w", 64, "h", 64), "sourceSize", obj("w", 64, "h", 64),
                    "pivot", obj("w", 0, "h", 0, "x", 0.5, "y", 0.5), "rotated", false, "trimmed", false));
        }
        return obj("errorCode", 0, "frames", frames, "meta", obj("image", "ReelSprite.png"));
    }


    /** One spin for u; null when the day's tournament is over. Tokens are paid when a round ends. */
    synchronized JSONObject spin(User u, int betPerLine) {
        int bet = Math.max(1, Math.min(MAX_BET_PER_LINE, betPerLine)) * LINES.length, win = 0;
        Day d = days.computeIfAbsent(today(), k -> new ConcurrentHashMap<>()).computeIfAbsent(u.gmt, k -> new Day());
        if (d.completed) return null;
        int[] stops = new int[REELS.length];
        JSONArray reelResults = new JSONArray(), lineResults = new JSONArray();
        for (int r = 0; r < REELS.length; r++) reelResults.put(obj("reelPosition", r, "symbolPosition", stops[r] = random.nextInt(REELS[r].length)));
        for (int l = 0; l < LINES.length; l++) {
            int first = REELS[0][(stops[0] + LINES[l][0]) % REELS[0].length], count = 1;
            while (count < REELS.length && REELS[count][(stops[count] + LINES[l][count]) % REELS[count].length] == first) count++;
            if (count >= 3) {
                int pay = PAYS[first][count - 3] * bet / LINES.length;
                win += pay;
                lineResults.put(obj("payLineId", l + 1, "payoutTotal", pay));
            }
        }
        d.spinsLeft--;
        d.roundScore += win;
        d.roundTokens += win / 2;
        boolean roundOver = d.spinsLeft == 0;
        JSONObject status = obj("Spin", SPINS - d.spinsLeft, "SpinsRemaining", roundOver ? 0 : d.spinsLeft);
        JSONObject round = obj("RoundNumber", d.round, "Score", d.roundScore, "ArticleId", 1000 + d.round);
        int tokens = 0;
        if (roundOver) {
            tokens = d.roundTokens;
            d.roundTokens = 0;
            d.tokens += tokens;
            server.accounts.credit(u, tokens);
            d.total += d.roundScore;
            allTimeHigh.merge(u.gmt, d.total, Math::max);
            d.completed = d.round == ROUNDS;
            if (!d.completed) {
                d.round++;
                d.spinsLeft = SPINS;
                d.roundScore = START_SCORE;
            }
        }
        if (win >= bet * 10) feed("BIG_WIN", u, win);
        JSONObject prize = null;
        if (win >= PAYS[PAYS.length - 1][2] * bet / LINES.length) {
            String claim = "CLAIM-" + Long.toHexString(random.nextLong());
            claims.put(claim, u.gmt);
            prize = obj("Code", "CASH", "PrizeValue", CASH_PRIZE, "ClaimCode", claim);
            feed("CASH_PRIZE", u, CASH_PRIZE);
        }
        return obj("TokenPayout", tokens, "Status", status, "Round", round,
                "Result", obj("ReelResults", reelResults, "PayLineResults", lineResults, "PayoutResult", obj("ScoreCredited", win),
                        "Prize", prize, "ReelDefinitions", machine().opt("reelDefinitions"), "WinningSpriteSheetPath", prize == null ? null : "ReelSprite.png"),
                "Tournament", tournament(d), "DailyHighScore", dailyHigh(), "AllTimeHighScore", allTimeHigh.getOrDefault(u.gmt, 0),
                "Leaders", leaders(today(), 5), "YesterdaysWinner", leaders(dayOf(1), 3));
    }

    private static JSONObject tournament(Day d) {
        return obj("TournamentId", TOURNAMENT_ID, "Score", d.total, "Tokens", d.tokens, "DailyTokens", d.tokens, "PlayLimit", ROUNDS,
                "CompletedToday", d.completed ? ROUNDS : d.round - 1);
    }

    private int dailyHigh() {
        int best = 0;
        for (Day d : day(today()).values()) best = Math.max(best, d.total);
        return best;
    }

    /** The top players by score: of a day's tournament totals, or (day null) of the all-time highs. */
    JSONArray leaders(String day, int limit) {
        List<Map.Entry<String, Integer>> rows = new ArrayList<>();
        if (day == null) rows.addAll(allTimeHigh.entrySet());
        else for (Map.Entry<String, Day> e : day(day).entrySet()) rows.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), e.getValue().total));
        rows.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.size() && i < limit; i++) out.put(obj("Name", name(server.accounts.byGmt.get(rows.get(i).getKey())), "Score", rows.get(i).getValue()));
        return out;
    }

    private static String name(User u) {
        return u == null ? "Player" : (u.first + " " + (u.last.isEmpty() ? "" : u.last.charAt(0) + ".")).trim();
    }

    private synchronized void feed(String event, User u, int amount) {
        lifeFeed.add(0, obj("EventName", event, "UserName", name(u), "Amount", amount, "Timestamp", (int) (System.currentTimeMillis() / 1000)));
        if (lifeFeed.size() > 20) lifeFeed.remove(20);
    }

    /** api/tournament/... and api/token/balance. */
    Reply handleApi(Call c, String sub) {
        int count = c.p("Count").matches("\\d{1,3}") ? Integer.parseInt(c.p("Count")) : 5;
        switch (sub) {
            case "tournament/leaderboard/daily":
                return Reply.ok(obj("Leaders", leaders(today(), count)));
            case "tournament/leaderboard/alltime":
                return Reply.ok(obj("TopScorers", leaders(null, count)));
            case "tournament/winners/yesterday": {
                JSONArray scorers = leaders(dayOf(1), 3), drawing = new JSONArray();
                long seed = dailyPrizeSeed() - 1;
                for (int i = 0; i < scorers.length(); i++) GameServer.put(scorers.optJSONObject(i), "Amount", i == 0 ? (int) AppLoad.cashPrize(seed) : 0);
                Map.Entry<String, Day> best = null;
                for (Map.Entry<String, Day> e : day(dayOf(1)).entrySet()) if (best == null || e.getValue().tokens > best.getValue().tokens) best = e;
                if (best != null) drawing.put(obj("Name", name(server.accounts.byGmt.get(best.getKey())), "Score", best.getValue().total,
                        "Amount", (int) AppLoad.drawingPrize(seed)));
                return Reply.ok(obj("OldWinners", obj("Scorers", scorers, "TokenEarnersDrawing", drawing)));
            }
            case "tournament/lifefeed":
                synchronized (this) {
                    return Reply.ok(new JSONArray(lifeFeed));
                }
            default:
                if (!sub.startsWith("tournament/") && !sub.startsWith("token/")) return null;
        }
        User u = server.accounts.user(c);
        if (u == null || !Accounts.emailMatches(u, c.p("Emh"))) return Reply.error(404, Accounts.NOT_FOUND, "");
        switch (sub) {
            case "tournament/play": {
                // The bet per line arrives as BetSize (or, as the data layer sends it, TokenMultiplier).
                String bet = c.p("BetSize").isEmpty() ? c.p("TokenMultiplier") : c.p("BetSize");
                JSONObject spin = spin(u, bet.matches("\\d{1,3}") ? Integer.parseInt(bet) : 1);
                return spin == null ? Reply.error(400, 1401, "Today's tournament is complete") : Reply.ok(spin);
            }
            case "tournament/stats": {
                Day d = day(today()).getOrDefault(u.gmt, new Day());
                return Reply.ok(obj("Status", obj("Spin", d.completed ? SPINS : SPINS - d.spinsLeft, "SpinsRemaining", d.completed ? 0 : d.spinsLeft),
                        "Round", obj("RoundNumber", d.round, "Score", d.roundScore, "ArticleId", 1000 + d.round), "Tournament", tournament(d),
                        "DailyHighScore", dailyHigh(), "AllTimeHighScore", allTimeHigh.getOrDefault(u.gmt, 0)));
            }
            case "tournament/prize/claim":
                return u.gmt.equals(claims.remove(c.p("ClaimCode"))) ? Reply.ok(obj("status", "Claimed"))
                        : Reply.error(400, 1402, "Unknown or used claim code");
            case "token/balance":
                return Reply.ok(obj("Balance", u.tokens, "AllTimeTokens", u.allTimeTokens));
            default:
                return null;
        }
    }


    /** "assets/img/NAME.png" -> a solid placeholder; "assets/machine/1.zip" -> the machine's bundle. */
    Reply asset(String sub) throws IOException {
        if (sub.startsWith("img/") && sub.endsWith(".png")) return Reply.bytes("image/png", png(64, 64, colour(sub)));
        if (!sub.equals("machine/" + MACHINE_ID + ".zip")) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[] files = {"SlotsFrame.png:360x240", "ReelSprite.png:64x" + 64 * PAYS.length, "icon.png:96x96", "BGstatic.png:360x640",
                    "PromoHeader.png:360x80", "LeftAnim/0.png:48x48", "LeftAnim/1.png:48x48", "RightAnim/0.png:48x48",
                    "RightAnim/1.png:48x48", "blur/0.png:64x64", "blur/1.png:64x64"};
            for (String f : files) {
                String[] part = f.split("[:x]");
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(png(Integer.parseInt(part[1]), Integer.parseInt(part[2]), colour(part[0])));
            }
        }
        return Reply.bytes("application/zip", bytes.toByteArray());
    }

    /** A darkish colour of the name, so each placeholder differs and white text on it stays readable. */
    private static int colour(String name) {
        return name.hashCode() & 0x7f7f7f;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static JSONArray ints(int[] values) {
        JSONArray a = new JSONArray();
        for (int v : values) a.put(v);
        return a;
    }
}
