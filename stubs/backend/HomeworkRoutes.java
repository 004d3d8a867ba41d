// Stand-in for the school's server: the homework endpoints of homework's WorkNewApi (menu XSZY).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * A teacher publishes one task per chosen class ("hwTasks"; inputtime in ms, "readers" = the
 * children who opened it). Children of the class list, read and submit it ("hwSubmits"; one per
 * child and task); the teacher comments a submission ("hwComments", one per submission) and keeps
 * comment templates ("commentTemplates"). The task templates (studentTaskTemplate/...) are the
 * same endpoints as component_work's, served by WorkRoutes. A publish and a reminder leave one row
 * per child in "pushes" (serviceCode XSZY) for the push service.
 * <p>
 * Submission updateStatus: 0 submitted, 1 the teacher changed the task afterwards, 2 resubmitted.
 */
final class HomeworkRoutes {
    static final int ERROR = 1;
    private static final String PREFIX = "assignment/app/";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private HomeworkRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", PREFIX + "studentTask/add", HomeworkRoutes::publish);
        s.route("PUT", PREFIX + "studentTask/edit", HomeworkRoutes::editTask);
        s.route("GET", PREFIX + "studentTask/get/{id}", HomeworkRoutes::getTask);
        s.route("POST", PREFIX + "studentTask/list/page", HomeworkRoutes::listTasks);
        s.route("PUT", PREFIX + "studentTask/read/all", HomeworkRoutes::readAll);
        // the app calls this one with a double slash after "assignment"
        s.route("GET", "assignment//app/studentTask/read/detail", HomeworkRoutes::readDetail);

        s.route("POST", PREFIX + "taskComment/add", HomeworkRoutes::addComment);
        s.route("PUT", PREFIX + "taskComment/edit", HomeworkRoutes::editComment);
        s.route("GET", PREFIX + "taskComment/get/stId", req -> {
            JsonObject c = req.store().first("hwComments", "stId", req.queryLong("stId", 0));
            return ok(c == null ? null : comment(c));
        });
        s.route("DELETE", PREFIX + "taskComment/delete/{id}", req -> delete(req, "hwComments"));

        s.route("POST", PREFIX + "submitTask/add", HomeworkRoutes::submit);
        s.route("PUT", PREFIX + "submitTask/edit", HomeworkRoutes::editSubmit);
        s.route("GET", PREFIX + "submitTask/list/page", HomeworkRoutes::listSubmits);
        s.route("GET", PREFIX + "submitTask/send/message", HomeworkRoutes::remind);
        s.route("GET", PREFIX + "submitTask/get/taskId", req -> {
            Store store = req.store();
            long taskId = req.queryLong("taskId", 0);
            JsonObject row = null;
            for (JsonObject sub : store.where("hwSubmits", "taskId", taskId)) {
                if (num(sub, "stuId") == req.userId()) {
                    row = sub;
                }
            }
            return ok(row == null ? null : submission(store, row));
        });
        s.route("GET", PREFIX + "submitTask/get/{id}", req -> {
            JsonObject row = req.store().find("hwSubmits", req.pathLong("id"));
            return row == null ? fail(ERROR, "作业不存在") : ok(submission(req.store(), row));
        });

