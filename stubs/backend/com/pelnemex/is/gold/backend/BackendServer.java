// Replaces the app's backend: a small in-memory server for the six AppApi calls, started by the tests.
package com.pelnemex.is.gold.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelnemex.is.gold.b.CryptoUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stands in for the app's backend. Every call is a POST whose body is a JSON map; sdata is sealed with
 * CryptoUtil under START_KEY for app/start and under the caller's token (caller named by uu_number)
 * otherwise. Replies are EncodedResult JSON. GET /img/NAME.png serves solid-colour placeholder PNGs.
 * The catalogue and settings come from backend.json next to this class; state lives in memory.
 */
public class BackendServer {
    public static final String START_KEY = "PLACEHOLDER_AES_KEY_32_CHARS_XXX";
    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** One account; fields are read by the tests as they are. */
    public static class User {
        public String uuNumber;
        public String token;
        public String androidId;
        public String adid;
        public String useLockscreen = "Y";
        public String recommender;       // code the user entered, null until then
        public int gold;
        public int friends;
        public Long lastMissionTime;     // epoch seconds, null until the first mission click
        public int missionClicks;
        public int missionViews;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject catalogue;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, int[]> missionCounts = new HashMap<>();  // idx -> {clicks, views}
    private final Map<String, int[]> advertCounts = new HashMap<>();   // idx -> {views, clicks}
    private final Map<String, String> leaveReasons = new LinkedHashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private HttpServer server;

    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("/com/pelnemex/is/gold/backend/backend.json");
        if (in == null) {
            throw new IllegalStateException("backend.json not on the classpath");
        }
        catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : catalogue.getAsJsonObject("settings").entrySet()) {
            settings.put(e.getKey(), e.getValue().getAsString());
        }
    }

    // ---- lifecycle ----

    public synchronized BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- state for the tests ----

    public synchronized User findUser(String uuNumber) {
        return users.get(uuNumber);
    }

    public synchronized User findUserByAndroidId(String androidId) {
        for (User u : users.values()) {
            if (androidId != null && androidId.equals(u.androidId)) {
                return u;
            }
        }
        return null;
    }

    /** Registers a user as app/start would (e.g. someone whose code can be entered as recommender). */
    public synchronized User addUser(String androidId) {
        User u = new User();
        do {
            u.uuNumber = String.valueOf(1000000 + random.nextInt(9000000)); // 7 digits, as the app reads a code
        } while (users.containsKey(u.uuNumber));
        u.token = randomCode(32);
        u.androidId = androidId;
        u.gold = Integer.parseInt(settings.get("start_gold"));
        users.put(u.uuNumber, u);
        return u;
    }

    public synchronized int missionClicks(String idx) {
        return count(missionCounts, idx, 0);
    }

    public synchronized int missionViews(String idx) {
        return count(missionCounts, idx, 1);
    }

    public synchronized int advertViews(String idx) {
        return count(advertCounts, idx, 0);
    }

    public synchronized int advertClicks(String idx) {
        return count(advertCounts, idx, 1);
    }

    /** uu_number of each user who left -> the reason they sent, in order. */
    public synchronized Map<String, String> leaveReasons() {
        return new LinkedHashMap<>(leaveReasons);
    }

    /** How many requests came to a path such as "app/start". */
    public synchronized int requestCount(String path) {
        Integer n = requests.get(path);
        return n == null ? 0 : n;
    }

    // ---- settings ----

    public synchronized String setting(String key) {
        return settings.get(key);
    }

    /** Overrides a setting from backend.json (recommend_gold, ls_delay, force_update, ...). */
    public synchronized void setSetting(String key, String value) {
        settings.put(key, value);
    }

    /** Forces an update for app version codes up to and including version; message may be null. */
    public synchronized void setForceUpdate(String version, String message) {
        settings.put("force_update", "Y");
        settings.put("force_update_app_version", version);
        settings.put("force_update_ment", message);
    }

    public synchronized void setNotice(String idx, String content) {
        JsonObject notice = new JsonObject();
        notice.addProperty("idx", idx);
        notice.addProperty("content", content);
        catalogue.add("notice", notice);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path, 64, 64));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod()) || !path.startsWith("app/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String reply;
            synchronized (this) {
                requests.put(path, requestCount(path) + 1);
                reply = gson.toJson(dispatch(path, readBody(ex)));
            }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, String> readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        Map<String, String> map = gson.fromJson(body, new TypeToken<Map<String, String>>() { }.getType());
        return map == null ? new HashMap<String, String>() : map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> dispatch(String path, Map<String, String> body) throws Exception {
        if ("app/start".equals(path)) {
            JsonObject req = open(body.get("sdata"), START_KEY);
            if (req == null || str(req, "android_id") == null) {
                return fail("잘못된 요청입니다.");
            }
            return ok(appStart(req), START_KEY);
        }
        User user = users.get(body.get("uu_number"));
        if (user == null) {
            return fail("등록되지 않은 사용자입니다.");
        }
        JsonObject req = open(body.get("sdata"), user.token);
        if (req == null) {
            return fail("잘못된 요청입니다.");
        }
        JsonObject out = new JsonObject();
        switch (path) {
            case "app/lockscreen":
                user.useLockscreen = "N".equals(str(req, "use_lockscreen")) ? "N" : "Y";
                out.addProperty("use_lockscreen", user.useLockscreen);
                return ok(out, user.token);
            case "app/mission":
                return mission(user, req.getAsJsonObject("mission"));
            case "app/advert":
                JsonArray list = req.has("mAdvert") ? req.getAsJsonArray("mAdvert") : req.getAsJsonArray("advert");
                for (JsonElement e : list == null ? new JsonArray() : list) {
                    JsonObject a = e.getAsJsonObject();
                    int[] c = counter(advertCounts, str(a, "idx"));
                    c[0] += num(str(a, "pv"));
                    c[1] += num(str(a, "click"));
                }
                out.add("advert", resolveImages(catalogue.getAsJsonArray("adverts")));
                return ok(out, user.token);
            case "app/recommender":
                return recommender(user, str(req, "recommender"));
            case "app/leave":
                leaveReasons.put(user.uuNumber, str(req, "reason"));
                users.remove(user.uuNumber);
                return ok(out, user.token);
            default:
                return fail("알 수 없는 요청입니다.");
        }
    }

    private JsonObject appStart(JsonObject req) {
        User user = findUserByAndroidId(str(req, "android_id"));
        boolean created = user == null;
        if (created) {
            user = addUser(str(req, "android_id"));
        }
        user.adid = str(req, "adid");

        JsonObject r = new JsonObject();
        r.addProperty("uu_number", user.uuNumber);
        r.addProperty("token", user.token);
        r.addProperty("gold", String.valueOf(user.gold));
        r.addProperty("friend", String.valueOf(user.friends));
        r.addProperty("use_lockscreen", user.useLockscreen);
        if (user.lastMissionTime != null) {
            r.addProperty("mission_last_time", String.valueOf(user.lastMissionTime));
        }
        if (created) {
            r.addProperty("first", "Y");
        }
        r.addProperty("rco", user.recommender != null ? "Y" : "N");
        for (String key : new String[] {"recommend_gold", "last_app_version", "force_update",
                "force_update_app_version", "force_update_ment", "advert_update", "ls_delay", "ls_count",
                "package", "personal_refer_url", "kas_ment"}) {
            if (settings.get(key) != null) {
                r.addProperty(key, settings.get(key));
            }
        }
        r.add("notice", catalogue.get("notice").deepCopy());
        r.add("advert", resolveImages(catalogue.getAsJsonArray("adverts")));
        r.add("mission", resolveImages(catalogue.getAsJsonArray("missions")));
        return r;
    }

    private Map<String, String> mission(User user, JsonObject m) throws Exception {
        JsonObject item = m == null ? null : find(catalogue.getAsJsonArray("missions"), str(m, "idx"));
        if (item == null) {
            return fail("존재하지 않는 미션입니다.");
        }
        int clicks = num(str(m, "click"));
        int views = num(str(m, "pv"));
        int[] c = counter(missionCounts, str(m, "idx"));
        c[0] += clicks;
        c[1] += views;
        user.missionClicks += clicks;
        user.missionViews += views;
        if (clicks > 0) {
            user.gold += clicks * num(str(item, "g"));
            user.lastMissionTime = System.currentTimeMillis() / 1000;
        }
        JsonObject out = new JsonObject();
        out.addProperty("gold", String.valueOf(user.gold));
        if (user.lastMissionTime != null) {
            out.addProperty("mission_last_time", String.valueOf(user.lastMissionTime));
        }
        return ok(out, user.token);
    }

    private Map<String, String> recommender(User user, String code) throws Exception {
        User other = code == null ? null : users.get(code);
        String refusal = null;
        if (user.recommender != null) {
            refusal = "이미 추천인 코드를 입력하셨습니다.";
        } else if (other == user) {
            refusal = "자신의 추천인 코드는 입력할 수 없습니다.";
        } else if (other == null) {
            refusal = "존재하지 않는 추천인 코드입니다.";
        }
        if (refusal != null) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("status", "f");
            r.put("err_msg", CryptoUtil.AES_Encode(refusal, user.token));
            return r;
        }
        int bonus = num(settings.get("recommend_gold"));
        user.recommender = code;
        user.gold += bonus;
        other.friends++;
        other.gold += bonus;
        JsonObject out = new JsonObject();
        out.addProperty("gold", String.valueOf(user.gold));
        return ok(out, user.token);
    }

    // ---- helpers ----

    private Map<String, String> ok(JsonObject rdata, String key) throws Exception {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("status", "s");
        r.put("rdata", CryptoUtil.AES_Encode(gson.toJson(rdata), key));
        return r;
    }

    private static Map<String, String> fail(String message) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("status", "f");
        r.put("err_msg", message);
        return r;
    }

    private static JsonObject open(String sdata, String key) {
        try {
            return JsonParser.parseString(CryptoUtil.AES_Decode(sdata, key)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A copy of the catalogue list with relative image paths turned into links to this server. */
    private JsonArray resolveImages(JsonArray list) {
        JsonArray copy = list.deepCopy();
        for (JsonElement e : copy) {
            JsonObject o = e.getAsJsonObject();
            String image = str(o, "image");
            if (image != null && !image.startsWith("http")) {
                o.addProperty("image", baseUrl() + image);
            }
        }
        return copy;
    }

    private static JsonObject find(JsonArray list, String idx) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("idx").getAsString().equals(idx)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int[] counter(Map<String, int[]> counts, String idx) {
        int[] c = counts.get(idx);
        if (c == null) {
            c = new int[2];
            counts.put(idx, c);
        }
        return c;
    }

    private static int count(Map<String, int[]> counts, String idx, int slot) {
        int[] c = counts.get(idx);
        return c == null ? 0 : c[slot];
    }

    private String randomCode(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return sb.toString();
    }

    /** A solid-colour RGB PNG, the colour taken from the name. */
    static byte[] png(String name, int width, int height) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        int rgb = (int) crc.getValue() | 0x404040;
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            int row = y * (width * 3 + 1);   // filter byte 0, then the pixels
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            idat.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};  // 8-bit RGB
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        pngChunk(out, "IHDR", ihdr);
        pngChunk(out, "IDAT", idat.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
