// Stand-in for the school's server: the sick-leave endpoints of doctor's DoctorApi (counts by period and disease, disease types, the paged records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Sick leaves ("sickLeaves": studentId, studentName, classId, className, diseaseId, disease,
 * reason, approverName, startTime and endTime in millis) of the common diseases ("diseases": id,
 * name, color). A period is today, this week (from Monday) or this month; a leave counts in it when
 * it overlaps it. A leader sees every class, a teacher the classes taught in or mastered.
 */
final class DoctorRoutes {
    static final int ERROR = 1;
    private static final String LEAVES = "sickLeaves";
    static final String DISEASES = "diseases";
    private static final String[] TYPES = {"day", "week", "month"};

    private DoctorRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "person/app/sickLeave/list", DoctorRoutes::counts);
        s.route("GET", "person/disease/common/list", req -> ok(req.store().list(DISEASES)));
        s.route("POST", "person/app/sickLeave/getDiseaseLeaveInfoList", DoctorRoutes::records);
    }

    /** 22 leaves over today and tomorrow (from one or two days before), 2 of last year. */
    static void seed(Store store) {
        disease(store, 1, "感冒", "#FF9800");
        disease(store, 2, "发烧", "#F44336");
        disease(store, 3, "腹泻", "#3F51B5");
        disease(store, 4, "水痘", "");
        long[] students = {2001, 2002, 2003, 2004, 2005};
        LocalDateTime today = LocalDate.now().atTime(8, 0);
        for (int i = 0; i < 22; i++) {
            leave(store, students[i % 5], 1 + i % 3, "第" + (i + 1) + "次请假", today.minusDays(1 + i % 2), today.plusDays(1 + i % 3));
        }
        LocalDateTime past = today.minusYears(1);
        leave(store, 2001, 4, "出疹", past, past.plusDays(5));
        leave(store, 2002, 1, "鼻塞", past, past.plusDays(1));
    }

    private static void disease(Store store, long id, String name, String color) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("color", color);
        store.insert(DISEASES, row);
    }

    private static void leave(Store store, long studentId, long diseaseId, String reason,
                              LocalDateTime start, LocalDateTime end) {
        JsonObject student = store.find("users", studentId);
        JsonObject clazz = store.find("classes", num(student, "classId"));
        JsonObject row = new JsonObject();
        row.addProperty("studentId", studentId);
        row.addProperty("studentName", str(student, "loginName"));
        row.addProperty("classId", num(clazz, "id"));
        row.addProperty("className", str(clazz, "classname"));
        row.addProperty("diseaseId", diseaseId);
        row.addProperty("disease", str(store.find(DISEASES, diseaseId), "name"));
        row.addProperty("reason", reason);
        row.addProperty("approver", "1001");
        row.addProperty("approverName", "王芳");
        row.addProperty("startTime", millis(start));
        row.addProperty("endTime", millis(end));
        store.insert(LEAVES, row);
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The first moment of the period and of the one after it. */
    private static long[] period(String type) {
        LocalDate today = LocalDate.now();
        LocalDate from;
        LocalDate to;
        if ("week".equals(type)) {
            from = today.with(DayOfWeek.MONDAY);
            to = from.plusWeeks(1);
        } else if ("month".equals(type)) {
            from = today.withDayOfMonth(1);
            to = from.plusMonths(1);
        } else {
            from = today;
            to = today.plusDays(1);
        }
        return new long[]{millis(from.atStartOfDay()), millis(to.atStartOfDay())};
    }

    /** The caller's leaves in the period. */
    private static List<JsonObject> leaves(Request req, String type) {
        Store store = req.store();
        long[] range = period(type);
        boolean leader = "M".equals(str(req.user(), "roleType"));
        return store.filter(LEAVES, l -> num(l, "startTime") < range[1] && num(l, "endTime") >= range[0]
                && (leader || CacheRoutes.relation(store, store.find("classes", num(l, "classId")), req.userId()) > 0));
    }

    /** Per period: the count (flag 1 when there is any) and the count per disease. */
    private static Object counts(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (String type : TYPES) {
            List<JsonObject> leaves = leaves(req, type);
            JsonArray diseases = new JsonArray();
            for (JsonObject disease : req.store().list(DISEASES)) {
                long n = leaves.stream().filter(l -> num(l, "diseaseId") == num(disease, "id")).count();
                if (n > 0) {
                    JsonObject row = disease.deepCopy();
                    row.addProperty("count", n);
                    diseases.add(row);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("type", type);
            row.addProperty("count", leaves.size());
            row.addProperty("flag", leaves.isEmpty() ? 0 : 1);
            row.add("diseaseList", diseases);
            list.add(row);
        }
        return ok(list);
    }

    /** One page of the period's leaves, by class and disease when given, the latest first. */
    private static Object records(Request req) {
        JsonObject body = req.json();
        String type = str(body, "type");
        if (!"day".equals(type) && !"week".equals(type) && !"month".equals(type)) {
            return fail(ERROR, "统计类型错误");
        }
        long classId = num(body, "classId");
        long diseaseId = num(body, "diseaseId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : leaves(req, type)) {
            if ((classId == 0 || num(l, "classId") == classId) && (diseaseId == 0 || num(l, "diseaseId") == diseaseId)) {
                rows.add(l);
            }
        }
        rows.sort((a, b) -> Long.compare(num(b, "startTime"), num(a, "startTime")));
        return ok(page(rows, Math.max(1, num(body, "current")), num(body, "size") <= 0 ? 16 : num(body, "size")));
    }
}
