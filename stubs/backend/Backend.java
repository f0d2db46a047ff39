// Stand-in for the platform backend: an in-memory HTTP server on 127.0.0.1 that answers the app's API
// calls with the envelope of backend-api.md, from the seed file's data and what requests changed.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Backend {

    /** One endpoint. Returns the data of the envelope (JSONObject, JSONArray, number...) or an Html page. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A business failure, answered as isSuccess:false with this code, message and detail. */
    public static class Fail extends RuntimeException {
        public final int code;
        public final String detail;

        public Fail(int code, String message) {
            this(code, message, "");
        }

        public Fail(int code, String message, String detail) {
            super(message);
            this.code = code;
            this.detail = detail;
        }
    }

    /** A web page the app opens under the base URL: answered as text/html instead of the envelope. */
    public record Html(String text) {
    }

    /** A file's bytes (an upload served at its url): answered as they are, with their type. */
    public record Bytes(String type, byte[] bytes) {
    }

    /**
     * One call. params holds the query (values coerced: true/false, numbers without leading zeros,
     * JSON text) merged with the JSON body, so read strings with optString. user is the account of
     * the token in Authorization ("Bearer x" or bare "x"), or null.
     */
    public static class Request {
        public String verb;
        public String path;
        public Map<String, String> pathParams = new HashMap<>();
        public JSONObject params = new JSONObject();
        public JSONObject user;
        public String token = "";
        public Headers headers;
        /** The raw body of a multipart request (an upload), which is not read as JSON. */
        public byte[] body;

        public String param(String name) {
            return pathParams.get(name);
        }

        public JSONObject requireUser() {
            if (user == null) {
                throw new Fail(401, "登入已失效，請重新登入");
            }
            return user;
        }

        /** A write that comes as GET is refused, as a real server would. */
        public void refuseGet() {
            if (verb.equals("GET")) {
                throw new Fail(405, "不接受以 GET 寫入", verb + " " + path);
            }
        }
    }

    record Route(String[] segments, Handler handler) {
    }

    /** The collections of the seed file by name (users, toBuyStores, ...), changed by the requests. */
    public final Map<String, List<JSONObject>> data = new LinkedHashMap<>();
    final List<Route> routes = new ArrayList<>();
    HttpServer server;
    int requests;
    Path seed;

    /** Loads the seed (null: stubs/seed.json under the working directory) and serves on a free port of 127.0.0.1. */
    public static Backend start(String seedPath) throws IOException {
        Backend b = new Backend();
        b.seed = Path.of(seedPath == null ? "stubs/seed.json" : seedPath);
        b.load(b.seed);
        // Each area adds its routes here, one line each.
        StartRoutes.register(b);
        FinanceRoutes.register(b);
        ProductRoutes.register(b);
        SettingsRoutes.register(b);
        BusinessRoutes.register(b);
        NotifyRoutes.register(b);
        DeliveryRoutes.register(b);
        OrderRoutes.register(b);
        System.setProperty("sun.net.httpserver.nodelay", "true");
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The seed's data again, as at start. */
    public synchronized void reset() throws IOException {
        data.clear();
        load(seed);
    }

    public void stop() {
        server.stop(0);
    }

    /** pattern is relative to the base URL, e.g. "toBuyOrders/:id/status"; literal segments win over :params. */
    public void route(String pattern, Handler handler) {
        routes.add(new Route(segments(pattern), handler));
    }

    /** How many calls were answered so far (the launcher waits until this stops changing). */
    public synchronized int requests() {
        return requests;
    }

    // ---- data ----

    public synchronized List<JSONObject> list(String collection) {
        return data.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** The object with this objectId, or a failure with code 404. */
    public synchronized JSONObject get(String collection, String id) {
        JSONObject o = first(collection, "objectId", id);
        if (o == null) {
            throw new Fail(404, "找不到資料", collection + "/" + id);
        }
        return o;
    }

    /** The first object whose key equals value (compared as text), or null. */
    public synchronized JSONObject first(String collection, String key, Object value) {
        for (JSONObject o : list(collection)) {
            if (o.has(key) && String.valueOf(o.opt(key)).equals(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** Stores o with a new objectId, createdAt and updatedAt. */
    public synchronized JSONObject insert(String collection, JSONObject o) throws JSONException {
        String now = now();
        o.put("objectId", newId());
        o.put("createdAt", now);
        o.put("updatedAt", now);
        list(collection).add(o);
        return o;
    }

    /** Copies the fields into o and sets updatedAt. */
    public synchronized JSONObject update(JSONObject o, JSONObject fields) throws JSONException {
        for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("objectId") && !k.equals("createdAt")) {
                o.put(k, fields.get(k));
            }
        }
        o.put("updatedAt", now());
        return o;
    }

    public synchronized void delete(String collection, JSONObject o) {
        list(collection).remove(o);
    }

    /** The user whose "tokens" hold this token, or null. */
    public synchronized JSONObject userByToken(String token) {
        for (JSONObject u : list("users")) {
            JSONArray tokens = u.optJSONArray("tokens");
            for (int i = 0; tokens != null && i < tokens.length(); i++) {
                if (tokens.optString(i).equals(token)) {
                    return u;
                }
            }
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** ISO 8601 in UTC with milliseconds, as JS toISOString(). */
    public static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    public static String now() {
        return iso(new Date());
    }

    /** Every array of objects in the seed is a collection; objects get objectId/createdAt/updatedAt if they lack them. */
    void load(Path seed) throws IOException {
        try {
            JSONObject json = new JSONObject(Files.readString(seed, StandardCharsets.UTF_8));
            String now = now();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONArray array = json.optJSONArray(name);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (!o.has("objectId")) o.put("objectId", newId());
                    if (!o.has("createdAt")) o.put("createdAt", now);
                    if (!o.has("updatedAt")) o.put("updatedAt", o.getString("createdAt"));
                    list(name).add(o);
                }
            }
        } catch (JSONException e) {
            throw new IOException("seed " + seed + ": " + e.getMessage(), e);
        }
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.verb = ex.getRequestMethod();
        r.path = String.join("/", segments(ex.getRequestURI().getRawPath()));
        String type = "application/json";
        String body;
        byte[] bytes = null;
        String outcome = "ok";
        try {
            Object out;
            synchronized (this) {
                requests++;
                out = dispatch(ex, r);
            }
            if (out instanceof Bytes file) {
                type = file.type();
                bytes = file.bytes();
                body = "";
            } else if (out instanceof Html page) {
                type = "text/html";
                body = page.text();
            } else {
                String data = out instanceof String s ? JSONObject.quote(s) : String.valueOf(out);
                body = "{\"result\":{\"isSuccess\":true,\"result\":" + data + "}}";
            }
        } catch (Fail f) {
            body = failure(f.code, f.getMessage(), f.detail);
            outcome = "fail " + f.code + " " + f.getMessage();
        } catch (Exception e) {
            body = failure(500, "伺服器錯誤", String.valueOf(e));
            outcome = "error " + e;
        }
        System.out.println("[backend] " + r.verb + " " + r.path + " -> " + outcome);
        if (bytes == null) {
            bytes = body.getBytes(StandardCharsets.UTF_8);
            type += "; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String failure(int code, String message, String detail) {
        return "{\"result\":{\"isSuccess\":false,\"code\":" + code + ",\"message\":" + JSONObject.quote(message == null ? "" : message)
                + ",\"detail\":" + JSONObject.quote(detail == null ? "" : detail) + "}}";
    }

    Object dispatch(HttpExchange ex, Request r) throws Exception {
        String[] path = segments(ex.getRequestURI().getRawPath());
        Route best = null;
        long bestRank = Long.MAX_VALUE;
        for (Route route : routes) {
            long rank = rank(route.segments(), path);
            if (rank < bestRank) {
                best = route;
                bestRank = rank;
            }
        }
        if (best == null) {
            throw new Fail(404, "找不到 " + r.path);
        }
        for (int i = 0; i < path.length; i++) {
            if (best.segments()[i].startsWith(":")) {
                r.pathParams.put(best.segments()[i].substring(1), path[i]);
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                r.params.put(key, coerce(eq < 0 ? "" : decode(pair.substring(eq + 1))));
            }
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = type != null && type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() && raw.length > 0) {
            r.body = raw;
        }
        if (!text.isEmpty()) {
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                throw new Fail(400, "格式錯誤", e.getMessage());
            }
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                r.params.put(k, json.get(k));
            }
        }
        r.headers = ex.getRequestHeaders();
        String auth = r.headers.getFirst("Authorization");
        r.token = auth == null ? "" : auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        r.user = r.token.isEmpty() ? null : userByToken(r.token);
        return best.handler().handle(r);
    }

    /** Long.MAX_VALUE if the route doesn't match; else a :param further left ranks higher (worse). */
    static long rank(String[] pattern, String[] path) {
        if (pattern.length != path.length) return Long.MAX_VALUE;
        long rank = 0;
        for (int i = 0; i < path.length; i++) {
            if (pattern[i].startsWith(":")) {
                rank |= 1L << (path.length - 1 - i);
            } else if (!pattern[i].equals(path[i])) {
                return Long.MAX_VALUE;
            }
        }
        return rank;
    }

    /** Path segments without empty ones, so leading, trailing and double slashes don't count. */
    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(decode(s));
        }
        return out.toArray(new String[0]);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Object coerce(String v) {
        if (v.equals("true") || v.equals("false")) return Boolean.valueOf(v);
        if (v.matches("-?(0|[1-9]\\d{0,8})")) return Integer.valueOf(v);
        if (v.matches("-?(0|[1-9]\\d{0,17})")) return Long.valueOf(v);
        if (v.matches("-?(0|[1-9]\\d*)\\.\\d+")) return Double.valueOf(v);
        if (v.startsWith("[") || v.startsWith("{")) {
            try {
                return new JSONTokener(v).nextValue();
            } catch (JSONException e) {
                return v;
            }
        }
        return v;
    }
}
