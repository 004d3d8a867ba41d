// Stand-in for the school's server: the workbench's unread counts (MessageManager's MessageApi).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.ok;
import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Unread messages ("messages": userId, flag of the workbench menu, read) give the numbers on the
 * workbench menus. A module's route adds one with {@link #addMessage} when something new reaches
 * a user; opening the menu marks that menu's messages read.
 */
final class WorkbenchRoutes {

    private WorkbenchRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "push/app/message/unread/count", WorkbenchRoutes::unreadCount);
        s.route("PUT", "push/app/message/read/{type}/{flag}", WorkbenchRoutes::read);
    }

    /**
     * A new unread message of a workbench menu for a user.
     */
    static void addMessage(Store store, long userId, String menuFlag) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("flag", menuFlag);
        row.addProperty("read", false);
        row.addProperty("time", Store.now());
        store.insert("messages", row);
    }

    /**
     * [{flag, num}] for each menu with unread messages of the caller.
     */
    private static Object unreadCount(Request req) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject row : req.store().filter("messages",
                r -> num(r, "userId") == req.userId() && !flag(r, "read"))) {
            counts.merge(str(row, "flag"), 1, Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("flag", e.getKey());
            item.addProperty("num", e.getValue());
            list.add(item);
        }
        return ok(list);
    }

    /**
     * Type 0: every message of the menu flag is read.
     */
    private static Object read(Request req) {
        String menuFlag = req.pathParam("flag");
        for (JsonObject row : req.store().filter("messages",
                r -> num(r, "userId") == req.userId() && menuFlag.equals(str(r, "flag")))) {
            row.addProperty("read", true);
        }
        return ok();
    }
}
