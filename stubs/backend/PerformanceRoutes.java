// Stand-in for the school's server: the performance endpoints of performance's PerformanceApi (menu BX).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * A performance ("performances", shared with WebRoutes' course performances) is one child's
 * record: content, a rating of "performanceStatus" (performanceStatusId and its name), the class
 * (classId, bak1 its name) or the community (communityId, communityName) it was seen in, and
 * inputTime/sendTime in epoch ms. A teacher records one for each chosen child; each child gets an
 * unread message (menu BX) and a row in "pushes". A teacher sees the records of the classes and
 * communities he teaches in and those he wrote; a child (P identity) its own.
 */
final class PerformanceRoutes {
    static final int ERROR = 1;

    private PerformanceRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "person/app/performance/list/page", PerformanceRoutes::list);
        s.route("GET", "person/app/performance/status/list", req -> ok(req.store().list("performanceStatus")));
        s.route("POST", "person/app/performance/add", PerformanceRoutes::add);
        s.route("PUT", "person/app/performance/edit", PerformanceRoutes::edit);
    }

    /**
     * Four ratings; 王芳's records of 一年级(1)班: 张小明 yesterday and 刘洋 two days ago; the course
     * performances that WebRoutes seeds get the id of their rating.
     */
    static void seed(Store store) {
        String[] names = {"优秀", "良好", "一般", "待改进"};
        for (int i = 0; i < names.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("id", i + 1);
            status.addProperty("name", names[i]);
            status.addProperty("sid", 1);
            store.insert("performanceStatus", status);
        }
        for (JsonObject row : store.list("performances")) {
            JsonObject status = store.first("performanceStatus", "name", str(row, "performanceStatusName"));
            row.addProperty("performanceStatusId", num(status, "id"));
        }
        LocalDate today = LocalDate.now();
        record(store, 1001, store.find("users", 2001), 101, 0, 1, "课堂发言积极，主动帮助同学。", at(today.minusDays(1), 10));
        record(store, 1001, store.find("users", 2003), 101, 0, 3, "作业书写潦草。", at(today.minusDays(2), 15));
    }

    private static long at(LocalDate day, int hour) {
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject record(Store store, long teacherId, JsonObject student, long classId, long communityId,
                                     long statusId, String content, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("stuId", num(student, "id"));
        row.addProperty("studentName", str(student, "loginName"));
        String className = str(store.find("classes", classId), "classname");
        row.addProperty("classId", classId);
        row.addProperty("className", className);
        row.addProperty("bak1", className);
        row.addProperty("communityId", communityId);
        row.addProperty("communityName", str(store.find("communities", communityId), "name"));
        row.addProperty("gradeId", num(store.find("classes", num(student, "classId")), "gid"));
        row.addProperty("performanceStatusId", statusId);
        row.addProperty("performanceStatusName", str(store.find("performanceStatus", statusId), "name"));
        row.addProperty("content", content);
        row.addProperty("inputTime", time);
        row.addProperty("sendTime", time);
        row.addProperty("teacherId", teacherId);
        row.addProperty("sid", 1);
        return store.insert("performances", row);
    }

    /** {size, current, classId?, communityId?, sendTime? "yyyy-MM-dd"}: newest first. */
    private static Object list(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject me = req.user();
        long classId = num(param, "classId");
        long communityId = num(param, "communityId");
        String day = str(param, "sendTime");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<JsonObject> rows = store.filter("performances", p -> visible(store, me, p)
                && (classId == 0 || num(p, "classId") == classId)
                && (communityId == 0 || num(p, "communityId") == communityId)
                && (day.isEmpty() || day.equals(format.format(num(p, "inputTime")))));
        rows.sort(Comparator.comparingLong((JsonObject p) -> num(p, "inputTime")).reversed());
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    private static boolean visible(Store store, JsonObject me, JsonObject row) {
        long myId = num(me, "id");
        if (!CacheRoutes.isTeacher(me)) {
            return num(row, "stuId") == myId;
        }
        if (num(row, "teacherId") == myId) {
            return true;
        }
        long communityId = num(row, "communityId");
        if (communityId != 0) {
            return nums(store.find("communities", communityId), "teachers").contains(myId);
        }
        JsonObject clazz = store.find("classes", num(row, "classId"));
        return clazz != null && CacheRoutes.relation(store, clazz, myId) > 0;
    }

    /**
     * PerformancePublish: one record for each of studentIds (names from studentNames), in the class
     * classId or else the community communityId.
     */
    private static Object add(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        if (!CacheRoutes.isTeacher(req.user())) {
            return fail(ERROR, "只有老师可以发布表现");
        }
        JsonElement ids = body.get("studentIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return fail(ERROR, "请选择学生");
        }
        if (str(body, "content").trim().isEmpty()) {
            return fail(ERROR, "请输入内容");
        }
        if (store.find("performanceStatus", num(body, "performanceStatusId")) == null) {
            return fail(ERROR, "请选择评价等级");
        }
        JsonArray students = ids.getAsJsonArray();
        for (JsonElement id : students) {
            if (id.isJsonNull() || store.find("users", id.getAsLong()) == null) {
                return fail(ERROR, "学生不存在");
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement id : students) {
            JsonObject student = store.find("users", id.getAsLong());
            JsonObject row = record(store, req.userId(), student, num(body, "classId"), num(body, "communityId"),
                    num(body, "performanceStatusId"), str(body, "content").trim(), now);
            row.addProperty("picSummary", str(body, "picSummary"));
            push(store, num(student, "id"), str(row, "performanceStatusName") + "：" + str(row, "content"));
        }
        return ok();
    }

    /** {id, content, performanceStatusId}: by a teacher who may see the record. */
    private static Object edit(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject row = store.find("performances", num(body, "id"));
        if (row == null || !CacheRoutes.isTeacher(req.user()) || !visible(store, req.user(), row)) {
            return fail(ERROR, "表现记录不存在");
        }
        JsonObject status = store.find("performanceStatus", num(body, "performanceStatusId"));
        if (status == null) {
            return fail(ERROR, "请选择评价等级");
        }
        if (str(body, "content").trim().isEmpty()) {
            return fail(ERROR, "请输入内容");
        }
        row.addProperty("content", str(body, "content").trim());
        row.addProperty("performanceStatusId", num(status, "id"));
        row.addProperty("performanceStatusName", str(status, "name"));
        return ok();
    }

    /** An unread message (menu BX) and a row of "pushes" for the push service, to a child. */
    private static void push(Store store, long userId, String message) {
        WorkbenchRoutes.addMessage(store, userId, "BX");
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("serviceCode", "BX");
        row.addProperty("roleType", "P");
        row.addProperty("title", "在校表现");
        row.addProperty("message", message);
        row.addProperty("time", Store.now());
        store.insert("pushes", row);
    }
}
