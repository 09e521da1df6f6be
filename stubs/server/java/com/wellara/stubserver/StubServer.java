package com.wellara.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the gaia API server, which can't be had here: a small HTTP server on loopback that
 * answers the endpoints the app's jobs call (the GAIA_* URL keys, mapped to paths as
 * com.wellara.gaia.network.builder.GaiaDefaultURLBuilder maps them: GAIA_UPLOAD_TOKEN is
 * /gaia/upload/token) in the envelope the app parses ({"dm_error":0,"error_msg":...}), keeping
 * real state: the files uploaded to it, and what each endpoint was last sent. Its data comes from
 * stubserver/data.json. Not part of the app: tests and the start command run it in-process, and
 * {@link #main} runs it alone.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18360;

    interface Handler {
        /** Answers a request with its parameters (query, form or JSON body); returns the JSON. */
        Object handle(Map<String, String> params, HttpExchange exchange) throws IOException;
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        JsonObject data = new JsonParser().parse(new InputStreamReader(
                StubServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> file : data.getAsJsonObject("files").entrySet()) {
            files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        route("GAIA_UPLOAD_TOKEN", this::uploadToken);
        // each part's endpoints (one line each)
        TrackRoutes.install(this);
        VinfoRoutes.install(this);
        GaiaRoutes.install(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Answers the URL key at the path GaiaDefaultURLBuilder gives it: GAIA_X_Y is /gaia/x/y. */
    void route(String urlKey, Handler handler) {
        routes.put("/" + urlKey.toLowerCase().replace('_', '/'), handler);
    }

    /** Answers a fixed path that is no URL key. */
    void path(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts a server on loopback; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("gaia stub server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The parameters the endpoint at path was last sent, or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The bytes kept under a file name (uploaded or shipped), or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(exchange);
            lastParams.put(path, params);
            Object answer = handler.handle(params, exchange);
            if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET serves a kept file; PUT and POST keep the body under the name. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] file = files.get(name);
            if (file == null) {
                send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", file);
            }
            return;
        }
        files.put(name, read(exchange.getRequestBody()));
        send(exchange, 200, "application/json", ok().toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GAIA_UPLOAD_TOKEN: an upload address on this server for each resource the app will send. */
    private Object uploadToken(Map<String, String> params, HttpExchange exchange) {
        String resource = params.get("resource");
        JsonArray resources = resource == null ? new JsonArray() : new JsonParser().parse(resource).getAsJsonArray();
        if (resources.size() == 0) {
            return error(400, "没有要上传的文件");
        }
        JsonArray addresses = new JsonArray();
        for (JsonElement element : resources) {
            JsonObject item = element.getAsJsonObject();
            String name = "log/" + (item.has("md5") ? item.get("md5").getAsString() : Integer.toString(files.size()))
                    + "." + (item.has("type") ? item.get("type").getAsString() : "zip");
            JsonObject headers = new JsonObject();
            headers.add("map", gson.toJsonTree(Collections.singletonMap("Content-Type", "application/octet-stream")));
            JsonObject address = new JsonObject();
            address.addProperty("url", url() + "/files/" + name);
            address.addProperty("method", "PUT");
            address.add("headers", headers);
            addresses.add(address);
        }
        JsonObject answer = ok();
        answer.add("response", addresses);
        return answer;
    }

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("dm_error", 0);
        answer.addProperty("error_msg", "");
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("dm_error", code);
        answer.addProperty("error_msg", message);
        answer.addProperty("error_toast", message);
        return answer;
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = read(exchange.getRequestBody());
        // the raw body stays readable for the handler (e.g. a gzip-compressed one)
        exchange.setStreams(new ByteArrayInputStream(raw), null);
        String body = new String(raw, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(body).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
