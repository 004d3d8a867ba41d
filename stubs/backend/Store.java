// Stand-in for the school's server data: the in-memory store of the backend stand-in, seeded from seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Named collections of JSON rows (a JSON array each) and named single objects, as loaded from
 * seed.json. Rows are Gson JsonObjects that handlers read and change in place. Every request is
 * handled while holding this store's lock, so handlers need no locking of their own; code outside
 * a request (a test) goes through the synchronized methods.
 */
public final class Store {
    private static final String SEED = "backend/seed.json";

    private final JsonObject data;

    private Store(JsonObject data) {
        this.data = data;
    }

    /**
     * A fresh store from the seed file on the class path.
     */
    static Store load() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    /**
     * The rows of a collection (a copy of the list; the rows themselves are live). A collection
     * that does not exist yet is empty.
     */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(collection)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    public synchronized List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : list(collection)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Rows whose field has the given value (compared as text, so 12 matches "12").
     */
    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        String text = String.valueOf(value);
        return filter(collection, row -> text.equals(str(row, field)));
    }

    public synchronized JsonObject first(String collection, String field, Object value) {
        List<JsonObject> rows = where(collection, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized JsonObject find(String collection, long id) {
        return first(collection, "id", id);
    }

    /**
     * Adds a row. A row without an id (or with id 0) gets the next one: one more than the
     * highest id in the collection.
     */
    public synchronized JsonObject insert(String collection, JsonObject row) {
        if (num(row, "id") == 0) {
            row.addProperty("id", nextId(collection));
        }
        array(collection).add(row);
        return row;
    }

    public synchronized long nextId(String collection) {
        long max = 0;
        for (JsonObject row : list(collection)) {
            max = Math.max(max, num(row, "id"));
        }
        return max + 1;
    }

    public synchronized boolean remove(String collection, long id) {
        return removeWhere(collection, row -> num(row, "id") == id) > 0;
    }

    public synchronized int removeWhere(String collection, Predicate<JsonObject> test) {
        int removed = 0;
        for (Iterator<JsonElement> it = array(collection).iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /**
     * A named single object (e.g. "school"); created empty when missing.
     */
    public synchronized JsonObject object(String name) {
        JsonElement e = data.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            data.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /**
     * Marks one part of the school data as changed now, in the times the app compares before it
     * refreshes its cache (a field of CacheTimeEntity, e.g. "classtableTime").
     */
    public synchronized void touch(String cacheTimeField) {
        object("cacheTime").addProperty(cacheTimeField, now());
    }

    private JsonArray array(String collection) {
        JsonElement e = data.get(collection);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            data.add(collection, e);
        }
        return e.getAsJsonArray();
    }

    // ---- reading fields: a missing or null field gives "", 0, false or an empty list ----

    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject row, String field) {
        String text = str(row, field);
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(text);
        }
    }

    public static boolean flag(JsonObject row, String field) {
        return "true".equals(str(row, field));
    }

    /**
     * The numbers in an array field, e.g. "roleId": [2, 3].
     */
    public static List<Long> nums(JsonObject row, String field) {
        List<Long> list = new ArrayList<>();
        JsonElement e = row == null ? null : row.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsLong());
            }
        }
        return list;
    }

    public static List<String> strs(JsonObject row, String field) {
        List<String> list = new ArrayList<>();
        JsonElement e = row == null ? null : row.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(item.getAsString());
            }
        }
        return list;
    }

    /**
     * The current time as the server writes it: "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
