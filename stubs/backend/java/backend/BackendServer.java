/*
 * Every request must first carry the Basic credentials of the seed's client entry; then paths
 * under /uploads/ are served from the classpath as PNG, and paths under /api/ are routed under the
 * server's lock, with any RuntimeException answered as 400 with its message. Replies are built
 * from the seed by joining on ids: a product gets its company, a campaign its shops, and a
 * stylization its products and its comments with their authors. A client must call GET /session
 * before logging in or posting a comment, because that call sets the session cookie and the CSRF
 * token, which must then come back in the X-CSRF-TOKEN header.
 */
package backend;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for SnapUp's REST backend (stubs/, named in the README): a small HTTP server on this
 * machine, for the tests and the start only. It answers from the seed data in seed.json and the
 * images under uploads/, with Basic auth, sessions with a CSRF token, and comments kept in memory.
 */
public class BackendServer implements HttpHandler {

    private static final String SESSION_COOKIE = "JSESSIONID";
    private static final String CSRF_COOKIE = "CSRF-TOKEN";

    private static HttpServer sServer;
    private static BackendServer sBackend;

    private JsonObject mData;
    private final Map<String, Session> mSessions = new HashMap<>();

    private static class Session {
        final String csrfToken = UUID.randomUUID().toString();
        Long userId;
    }

    /**
     * Serves on the loopback address at the given port, with the seed data loaded afresh: a
     * second call keeps the server running and forgets comments and sessions.
     */
    public static synchronized void start(int port) throws IOException {
        if (sServer == null) {
            sBackend = new BackendServer();
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            sServer.createContext("/", sBackend);
            sServer.setExecutor(Executors.newCachedThreadPool());
            sServer.start();
        }
        sBackend.load();
    }

    /** Stops serving, so that requests meet a closed port; the next start serves again. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private synchronized void load() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            mData = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        mSessions.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (!authorized(exchange)) {
                send(exchange, 401, error("unauthorized"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                sendUpload(exchange, path.substring(1));
            } else if (path.startsWith("/api/")) {
                route(exchange, exchange.getRequestMethod(), path.substring("/api".length()));
            } else {
                send(exchange, 404, error("not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private synchronized void route(HttpExchange exchange, String method, String path) throws IOException {
        String[] parts = path.substring(1).split("/");
        if (path.equals("/session")) {
            if (method.equals("GET")) {
                getSession(exchange);
            } else {
                login(exchange);
            }
        } else if (path.equals("/products")) {
            send(exchange, 200, products());
        } else if (path.equals("/companies")) {
            send(exchange, 200, mData.get("companies"));
        } else if (path.equals("/campaigns")) {
            send(exchange, 200, campaigns());
        } else if (path.equals("/stylizations")) {
            send(exchange, 200, stylizations(exchange.getRequestURI().getQuery()));
        } else if (parts.length == 2 && parts[0].equals("stylizations")) {
            JsonObject stylization = stylization(Long.parseLong(parts[1]));
            send(exchange, stylization == null ? 404 : 200, stylization == null ? error("not found") : stylization);
        } else if (parts.length == 3 && parts[0].equals("stylizations") && parts[2].equals("comments")) {
            addComment(exchange, Long.parseLong(parts[1]));
        } else {
            send(exchange, 404, error("not found"));
        }
    }

    /** Finds the caller's session by its cookie, or opens a new one; 200 only when logged in. */
    private void getSession(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (session == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            session = new Session();
            mSessions.put(id, session);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
        }
        exchange.getResponseHeaders().add("Set-Cookie", CSRF_COOKIE + "=" + session.csrfToken + "; Path=/");
        JsonObject body = new JsonObject();
        body.addProperty("authenticated", session.userId != null);
        if (session.userId != null) {
            body.addProperty("userId", session.userId);
        }
        send(exchange, session.userId != null ? 200 : 401, body);
    }

