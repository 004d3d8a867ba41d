// Stand-in for the school's server (REST API at RetrofitUtil's base URL, face host, OSS): a small local HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in: one HTTP server on 127.0.0.1 serving the app's REST API from an in-memory
 * {@link Store} seeded from seed.json. Each module adds its endpoints in its own route class
 * (backend.XxxRoutes with {@code static void register(BackendServer s)}; an optional
 * {@code static void seed(Store store)} adds module rows after every load of the seed). The
 * classes in {@link #ROUTE_CLASSES} that exist are registered at start.
 * <p>
 * A handler returns an object that is sent as JSON (usually {@link #ok(Object)} or
 * {@link #fail(int, String)}, the BaseBean shape {code, message, data}), or a {@link Reply} for
 * anything else. A route made with {@link #route} needs a known token in the Authentication header,
 * otherwise the answer is HTTP 401 with code 401; {@link #publicRoute} needs none.
 * <p>
 * start() also points the app's fixed addresses at this server, through the system properties
 * app.api.base (RetrofitUtil), app.face.host (FaceModelImpl) and app.oss.endpoint (OSSUtils).
 */
public final class BackendServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The module route classes, in package backend; those not written yet are skipped. */
    static final String[] ROUTE_CLASSES = {
            "UserRoutes", "CacheRoutes", "HomeRoutes", "WorkbenchRoutes", "PayRoutes", "RecommendRoutes",
            "NoticeRoutes", "WorkRoutes", "HomeworkRoutes", "WebRoutes", "SigninRoutes", "ScheduleRoutes",
            "ScoreRoutes", "PerformanceRoutes", "StoryRoutes", "GrowthRoutes", "MoralityRoutes",
            "MorningRoutes", "DoctorRoutes", "PatrolRoutes", "RepairRoutes", "LeaveRoutes",
            "ClassscoreRoutes", "AttendanceRoutes", "OssRoutes", "FaceRoutes", "UpdateRoutes", "MessageRoutes"
    };

    /** A route's work: gets the request, returns what is sent back. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Method> seeders = new ArrayList<>();
    private volatile Store store;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Starts the server on a free port (or returns the running one's URL).
     *
     * @return the base URL, e.g. "http://127.0.0.1:40123"
     */
    public static synchronized String start() {
        return start(0);
    }

    /**
     * Starts the server on the given port (0: any free port), unless one is running already.
     */
    public static synchronized String start(int port) {
        if (running == null) {
            try {
                BackendServer server = new BackendServer(port);
                server.registerModules();
                server.store = server.freshStore();
                server.http.start();
                running = server;
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
            }
        }
        System.setProperty("app.api.base", running.baseUrl);
        System.setProperty("app.face.host", running.baseUrl);
        System.setProperty("app.oss.endpoint", running.baseUrl);
        return running.baseUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /**
     * The running server, or null.
     */
    public static synchronized BackendServer get() {
        return running;
    }

    /**
     * Puts the data back as seeded and forgets every token.
     */
    public static synchronized void reset() {
        if (running != null) {
            running.sessions.clear();
            running.store = running.freshStore();
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /**
     * Adds an endpoint that needs a logged-in caller. The pattern is the path as the API interface
     * names it, with or without the leading slash; {name} matches one segment, e.g.
     * "person/app/personal/sub/delete/{id}", and a last segment {name*} matches the rest of the
     * path (one or more segments, e.g. an OSS object key).
     */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, true));
    }

    /**
     * Adds an endpoint that answers without a token (log-in, SMS codes, password reset, uploads).
     */
    public void publicRoute(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler, false));
    }

    /**
     * Logs an account in as one of its identities (a row of "users") and returns the new token.
     */
    public String newSession(long accountId, long userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(token, accountId, userId));
        return token;
    }

    // ---- the BaseBean shape ----

    public static JsonObject ok() {
        return fail(0, "success");
    }

    public static JsonObject ok(Object data) {
        JsonObject bean = ok();
        bean.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return bean;
    }

    public static JsonObject fail(int code, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("message", message);
        return bean;
    }

    /**
     * One page of rows in the BasePageBean shape: records, total, size, current, pages, prev, next.
     * current counts from 1.
     */
    public static JsonObject page(List<?> all, long current, long size) {
        long total = all.size();
        long pages = size <= 0 ? 1 : (total + size - 1) / size;
        long from = size <= 0 ? 0 : Math.min(total, (Math.max(current, 1) - 1) * size);
        long to = size <= 0 ? total : Math.min(total, from + size);
        JsonObject page = new JsonObject();
        page.add("records", GSON.toJsonTree(all.subList((int) from, (int) to)));
        page.addProperty("total", total);
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("pages", pages);
        page.addProperty("prev", current > 1);
        page.addProperty("next", current < pages);
        return page;
    }

    // ---- serving ----

    private void registerModules() {
        for (String name : ROUTE_CLASSES) {
            Class<?> type;
            try {
                type = Class.forName("backend." + name, true, BackendServer.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                type.getDeclaredMethod("register", BackendServer.class).invoke(null, this);
                try {
                    Method seed = type.getDeclaredMethod("seed", Store.class);
                    seed.setAccessible(true);
                    seeders.add(seed);
                } catch (NoSuchMethodException noSeed) {
                    // the module keeps its rows in seed.json only
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
    }

    private Store freshStore() {
        Store fresh = Store.load();
        for (Method seed : seeders) {
            try {
                seed.invoke(null, fresh);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot seed " + seed.getDeclaringClass().getSimpleName(), e);
            }
        }
        return fresh;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            // the path as sent: the OSS SDK sends "//key", which a URI reads as an authority
            String sent = exchange.getRequestURI().toString();
            String path = trim(sent.contains("?") ? sent.substring(0, sent.indexOf('?')) : sent);
            String method = exchange.getRequestMethod().toUpperCase();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Route route = null;
            Map<String, String> params = null;
            for (Route candidate : routes) {
                Map<String, String> match = candidate.match(method, path);
                if (match != null && (route == null || candidate.literals > route.literals)) {
                    route = candidate;
                    params = match;
                }
            }
            if (route == null) {
                send(exchange, 404, json(fail(404, "no such endpoint: " + method + " /" + path)));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("Authentication");
            Session session = token == null ? null : sessions.get(token);
            if (route.auth && session == null) {
                send(exchange, 401, json(fail(401, "登录已失效，请重新登录")));
                return;
            }
            Store current = store;
            Object answer;
            synchronized (current) {
                Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(), body, session, current);
                request.pathParams.putAll(params);
                answer = route.handler.handle(request);
                if (!(answer instanceof Reply)) {
                    answer = json(answer == null ? ok() : answer);
                }
            }
            Reply reply = (Reply) answer;
            send(exchange, reply.status, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, json(fail(500, String.valueOf(e))));
        } finally {
            exchange.close();
        }
    }

    private static Reply json(Object body) {
        return Reply.json(200, body);
    }

    private static void send(HttpExchange exchange, int status, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = "HEAD".equalsIgnoreCase(exchange.getRequestMethod()) || reply.body.length == 0;
        exchange.sendResponseHeaders(status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** A logged-in caller: the account and the identity it acts as. */
    static final class Session {
        final String token;
        final long accountId;
        final long userId;

        Session(String token, long accountId, long userId) {
            this.token = token;
            this.accountId = accountId;
            this.userId = userId;
        }
    }

    /** A raw answer: status, content type and bytes. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body == null ? new byte[0] : body;
        }

        public static Reply json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final boolean auth;
        final int literals;

        Route(String method, String pattern, Handler handler, boolean auth) {
            this.method = method.toUpperCase();
            String p = trim(pattern);
            this.segments = p.isEmpty() ? new String[0] : p.split("/");
            this.handler = handler;
            this.auth = auth;
            int count = 0;
            for (String s : segments) {
                if (!s.startsWith("{")) {
                    count++;
                }
            }
            this.literals = count;
        }

        Map<String, String> match(String requestMethod, String path) {
            if (!method.equals(requestMethod)) {
                return null;
            }
            String[] parts = path.isEmpty() ? new String[0] : path.split("/");
            boolean rest = segments.length > 0 && segments[segments.length - 1].endsWith("*}");
            if (rest ? parts.length < segments.length : parts.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (rest && i == segments.length - 1) {
                    StringBuilder tail = new StringBuilder();
                    for (int j = i; j < parts.length; j++) {
                        tail.append(j > i ? "/" : "").append(decode(parts[j]));
                    }
                    params.put(s.substring(1, s.length() - 2), tail.toString());
                } else if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), decode(parts[i]));
                } else if (!s.equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }
}
