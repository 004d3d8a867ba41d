// Stand-in for the school's server: the morning/noon check endpoints of morning's MorningApi (counts per grade and class, a class's check, publishing it).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Check types ("routineTypes": typeId, typeName, timeQuantum "HH:mm-HH:mm") are done once a day per
 * class. A published check ("routineChecks": classId, signType, signTime "yyyy-MM-dd") counts every
 * student of the class as normal except those with an abnormal card ("routineCards": stuId,
 * classId, signType, signTime, signFlag 0 = normal, else abnormal, bak5 = the reason). A check not
 * published yet counts nobody.
 */
final class MorningRoutes {
    static final int ERROR = 1;
    private static final String TYPES = "routineTypes";
    private static final String CHECKS = "routineChecks";
    private static final String CARDS = "routineCards";

    private MorningRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "person/app/routineCard/getRoutineGradeCount", MorningRoutes::gradeCount);
        s.route("POST", "person/app/routineCard/getRoutineClassCount", req -> classCount(req, false));
        s.route("POST", "person/app/routineCard/getMyClassRoutineCount", req -> classCount(req, true));
        s.route("POST", "person/app/routineCard/getRoutineCards", MorningRoutes::cards);
        s.route("POST", "person/app/routineCard/addRoutineCards", MorningRoutes::add);
    }

    /**
     * The morning check's window is the hour around now (kept inside today), so it can be done
     * whenever the data is loaded; the noon check has a fixed window. Yesterday both checks of
     * classes 101 and 102 were done, today the morning check of class 102.
     */
    static void seed(Store store) {
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        LocalTime from = now.getHour() == 0 ? LocalTime.MIDNIGHT : now.minusHours(1);
        LocalTime to = now.getHour() == 23 ? LocalTime.of(23, 59) : now.plusHours(1);
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        type(store, 1, "晨检", from.format(hm) + "-" + to.format(hm));
        type(store, 2, "午检", "12:00-12:30");

        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (int type = 1; type <= 2; type++) {
            check(store, 101, type, yesterday);
            check(store, 102, type, yesterday);
        }
        card(store, 2003, 1, yesterday, 1, "发烧");
        card(store, 2004, 2, yesterday, 1, "咳嗽");
        check(store, 102, 1, today);
        card(store, 2002, 1, today, 1, "咳嗽");
    }

    private static void type(Store store, int typeId, String name, String timeQuantum) {
        JsonObject row = new JsonObject();
        row.addProperty("typeId", typeId);
        row.addProperty("typeName", name);
        row.addProperty("timeQuantum", timeQuantum);
        store.insert(TYPES, row);
    }

    private static void check(Store store, long classId, int type, String day) {
        JsonObject row = new JsonObject();
        row.addProperty("classId", classId);
        row.addProperty("signType", type);
        row.addProperty("signTime", day);
        store.insert(CHECKS, row);
    }

    private static void card(Store store, long stuId, int type, String day, int flag, String reason) {
        JsonObject student = store.find("users", stuId);
        JsonObject row = new JsonObject();
        row.addProperty("stuId", stuId);
        row.addProperty("stuName", str(student, "loginName"));
        row.addProperty("classId", num(student, "classId"));
        row.addProperty("signType", type);
        row.addProperty("signTime", day);
        row.addProperty("signFlag", flag);
        row.addProperty("bak5", reason);
        store.insert(CARDS, row);
    }

    // ---- counts ----

    /** The counts of one class on one day, a RoutineCard per check type. */
    private static JsonArray routineCards(Store store, List<JsonObject> classes, String day) {
        JsonArray list = new JsonArray();
        for (JsonObject type : store.list(TYPES)) {
            long typeId = num(type, "typeId");
            long normal = 0;
            long abnormal = 0;
            for (JsonObject clazz : classes) {
                long classId = num(clazz, "id");
                if (store.filter(CHECKS, c -> num(c, "classId") == classId && num(c, "signType") == typeId
                        && day.equals(str(c, "signTime"))).isEmpty()) {
                    continue;
                }
                long bad = store.filter(CARDS, c -> num(c, "classId") == classId && num(c, "signType") == typeId
                        && day.equals(str(c, "signTime")) && num(c, "signFlag") != 0).size();
                abnormal += bad;
                normal += CacheRoutes.students(store, classId).size() - bad;
            }
            JsonObject card = new JsonObject();
            card.addProperty("abnormalCount", abnormal);
            card.addProperty("normalCount", normal);
            card.addProperty("typeId", typeId);
            card.addProperty("timeQuantum", str(type, "timeQuantum"));
            card.addProperty("typeName", str(type, "typeName"));
            list.add(card);
        }
        return list;
    }

    private static String day(JsonObject body) {
        String day = str(body, "signTime");
        return day.isEmpty() ? LocalDate.now().toString() : day;
    }

    private static Object gradeCount(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long gid = num(body, "gid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject grade : store.list("grades")) {
            long id = num(grade, "id");
            if (gid != 0 && gid != id) {
                continue;
            }
            String leader = "";
            for (JsonObject user : store.list("users")) {
                if (Store.flag(user, "isGradeLeader") && (("," + str(user, "gradeIds") + ",").contains("," + id + ","))) {
                    leader = str(user, "loginName");
                    break;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("gid", id);
            row.addProperty("gradeName", str(grade, "name"));
            row.addProperty("leaderName", leader);
            row.add("routineCards", routineCards(store, store.where("classes", "gid", id), day(body)));
            list.add(row);
        }
        return ok(list);
    }

    /**
     * The classes by grade (gid) or one class (classid); mine = only the classes the caller
     * teaches in or is master of.
     */
    private static Object classCount(Request req, boolean mine) {
        Store store = req.store();
        JsonObject body = req.json();
        long gid = num(body, "gid");
        long classId = num(body, "classid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject clazz : store.list("classes")) {
            if ((gid != 0 && num(clazz, "gid") != gid) || (classId != 0 && num(clazz, "id") != classId)
                    || (mine && CacheRoutes.relation(store, clazz, req.userId()) == 0)) {
                continue;
            }
            List<JsonObject> one = new ArrayList<>();
            one.add(clazz);
            JsonObject row = new JsonObject();
            row.addProperty("classId", num(clazz, "id"));
            row.addProperty("personCont", CacheRoutes.students(store, num(clazz, "id")).size());
            row.addProperty("className", str(clazz, "classname"));
            row.add("routineCards", routineCards(store, one, day(body)));
            list.add(row);
        }
        return ok(list);
    }

    // ---- one class's check ----

    /** Every student of the class with the state of the check (MorningParameter). */
    private static Object cards(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long classId = num(body, "classId");
        long type = num(body, "signType");
        String day = day(body);
        if (store.find("classes", classId) == null) {
            return fail(ERROR, "班级不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject student : CacheRoutes.students(store, classId)) {
            long stuId = num(student, "id");
            JsonObject card = findCard(store, stuId, type, day);
            JsonObject row = new JsonObject();
            row.addProperty("stuId", String.valueOf(stuId));
            row.addProperty("stuName", str(student, "loginName"));
            row.addProperty("signFlagName", card == null ? "0" : String.valueOf(num(card, "signFlag")));
            row.addProperty("bak5", card == null ? "" : str(card, "bak5"));
            row.addProperty("sequence", "");
            list.add(row);
        }
        return ok(list);
    }

    private static JsonObject findCard(Store store, long stuId, long type, String day) {
        List<JsonObject> rows = store.filter(CARDS, c -> num(c, "stuId") == stuId && num(c, "signType") == type
                && day.equals(str(c, "signTime")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Today's check of the students' classes: stores each student's state (a student set back to
     * normal keeps a normal card) and marks the check of each class as done.
     */
    private static Object add(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long type = num(body, "signType");
        String day = LocalDate.now().toString();
        JsonElement vos = body.get("routineCardVos");
        if (store.first(TYPES, "typeId", type) == null) {
            return fail(ERROR, "检查类型不存在");
        }
        if (vos == null || !vos.isJsonArray() || vos.getAsJsonArray().size() == 0) {
            return fail(ERROR, "请选择学生");
        }
        for (JsonElement e : vos.getAsJsonArray()) {
            JsonObject vo = e.getAsJsonObject();
            JsonObject student = store.find("users", num(vo, "stuId"));
            if (student == null) {
                return fail(ERROR, "学生不存在");
            }
            long classId = num(student, "classId");
            JsonObject card = findCard(store, num(student, "id"), type, day);
            if (card == null) {
                card(store, num(student, "id"), (int) type, day, (int) num(vo, "signFlag"), str(vo, "bak5"));
            } else {
                card.addProperty("signFlag", num(vo, "signFlag"));
                card.addProperty("bak5", str(vo, "bak5"));
            }
            if (store.filter(CHECKS, c -> num(c, "classId") == classId && num(c, "signType") == type
                    && day.equals(str(c, "signTime"))).isEmpty()) {
                check(store, classId, (int) type, day);
            }
        }
        return ok();
    }
}
