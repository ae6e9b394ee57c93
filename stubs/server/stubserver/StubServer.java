// Stand-in for the platform's server (every URL in app.http.AppUrls): a small working HTTP server on
// 127.0.0.1 and a free port, its data loaded from data.json beside this file. The app reaches it
// through the system property yhdc.host, which start() sets. Endpoints live in the *Api files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class StubServer {

    /** Return codes the app's RequestManager knows: 0 success, 100/123 login expired. */
    static final int OK = 0, ERROR = 1, LOGIN_EXPIRED = 100, LOGGED_IN_ELSEWHERE = 123;

    private static StubServer instance;

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final JsonObject data;
    final Random random = new Random();
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Object fileGate = new Object();
    private boolean filesHeld;
    /** area_url key of ChoosePlatformBean → path on this server. */
    final Map<String, String> areaPaths = new LinkedHashMap<>();

    // State kept while the server runs.
    final Map<String, JsonObject> usersByMobile = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // token → mobile
    final Map<String, String> smsCodes = new HashMap<>();    // mobile → last code sent
    int nextId = 1000;

    final AccountApi account = new AccountApi(this);
    final CatalogueApi catalogue = new CatalogueApi(this);
    final TrainingApi training = new TrainingApi(this);
    final StudyApi study = new StudyApi(this);
    final ShopApi shop = new ShopApi(this);

    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("yhdc.host", instance.url());
        }
        return instance;
    }

    private StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new java.io.FileInputStream("stubs/server/stubserver/data.json");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        reset();
        account.register();
        catalogue.register();
        training.register();
        study.register();
        shop.register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- test hooks ----

    /** Back to the state of data.json: registrations, logins, codes, selections, study, orders, cards issued and used are dropped. */
    public synchronized void reset() {
        holdFiles(false);
        usersByMobile.clear();
        tokens.clear();
        smsCodes.clear();
        study.captchas.clear();
        study.slides.clear();
        shop.usedCards.clear();
        while (shop.cards.size() > 0) {
            shop.cards.remove(0);
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            user.addProperty("user_id", String.valueOf(nextId++));
            usersByMobile.put(user.get("mobile").getAsString(), user);
        }
    }

    /** The SMS code last generated for this mobile (nothing is sent), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The only way an order becomes paid: its goods' trainings are opened for the buyer. */
    public synchronized boolean markOrderPaid(String orderNo) {
        return shop.markPaid(orderNo);
    }

    /** The only way a study card comes to be (none is seeded): it opens one of these trainings, once. */
    public synchronized void issueCard(String cardNo, String passwd, String... trainingIds) {
        shop.issueCard(cardNo, passwd, trainingIds);
    }

    /** Puts an order past its pay time, so that it reads as expired (status 3). */
    public synchronized void expireOrder(String orderId) {
        for (JsonObject user : usersByMobile.values()) {
            JsonObject order = find(array(user, "orders"), "id", orderId);
            if (order != null) {
                order.addProperty("created", 0L);
            }
        }
    }

    /** The text of an image captcha issued under this uuid. */
    public synchronized String captchaCode(String uuid) {
        return study.captchaCode(uuid);
    }

    /** The x offset of a slide captcha issued under this token. */
    public synchronized int slideOffset(String token) {
        return study.slideOffset(token);
    }

    /** Test hook: while held, file downloads wait before their first byte, so a download stays in flight. */
    public void holdFiles(boolean held) {
        synchronized (fileGate) {
            filesHeld = held;
            fileGate.notifyAll();
        }
    }

    /** Drops a token, so the next request with it answers login expired. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    /** A copy of the stored user (with its selections, study and orders), or null. */
    public synchronized JsonObject user(String mobile) {
        JsonObject u = usersByMobile.get(mobile);
        return u == null ? null : u.deepCopy();
    }

    // ---- routing ----

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A request failure answered as {return_code, return_msg}. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(ERROR, msg);
        }
    }

    /** A raw answer (file, page). */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }

        Raw(String text, String type) {
            this(text.getBytes(StandardCharsets.UTF_8), type);
        }
    }

    /** Registers a handler; key is the area_url field that points at it (null for none). */
    void route(String key, String path, Handler handler) {
        routes.put(path, handler);
        if (key != null) {
            areaPaths.put(key, path);
        }
    }

    /** Routes whose path starts with a prefix (files). */
    void prefix(String prefix, Handler handler) {
        routes.put(prefix + "*", handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : routes.entrySet()) {
                    String k = e.getKey();
                    if (k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) {
                        handler = e.getValue();
                    }
                }
            }
            if (handler == null) {
                send(ex, 404, new Raw("not found: " + path, "text/plain; charset=utf-8"));
                return;
            }
            Request request = new Request(ex);
            Object result;
            synchronized (this) {
                try {
                    if (path.startsWith("/student/")) {
                        request.user = userOf(request);
                    }
                    result = handler.handle(request);
                } catch (Fail f) {
                    result = reply(f.code, f.getMessage());
                }
            }
            if (result instanceof FileReply) {
                synchronized (fileGate) {
                    while (filesHeld) {
                        fileGate.wait();
                    }
                }
                ((FileReply) result).send(ex);
                return;
            }
            if (result instanceof Raw) {
                send(ex, 200, (Raw) result);
                return;
            }
            JsonObject json = result instanceof JsonObject ? (JsonObject) result : gson.toJsonTree(result).getAsJsonObject();
            if (!json.has("return_code")) {
                json.addProperty("return_code", OK);
            }
            if (!json.has("return_msg")) {
                json.addProperty("return_msg", "成功");
            }
            send(ex, 200, new Raw(gson.toJson(json), "application/json; charset=utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new Raw(String.valueOf(e), "text/plain; charset=utf-8"));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (raw.bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.bytes);
            }
        }
    }

    /** The user whose token the request carries; login expired when there is none or it was replaced. */
    JsonObject userOf(Request r) {
        String token = r.header("token");
        if (token == null) {
            token = r.param("token");
        }
        String mobile = token == null ? null : tokens.get(token);
        if (mobile == null) {
            throw new Fail(LOGIN_EXPIRED, "登录已失效，请重新登录");
        }
        JsonObject user = usersByMobile.get(mobile);
        if (!token.equals(str(user, "token"))) {
            throw new Fail(LOGGED_IN_ELSEWHERE, "账号已在其他设备登录，请重新登录");
        }
        return user;
    }

    // ---- small helpers shared by the *Api files ----

    static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("return_code", code);
        o.addProperty("return_msg", msg);
        return o;
    }

    /** A JSON object from key/value pairs. */
    JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** The element of a data array whose field equals the value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        if (list == null || value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String absolute(String path) {
        return path == null || path.startsWith("http") ? path : url() + path;
    }

    // ---- request ----

    static class Request {
        final HttpExchange ex;
        final String method;
        final Map<String, String> params = new HashMap<>();
        JsonObject user;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
        }

        String param(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        /** A parameter the request must carry. */
        String need(String name, String message) {
            String v = param(name);
            if (v == null) {
                throw new Fail(message);
            }
            return v;
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null || v.isEmpty() ? null : v;
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A file answer that honours an HTTP Range header (bytes=a-b, bytes=a-). */
    static class FileReply {
        final byte[] bytes;
        final String type;
        final String range;

        FileReply(byte[] bytes, String type, Request r) {
            this.bytes = bytes;
            this.type = type;
            this.range = r.header("Range");
        }

        void send(HttpExchange ex) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            int from = 0, to = bytes.length - 1, status = 200;
            if (range != null && range.startsWith("bytes=")) {
                String[] se = range.substring(6).split("-", -1);
                from = se[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
                if (!se[0].isEmpty() && !se[1].isEmpty()) {
                    to = Math.min(to, Integer.parseInt(se[1]));
                }
                if (from > to) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
            int length = to - from + 1;
            ex.sendResponseHeaders(status, length == 0 ? -1 : length);
            if (length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes, from, length);
                }
            }
        }
    }
}
