/*
 * Stand-in for the courier API server (AppConfig.HOST_API). Not the real service: a small HTTP
 * server on 127.0.0.1 that answers the paths of http/CommonAPIService and the multipart uploads of
 * http/HttpBusiness the way the app sends them, computed from its seed data (seed/*.json beside this
 * file) and from what the app sends. Each area's endpoints live in one class (SessionApi, OrderApi,
 * ...). SMS codes it "sends" go to its log.
 */
package com.fenlatro.courierserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class CourierServer {

    /** Answers a request with the "data" of a status-200 reply, or throws ApiException. */
    public interface Handler {
        Object handle(Request request) throws ApiException;
    }

    /** A reply with a status other than 200 and its message. */
    public static class ApiException extends Exception {
        final int status;
        /** What the reply carries as "data" all the same, or null. */
        Object data;

        public ApiException(int status, String msg) {
            super(msg);
            this.status = status;
        }

        public ApiException(int status, String msg, Object data) {
            this(status, msg);
            this.data = data;
        }
    }

    private static CourierServer sShared;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private final File filesDir;
    private HttpServer http;
    /** Seed data and what the app changed since, by seed file name without ".json". */
    private Map<String, JsonElement> data = new HashMap<>();
    /** A token older than this is replaced: the reply carries the new one in "Authorization". */
    public long tokenLifeMillis = Long.getLong("stub.server.token_life_ms", 30 * 60 * 1000L);

    public CourierServer() throws IOException {
        filesDir = Files.createTempDirectory("courier-server-files").toFile();
        SessionApi.register(this);
        OrderApi.register(this);
        TakeApi.register(this);
        WorkRestApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        MiscApi.register(this);
    }

    /** One server for the whole JVM, started on a free local port. */
    public static synchronized CourierServer shared() throws IOException {
        if (sShared == null) {
            sShared = new CourierServer();
            sShared.start(0);
        }
        return sShared;
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        log("server started at " + baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    /** The address for AppConfig.HOST_API, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed data, with an empty log and no SMS codes. */
    public synchronized void reset() {
        data = new HashMap<>();
        smsCodes.clear();
        log.clear();
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    // ---------------------------------------------------------------- data

    /** The data of seed/NAME.json, loaded at first use and changed in place afterwards. */
    public synchronized JsonElement data(String name) {
        JsonElement element = data.get(name);
        if (element == null) {
            InputStream in = CourierServer.class.getResourceAsStream("seed/" + name + ".json");
            if (in == null) throw new IllegalStateException("no seed " + name);
            element = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            data.put(name, element);
        }
        return element;
    }

    public JsonArray couriers() {
        return data("couriers").getAsJsonArray();
    }

    public JsonObject courierByPhone(String phone) {
        return find(couriers(), "phoneNumber", phone);
    }

    public JsonObject courierByNo(String courierNo) {
        return find(couriers(), "courierNo", courierNo);
    }

    /** The first object of the array whose key has the value, or null. */
    public static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public static List<JsonObject> filter(JsonArray array, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) list.add(o);
        }
        return list;
    }

    /** One page of a list in the shape the app's paged beans read. */
    public JsonObject page(List<? extends JsonElement> all, int page, int pageSize) {
        JsonObject result = new JsonObject();
        int totalPage = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < all.size() && i < page * pageSize; i++) items.add(all.get(i));
        result.addProperty("currentPage", page);
        result.addProperty("totalPage", totalPage);
        result.addProperty("totalCount", all.size());
        result.add("items", items);
        return result;
    }

    // ---------------------------------------------------------------- tokens and SMS

    /**
     * A new token for the courier, which replaces the one he had. A login ends the old one; a
     * replacement of an old token keeps it valid too, for the requests already on their way.
     */
    public synchronized String issueToken(JsonObject courier, boolean keepOld) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        courier.addProperty("previousToken", keepOld ? courier.get("token").getAsString() : "");
        courier.addProperty("token", token);
        courier.addProperty("tokenTime", System.currentTimeMillis());
        return token;
    }

    /** Sends a 6-digit code to the phone: it goes to the log. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    /** Checks and uses up the last code sent to the phone. */
    public synchronized void checkSms(String phone, String code) throws ApiException {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new ApiException(500, "验证码错误");
        smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- files

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String storeFile(String name, byte[] bytes) throws IOException {
        String stored = System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(filesDir, stored).toPath(), bytes);
        return baseUrl() + "files/" + stored;
    }

    // ---------------------------------------------------------------- log

    public synchronized void log(String line) {
        log.add(line);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/", "");
        try {
            if (path.startsWith("files/")) {
                File file = new File(filesDir, path.substring(6));
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Request request = new Request(this, exchange, path);
            Handler handler = handlers.get(path);
            if (handler == null) {
                log(path + " -> 404");
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            synchronized (this) {
                try {
                    Object result = handler.handle(request);
                    reply.addProperty("status", 200);
                    reply.addProperty("msg", "成功");
                    reply.add("data", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
                } catch (ApiException e) {
                    reply.addProperty("status", e.status);
                    reply.addProperty("msg", e.getMessage());
                    reply.add("data", e.data == null ? null : gson.toJsonTree(e.data));
                }
            }
            if (request.newToken != null) exchange.getResponseHeaders().add("Authorization", request.newToken);
            log(path + " " + request.fields.keySet() + " -> " + reply.get("status") + " " + reply.get("msg").getAsString());
            send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log(path + " -> 500 " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields and files of one request, form-encoded or multipart. */
    public static class Request {
        private final CourierServer server;
        public final String path;
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** Every file part in the order sent, also several under one name: {name, file name, bytes}. */
        public final List<Object[]> fileParts = new ArrayList<>();
        String newToken;

        Request(CourierServer server, HttpExchange exchange, String path) throws IOException {
            this.server = server;
            this.path = path;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) parseForm(query);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String get(String name) {
            return fields.get(name);
        }

        /** A field the app always sends; its absence is an error of the request. */
        public String need(String name) throws ApiException {
            String value = fields.get(name);
            if (value == null) throw new ApiException(400, "缺少参数 " + name);
            return value;
        }

        public int getInt(String name, int defaultValue) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        /**
         * The courier whose token came with the request; courierNo, when sent, must be his. An
         * unknown token is status 401. An old token still counts, but the reply carries a new one.
         */
        public JsonObject courier() throws ApiException {
            String token = fields.get("token");
            JsonObject courier = token == null || token.isEmpty() ? null : find(server.couriers(), "token", token);
            if (courier == null && token != null && !token.isEmpty()) courier = find(server.couriers(), "previousToken", token);
            if (courier == null) throw new ApiException(401, "登录已失效，请重新登录");
            String courierNo = fields.get("courierNo");
            if (courierNo != null && !courierNo.equals(courier.get("courierNo").getAsString())) {
                throw new ApiException(401, "登录已失效，请重新登录");
            }
            long age = System.currentTimeMillis() - courier.get("tokenTime").getAsLong();
            if (age >= server.tokenLifeMillis && token.equals(courier.get("token").getAsString())) {
                newToken = server.issueToken(courier, true);
            }
            return courier;
        }

        private void parseForm(String form) throws IOException {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.put(key, value);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                int next = indexOf(body, delimiter, headerStart);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                byte[] content = new byte[next - 2 - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                    fileParts.add(new Object[] {name, fileName, content});
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attribute(String headers, String name) {
            int i = headers.indexOf(" " + name + "=\"");
            if (i < 0) i = headers.indexOf(";" + name + "=\"");
            if (i < 0) return null;
            int from = i + name.length() + 3;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
