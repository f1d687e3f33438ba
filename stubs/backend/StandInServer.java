package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server, which can't be had here. A small HTTP server on 127.0.0.1, at the port
 * that the app's base-URL strings name, answering the paths that the modules' *Api interfaces declare in
 * the envelope that BaseResultEntity reads ({code, msg, data}; code 0 is success). Its state lives in
 * memory, starts from seed.json beside this file and is changed by the app's own requests (see Shop,
 * Account, ... route groups). Unknown paths answer an error that the app shows. Payments are never paid
 * unless a test's own call marks them paid ({@link #markPaid}).
 */
public class StandInServer {
    public static final int PORT = 18080;
    public static final String HOST = "http://127.0.0.1:" + PORT + "/";

    private static StandInServer running;

    /** A route's answer: the data of a successful envelope. Throw {@link Refusal} for an error envelope. */
    public interface Route {
        Object answer(Call call) throws Refusal;
    }

    /** An error envelope: the app shows msg. */
    public static class Refusal extends Exception {
        final int code;
        /** Data sent with the error, for the few answers that the app reads on a non-zero code. */
        final Object data;

        public Refusal(int code, String msg) {
            this(code, msg, null);
        }

        public Refusal(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: query, form fields and JSON body merged in {@link #param}. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw = new byte[0];

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String token() {
            return param("token");
        }
    }

    final Gson gson = new Gson();
    final JsonObject seed;
    final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final AtomicInteger answering = new AtomicInteger();

    /** Starts the server once per process; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server can't listen on " + PORT, e);
            }
        }
        return running;
    }

    StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        state = new State(this);
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Registers a route: "GET api/x" (a leading slash in the Api interface's path does not matter). */
    void on(String method, String path, Route route) {
        routes.put(method + " " + strip(path), route);
    }

    /** Test-only: the payment of this order (or trade number) is reported paid from now on. */
    public void markPaid(String orderNo) {
        state.paid.add(orderNo);
    }

    /**
     * Test-only: publishes this version; status as the version check reports it (0 none newer,
     * 1 a newer one, 2 forced).
     */
    public void publishVersion(String newestVersion, int status) {
        synchronized (state) {
            state.version.addProperty("newest_version", newestVersion);
            state.version.addProperty("status", status);
        }
    }

    /**
     * Test-only: runs work while requests wait for their answers, as a distant server makes them wait
     * (the app's first frame comes before its first answers).
     */
    public void holdingAnswers(Runnable work) {
        synchronized (state) {
            work.run();
        }
    }

    /** Test-only: the last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    /** Test-only: what the user with this phone keeps under key (e.g. "feedbacks"), as JSON text, or null. */
    public String userRecord(String phone, String key) {
        synchronized (state) {
            JsonObject user = state.users.get(phone);
            return user == null || !user.has(key) ? null : user.get(key).toString();
        }
    }

    /** The seed's value under key, a fresh copy so that callers may change it. */
    JsonElement seed(String key) {
        JsonElement e = seed.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    JsonArray seedArray(String key) {
        return seed(key).getAsJsonArray();
    }

    private static String strip(String path) {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /** Whether a request is being answered right now (tests let the app's clock wait for it). */
    public boolean answering() {
        return answering.get() > 0;
    }

    private void serve(HttpExchange ex) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Call call = new Call(ex.getRequestMethod(), strip(ex.getRequestURI().getRawPath()));
        try {
            parseQuery(ex.getRequestURI().getRawQuery(), call.params);
            call.raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(call.raw, StandardCharsets.UTF_8), call.params);
            } else if (type.startsWith("application/json") && call.raw.length > 0) {
                JsonElement body = JsonParser.parseString(new String(call.raw, StandardCharsets.UTF_8));
                if (body.isJsonObject()) {
                    call.body = body.getAsJsonObject();
                }
            }
            if (Files.serves(call)) {
                Files.send(this, ex, call);
                return;
            }
            Route route = routes.get(call.method + " " + call.path);
            JsonObject envelope = new JsonObject();
            if (route == null) {
                envelope.addProperty("code", 404);
                envelope.addProperty("msg", "接口不存在: " + call.path);
            } else {
                try {
                    Object data;
                    synchronized (state) {
                        data = route.answer(call);
                    }
                    envelope.addProperty("code", 0);
                    envelope.addProperty("msg", "ok");
                    envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                } catch (Refusal r) {
                    envelope.addProperty("code", r.code);
                    envelope.addProperty("msg", r.getMessage());
                    if (r.data != null) {
                        envelope.add("data", gson.toJsonTree(r.data));
                    }
                }
            }
            byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            byte[] out = ("{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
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
