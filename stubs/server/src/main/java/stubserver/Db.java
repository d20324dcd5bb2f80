// Data of the backend stand-in, in memory: reference data and accounts from seed.json, then whatever the
// calls create. Records are JSONObjects whose keys are the field names the app's model classes use.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.BackendServer.Refused;
import stubserver.BackendServer.Up;

public class Db {
    private static final AtomicLong SEQ = new AtomicLong(1000000000L);

    public final String base;
    public final JSONObject seed;
    public final List<JSONObject> users = new ArrayList<>(), interpreters = new ArrayList<>(), orders = new ArrayList<>(),
            evaluates = new ArrayList<>(), cardItems = new ArrayList<>(), recharges = new ArrayList<>(),
            invoices = new ArrayList<>(), feedbacks = new ArrayList<>(), binds = new ArrayList<>();
    /** user id -> followed interpreter ids */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** "phone|type" -> code, and phone -> last code */
    public final Map<String, String> smsCodes = new HashMap<>(), lastSms = new HashMap<>();
    /** served under base + "files/" + name */
    public final Map<String, byte[]> files = new HashMap<>();
    /** "userId|informationId" of claimed bonuses, "userId|code" of used discount codes */
    public final Set<String> bonusClaimed = new HashSet<>(), usedCodes = new HashSet<>();

