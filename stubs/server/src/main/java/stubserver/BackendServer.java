// Stand-in for the app's backend server (not served): a small working server on a loopback port,
// test class path only. Serves every path under yytx/ (user side, SMS, version) and fanyi/ (translator side)
// with data held in memory (seeded from stubserver/seed.json), and uploaded files under files/NAME.
// Tests: String base = BackendServer.start(); System.setProperty("yytx.server", base); ... BackendServer.stop();
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one JDK HttpServer on a loopback port picked by the system and answers each request from
 * the in-memory Db, holding the Db lock around each routed call so calls into Routes run one at a
 * time. Paths under files/ return stored bytes (404 when absent), other paths outside yytx/ and
 * fanyi/ get 404, and each routed call gets HTTP 200 with a JSON body: code 0 with the result
 * under datas, a Refused code and message, or code 500 for any other exception, plus the current
 * time. Req gathers parameters from the query string and from a urlencoded or multipart body,
 * where parts with a filename become Up files. start creates the single server lazily, reset swaps
 * in a freshly seeded Db and Routes behind the same port, and stop shuts it down so a later start
 * binds a new server.
 */
public class BackendServer {
    private static BackendServer current;

    private final HttpServer http;
    private final String base;
    private Db db;
    private Routes routes;

    private BackendServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        db = new Db(base);
        routes = new Routes(db);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[server] backend stand-in at " + base);
    }

    /** Starts the server once per class loader; returns its base URL "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (current == null) {
            try {
                current = new BackendServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        return current.base;
    }

    /** Starts the server if needed and puts its data back to the seed; returns its base URL. */
    public static synchronized String reset() {
        start();
        try {
            current.db = new Db(current.base);
        } catch (Exception e) {
            throw new IllegalStateException("seed not read", e);
        }
        current.routes = new Routes(current.db);
        return current.base;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current = null;
        }
    }

    /** All data of the running server (lists of JSONObjects; lock on it while reading during requests). */
    public static synchronized Db db() {
        return current == null ? null : current.db;
    }

    /** The last SMS code made for this mobile (any type), or null. */
    public static String smsCode(String mobile) {
        Db d = db();
        synchronized (d) {
            return d.lastSms.get(mobile);
        }
    }

    public static JSONObject user(String mobile) {
        Db d = db();
        synchronized (d) {
            return d.by(d.users, "mobile", mobile);
        }
    }

    public static JSONObject interpreter(String mobile) {
        Db d = db();
        synchronized (d) {
            return d.by(d.interpreters, "mobile", mobile);
        }
    }

    public static JSONObject order(String id) {
        Db d = db();
        synchronized (d) {
            return d.by(d.orders, "id", id);
        }
    }

    /** Copy of the order list, oldest first. */
    public static List<JSONObject> orders() {
        Db d = db();
        synchronized (d) {
            return new ArrayList<>(d.orders);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/")) {
                byte[] f;
                synchronized (db) {
                    f = db.files.get(path.substring(6));
                }
                send(ex, f == null ? 404 : 200, type(path), f == null ? new byte[0] : f);
                return;
            }
            if (!path.startsWith("yytx/") && !path.startsWith("fanyi/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex);
            JSONObject reply = new JSONObject();
            synchronized (db) {
                try {
                    Object datas = routes.call(path, r);
                    reply.put("code", 0).put("msg", "成功");
                    if (datas != null) reply.put("datas", datas);
                } catch (Refused e) {
                    reply.put("code", e.code).put("msg", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    reply.put("code", 500).put("msg", "服务器错误: " + e);
                }
            }
            reply.put("time", System.currentTimeMillis());
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** A refused call: answered with HTTP 200, this code and a readable msg. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded file part. */
    static class Up {
        String name, filename, type;
        byte[] bytes;
    }

    /** Parameters from the query string, a urlencoded body or multipart parts. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Up> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            String q = ex.getRequestURI().getRawQuery();
            form(q == null ? null : new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
                body = o.toByteArray();
            }
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (ct.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1));
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int p = indexOf(b, delim, 0);
            while (p >= 0) {
                p += delim.length;
                if (p + 1 < b.length && b[p] == '-' && b[p + 1] == '-') break;
                int h = indexOf(b, crlf2, p);
                if (h < 0) break;
                String head = new String(b, p, h - p, StandardCharsets.UTF_8);
                int end = indexOf(b, next, h + 4);
                if (end < 0) end = b.length;
                byte[] content = java.util.Arrays.copyOfRange(b, h + 4, end);
                String name = group("(?i)(?:^|[;\\s])name=\"([^\"]*)\"", head), filename = group("(?i)filename=\"([^\"]*)\"", head);
                if (filename != null) {
                    Up u = new Up();
                    u.name = name;
                    u.filename = filename;
                    u.type = group("(?i)content-type:\\s*(\\S+)", head);
                    u.bytes = content;
                    files.add(u);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                p = end + 2;
                if (end >= b.length) break;
            }
        }

        private static String group(String regex, String s) {
            Matcher m = Pattern.compile(regex).matcher(s);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** The parameter, "" when absent or sent as the text "null". */
        String p(String name) {
            String v = params.get(name);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        String need(String name, String msg) {
            if (p(name).isEmpty()) throw new Refused(1, msg);
            return p(name);
        }

        int i(String name, int def) {
            try {
                return (int) Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String name) {
            try {
                return Double.parseDouble(p(name));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
    }
}
