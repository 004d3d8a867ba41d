// Stand-in for the school's server: the class attendance endpoints of attendance's AttendanceApi (list, publish, edit; ScheduleRoutes answers the timetable).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.str;

/**
 * The sections and lessons are ScheduleRoutes' timetable ("timetableSections", "timetable"). An
 * attendance row ("attendance") is one student's state (the state text the app sends) in one
 * section of one day; publishing again for the same student, day and section
 * changes the state. Teachers see the rows of the classes they teach or lead, leaders all,
 * parents their child's.
 */
final class AttendanceRoutes {
    static final int ERROR = 1;

    private AttendanceRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "person/app/attendance/list/param", AttendanceRoutes::list);
        s.route("POST", "person/app/attendance/add", AttendanceRoutes::add);
        s.route("PUT", "person/app/attendance/edit", AttendanceRoutes::edit);
    }

    /** Yesterday's and today's first-section states of class 101. */
    static void seed(Store store) {
        LocalDate today = LocalDate.now();
        state(store, 2001, 101, 1, "1", today.minusDays(1), "正常");
        state(store, 2003, 101, 1, "1", today.minusDays(1), "迟到");
        state(store, 2001, 101, 1, "1", today, "正常");
        state(store, 2003, 101, 1, "1", today, "病假");
    }

    private static JsonObject state(Store store, long studentId, long classId, long courseId, String section,
                                    LocalDate day, String state) {
        JsonObject row = new JsonObject();
        row.addProperty("studentId", String.valueOf(studentId));
        row.addProperty("studentName", str(store.find("users", studentId), "loginName"));
        row.addProperty("classId", String.valueOf(classId));
        row.addProperty("className", str(store.find("classes", classId), "classname"));
        row.addProperty("subject", str(store.find("courses", courseId), "course"));
        row.addProperty("section", section);
        JsonObject sectionRow = store.first("timetableSections", "section", section);
        row.addProperty("sectionName", sectionRow == null ? section : str(sectionRow, "coursename"));
        row.addProperty("semesterName", str(store.find("semesters", num(store.object("school"), "currentSemesterId")),
                "name"));
        row.addProperty("attDate", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        row.addProperty("day", day.toString());
        row.addProperty("weekIn", String.valueOf(day.getDayOfWeek().getValue()));
        row.addProperty("state", state);
        return store.insert("attendance", row);
    }

    // ---- the list ----

    /** Body: attDate ("" all days), classId?, section?, current, size; newest day first. */
    private static Object list(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        String date = str(body, "attDate").trim();
        String day = date.isEmpty() ? "" : ClassscoreRoutes.day(date);
        String classId = body.has("classId") ? String.valueOf(num(body, "classId")) : "";
        String section = str(body, "section");
        List<String> visible = visibleClasses(store, req.user());
        List<JsonObject> rows = store.filter("attendance", row ->
                (day.isEmpty() || day.equals(str(row, "day")))
                        && (classId.isEmpty() || classId.equals(str(row, "classId")))
                        && (section.isEmpty() || section.equals(str(row, "section")))
                        && (visible == null || visible.contains(str(row, "classId")))
                        && (isTeacherOrLeader(req.user()) || str(row, "studentId").equals(String.valueOf(req.userId()))));
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "day")).reversed()
                .thenComparing(r -> str(r, "section")).thenComparing(r -> str(r, "studentId")));
        return ok(page(rows, Math.max(num(body, "current"), 1), num(body, "size")));
    }

    // ---- publish and edit ----

    /** AttendancePublish: one state for every student of studentIds in a lesson of a day. */
    private static Object add(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonElement ids = body.get("studentIds");
        String state = str(body, "state");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return fail(ERROR, "请选择学生");
        }
        if (state.isEmpty() || str(body, "section").isEmpty() || str(body, "attDate").isEmpty()) {
            return fail(ERROR, "考勤信息不完整");
        }
        long classId = num(body, "classId");
        if (store.find("classes", classId) == null) {
            return fail(ERROR, "班级不存在");
        }
        LocalDate day = LocalDate.parse(ClassscoreRoutes.day(str(body, "attDate")));
        String section = str(body, "section");
        for (JsonElement id : ids.getAsJsonArray()) {
            long studentId = id.getAsLong();
            JsonObject row = null;
            for (JsonObject r : store.where("attendance", "studentId", studentId)) {
                if (day.toString().equals(str(r, "day")) && section.equals(str(r, "section"))) {
                    row = r;
                }
            }
            if (row == null) {
                row = state(store, studentId, classId, num(body, "courseId"), section, day, state);
            }
            row.addProperty("state", state);
            row.addProperty("subject", str(body, "course"));
            row.addProperty("publisherId", req.userId());
        }
        return ok();
    }

    /** Body: id, state, picSummary. */
    private static Object edit(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject row = store.find("attendance", num(body, "id"));
        if (row == null) {
            return fail(ERROR, "考勤记录不存在");
        }
        if (str(body, "state").isEmpty()) {
            return fail(ERROR, "请选择考勤状态");
        }
        row.addProperty("state", str(body, "state"));
        row.addProperty("picSummary", str(body, "picSummary"));
        return ok();
    }

    // ---- who sees what ----

    private static boolean isTeacherOrLeader(JsonObject user) {
        return !"P".equals(str(user, "roleType"));
    }

    /** The class ids a teacher teaches or leads; null for leaders (all) and parents (own rows). */
    private static List<String> visibleClasses(Store store, JsonObject user) {
        if (!"T".equals(str(user, "roleType"))) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject clazz : store.list("classes")) {
            if (CacheRoutes.relation(store, clazz, num(user, "id")) > 0) {
                ids.add(String.valueOf(num(clazz, "id")));
            }
        }
        return ids;
    }
}
