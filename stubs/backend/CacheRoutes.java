// Stand-in for the school's server: the cache endpoints of component_user's CacheApi (school data the app keeps in ObjectBox).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;
import static backend.Store.strs;

/**
 * What each identity sees: teachers and leaders get the school's departments, teachers and
 * courses, their classes (leaders: every class) and communities; a child (P) gets its class's
 * students and teachers and its own communities. Rights and workbench menus are the union over the
 * role ids asked for. Rows of entities whose ObjectBox id the app assigns itself carry no "id".
 */
final class CacheRoutes {

    private CacheRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "school/app/cache/dept", CacheRoutes::depts);
        s.route("GET", "person/app/cache/community", CacheRoutes::communities);
        s.route("GET", "school/app/cache/class", CacheRoutes::classes);
        s.route("GET", "person/app/cache/student", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject user : students(req.store(), req.queryLong("classId", 0))) {
                list.add(student(req.store(), user));
            }
            return ok(list);
        });
        s.route("GET", "school/app/cache/course", CacheRoutes::courses);
        s.route("GET", "common/app/cache/semester", req -> ok(req.store().list("semesters")));
        s.route("GET", "common/app/cache/grade", req -> ok(req.store().list("grades")));
        s.route("GET", "person/app/cache/teacher", CacheRoutes::teachers);
        s.route("GET", "auth/right/app/get/codes", CacheRoutes::rights);
        s.route("GET", "auth/right/app/workbench/menu", CacheRoutes::menus);
        s.route("GET", "school/app/cachetime/get", req -> {
            JsonObject time = req.store().object("cacheTime").deepCopy();
            time.addProperty("roleId", joinNums(nums(req.user(), "roleId")));
            return ok(time);
        });
    }

    static boolean isTeacher(JsonObject user) {
        return !"P".equals(str(user, "roleType"));
    }

    // ---- departments, classes, courses ----

    private static Object depts(Request req) {
        List<JsonObject> list = new ArrayList<>();
        if (isTeacher(req.user())) {
            for (JsonObject dept : req.store().list("depts")) {
                JsonObject row = copy(dept, "id", "name", "picsummary", "updateTime", "sortorderno");
                row.addProperty("relation", nums(dept, "members").contains(req.userId()) ? 1 : 2);
                list.add(row);
            }
        }
        return ok(list);
    }

    /**
     * ClassesEntity rows. relation: 2 where the teacher teaches a course, else 1 where the
     * teacher is the class master or is a leader (leaders manage every class), else 0.
     */
    private static Object classes(Request req) {
        Store store = req.store();
        JsonObject user = req.user();
        long me = req.userId();
        boolean leader = "M".equals(str(user, "roleType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject clazz : store.list("classes")) {
            long relation = relation(store, clazz, me);
            boolean own = !isTeacher(user) && num(clazz, "id") == num(user, "classId");
            if (relation > 0 || leader || own) {
                JsonObject row = copy(clazz, "id", "classname", "classnum", "gid", "picsummary", "updateTime",
                        "sortorderno");
                row.addProperty("relation", relation == 0 && leader ? 1 : relation);
                list.add(row);
            }
        }
        return ok(list);
    }

    static long relation(Store store, JsonObject clazz, long teacherId) {
        long classId = num(clazz, "id");
        for (JsonObject t : store.where("teaching", "loginId", teacherId)) {
            if (num(t, "classId") == classId) {
                return 2;
            }
        }
        return num(clazz, "masterId") == teacherId ? 1 : 0;
    }

    private static Object courses(Request req) {
        Store store = req.store();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : store.list("courses")) {
            Set<Long> teachers = new LinkedHashSet<>();
            for (JsonObject t : store.where("teaching", "courseId", num(course, "id"))) {
                teachers.add(num(t, "loginId"));
            }
            JsonObject row = copy(course, "id", "course", "ctype");
            row.addProperty("loginId", joinNums(new ArrayList<>(teachers)));
            list.add(row);
        }
        return ok(list);
    }

    /** Names of the classes a teacher teaches in or is master of. */
    static List<String> classNamesOf(Store store, long teacherId) {
        List<String> names = new ArrayList<>();
        for (JsonObject clazz : store.list("classes")) {
            if (relation(store, clazz, teacherId) > 0) {
                names.add(str(clazz, "classname"));
            }
        }
        return names;
    }

    static List<String> deptNamesOf(Store store, long teacherId) {
        List<String> names = new ArrayList<>();
        for (JsonObject dept : store.list("depts")) {
            if (nums(dept, "members").contains(teacherId)) {
                names.add(str(dept, "name"));
            }
        }
        return names;
    }

    /** Names of the courses a teacher teaches, each once. */
    static List<String> courseNamesOf(Store store, long teacherId) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject t : store.where("teaching", "loginId", teacherId)) {
            names.add(str(store.find("courses", num(t, "courseId")), "course"));
        }
        return new ArrayList<>(names);
    }

    // ---- people ----

    /** The children (P identities) of a class. */
    static List<JsonObject> students(Store store, long classId) {
        return store.filter("users", u -> !isTeacher(u) && num(u, "classId") == classId);
    }

    /**
     * A StudentEntity row; mtel is the phone of the child's first family account, else its own.
     */
    static JsonObject student(Store store, JsonObject user) {
        long id = num(user, "id");
        String phone = str(user, "phone");
        for (JsonObject account : store.list("accounts")) {
            if (Store.flag(account, "family") && nums(account, "identities").contains(id)) {
                phone = str(account, "userName");
                break;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("loginId", id);
        row.addProperty("userId", id);
        row.addProperty("studentId", str(user, "studentId"));
        row.addProperty("name", str(user, "loginName"));
        row.addProperty("mtel", phone);
        row.addProperty("email", str(user, "email"));
        row.addProperty("classId", num(user, "classId"));
        row.addProperty("picSummary", str(user, "picUrl"));
        row.addProperty("shortNum", str(user, "shortNum"));
        return row;
    }

    /** A TeacherEntity row (deptId is made by the app from dempIds). */
    static JsonObject teacher(Store store, JsonObject user) {
        long id = num(user, "id");
        JsonArray depts = new JsonArray();
        for (JsonObject dept : store.list("depts")) {
            if (nums(dept, "members").contains(id)) {
                depts.add(num(dept, "id"));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("loginId", id);
        row.addProperty("userId", id);
        row.addProperty("workId", str(user, "workId"));
        row.addProperty("name", str(user, "loginName"));
        row.addProperty("mtel", str(user, "phone"));
        row.addProperty("email", str(user, "email"));
        row.addProperty("picSummary", str(user, "picUrl"));
        row.addProperty("shortNum", str(user, "shortNum"));
        row.addProperty("communityId", joinNums(communityIdsOf(store, id)));
        row.add("dempIds", depts);
        row.addProperty("subject", String.join(",", courseNamesOf(store, id)));
        return row;
    }

    /**
     * Teachers (working ones, status 1): the whole school for a teacher or leader; for a child
     * the master and the course teachers of its class.
     */
    private static Object teachers(Request req) {
        Store store = req.store();
        JsonObject user = req.user();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : store.filter("users", u -> isTeacher(u) && num(u, "status") == 1)) {
            boolean visible = isTeacher(user)
                    || relation(store, store.find("classes", num(user, "classId")), num(t, "id")) > 0;
            if (visible) {
                list.add(teacher(store, t));
            }
        }
        return ok(list);
    }

    // ---- communities ----

    static List<Long> communityIdsOf(Store store, long userId) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject c : store.list("communities")) {
            if (nums(c, "teachers").contains(userId) || nums(c, "students").contains(userId)) {
                ids.add(num(c, "id"));
            }
        }
        return ids;
    }

    /**
     * GroupEntity rows with their members: the communities the caller is in (leaders: all, with
     * relation 2 where not a member).
     */
    private static Object communities(Request req) {
        Store store = req.store();
        long me = req.userId();
        boolean leader = "M".equals(str(req.user(), "roleType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.list("communities")) {
            boolean member = nums(c, "teachers").contains(me) || nums(c, "students").contains(me);
            if (!member && !leader) {
                continue;
            }
            JsonObject row = copy(c, "id", "name", "updateTime", "course", "publishCourseId");
            row.addProperty("communityId", num(c, "id"));
            row.addProperty("loginId", me);
            row.addProperty("relation", member ? 1 : 2);
            row.add("students", groupUsers(store, nums(c, "students"), false));
            row.add("teachers", groupUsers(store, nums(c, "teachers"), true));
            list.add(row);
        }
        return ok(list);
    }

    private static JsonArray groupUsers(Store store, List<Long> ids, boolean teachers) {
        JsonArray array = new JsonArray();
        for (long id : ids) {
            JsonObject user = store.find("users", id);
            if (user == null) {
                continue;
            }
            JsonObject row = teachers ? teacher(store, user) : student(store, user);
            row.addProperty("isTeacher", teachers);
            row.addProperty("classId", num(user, "classId"));
            row.addProperty("communityId", joinNums(communityIdsOf(store, id)));
            row.remove("dempIds");
            array.add(row);
        }
        return array;
    }

    // ---- rights and menus ----

    private static List<Long> roleIds(Request req) {
        List<Long> ids = new ArrayList<>();
        for (String value : req.queries("roleId")) {
            ids.add(Long.parseLong(value));
        }
        return ids.isEmpty() ? nums(req.user(), "roleId") : ids;
    }

    private static Object rights(Request req) {
        Set<String> codes = new LinkedHashSet<>();
        for (long roleId : roleIds(req)) {
            codes.addAll(strs(req.store().find("roles", roleId), "rights"));
        }
        return ok(new ArrayList<>(codes));
    }

    /**
     * WorkBeachEntity rows of the roles, in the order of the "menus" list.
     */
    private static Object menus(Request req) {
        Set<String> flags = new LinkedHashSet<>();
        for (long roleId : roleIds(req)) {
            flags.addAll(strs(req.store().find("roles", roleId), "menus"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject menu : req.store().list("menus")) {
            if (flags.contains(str(menu, "flag"))) {
                list.add(copy(menu, "flag", "name", "imgUrl", "url"));
            }
        }
        return ok(list);
    }

    // ---- helpers ----

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                row.add(key, from.get(key).deepCopy());
            }
        }
        return row;
    }

    static String joinNums(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (long id : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }
}