    Db(String base) throws Exception {
        this.base = base;
        InputStream in = Db.class.getResourceAsStream("seed.json");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        in.close();
        seed = new JSONObject(o.toString("UTF-8").replace("{base}", base));
        JSONObject f = seed.getJSONObject("files");
        for (Iterator<String> it = f.keys(); it.hasNext(); ) {
            String k = it.next();
            files.put(k, Base64.getDecoder().decode(f.getString(k)));
        }
        seed.remove("files");
        JSONArray a = seed.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) users.add(newUser(a.getJSONObject(i), hash(a.getJSONObject(i).getString("password"))));
        a = seed.getJSONArray("interpreters");
        for (int i = 0; i < a.length(); i++) interpreters.add(newInterpreter(a.getJSONObject(i), hash(a.getJSONObject(i).getString("password"))));
    }

    static String nextId() {
        return String.valueOf(SEQ.incrementAndGet());
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored form of a password: MD5 hex (kept as is when it already is one). */
    static String hash(String p) {
        return p.matches("[0-9a-fA-F]{32}") ? p.toLowerCase() : md5(p);
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** A number as a plain numeric string ("3", "2.5"). */
    static String num(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    static String str(JSONObject o, String k) {
        return o.isNull(k) ? "" : o.optString(k);
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject pick(JSONObject o, String keys) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : keys.split(" ")) if (o.has(k)) r.put(k, o.get(k));
        return r;
    }

    private static void fill(JSONObject o, Object v, String keys) throws JSONException {
        for (String k : keys.split(" ")) if (!o.has(k) || o.isNull(k)) o.put(k, v);
    }

    JSONObject by(List<JSONObject> list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject o : list) if (value.equals(str(o, key))) return o;
        return null;
    }

    JSONObject inArray(String seedKey, String key, String value) throws JSONException {
        JSONArray a = seed.getJSONArray(seedKey);
        for (int i = 0; i < a.length(); i++) if (value.equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i);
        return null;
    }

    JSONObject newUser(JSONObject src, String password) throws JSONException {
        JSONObject u = copy(src);
        fill(u, "", "userNo userName realName mobile platformKey email sex photo identity intro job address source remark regionId loginIp");
        fill(u, JSONObject.NULL, "avatar");
        fill(u, 0, "star credit checked abroad online deleted loginNum totalMoney");
        fill(u, 0L, "birthday loginTime createTime updateTime");
        fill(u, 0.0, "account invoiceMoney");
        String id = nextId();
        u.put("id", id).put("userNo", "U" + id).put("password", password).put("secretKey", UUID.randomUUID().toString().replace("-", ""))
                .put("status", 1).put("createTime", now()).put("updateTime", now());
        if (str(u, "userName").isEmpty()) u.put("userName", u.getString("mobile"));
        rank(u);
        return u;
    }

    JSONObject newInterpreter(JSONObject src, String password) throws JSONException {
        JSONObject t = copy(src);
        fill(t, "", "userName nickName realName mobile sex email intro cardno cardtype cardperson certs photo languageIds languageNames industryId industryName location credentials credentialsType");
        fill(t, JSONObject.NULL, "avatar");
        fill(t, 0, "level star online abroad totalMoney totalTime deleted");
        fill(t, 0L, "birthday createTime updateTime");
        fill(t, 0.0, "account latitude longitude");
        t.put("id", nextId()).put("password", password).put("secretKey", UUID.randomUUID().toString().replace("-", ""))
                .put("memo", t.getString("mobile")).put("status", 1).put("createTime", now()).put("updateTime", now());
        if (str(t, "nickName").isEmpty()) t.put("nickName", str(t, "userName").isEmpty() ? t.getString("mobile") : t.getString("userName"));
        return t;
    }

    JSONObject newOrder() throws JSONException {
        JSONObject o = new JSONObject();
        fill(o, "", "orderNo userId userName userMobile interpreterId interpreterName interpreterMobile title description memo languageId languageName industryId industryName regionId serviceStatus minduration levelPrice feeback filePath resultPath serviceTime userReason interpreterReason");
        fill(o, 0, "abroad category orderType orderStatus level duration feebackStatus serviceScore deleted");
        fill(o, 0L, "feebackTime createTime scheduleTime orderTime refreshTime updateTime");
        fill(o, 0.0, "money extraMoney realmoney");
        o.put("id", nextId());
        return o;
    }

    /** Keeps an uploaded file and returns the URL it is served under. */
    String save(Up u) {
        String n = u.filename == null ? "" : u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!n.contains(".")) n += u.type != null && u.type.contains("png") ? ".png" : ".jpg";
        n = nextId() + "_" + n;
        files.put(n, u.bytes);
        return base + "files/" + n;
    }

    String saveAll(List<Up> ups) {
        StringBuilder sb = new StringBuilder();
        for (Up u : ups) sb.append(sb.length() == 0 ? "" : ",").append(save(u));
        return sb.toString();
    }

    double price(int level) throws JSONException {
        JSONObject p = inArray("prices", "level", String.valueOf(level));
        if (p == null) throw new Refused(1, "翻译等级错误");
        return p.getDouble("price");
    }

    int minDuration(int category) throws JSONException {
        JSONObject d = inArray("durations", "category", String.valueOf(category));
        return d == null ? 0 : d.getInt("duration");
    }

    /** Rank by the money a user has spent: the highest rank whose minMoney is reached. */
    void rank(JSONObject u) throws JSONException {
        JSONArray a = seed.getJSONArray("ranks");
        String id = "";
        for (int i = 0; i < a.length(); i++) if (u.optInt("totalMoney") >= a.getJSONObject(i).optInt("minMoney")) id = a.getJSONObject(i).getString("id");
        u.put("rankId", id);
    }

    void credit(JSONObject u, double money, int channel, String memo) throws JSONException {
        u.put("account", round2(u.getDouble("account") + money));
        recharges.add(record(u, money, channel, 1, memo));
    }

    JSONObject record(JSONObject u, double money, int channel, int status, String memo) throws JSONException {
        String id = nextId();
        return new JSONObject().put("id", id).put("billNo", "R" + id).put("userNo", u.getString("userNo")).put("userId", u.getString("id"))
                .put("userName", u.getString("userName")).put("userMobile", u.getString("mobile")).put("money", money)
                .put("channel", channel).put("status", status).put("tranNo", "").put("rechargeTime", status == 1 ? now() : 0L)
                .put("memo", memo).put("createTime", now()).put("updateTime", now()).put("deleted", 0);
    }

    // ---- views: the shapes the callers parse

    JSONObject userView(JSONObject u) throws JSONException {
        JSONObject v = copy(u);
        JSONObject r = inArray("ranks", "id", str(u, "rankId"));
        if (r != null) v.put("rank", pick(r, "id name benefit"));
        return v;
    }

    JSONObject interpreterPublic(JSONObject t) {
        JSONObject v = copy(t);
        for (String k : "secretKey password account cardno cardtype cardperson credentials".split(" ")) v.remove(k);
        return v;
    }

    /** Order as UserOrder (user side), plus the lowercase spellings some screens use. */
    JSONObject orderView(JSONObject o) throws JSONException {
        JSONObject v = copy(o);
        v.put("resultpath", str(o, "resultPath")).put("ordertime", o.getLong("orderTime")).put("realmoney", realmoney(o));
        return v;
    }

    double realmoney(JSONObject o) throws JSONException {
        return o.getInt("orderStatus") == 3 ? o.getDouble("realmoney") : round2((o.getDouble("money") + o.getDouble("extraMoney")) * 0.6);
    }

    /** Order as the translator side reads it: InterpreterOrder in lists, or the manual detail read. */
    JSONObject translatorOrderView(JSONObject o, boolean detail) throws JSONException {
        JSONObject v = orderView(o);
        JSONObject u = by(users, "id", str(o, "userId"));
        JSONObject uv = u == null ? new JSONObject().put("avatar", JSONObject.NULL).put("userName", "").put("star", 0)
                : pick(userView(u), "id userName realName avatar star mobile sex rankId rank");
        if (!uv.has("rank")) uv.put("rank", new JSONObject().put("name", "铁"));
        v.put("user", uv);
        if (detail) {
            v.put("extraMoney", num(o.getDouble("extraMoney")));
        } else {
            v.remove("scheduleTime");
            v.put("extraMoney", (int) Math.round(o.getDouble("extraMoney")));
        }
        return v;
    }

    /** Order as Question (user lists). */
    JSONObject question(JSONObject o) throws JSONException {
        JSONObject v = pick(o, "id title description languageName category orderType orderStatus serviceStatus level scheduleTime duration money serviceScore interpreterName");
        JSONObject t = by(interpreters, "id", str(o, "interpreterId"));
        v.put("star", t == null ? 0 : t.getInt("star")).put("avatar", t == null ? null : t.get("avatar")).put("realName", t == null ? "" : str(t, "realName"));
        return v;
    }

    JSONArray languages() throws JSONException {
        JSONArray a = seed.getJSONArray("languages"), r = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            JSONObject l = copy(a.getJSONObject(i));
            int n = 0;
            for (JSONObject t : interpreters) if (csv(str(t, "languageIds")).contains(l.getString("id"))) n++;
            fill(l, "", "code description");
            r.put(l.put("interpreters", n).put("createTime", 0L).put("updateTime", 0).put("deleted", 0));
        }
        return r;
    }

    JSONArray messages(String to) throws JSONException {
        JSONArray a = seed.getJSONArray("messages"), r = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            JSONObject m = a.getJSONObject(i);
            if (m.optString("to").equals(to) || m.optString("to").equals("all")) r.put(pick(m, "title summary thumb createTime"));
        }
        return r;
    }

    static Set<String> csv(String s) {
        Set<String> r = new LinkedHashSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) r.add(x.trim());
        return r;
    }
}