        s.route("POST", PREFIX + "commentTemplate/add", req -> saveCommentTemplate(req, 0));
        s.route("PUT", PREFIX + "commentTemplate/edit", req -> saveCommentTemplate(req, num(req.json(), "id")));
        s.route("DELETE", PREFIX + "commentTemplate/delete/{id}", req -> delete(req, "commentTemplates"));
        s.route("POST", PREFIX + "commentTemplate/list/page", req -> {
            JsonObject body = req.json();
            List<JsonObject> rows = req.store().where("commentTemplates", "teacherId", req.userId());
            rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "createDate")).reversed());
            return ok(page(rows, num(body, "current"), num(body, "size")));
        });

        s.route("GET", PREFIX + "resourceNum/get/sid", req -> ok(req.store().object("homeworkResourceNum")));
    }

    /**
     * Attachment limits, the rights children need to submit pictures, audio and video (and to
     * forward), and a little homework of class 101 so that both sides have something to show.
     */
    static void seed(Store store) {
        JsonObject limits = store.object("homeworkResourceNum");
        limits.addProperty("pictureNum", 9);
        limits.addProperty("videoNum", 3);
        limits.addProperty("audioNum", 3);
        limits.addProperty("docNum", 3);
        limits.addProperty("docRatio", 1.0);
        limits.addProperty("docSize", 2048);
        for (JsonObject role : store.where("roles", "roleType", "P")) {
            JsonArray rights = role.getAsJsonArray("rights");
            for (String code : new String[]{"XSZYTP", "XSZYYP", "XSZYSP", "XSZYZF"}) {
                if (!Store.strs(role, "rights").contains(code)) {
                    rights.add(code);
                }
            }
        }
        long now = System.currentTimeMillis();
        // today's task is an hour old, or as old as today is in its first hour
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject today = task(store, 1001, 101, 1, 1, "朗读课文第三课，背诵第二段。", Math.max(midnight, now - 60 * 60 * 1000));
        task(store, 1001, 101, 1, 0, "抄写生字表第一页。", now - DAY);
        JsonObject done = new JsonObject();
        done.addProperty("taskId", num(today, "id"));
        done.addProperty("stuId", 2003);
        done.addProperty("stuName", "刘洋");
        done.addProperty("classId", 101);
        done.addProperty("courseId", 1);
        done.addProperty("content", "已经背会了第二段。");
        done.addProperty("audio", "");
        done.addProperty("picsummary", "");
        done.addProperty("video", "");
        done.addProperty("subtime", now - 30 * 60 * 1000);
        done.addProperty("updateStatus", 0);
        store.insert("hwSubmits", done);
        JsonObject template = new JsonObject();
        template.addProperty("teacherId", 1001);
        template.addProperty("template", "完成得很好，继续保持！");
        template.addProperty("createDate", now - DAY);
        store.insert("commentTemplates", template);
    }

    private static JsonObject task(Store store, long teacherId, long classId, long courseId, int isSubmit,
                                   String content, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("teacherId", teacherId);
        row.addProperty("classId", classId);
        row.addProperty("courseId", courseId);
        row.addProperty("isSubmit", isSubmit);
        row.addProperty("content", content);
        row.addProperty("audio", "");
        row.addProperty("picsummary", "");
        row.addProperty("video", "");
        row.addProperty("document", "");
        row.addProperty("inputtime", time);
        row.addProperty("taskStatus", 1);
        row.add("readers", new JsonArray());
        return store.insert("hwTasks", row);
    }

    // ---- tasks ----

    private static Object publish(Request req) {
        JsonObject body = req.json();
        long courseId = num(body, "courseId");
        List<Long> classIds = nums(body, "classIds");
        if (classIds.isEmpty() || courseId <= 0) {
            return fail(ERROR, "请选择班级和科目");
        }
        Store store = req.store();
        for (long classId : classIds) {
            if (store.find("classes", classId) == null) {
                return fail(ERROR, "班级不存在");
            }
        }
        long now = System.currentTimeMillis();
        for (long classId : classIds) {
            JsonObject row = task(store, req.userId(), classId, courseId, (int) num(body, "isSubmit"),
                    str(body, "content"), now);
            setAttachments(row, body, "audio", "picsummary", "video", "document");
            push(store, classId, "新作业", str(store.find("courses", courseId), "course") + "作业："
                    + str(body, "content"), num(row, "id"));
        }
        return ok();
    }

    private static Object editTask(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject row = store.find("hwTasks", num(body, "id"));
        if (row == null || num(row, "teacherId") != req.userId()) {
            return fail(ERROR, "作业不存在");
        }
        row.addProperty("content", str(body, "content"));
        row.addProperty("isSubmit", num(body, "isSubmit"));
        setAttachments(row, body, "audio", "picsummary", "video", "document");
        for (JsonObject sub : store.where("hwSubmits", "taskId", num(row, "id"))) {
            sub.addProperty("updateStatus", 1);
        }
        return ok();
    }

    /**
     * One task; a child who opens it has read it.
     */
    private static Object getTask(Request req) {
        Store store = req.store();
        JsonObject row = store.find("hwTasks", req.pathLong("id"));
        if (row == null) {
            return fail(ERROR, "作业不存在");
        }
        if (!CacheRoutes.isTeacher(req.user()) && !nums(row, "readers").contains(req.userId())) {
            row.getAsJsonArray("readers").add(req.userId());
        }
        return ok(taskInfo(store, row, req.userId()));
    }

    /**
     * A teacher's own tasks (classId filters); a child's class tasks, type 1 today's, 2 earlier
     * ones. inputtime (yyyy-MM-dd) and courseId filter both.
     */
    private static Object listTasks(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject user = req.user();
        boolean teacher = CacheRoutes.isTeacher(user);
        long classId = num(body, "classId");
        long courseId = num(body, "courseId");
        long type = num(body, "type");
        String day = str(body, "inputtime");
        String today = day(System.currentTimeMillis());
        List<JsonObject> rows = store.filter("hwTasks", t -> {
            if (teacher ? num(t, "teacherId") != req.userId()
                    : num(t, "classId") != (classId > 0 ? classId : num(user, "classId"))) {
                return false;
            }
            String taskDay = day(num(t, "inputtime"));
            return (!teacher || classId <= 0 || num(t, "classId") == classId)
                    && (courseId <= 0 || num(t, "courseId") == courseId)
                    && (day.isEmpty() || day.equals(taskDay))
                    && (type != 1 || taskDay.equals(today))
                    && (type != 2 || taskDay.compareTo(today) < 0);
        });
        rows.sort(Comparator.comparingLong((JsonObject t) -> num(t, "inputtime")).reversed());
        List<JsonObject> infos = new ArrayList<>();
        for (JsonObject t : rows) {
            infos.add(taskInfo(store, t, req.userId()));
        }
        return ok(page(infos, num(body, "current"), num(body, "size")));
    }

    private static Object readAll(Request req) {
        long classId = req.queryLong("classId", 0);
        for (JsonObject t : req.store().where("hwTasks", "classId", classId)) {
            if (!nums(t, "readers").contains(req.userId())) {
                t.getAsJsonArray("readers").add(req.userId());
            }
        }
        return ok();
    }

    /**
     * The children of the task's class who have (state 1) or have not (0) read it.
     */
    private static Object readDetail(Request req) {
        Store store = req.store();
        JsonObject row = store.find("hwTasks", req.queryLong("id", 0));
        if (row == null) {
            return fail(ERROR, "作业不存在");
        }
        boolean read = req.queryLong("state", 1) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject child : CacheRoutes.students(store, num(row, "classId"))) {
            if (nums(row, "readers").contains(num(child, "id")) == read) {
                JsonObject info = new JsonObject();
                info.addProperty("classId", num(row, "classId"));
                info.addProperty("className", className(store, num(row, "classId")));
                info.addProperty("name", str(child, "loginName"));
                info.addProperty("state", read ? 1 : 0);
                list.add(info);
            }
        }
        return ok(page(list, req.queryLong("current", 1), req.queryLong("size", 0)));
    }

    /**
     * A task as TeacherWorkInfo: read counts for the teacher, the caller's read, submitted and
     * marked state for a child.
     */
    private static JsonObject taskInfo(Store store, JsonObject t, long me) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "teacherId", "classId", "courseId", "content", "audio", "picsummary",
                "video", "document", "isSubmit", "inputtime", "taskStatus"}) {
            info.add(key, t.get(key));
        }
        long classId = num(t, "classId");
        info.addProperty("teacherName", str(store.find("users", num(t, "teacherId")), "loginName"));
        info.addProperty("className", className(store, classId));
        info.addProperty("courseName", str(store.find("courses", num(t, "courseId")), "course"));
        info.addProperty("type", day(num(t, "inputtime")).equals(day(System.currentTimeMillis())) ? 1 : 2);
        int readNum = 0;
        List<JsonObject> children = CacheRoutes.students(store, classId);
        for (JsonObject child : children) {
            if (nums(t, "readers").contains(num(child, "id"))) {
                readNum++;
            }
        }
        info.addProperty("readNum", readNum);
        info.addProperty("unreadNum", children.size() - readNum);
        JsonObject mine = null;
        for (JsonObject sub : store.where("hwSubmits", "taskId", num(t, "id"))) {
            if (num(sub, "stuId") == me) {
                mine = sub;
            }
        }
        info.addProperty("readStatus", nums(t, "readers").contains(me) ? 1 : 0);
        info.addProperty("isFinished", mine == null ? 0 : 1);
        info.addProperty("isRead", mine != null && store.first("hwComments", "stId", num(mine, "id")) != null ? 1 : 0);
        return info;
    }

    // ---- submissions ----

    private static Object submit(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject t = store.find("hwTasks", num(body, "taskId"));
        if (t == null) {
            return fail(ERROR, "作业不存在");
        }
        for (JsonObject sub : store.where("hwSubmits", "taskId", num(t, "id"))) {
            if (num(sub, "stuId") == req.userId()) {
                return fail(ERROR, "作业已提交");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("taskId", num(t, "id"));
        row.addProperty("stuId", req.userId());
        row.addProperty("stuName", str(req.user(), "loginName"));
        row.addProperty("classId", num(t, "classId"));
        row.addProperty("courseId", num(t, "courseId"));
        row.addProperty("content", str(body, "content"));
        setAttachments(row, body, "audio", "picsummary", "video");
        row.addProperty("subtime", System.currentTimeMillis());
        row.addProperty("updateStatus", 0);
        store.insert("hwSubmits", row);
        return ok();
    }

    private static Object editSubmit(Request req) {
        JsonObject body = req.json();
        JsonObject row = req.store().find("hwSubmits", num(body, "id"));
        if (row == null || num(row, "stuId") != req.userId()) {
            return fail(ERROR, "作业不存在");
        }
        row.addProperty("content", str(body, "content"));
        setAttachments(row, body, "audio", "picsummary", "video");
        row.addProperty("subtime", System.currentTimeMillis());
        row.addProperty("updateStatus", 2);
        return ok();
    }

    /**
     * state 1: the submissions, latest first; state 0: the children of the class who have not
     * submitted.
     */
    private static Object listSubmits(Request req) {
        Store store = req.store();
        JsonObject t = store.find("hwTasks", req.queryLong("taskId", 0));
        if (t == null) {
            return fail(ERROR, "作业不存在");
        }
        List<JsonObject> subs = store.where("hwSubmits", "taskId", num(t, "id"));
        List<JsonObject> list = new ArrayList<>();
        if (req.queryLong("state", 1) == 1) {
            subs.sort(Comparator.comparingLong((JsonObject r) -> num(r, "subtime")).reversed());
            for (JsonObject sub : subs) {
                JsonObject info = new JsonObject();
                info.addProperty("id", num(sub, "id"));
                info.addProperty("stuName", str(sub, "stuName"));
                info.addProperty("className", className(store, num(sub, "classId")));
                info.addProperty("taskId", num(t, "id"));
                info.addProperty("subtime", num(sub, "subtime"));
                info.addProperty("updateStatus", num(sub, "updateStatus"));
                list.add(info);
            }
        } else {
            for (JsonObject child : unsubmitted(store, t)) {
                JsonObject info = new JsonObject();
                info.addProperty("id", num(child, "id"));
                info.addProperty("stuName", str(child, "loginName"));
                info.addProperty("className", className(store, num(t, "classId")));
                info.addProperty("taskId", num(t, "id"));
                list.add(info);
            }
        }
        return ok(page(list, req.queryLong("current", 1), req.queryLong("size", 0)));
    }

    private static Object remind(Request req) {
        Store store = req.store();
        JsonObject t = store.find("hwTasks", req.queryLong("taskId", 0));
        if (t == null) {
            return fail(ERROR, "作业不存在");
        }
        List<JsonObject> children = unsubmitted(store, t);
        if (children.isEmpty()) {
            return fail(ERROR, "学生都已提交");
        }
        for (JsonObject child : children) {
            pushTo(store, num(child, "id"), "作业提醒", "请尽快提交" + str(store.find("courses",
                    num(t, "courseId")), "course") + "作业", num(t, "id"));
        }
        return ok();
    }

    private static List<JsonObject> unsubmitted(Store store, JsonObject t) {
        List<Long> done = new ArrayList<>();
        for (JsonObject sub : store.where("hwSubmits", "taskId", num(t, "id"))) {
            done.add(num(sub, "stuId"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject child : CacheRoutes.students(store, num(t, "classId"))) {
            if (!done.contains(num(child, "id"))) {
                list.add(child);
            }
        }
        return list;
    }

    /**
     * A submission as StudentWorkInfo2; isRead 1 once the teacher has commented it.
     */
    private static JsonObject submission(Store store, JsonObject sub) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "taskId", "stuName", "content", "audio", "picsummary", "video",
                "subtime", "updateStatus"}) {
            info.add(key, sub.get(key));
        }
        info.addProperty("className", className(store, num(sub, "classId")));
        info.addProperty("isRead", store.first("hwComments", "stId", num(sub, "id")) != null ? 1 : 0);
        return info;
    }

    // ---- comments ----

    private static Object addComment(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        String content = str(body, "content").trim();
        if (content.isEmpty() || content.length() > 255) {
            return fail(ERROR, "评语为1到255个字");
        }
        long stId = num(body, "stId");
        if (store.find("hwSubmits", stId) == null) {
            return fail(ERROR, "作业不存在");
        }
        JsonObject row = store.first("hwComments", "stId", stId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("stId", stId);
            store.insert("hwComments", row);
        }
        row.addProperty("content", content);
        row.addProperty("name", str(body, "name"));
        row.addProperty("teacherId", req.userId());
        return ok(comment(row));
    }

    private static Object editComment(Request req) {
        JsonObject body = req.json();
        String content = str(body, "content").trim();
        if (content.isEmpty() || content.length() > 255) {
            return fail(ERROR, "评语为1到255个字");
        }
        JsonObject row = req.store().find("hwComments", num(body, "id"));
        if (row == null) {
            return fail(ERROR, "评语不存在");
        }
        row.addProperty("content", content);
        return ok(comment(row));
    }

    private static JsonObject comment(JsonObject row) {
        JsonObject c = new JsonObject();
        c.addProperty("id", num(row, "id"));
        c.addProperty("content", str(row, "content"));
        c.addProperty("stId", num(row, "stId"));
        c.addProperty("name", str(row, "name"));
        return c;
    }

    // ---- templates ----

    private static Object saveCommentTemplate(Request req, long id) {
        String template = str(req.json(), "template").trim();
        if (template.isEmpty() || template.length() > 255) {
            return fail(ERROR, "模板为1到255个字");
        }
        JsonObject row;
        if (id > 0) {
            row = req.store().find("commentTemplates", id);
            if (row == null || num(row, "teacherId") != req.userId()) {
                return fail(ERROR, "模板不存在");
            }
        } else {
            row = new JsonObject();
            row.addProperty("teacherId", req.userId());
            row.addProperty("createDate", System.currentTimeMillis());
            req.store().insert("commentTemplates", row);
        }
        row.addProperty("template", template);
        return ok();
    }

    private static Object delete(Request req, String collection) {
        JsonObject row = req.store().find(collection, req.pathLong("id"));
        if (row == null || (row.has("teacherId") && num(row, "teacherId") != req.userId())) {
            return fail(ERROR, "记录不存在");
        }
        req.store().remove(collection, num(row, "id"));
        return ok();
    }

    // ---- helpers ----

    private static void setAttachments(JsonObject row, JsonObject body, String... keys) {
        for (String key : keys) {
            row.addProperty(key, str(body, key));
        }
    }

    private static String className(Store store, long classId) {
        return str(store.find("classes", classId), "classname");
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static void push(Store store, long classId, String title, String message, long taskId) {
        for (JsonObject child : CacheRoutes.students(store, classId)) {
            pushTo(store, num(child, "id"), title, message, taskId);
        }
    }

    private static void pushTo(Store store, long userId, String title, String message, long taskId) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("serviceCode", "XSZY");
        row.addProperty("roleType", "P");
        row.addProperty("title", title);
        row.addProperty("message", message);
        row.addProperty("taskId", taskId);
        row.addProperty("time", Store.now());
        store.insert("pushes", row);
    }
}
