// Stand-in for the game SDK's server and Tap's API server: one small HTTP server (the JDK's
// com.sun.net.httpserver) that answers each path the app calls, from an in-memory store and the
// request. Game SDK requests and answers use the com.tropicana.a encoding like the app; Tap's
// API speaks plain JSON. Billing answers unpaid: only a test's own call (markPaid) pays an order.
// Start alone: java standin.server.StandInServer [port] (default 18080).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;

    final Store store = new Store();
    final Settings settings;
    private final GameSdkApi gameSdk;
    private final TapApi tap;
    private final HttpServer http;
    private final ExecutorService executor;

    private StandInServer(int port) throws IOException {
        settings = Settings.load();
        gameSdk = new GameSdkApi(store, settings);
        tap = new TapApi(store, settings);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port (see port()). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        System.out.println("stand-in server listening on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The game SDK's base URL for this server (ends in "/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Tap's API base URL for this server (no trailing "/", like the code's own host). */
    public String tapBaseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks -------------------------------------------------------------------------

    /** Marks a stored order paid, as a payment provider's notice would. */
    public boolean markPaid(String oid) {
        synchronized (store) {
            Store.Order order = store.orders.get(oid);
            if (order == null) {
                return false;
            }
            order.status = 1;
            order.payTime = System.currentTimeMillis();
            return true;
        }
    }

    /** Marks a paid order refunded, as a payment provider's refund notice would. */
    public boolean markRefunded(String oid) {
        synchronized (store) {
            Store.Order order = store.orders.get(oid);
            if (order == null || order.status != 1) {
                return false;
            }
            order.status = 2;
            return true;
        }
    }

    /** Status of a stored order (0 unpaid, 1 paid, 2 refunded), or -1 if there is none. */
    public int orderStatus(String oid) {
        synchronized (store) {
            Store.Order order = store.orders.get(oid);
            return order == null ? -1 : order.status;
        }
    }

    /** Ids of the stored orders, oldest first. */
    public List<String> orderIds() {
        synchronized (store) {
            return new ArrayList<>(store.orders.keySet());
        }
    }

    /** The last SMS code issued to a phone number (plain digits), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.SmsCode sms = store.lastSmsByPhone.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** The text of an issued picture code, or null. */
    public String pictureCode(String uuid) {
        synchronized (store) {
            return store.pictureCodes.get(uuid);
        }
    }

    /** Issues a WeChat authorization code for a WeChat user, as the WeChat app would. */
    public String issueWeChatCode(String openId, String unionId, String nickname) {
        synchronized (store) {
            Store.WeChatUser user = new Store.WeChatUser();
            user.openId = openId;
            user.unionId = unionId;
            user.nickname = nickname;
            String code = store.randomHex(16);
            store.weChatCodes.put(code, user);
            return code;
        }
    }

    /** Tells the server which phone number a carrier's one-click token stands for. */
    public void registerCarrierToken(String token, String phone) {
        synchronized (store) {
            store.carrierPhones.put(token, phone);
        }
    }

    /** The uid of a registered account, or -1. */
    public int uidOf(String username) {
        synchronized (store) {
            Store.Account account = store.accountByUsername(username);
            return account == null ? -1 : account.uid;
        }
    }

    /** Adds user notices for a Tap user (read by the moment notice count). */
    public void addTapUserNotices(String userId, int count) {
        synchronized (store) {
            store.tapUserNotices.merge(userId, count, Integer::sum);
        }
    }

    /** The crash reports posted to /sdk/api/log (their JSON bodies), oldest first. */
    public List<String> crashReports() {
        synchronized (store) {
            return new ArrayList<>(store.crashReports);
        }
    }

    /** The records Tap's log collector got, oldest first (fields plus "logstore"). */
    public List<Map<String, String>> tapTrackRecords() {
        synchronized (store) {
            return new ArrayList<>(store.tapTrackRecords);
        }
    }

    /** Changes a setting of this running server. */
    public void setSetting(String key, String value) {
        synchronized (store) {
            settings.set(key, value);
        }
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = Call.read(exchange);
            synchronized (store) {
                answer = call.path.startsWith("/api/v1/") || call.path.startsWith("/api/feed/")
                        || call.path.startsWith("/logstores/")
                        ? tap.handle(call) : gameSdk.handle(call);
            }
            if (answer == null) {
                JsonObject body = new JsonObject();
                body.addProperty("code", 404);
                body.addProperty("message", "no such path: " + call.path);
                body.addProperty("data", "");
                answer = Answer.json(404, body.toString());
            }
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", 500);
            body.addProperty("message", String.valueOf(e));
            body.addProperty("data", "");
            answer = Answer.json(500, body.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** One request: its path, its parameters from query and body, and its headers. */
    static final class Call {
        final String method;
        final String path;
        final String rawPathAndQuery;
        final Map<String, String> params = new LinkedHashMap<>();
        final Headers headers;
        /** The server's address as the client named it, http://host:port. */
        final String base;
        final String body;

        private Call(HttpExchange exchange, String body) {
            URI uri = exchange.getRequestURI();
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = uri.getPath();
            this.rawPathAndQuery = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
            this.headers = exchange.getRequestHeaders();
            String host = headers.getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            this.base = "http://" + host;
            this.body = body;
        }

        static Call read(HttpExchange exchange) throws IOException {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                body = bytes.toString(StandardCharsets.UTF_8);
            }
            Call call = new Call(exchange, body);
            call.putForm(exchange.getRequestURI().getRawQuery());
            String type = call.headers.getFirst("Content-Type");
            String trimmed = body.trim();
            if ((type != null && type.toLowerCase().contains("json")) || trimmed.startsWith("{")) {
                if (!trimmed.isEmpty()) {
                    call.putJson(JsonParser.parseString(trimmed).getAsJsonObject());
                }
            } else if (!trimmed.isEmpty()) {
                Map<String, String> form = parseForm(trimmed);
                String encoded = form.get(com.tropicana.a.FIELD);
                if (encoded != null && form.size() == 1) {
                    call.putJson(JsonParser.parseString(com.tropicana.a.b(encoded)).getAsJsonObject());
                } else {
                    call.params.putAll(form);
                }
            }
            return call;
        }

        private void putForm(String raw) {
            if (raw != null && !raw.isEmpty()) {
                params.putAll(parseForm(raw));
            }
        }

        private void putJson(JsonObject json) {
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                JsonElement value = entry.getValue();
                if (value == null || value.isJsonNull()) {
                    params.put(entry.getKey(), "");
                } else if (value.isJsonPrimitive()) {
                    params.put(entry.getKey(), value.getAsString());
                } else {
                    params.put(entry.getKey(), value.toString());
                }
            }
        }

        private static Map<String, String> parseForm(String raw) {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return form;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new GameSdkApi.ApiError(1001, "参数错误: " + name);
            }
        }

        long longParam(String name, long fallback) {
            String value = param(name);
            if (value.isEmpty()) {
                return fallback;
            }
            try {
                return (long) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new GameSdkApi.ApiError(1001, "参数错误: " + name);
            }
        }

        String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value.trim();
        }
    }

    /** One answer: status, content type and body. */
    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, String json) {
            return new Answer(status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** A game SDK answer, encoded the way com.tropicana.a.c reads it. */
        static Answer encoded(String json) {
            return new Answer(200, "text/plain;charset=utf-8", com.tropicana.a.d(json).getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(int status, String html) {
            return new Answer(status, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }
}
