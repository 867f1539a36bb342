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
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final Pattern DAY_TIME = Pattern.compile("D(-?\\d+)( \\d\\d:\\d\\d:\\d\\d)?");
    private static final Pattern MINUTES_AGO = Pattern.compile("M(\\d+)");

    /** Kept on the server, not sent with a send parcel. */
    private static final String[] PARCEL_INTERNAL = {"billNo", "collectionSellerNo", "villageId", "income", "signedBy", "lostDate"};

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

    /** seed/bills.json: the send (type 0) and take (type 1) bills of the order list, owner in "courierNo". */
    public JsonArray bills() {
        return resolved("bills").getAsJsonArray();
    }

    /** seed/send.json: the station's figures, the collection sellers, the villages and the send parcels. */
    public JsonObject send() {
        return resolved("send").getAsJsonObject();
    }

    /** A send parcel as SendVoucherSubDetailV2 (and the V1 screens' PickupMessagesBean) reads it. */
    public static JsonObject parcel(JsonObject parcel) {
        JsonObject reply = parcel.deepCopy();
        for (String key : PARCEL_INTERNAL) reply.remove(key);
        return reply;
    }

    /** The courier's bill of this type (0 send, 1 take) with this number. */
    public JsonObject bill(JsonObject courier, String billNo, int type) throws ApiException {
        for (JsonElement e : bills()) {
            JsonObject bill = e.getAsJsonObject();
            if (billNo.equals(text(bill, "billNo")) && bill.get("type").getAsInt() == type
                    && text(bill, "courierNo").equals(no(courier))) {
                return bill;
            }
        }
        throw new ApiException(500, "制单不存在");
    }

    /** The first object of the array whose key has the value, or null. */
    public static JsonObject find(Iterable<? extends JsonElement> array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public static List<JsonObject> filter(Iterable<? extends JsonElement> array, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) list.add(o);
        }
        return list;
    }

    /** The object's values under these keys (JSON null where it has none), in a new object. */
    public static JsonObject pick(JsonObject from, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) result.add(key, from.get(key));
        return result;
    }

    /** The value as text, "" where there is none. */
    public static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The value as a number, 0 where there is none. */
    public static double number(JsonObject o, String key) {
        String value = text(o, key);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    public static String no(JsonObject courier) {
        return courier.get("courierNo").getAsString();
    }

    /** One page of a list in the shape the app's paged beans read. */
    public JsonObject page(List<? extends JsonElement> all, int page, int pageSize) {
        JsonObject result = new JsonObject();
        int totalPage = Math.max(1, (all.size() + pageSize - 1) / pageSize);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < all.size() && i < page * pageSize; i++) items.add(all.get(i));
        result.addProperty("currentPage", page);
        result.addProperty("totalPage", totalPage);
        result.add("items", items);
        return result;
    }

    // ---------------------------------------------------------------- days and relative times

    static LocalDate monday(LocalDate day) {
        return day.minusDays(day.getDayOfWeek().getValue() - 1);
    }

    /** A day the app sends as yyyy-MM-dd. */
    static LocalDate date(String text) throws ApiException {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            throw new ApiException(500, "日期格式错误");
        }
    }

    /**
     * The data of seed/NAME.json with its relative times and pictures replaced in place (they are
     * gone after the first use), so that "today" is always today: "D-2 09:30:00" is that time two
     * days ago, "D-2" that day, "M2" two minutes ago (not before today's midnight); "photo:NAME"
     * is a picture made and stored at first use.
     */
    JsonElement resolved(String name) {
        return resolve(data(name));
    }

    private JsonElement resolve(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) resolve(e);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    String resolved = resolve(value.getAsString());
                    if (!resolved.equals(value.getAsString())) entry.setValue(new JsonPrimitive(resolved));
                } else {
                    resolve(value);
                }
            }
        }
        return element;
    }

    private String resolve(String value) {
        LocalDate today = LocalDate.now();
        Matcher m;
        if ((m = DAY_TIME.matcher(value)).matches()) {
            return today.plusDays(Integer.parseInt(m.group(1))) + (m.group(2) == null ? "" : m.group(2));
        }
        if ((m = MINUTES_AGO.matcher(value)).matches()) {
            LocalDateTime at = LocalDateTime.now().minusMinutes(Long.parseLong(m.group(1)));
            return (at.isBefore(today.atStartOfDay()) ? today.atStartOfDay() : at).format(TIME);
        }
        if (value.startsWith("photo:")) {
            List<String> urls = new ArrayList<>();
            for (String name : value.split(",")) urls.add(picture(name.substring("photo:".length())));
            return String.join(",", urls);
        }
        return value;
    }

    /** A plain picture standing for a photo taken on delivery, stored and served by the server. */
    private String picture(String name) {
        BufferedImage image = new BufferedImage(480, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | name.hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, 480, 360);
        g.setColor(Color.WHITE);
        g.fillRect(140, 100, 200, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return storeFile(name + ".jpg", out.toByteArray());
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
    public synchronized void sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": 验证码 " + code);
    }

    /** Checks and uses up the last code sent to the phone. */
    public synchronized void checkSms(String phone, String code) throws ApiException {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new ApiException(500, "验证码错误");
        smsCodes.remove(phone);
    }

    // ---------------------------------------------------------------- files

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String storeFile(String name, byte[] bytes) {
        String stored = System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(new File(filesDir, stored).toPath(), bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
            Request request = new Request(this, exchange);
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
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** Every file part in the order sent, also several under one name: {name, file name, bytes}. */
        public final List<Object[]> fileParts = new ArrayList<>();
        String newToken;

        Request(CourierServer server, HttpExchange exchange) throws IOException {
            this.server = server;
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