    private void login(HttpExchange exchange) throws IOException {
        Session session = session(exchange);
        if (!csrfValid(exchange, session)) {
            send(exchange, 403, error("invalid csrf token"));
            return;
        }
        JsonObject body = readBody(exchange);
        for (JsonElement user : mData.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("email").getAsString().equals(body.get("login").getAsString())
                    && u.get("password").getAsString().equals(body.get("password").getAsString())) {
                session.userId = u.get("id").getAsLong();
                JsonObject result = new JsonObject();
                result.addProperty("userId", session.userId);
                send(exchange, 200, result);
                return;
            }
        }
        send(exchange, 401, error("bad credentials"));
    }

    private void addComment(HttpExchange exchange, long stylizationId) throws IOException {
        Session session = session(exchange);
        if (session == null || session.userId == null) {
            send(exchange, 401, error("not logged in"));
            return;
        }
        if (!csrfValid(exchange, session)) {
            send(exchange, 403, error("invalid csrf token"));
            return;
        }
        JsonObject stylization = find(mData.getAsJsonArray("stylizations"), stylizationId);
        if (stylization == null) {
            send(exchange, 404, error("not found"));
            return;
        }
        JsonObject body = readBody(exchange);
        long id = 0;
        for (JsonElement s : mData.getAsJsonArray("stylizations")) {
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("comments")) {
                id = Math.max(id, c.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id + 1);
        comment.addProperty("text", body.get("text").getAsString());
        comment.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("author", body.getAsJsonObject("author").get("username").getAsString());
        stylization.getAsJsonArray("comments").add(comment);
        send(exchange, 201, stylization(stylizationId));
    }

    private JsonArray products() {
        JsonArray result = new JsonArray();
        for (JsonElement product : mData.getAsJsonArray("products")) {
            result.add(product(product.getAsJsonObject()));
        }
        return result;
    }

    /** A product with its company and the company's shops. */
    private JsonObject product(JsonObject product) {
        JsonObject result = copyWithout(product, "companyId");
        result.add("company", find(mData.getAsJsonArray("companies"), product.get("companyId").getAsLong()));
        return result;
    }

    private JsonArray campaigns() {
        JsonArray result = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("campaigns")) {
            JsonObject campaign = copyWithout(element.getAsJsonObject(), "shopIds");
            JsonArray shops = new JsonArray();
            for (JsonElement shopId : element.getAsJsonObject().getAsJsonArray("shopIds")) {
                shops.add(shop(shopId.getAsLong()));
            }
            campaign.add("shops", shops);
            result.add(campaign);
        }
        return result;
    }

    private JsonArray stylizations(String query) {
        JsonArray result = new JsonArray();
        for (JsonElement element : mData.getAsJsonArray("stylizations")) {
            boolean hidden = element.getAsJsonObject().get("hidden").getAsBoolean();
            if (query == null || !query.contains("hidden=") || query.contains("hidden=" + hidden)) {
                result.add(stylization(element.getAsJsonObject().get("id").getAsLong()));
            }
        }
        return result;
    }

    /** A stylization with its author, products and comments, or null when there is none. */
    private JsonObject stylization(long id) {
        JsonObject stylization = find(mData.getAsJsonArray("stylizations"), id);
        if (stylization == null) {
            return null;
        }
        JsonObject result = copyWithout(stylization, "username", "productIds", "comments");
        result.add("user", user(stylization.get("username").getAsString()));
        JsonArray products = new JsonArray();
        for (JsonElement productId : stylization.getAsJsonArray("productIds")) {
            products.add(product(find(mData.getAsJsonArray("products"), productId.getAsLong())));
        }
        result.add("products", products);
        JsonArray comments = new JsonArray();
        for (JsonElement element : stylization.getAsJsonArray("comments")) {
            JsonObject comment = copyWithout(element.getAsJsonObject(), "author");
            comment.add("author", user(element.getAsJsonObject().get("author").getAsString()));
            comments.add(comment);
        }
        result.add("comments", comments);
        return result;
    }

    private static JsonObject user(String username) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        return user;
    }

    private JsonObject shop(long id) {
        for (JsonElement company : mData.getAsJsonArray("companies")) {
            JsonObject shop = find(company.getAsJsonObject().getAsJsonArray("shops"), id);
            if (shop != null) {
                return shop;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, long id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copyWithout(JsonObject object, String... left) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (!List.of(left).contains(entry.getKey())) {
                copy.add(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    private boolean authorized(HttpExchange exchange) {
        JsonObject client = mData.getAsJsonObject("client");
        String expected = "Basic " + Base64.getEncoder().encodeToString((client.get("username").getAsString() + ":"
                + client.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    /**
     * The session named by a JSESSIONID cookie. Cookie headers may come more than once and may
     * carry a whole Set-Cookie string ("JSESSIONID=abc; Path=/").
     */
    private Session session(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split("[;,]")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && mSessions.containsKey(pair[1])) {
                        return mSessions.get(pair[1]);
                    }
                }
            }
        }
        return null;
    }

    private static boolean csrfValid(HttpExchange exchange, Session session) {
        return session != null && session.csrfToken.equals(exchange.getRequestHeaders().getFirst("X-CSRF-TOKEN"));
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        return new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, code, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendUpload(HttpExchange exchange, String path) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/" + path)) {
            if (in == null) {
                send(exchange, 404, error("not found"));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, bytes.toByteArray());
        }
    }
}
