package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be reached here. A small HTTP server that does the
 * server's work for the paths the app calls: it checks credentials, keeps what the app submits in
 * {@link #store()}, and answers from what it holds. Its starting data is data.json beside this file
 * (system property {@code standin.data}). Routes go by path only; each endpoint group registers
 * its paths in the constructor. "Today" is the clock's date unless {@code standin.today}
 * (yyyy-MM-dd) is set.
 */
public class StandInServer {

    /** One endpoint: the parsed request in, the JSON reply out. */
    public interface Handler {
        JsonObject handle(JsonObject request);
    }

    /** One web page: the parsed request in, the HTML out. */
    public interface PageHandler {
        String handle(JsonObject request);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final JsonObject store;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, PageHandler> pages = new HashMap<String, PageHandler>();

    private StandInServer(int port) throws IOException {
        String path = System.getProperty("standin.data", "stubs/standin/data.json");
        store = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        StartEndpoints.register(this);
        HomeEndpoints.register(this);
        DashboardEndpoints.register(this);
        SalesEndpoints.register(this);
        StockEndpoints.register(this);
        TicketEndpoints.register(this);
        ComplianceEndpoints.register(this);
        BeatEndpoints.register(this);
        LeaveEndpoints.register(this);
        WorkforceEndpoints.register(this);
        LeadEndpoints.register(this);
        PerformanceEndpoints.register(this);
        AreLeadEndpoints.register(this);
        SchemeEndpoints.register(this);
        SelloutEndpoints.register(this);
        ActivityEndpoints.register(this);
        StoreVisitEndpoints.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new RuntimeException("Stand-in server could not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject store() {
        return store;
    }

    /** Answers requests to {@code path} (exact match, any host). */
    public void handle(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler registered so far for {@code path}, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Serves the page at {@code path} (exact match, any host) as text/html. */
    public void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StandInServer s = start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port());
    }

    private void serve(HttpExchange exchange) throws IOException {
        PageHandler page = pages.get(exchange.getRequestURI().getPath());
        if (page != null) {
            byte[] html;
            synchronized (store) {
                html = page.handle(parse(exchange)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.getResponseBody().close();
            return;
        }
        int code = 200;
        JsonObject reply;
        Handler handler = routes.get(exchange.getRequestURI().getPath());
        try {
            if (handler == null) {
                code = 404;
                reply = err("Unknown path");
            } else {
                JsonObject request;
                try {
                    request = parse(exchange);
                } catch (RuntimeException bad) {
                    request = null;
                    code = 400;
                }
                if (request == null) {
                    reply = err("Bad request");
                } else {
                    synchronized (store) {
                        reply = handler.handle(request);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = err("Server error: " + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * The request as one object: the query's fields, then the JSON body's fields; for
     * multipart/form-data each text part's fields (a JSON object part is merged, other text is
     * kept under its name) and for each file part its name -> {file_name, size}.
     */
    private static JsonObject parse(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonObject();
        // the token the app got at login, which tells who is calling
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null) request.addProperty("auth_token", auth.replaceFirst("^Bearer ", ""));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                request.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) throw new IllegalArgumentException("multipart without boundary");
            // ISO-8859-1 keeps one char per byte, so sizes and text parts can be recovered exactly
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split("--" + Pattern.quote(m.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    JsonObject f = new JsonObject();
                    f.addProperty("file_name", file.group(1));
                    f.addProperty("size", content.length());
                    request.add(name.group(1), f);
                } else {
                    String text = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    JsonElement json = null;
                    try {
                        json = JsonParser.parseString(text);
                    } catch (RuntimeException notJson) {
                    }
                    if (json != null && json.isJsonObject()) merge(request, json.getAsJsonObject());
                    else request.addProperty(name.group(1), text);
                }
            }
        } else if (body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) merge(request, json.getAsJsonObject());
        }
        return request;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (String key : from.keySet()) into.add(key, from.get(key));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for endpoint groups ----

    /** {"status": status, "message": message} */
    public static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject ok(String message) {
        return reply("1", message);
    }

    public static JsonObject err(String message) {
        return reply("0", message);
    }

    /** The reply with {@code data} added as its "data". */
    public static JsonObject withData(JsonObject reply, JsonElement data) {
        reply.add("data", data);
        return reply;
    }

    /** The field as text; "" when missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The field as a number; 0 when missing or not a number. */
    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A whole number as plain digits, otherwise two decimals. */
    public static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    /** One more than the highest number after {@code prefix} in the list's {@code key}. */
    public static int nextNumber(JsonArray list, String key, String prefix) {
        int max = 0;
        for (JsonElement e : list) {
            String value = str(e.getAsJsonObject(), key);
            if (!value.startsWith(prefix)) continue;
            try {
                max = Math.max(max, Integer.parseInt(value.substring(prefix.length())));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    /** The store's top-level list {@code name}, created empty if the data has none. */
    public JsonArray list(String name) {
        if (!store.has(name) || !store.get(name).isJsonArray()) store.add(name, new JsonArray());
        return store.getAsJsonArray(name);
    }

    /** The user with this uniquecode, or null. */
    public JsonObject user(String uniquecode) {
        if (uniquecode.equals("")) return null;
        for (JsonElement e : list("users")) {
            if (str(e.getAsJsonObject(), "uniquecode").equals(uniquecode)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user who sent the request: by its uniquecode, else by the login token it carries. */
    public JsonObject caller(JsonObject request) {
        JsonObject user = user(str(request, "uniquecode"));
        if (user != null || str(request, "auth_token").equals("")) return user;
        for (JsonElement e : list("users")) {
            if (str(e.getAsJsonObject(), "token").equals(str(request, "auth_token"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The store (retailer) with this retailer_code, or null. */
    public JsonObject retailer(String retailerCode) {
        List<JsonObject> found = where(list("stores"), "retailer_code", retailerCode);
        return found.isEmpty() ? null : found.get(0);
    }

    /** {category, product, device} of the catalogue entry with this asin, or null. */
    public JsonObject[] device(String asin) {
        for (JsonElement c : list("products")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                for (JsonElement d : p.getAsJsonObject().getAsJsonArray("device")) {
                    if (str(d.getAsJsonObject(), "asin").equals(asin))
                        return new JsonObject[]{c.getAsJsonObject(), p.getAsJsonObject(), d.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The objects in the list whose {@code key} is {@code value}. */
    public static List<JsonObject> where(Iterable<? extends JsonElement> list, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), key).equals(value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The object's "date" (yyyy-MM-dd, anything after it ignored). */
    public static LocalDate date(JsonObject o) {
        return LocalDate.parse(str(o, "date").substring(0, 10));
    }

    public static LocalDate today() {
        String fixed = System.getProperty("standin.today", "");
        return fixed.equals("") ? LocalDate.now() : LocalDate.parse(fixed);
    }

    /** Today's date with the clock's time, in the given pattern. */
    public static String now(String pattern) {
        String date = today().toString();
        String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " " + time));
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }
    }
}
