// Stand-in for the school's server: the patrol endpoints of patrol's PatrolApi (sign-in at a point by QR code or NFC tag, my pending points).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * Patrol points ("patrolLocations": name, the text of its QR code qrCode, the card number of its
 * NFC tag nfcTag as NFCUtils makes it) make up patrol tasks ("patrolTasks": name, the patrolling
 * userIds, locationIds). A point of a task is signed once a day ("patrolSigns": taskId,
 * locationId, userId, way qrcode|nfc, date, signTime); until then it is pending.
 */
final class PatrolRoutes {
    private static final String LOCATIONS = "patrolLocations";
    private static final String TASKS = "patrolTasks";
    private static final String SIGNS = "patrolSigns";

    private PatrolRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "patrol/app/patrol/location/sign/qrcode", req -> sign(req, "qrCode", req.query("code"), "qrcode"));
        s.route("POST", "patrol/app/patrol/location/sign/nfc", req -> sign(req, "nfcTag", req.query("nfcTag"), "nfc"));
        s.route("GET", "patrol/app/patrol/location/wait/my", PatrolRoutes::pending);
    }

    /** Three points on the leader's evening round; the patrol page of menu XL. */
    static void seed(Store store) {
        location(store, 1, "校门口", "PATROL-GATE-01", "000000473670148");
        location(store, 2, "教学楼一楼", "PATROL-BLDG-01", "000000305419896");
        location(store, 3, "操场", "PATROL-YARD-01", "000002882400018");
        JsonObject task = new JsonObject();
        task.addProperty("id", 1);
        task.addProperty("name", "晚间巡逻");
        task.add("userIds", BackendServer.GSON.toJsonTree(new long[]{1002}));
        task.add("locationIds", BackendServer.GSON.toJsonTree(new long[]{1, 2, 3}));
        store.insert(TASKS, task);
        JsonObject menu = store.first("menus", "flag", "XL");
        if (menu != null) {
            menu.addProperty("url", "https://school.example/h5/appWebPage/patrol.html");
        }
    }

    private static void location(Store store, long id, String name, String qrCode, String nfcTag) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("qrCode", qrCode);
        row.addProperty("nfcTag", nfcTag);
        store.insert(LOCATIONS, row);
    }

    private static boolean signedToday(Store store, long taskId, long locationId, long userId) {
        String today = LocalDate.now().toString();
        return !store.filter(SIGNS, s -> num(s, "taskId") == taskId && num(s, "locationId") == locationId
                && num(s, "userId") == userId && today.equals(str(s, "date"))).isEmpty();
    }

    private static Object sign(Request req, String field, String value, String way) {
        Store store = req.store();
        JsonObject location = value == null || value.isEmpty() ? null : store.first(LOCATIONS, field, value);
        if (location == null) {
            return fail(2001, "巡更点不存在");
        }
        long locationId = num(location, "id");
        JsonObject task = null;
        for (JsonObject t : store.list(TASKS)) {
            if (nums(t, "userIds").contains(req.userId()) && nums(t, "locationIds").contains(locationId)) {
                task = t;
                break;
            }
        }
        if (task == null) {
            return fail(2004, "任务不存在");
        }
        if (signedToday(store, num(task, "id"), locationId, req.userId())) {
            return fail(2009, "该巡更点今天已签到");
        }
        JsonObject row = new JsonObject();
        row.addProperty("taskId", num(task, "id"));
        row.addProperty("locationId", locationId);
        row.addProperty("userId", req.userId());
        row.addProperty("way", way);
        row.addProperty("date", LocalDate.now().toString());
        row.addProperty("signTime", Store.now());
        store.insert(SIGNS, row);
        return ok();
    }

    /** The points of my tasks not signed today. */
    private static Object pending(Request req) {
        Store store = req.store();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject task : store.list(TASKS)) {
            if (!nums(task, "userIds").contains(req.userId())) {
                continue;
            }
            for (long locationId : nums(task, "locationIds")) {
                if (signedToday(store, num(task, "id"), locationId, req.userId())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", locationId);
                row.addProperty("locationName", str(store.find(LOCATIONS, locationId), "name"));
                row.addProperty("taskName", str(task, "name"));
                list.add(row);
            }
        }
        return ok(list);
    }
}
