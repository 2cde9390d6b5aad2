/*
 * Stand-in for the app's REST backend, which can't be had here (see README, "Stand-ins").
 * A small HTTP server on 127.0.0.1 (the port of the api.url system property) that serves the
 * endpoints the app calls, computed from the seed (stubs/data/seed.json) and the request, and
 * keeps what the app writes in memory. Used by the tests and by the start command.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubBackend {

    /** One endpoint: answers a request, or throws Reply for an error status. */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** A parsed request: path, query, form fields, bearer token and the student it belongs to. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> form;
        public final String bearer;
        public final byte[] body;

        Request(String method, String path, Map<String, String> form, String bearer, byte[] body) {
            this.method = method;
            this.path = path;
            this.form = form;
            this.bearer = bearer;
            this.body = body;
        }

        /** The i-th path segment after the route's prefix (the app puts its values there). */
        public String segment(String prefix, int i) {
            String[] parts = path.substring(prefix.length()).split("/");
            return i < parts.length ? URLDecoder.decode(parts[i], StandardCharsets.UTF_8) : "";
        }
    }

    /** Thrown by a route to answer with a status other than 200. */
    public static final class Reply extends RuntimeException {
        final int status;

        public Reply(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();
    private static final String GLOBAL_KEY = "backend.StubBackend.stopper";
    private static HttpServer server;
    /** Stops this loader's server; a test class in another sandbox (class loader) runs it before starting its own. */
    private static Runnable stopper;

    /** Mutable state: the seed, plus what the app wrote. Reset by start(). */
    public static ObjectNode seed;
    public static final Map<String, String> sessions = new LinkedHashMap<>();
    public static final Map<String, String> deviceTokens = new LinkedHashMap<>();
    public static final List<String> usage = new ArrayList<>();
    public static final List<String> requests = new ArrayList<>();
    private static final Map<String, ObjectNode> data = new LinkedHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
    private static int received;
    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final Set<String> openRoutes = new HashSet<>();

    private StubBackend() {
    }

    public static int port() {
        URI uri = URI.create(System.getProperty("api.url", "http://127.0.0.1:0/"));
        return uri.getPort();
    }

    /** Starts the server once per class loader (a running one of another loader is stopped, and started again when its loader's tests come back) and resets its state. */
    public static synchronized void start() throws IOException {
        reset();
        if (server != null && System.getProperties().get(GLOBAL_KEY) == stopper) {
            return;
        }
        Object other = System.getProperties().get(GLOBAL_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/", StubBackend::serve);
        server.start();
        // port 0 in api.url: a free port, written back before the app's ApiClient reads api.url
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        final HttpServer mine = server;
        stopper = () -> mine.stop(0);
        System.getProperties().put(GLOBAL_KEY, stopper);
    }

    /**
     * Stops the server (the app then gets network errors) until the next start(). The server is
     * stopped outside the lock: stopping waits for its thread, which may be waiting for the lock in serve().
     */
    public static void stop() {
        HttpServer running;
        synchronized (StubBackend.class) {
            running = server;
            if (running != null) {
                server = null;
                System.getProperties().remove(GLOBAL_KEY);
            }
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static synchronized void reset() throws IOException {
        try (InputStream in = StubBackend.class.getResourceAsStream("/seed.json")) {
            seed = (ObjectNode) JSON.readTree(in);
        }
        sessions.clear();
        deviceTokens.clear();
        usage.clear();
        requests.clear();
        routes.clear();
        openRoutes.clear();
        data.clear();
        CoreRoutes.register();
        SettingsRoutes.register();
        HomeRoutes.register();
        AcademicRoutes.register();
        FinanceRoutes.register();
        HealthRoutes.register();
        LibraryRoutes.register();
        AttendanceRoutes.register();
        IncidentsRoutes.register();
    }

    /** The seed of one area, stubs/data/seed-AREA.json (loaded once per reset, then changed in place). */
    public static synchronized ObjectNode data(String area) {
        return data.computeIfAbsent(area, name -> {
            try (InputStream in = StubBackend.class.getResourceAsStream("/seed-" + name + ".json")) {
                return (ObjectNode) JSON.readTree(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Registers a route for METHOD and a path prefix (the longest matching prefix wins). */
    public static void route(String method, String prefix, Route route) {
        routes.put(method + " " + prefix, route);
    }

    /** Like route, but callable without a session (the login). */
    public static void openRoute(String method, String prefix, Route route) {
        route(method, prefix, route);
        openRoutes.add(method + " " + prefix);
    }

    /** The seeded student with this RUT (digits without check digit), or null. */
    public static ObjectNode student(String rut) {
        for (JsonNode s : seed.withArray("students")) {
            if (s.path("rut").asText().equals(rut)) {
                return (ObjectNode) s;
            }
        }
        return null;
    }

    /** The app's error shape. */
    public static ObjectNode error(String message) {
        return JSON.createObjectNode().put("cod_error", 0).put("msj", message);
    }

    public static ObjectNode ok(String message) {
        return JSON.createObjectNode().put("cod_error", 1).put("msj", message);
    }

    public static ArrayNode array() {
        return JSON.createArrayNode();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            Request request = parse(exchange);
            synchronized (StubBackend.class) {
                requests.add(request.method + " " + request.path);
                received++;
                String key = null;
                for (String k : routes.keySet()) {
                    String prefix = k.substring(k.indexOf(' ') + 1);
                    if (k.startsWith(request.method + " ") && request.path.startsWith(prefix)
                            && (key == null || k.length() > key.length())) {
                        key = k;
                    }
                }
                if (key == null) {
                    throw new Reply(404, "no such endpoint: " + request.method + " " + request.path);
                }
                if (!openRoutes.contains(key) && !sessions.containsKey(request.bearer)) {
                    throw new Reply(401, "invalid or expired token");
                }
                Object answer = routes.get(key).handle(request);
                text = answer instanceof String ? (String) answer : JSON.writeValueAsString(answer);
            }
        } catch (Reply reply) {
            status = reply.status;
            text = JSON.writeValueAsString(error(reply.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            text = JSON.writeValueAsString(error(String.valueOf(e)));
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (text.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    /** True when every request received so far has been answered. */
    public static boolean allAnswered() {
        synchronized (StubBackend.class) {
            return answered.get() >= received;
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        byte[] body = buffer.toByteArray();
        Map<String, String> form = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String fields = type.startsWith("application/x-www-form-urlencoded")
                ? new String(body, StandardCharsets.UTF_8) : "";
        for (String pairs : new String[]{query, fields}) {
            if (pairs == null || pairs.isEmpty()) {
                continue;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String bearer = auth.startsWith("Bearer ") ? auth.substring(7) : "";
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), form, bearer, body);
    }
}
