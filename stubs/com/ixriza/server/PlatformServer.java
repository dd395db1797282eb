// Stand-in for the SDK's platform servers (community, support, user center, report, push, avatar...
// hosts): one plain HTTP server on loopback that the start command and the tests use. Endpoints are
// looked up by path "<host>/<endpoint>" (e.g. "cos/app/getGameConfig"); each area registers its own
// in a class of this package listed in ENDPOINT_CLASSES (see README, "Platform server stand-in").
package com.ixriza.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class PlatformServer {
    /** The setting the SDK's URL holders read: base URL of this server, ending in "/". */
    public static final String SETTING = "ixriza.server";

    /** Classes holding the SDK's server URLs; each has static useServer(String base). */
    private static final String[] URL_HOLDERS = {
            "com.ixriza.sdk.base.config.ServerUrls",
            "com.ixriza.sdk.core.http.SdkHttpUrlManager",
            "com.ixriza.sdk.common.http.HttpConstants",
            "com.ixriza.sdk.im.base.common.ServerUrls",
            "com.ixriza.sdk.voice.rtvoice.agora.http.AgoraRTVoiceHttpUrl",
            "com.ixriza.sdk.avatar.config.ImageServerConfig",
    };

    /** Classes of this package that register endpoints; each has static register(). */
    private static final String[] ENDPOINT_CLASSES = {
            "com.ixriza.server.GamcoAccountEndpoints",
            "com.ixriza.server.GamcoCommunityEndpoints",
            "com.ixriza.server.GamcoVoiceEndpoints",
            "com.ixriza.server.ConfigEndpoints",
            "com.ixriza.server.AuditEndpoints",
            "com.ixriza.server.PushEndpoints",
            "com.ixriza.server.ReportEndpoints",
            "com.ixriza.server.EventNoticeEndpoints",
            "com.ixriza.server.SysSettingsEndpoints",
            "com.ixriza.server.UserEndpoints",
            "com.ixriza.server.PassportEndpoints",
            "com.ixriza.server.MediaEndpoints",
    };

    /** Answers one request: the object returned goes out as rspdata, or a Raw reply as it is. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** Thrown by an endpoint to answer with a failure code (rtncode) and message (rtnmsg). */
    public static class Failure extends Exception {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent without the rtncode/rspdata envelope. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One received request. */
    public static class Call {
        public final String path;
        public final String method;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** The body as JSON (JSON bodies) or as fields (form bodies, query); never null. */
        public final JsonObject json;
        /** The request's data: URL-decoded "reqdata" of a signed request, else json. */
        public final JsonObject data;

        Call(String path, String method, String query, Map<String, List<String>> headers, byte[] body) {
            this.path = path;
            this.method = method;
            this.query = query;
            this.headers = headers;
            this.body = body;
            JsonObject parsed = new JsonObject();
            addFields(parsed, query);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    parsed.add(e.getKey(), e.getValue());
                }
            } else if (!text.isEmpty() && !text.startsWith("--")) {
                addFields(parsed, text);
            }
            this.json = parsed;
            JsonObject reqData = parsed;
            if (parsed.has("reqdata") && parsed.get("reqdata").isJsonPrimitive()) {
                String decoded = decode(parsed.get("reqdata").getAsString());
                if (decoded.trim().startsWith("{")) {
                    reqData = JsonParser.parseString(decoded).getAsJsonObject();
                }
            }
            this.data = reqData;
        }

        /** A value from data, else from the whole body/query; null when absent. */
        public String param(String name) {
            JsonElement e = data.has(name) ? data.get(name) : json.get(name);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        private static void addFields(JsonObject into, String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    into.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new ConcurrentHashMap<>();
    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> STATE = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static String baseUrl;

    private PlatformServer() {
    }

    /**
     * Starts the server once (port from -Dixriza.server.port, else a free one), sets the setting
     * and points the SDK's URL holders at it. Returns the base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                int port = Integer.getInteger(SETTING + ".port", 0);
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", PlatformServer::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "PlatformServer");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException("platform server stand-in could not start", e);
            }
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            for (String name : ENDPOINT_CLASSES) {
                invokeStatic(name, "register", new Class<?>[0]);
            }
        }
        System.setProperty(SETTING, baseUrl);
        for (String name : URL_HOLDERS) {
            invokeStatic(name, "useServer", new Class<?>[]{String.class}, baseUrl);
        }
        return baseUrl;
    }

    public static String url() {
        return baseUrl;
    }

    /** Registers (or replaces) the endpoint answering path, e.g. "cos/app/getGameInfo". */
    public static void handle(String path, Endpoint endpoint) {
        ENDPOINTS.put(path, endpoint);
    }

    /** The endpoint answering path (null when none). */
    public static Endpoint endpoint(String path) {
        return ENDPOINTS.get(path);
    }

    /** Server-side state shared by the endpoints, by name. */
    @SuppressWarnings("unchecked")
    public static <T> T state(String name, java.util.function.Supplier<T> create) {
        return (T) STATE.computeIfAbsent(name, k -> create.get());
    }

    /** Requests received so far on path, oldest first. */
    public static List<Call> calls(String path) {
        List<Call> list = new ArrayList<>();
        for (Call call : CALLS) {
            if (call.path.equals(path)) {
                list.add(call);
            }
        }
        return list;
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            Call call = new Call(path, exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), body);
            CALLS.add(call);
            Endpoint endpoint = ENDPOINTS.get(path);
            if (endpoint == null) {
                System.err.println("PlatformServer: no endpoint for " + path);
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            try {
                Object answer = endpoint.answer(call);
                if (answer instanceof Raw) {
                    Raw raw = (Raw) answer;
                    send(exchange, raw.status, raw.contentType, raw.body);
                    return;
                }
                envelope.addProperty("rtncode", "SUCCESS");
                envelope.addProperty("rtnmsg", "");
                String rspdata = answer == null ? "" : answer instanceof String ? (String) answer : GSON.toJson(answer);
                envelope.addProperty("rspdata", encode(rspdata));
            } catch (Failure f) {
                envelope.addProperty("rtncode", f.code);
                envelope.addProperty("rtnmsg", f.getMessage());
            }
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void invokeStatic(String className, String method, Class<?>[] types, Object... args) {
        try {
            Class<?> c = Class.forName(className, true, PlatformServer.class.getClassLoader());
            c.getMethod(method, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            // that part is not in the build yet
        } catch (Exception e) {
            throw new IllegalStateException(className + "." + method, e);
        }
    }
}
