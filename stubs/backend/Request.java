// Stand-in for the school's server: one HTTP request as the backend stand-in hands it to a route handler.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Path parameters ({name} in the route's pattern), query parameters, the body (JSON or
 * multipart) and the caller: the user (identity) and account behind the Authentication token.
 */
public final class Request {
    private final String method;
    private final String path;
    private final Map<String, List<String>> headers;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final byte[] body;
    final Map<String, String> pathParams = new HashMap<>();
    private final BackendServer.Session session;
    private final Store store;
    private Map<String, Part> parts;

    Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body,
            BackendServer.Session session, Store store) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.session = session;
        this.store = store;
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
    }

    public String method() {
        return method;
    }

    /**
     * The path without the leading slash, e.g. "auth/app/login".
     */
    public String path() {
        return path;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public long pathLong(String name) {
        return Long.parseLong(pathParams.get(name));
    }

    /**
     * The first value of a query parameter, or null.
     */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /**
     * Every value of a repeated query parameter (Retrofit sends a list as roleId=1&roleId=2).
     */
    public List<String> queries(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    public long queryLong(String name, long defaultValue) {
        String value = query(name);
        return value == null || value.isEmpty() ? defaultValue : Long.parseLong(value);
    }

    public byte[] bytes() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The body as JSON; an empty body is JsonNull.
     */
    public JsonElement jsonBody() {
        String text = text().trim();
        return text.isEmpty() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    /**
     * The body as a JSON object; an empty body is an empty object.
     */
    public JsonObject json() {
        JsonElement e = jsonBody();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public <T> T body(Class<T> type) {
        return BackendServer.GSON.fromJson(text(), type);
    }

    /**
     * One part of a multipart/form-data body, or null.
     */
    public Part part(String name) {
        if (parts == null) {
            parts = parseMultipart();
        }
        return parts.get(name);
    }

    /**
     * The logged-in user (a row of "users") behind the token, or null on a public route without a
     * valid token.
     */
    public JsonObject user() {
        return session == null ? null : store.find("users", session.userId);
    }

    public long userId() {
        return session == null ? 0 : session.userId;
    }

    /**
     * The account (a row of "accounts") that logged in, or null.
     */
    public JsonObject account() {
        return session == null ? null : store.find("accounts", session.accountId);
    }

    public String token() {
        return session == null ? null : session.token;
    }

    public Store store() {
        return store;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Map<String, Part> parseMultipart() {
        Map<String, Part> map = new HashMap<>();
        String type = header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.US).startsWith("multipart/")) {
            return map;
        }
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return map;
        }
        String boundary = type.substring(at + 9).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            Part part = new Part(head, data);
            if (part.name != null) {
                map.put(part.name, part);
            }
            pos = next;
        }
        return map;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * A multipart part: its field name, file name (for a file), content type and bytes.
     */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String head, byte[] data) {
            String n = null;
            String f = null;
            String t = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-disposition:")) {
                    n = attribute(line, "name");
                    f = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    t = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            this.name = n;
            this.filename = f;
            this.contentType = t;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        private static String attribute(String line, String key) {
            String marker = " " + key + "=\"";
            int at = line.indexOf(marker);
            if (at < 0) {
                marker = ";" + key + "=\"";
                at = line.indexOf(marker);
            }
            if (at < 0) {
                return null;
            }
            int start = at + marker.length();
            int end = line.indexOf('"', start);
            return end < 0 ? null : line.substring(start, end);
        }
    }
}
