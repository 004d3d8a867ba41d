// Stand-in for the school's server: the unread-message endpoints of compoent_basic's MessageApi (workbench red dots).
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
 * Messages are rows of "messages" {id, userId, flag (workbench menu code), title, read,
 * createTime}. The unread count answers, for the caller, the number of unread messages per
 * flag (flags without any are left out); reading type 0 marks the caller's messages of one
 * flag read. Modules that publish something call {@link #add} for each receiver.
 */
final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "push/app/message/unread/count", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject m : mine(req)) {
                if (!flag(m, "read")) {
                    counts.merge(str(m, "flag"), 1, Integer::sum);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("flag", e.getKey());
                row.addProperty("num", e.getValue());
                list.add(row);
            }
            return ok(list);
        });
        s.route("PUT", "push/app/message/read/{type}/{flag}", req -> {
            if (req.pathLong("type") == 0) {
                for (JsonObject m : mine(req)) {
                    if (req.pathParam("flag").equals(str(m, "flag"))) {
                        m.addProperty("read", true);
                    }
                }
            }
            return ok();
        });
    }

    /**
     * A new unread message for a user under a workbench menu.
     */
    static JsonObject add(Store store, long userId, String flag, String title) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("flag", flag);
        m.addProperty("title", title);
        m.addProperty("read", false);
        m.addProperty("createTime", Store.now());
        return store.insert("messages", m);
    }

    static void seed(Store store) {
        add(store, 1001, "TZ", "关于期中考试安排的通知");
        add(store, 1001, "TZ", "教师例会通知");
        add(store, 1001, "QJ", "张小明的请假申请");
        add(store, 2001, "TZ", "家长会通知");
        add(store, 2001, "ZY", "语文作业：背诵古诗");
    }

    private static List<JsonObject> mine(Request req) {
        return req.store().filter("messages", m -> num(m, "userId") == req.userId());
    }
}
