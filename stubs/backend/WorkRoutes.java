// Stand-in for the school's server: the homework endpoints of component_work's WorkApi (menu ZY).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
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
 * A teacher publishes a homework to one or more classes: one row of "zyTasks" per class. A task of
 * today has type 1, an older one type 2 (today's list and the term's list). A child (P identity)
 * of the class reads a task ("zyReads") and, when the task asks for it (issubmit 1), submits work
 * ("zySubmits", one per child and task). When the teacher edits a task, its submissions are marked
 * bak1 "update": they count as not finished until the child submits again. Templates
 * ("zyTemplates") belong to the teacher who saved them. A publish leaves each child of the class
 * an unread message (menu ZY) and a row in "pushes" for the push service; a reminder, a row in
 * "pushes".
 * Times (inputtime, subtime, createTime) are epoch milliseconds.
 */
final class WorkRoutes {
    static final int ERROR = 1;
    private static final String PREFIX = "assignment/app/";

    private WorkRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", PREFIX + "studentTaskToday/add", WorkRoutes::publish);
        s.route("POST", PREFIX + "studentTaskToday/edit", WorkRoutes::editTask);
        s.route("POST", PREFIX + "studentTaskToday/list/page", req -> listTasks(req, 1));
        s.route("POST", PREFIX + "studentTaskTerm/list/page", req -> listTasks(req, 2));
        s.route("POST", PREFIX + "studentTaskToday/get", WorkRoutes::getTask);
        s.route("GET", PREFIX + "studentTaskToday/read/all", WorkRoutes::readAll);
        s.route("POST", PREFIX + "studentTaskTemplate/add", WorkRoutes::addTemplate);
        s.route("POST", PREFIX + "studentTaskTemplate/edit", WorkRoutes::editTemplate);
        s.route("POST", PREFIX + "studentTaskTemplate/delete/{id}", WorkRoutes::deleteTemplate);
        s.route("POST", PREFIX + "studentTaskTemplate/list/page", WorkRoutes::listTemplates);
        s.route("POST", PREFIX + "submitJob/list/page", WorkRoutes::submitted);
        s.route("POST", "person/app/student/work/unsubmit", WorkRoutes::unsubmitted);
        s.route("POST", PREFIX + "submitJob/get/{id}", req -> {
            JsonObject submit = req.store().find("zySubmits", req.pathLong("id"));
            return submit == null ? fail(ERROR, "作业不存在") : ok(submit);
        });
        s.route("POST", PREFIX + "submitJob/getStudentJob/{taskId}", req -> {
            return ok(submitOf(req.store(), req.pathLong("taskId"), req.userId()));
        });
        s.route("POST", PREFIX + "submitJob/add", WorkRoutes::submit);
        s.route("POST", PREFIX + "submitJob/edit", WorkRoutes::editSubmit);
        s.route("GET", PREFIX + "submitJob/send/message", WorkRoutes::remind);
        s.route("POST", "person/app/student/work/read", WorkRoutes::readState);
    }

    /**
     * Homeworks for class 101: two of 王芳 (语文), one from two days ago that both children have
     * read and handed in, one of today that only 刘洋 has read; and one of today of 赵磊 (数学)
     * that needs no submission.
     */
    static void seed(Store store) {
        long older = LocalDate.now().minusDays(2).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant()
                .toEpochMilli();
        JsonObject task = seedTask(store, older, 1001, 1, "朗读课文《秋天》三遍，并背诵第一段。");
        seedSubmit(store, task, 2001, "张小明", "已背诵第一段。", older + 3600000);
        seedSubmit(store, task, 2003, "刘洋", "朗读三遍，家长已签字。", older + 7200000);
        task = seedTask(store, System.currentTimeMillis(), 1001, 1, "完成练习册第12页，听写生字表第三课。");
        markRead(store, num(task, "id"), 2003);
        seedTask(store, System.currentTimeMillis(), 1003, 2, "口算本第5页。").addProperty("issubmit", 0);
    }

    private static JsonObject seedTask(Store store, long time, long teacherId, long courseId, String content) {
        JsonObject task = new JsonObject();
        task.addProperty("teacherId", teacherId);
        task.addProperty("teacher", str(store.find("users", teacherId), "loginName"));
        task.addProperty("classid", 101);
        task.addProperty("className", "一年级(1)班");
        task.addProperty("courseid", courseId);
        task.addProperty("courseName", str(store.find("courses", courseId), "course"));
        task.addProperty("content", content);
        task.addProperty("issubmit", 1);
        task.addProperty("inputtime", time);
        return store.insert("zyTasks", task);
    }

    private static void seedSubmit(Store store, JsonObject task, long stuid, String name, String content, long time) {
        JsonObject submit = new JsonObject();
        submit.addProperty("taskId", num(task, "id"));
        submit.addProperty("stuid", stuid);
        submit.addProperty("stuname", name);
        submit.addProperty("classid", 101);
        submit.addProperty("className", "一年级(1)班");
        submit.addProperty("courseid", 1);
        submit.addProperty("type", 2);
        submit.addProperty("content", content);
        submit.addProperty("subtime", time);
        store.insert("zySubmits", submit);
        markRead(store, num(task, "id"), stuid);
    }

    // ---- tasks ----

    private static boolean isTeacher(Request req) {
        return CacheRoutes.isTeacher(req.user());
    }

    private static Object publish(Request req) {
        if (!isTeacher(req)) {
            return fail(ERROR, "只有老师可以发布作业");
        }
        Store store = req.store();
        JsonObject body = req.json();
        List<Long> classIds = new ArrayList<>();
        if (body.has("classids") && body.get("classids").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("classids")) {
                classIds.add(e.getAsLong());
            }
        }
        JsonObject course = store.find("courses", num(body, "courseid"));
        if (classIds.isEmpty()) {
            return fail(ERROR, "请添加班级");
        }
        if (course == null) {
            return fail(ERROR, "请选择学科");
        }
        long now = System.currentTimeMillis();
        for (long classId : classIds) {
            JsonObject clazz = store.find("classes", classId);
            if (clazz == null) {
                return fail(ERROR, "班级不存在");
            }
        }
        for (long classId : classIds) {
            JsonObject task = new JsonObject();
            task.addProperty("teacherId", req.userId());
            task.addProperty("teacher", str(req.user(), "loginName"));
            task.addProperty("classid", classId);
            task.addProperty("className", str(store.find("classes", classId), "classname"));
            task.addProperty("courseid", num(course, "id"));
            task.addProperty("courseName", str(course, "course"));
            copyWork(body, task);
            task.addProperty("issubmit", num(body, "issubmit"));
            task.addProperty("inputtime", now);
            store.insert("zyTasks", task);
            String title = str(course, "course") + "作业：" + str(task, "content");
            for (JsonObject child : CacheRoutes.students(store, classId)) {
                WorkbenchRoutes.addMessage(store, num(child, "id"), "ZY");
                push(store, num(child, "id"), "新作业", title, num(task, "id"));
            }
        }
        return ok();
    }

    /** Copies the work fields that publish and edit send: text, pictures, audio, video. */
    private static void copyWork(JsonObject from, JsonObject to) {
        for (String key : new String[]{"content", "picsummary1", "picsummary2", "picsummary3", "audioPath",
                "videoPath"}) {
            to.addProperty(key, str(from, key));
        }
        to.addProperty("audioDuration", num(from, "audioDuration"));
    }

    private static Object editTask(Request req) {
        JsonObject body = req.json();
        JsonObject task = req.store().find("zyTasks", num(body, "id"));
        if (task == null || num(task, "teacherId") != req.userId()) {
            return fail(ERROR, "作业不存在");
        }
        copyWork(body, task);
        task.addProperty("issubmit", num(body, "issubmit"));
        for (JsonObject submit : req.store().where("zySubmits", "taskId", num(task, "id"))) {
            submit.addProperty("bak1", "update");
        }
        return ok();
    }

    /**
     * Today's tasks (kind 1) or the older ones (kind 2): a teacher's own, a child's class's;
     * filtered by day (inputtime "yyyy-MM-dd"), class and course (0: all); newest first.
     */
    private static Object listTasks(Request req, int kind) {
        Store store = req.store();
        JsonObject body = req.json();
        boolean teacher = isTeacher(req);
        long classId = teacher ? num(body, "classid") : num(req.user(), "classId");
        long courseId = num(body, "courseid");
        String day = str(body, "inputtime");
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : store.list("zyTasks")) {
            LocalDate date = dateOf(num(task, "inputtime"));
            boolean mine = teacher ? num(task, "teacherId") == req.userId() : num(task, "classid") == classId;
            if (!mine || (kind == 1) != date.equals(today)
                    || (teacher && classId != 0 && num(task, "classid") != classId)
                    || (courseId != 0 && num(task, "courseid") != courseId)
                    || (!day.isEmpty() && !date.toString().equals(day))) {
                continue;
            }
            rows.add(task);
        }
        rows.sort(newestFirst("inputtime"));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject task : rows) {
            records.add(view(store, task, req.userId(), teacher));
        }
        return ok(page(records, num(body, "current"), num(body, "size")));
    }

    /**
     * A task as WorkInfo: type 1 today, 2 older; bak4/bak5 the read and unread counts of its
     * class; for a child also readstatus and isFinished.
     */
    private static JsonObject view(Store store, JsonObject task, long userId, boolean teacher) {
        JsonObject row = task.deepCopy();
        long taskId = num(task, "id");
        int read = 0;
        List<JsonObject> students = CacheRoutes.students(store, num(task, "classid"));
        for (JsonObject student : students) {
            if (hasRead(store, taskId, num(student, "id"))) {
                read++;
            }
        }
        row.addProperty("type", dateOf(num(task, "inputtime")).equals(LocalDate.now()) ? 1 : 2);
        row.addProperty("bak4", String.valueOf(read));
        row.addProperty("bak5", String.valueOf(students.size() - read));
        if (!teacher) {
            row.addProperty("readstatus", hasRead(store, taskId, userId) ? 1 : 0);
            row.addProperty("isFinished", finished(submitOf(store, taskId, userId)) ? 1 : 0);
        }
        return row;
    }

    private static Object getTask(Request req) {
        Store store = req.store();
        JsonObject task = store.find("zyTasks", req.queryLong("id", 0));
        if (task == null) {
            return fail(ERROR, "作业不存在");
        }
        boolean teacher = isTeacher(req);
        if (!teacher) {
            markRead(store, num(task, "id"), req.userId());
        }
        return ok(view(store, task, req.userId(), teacher));
    }

    /** Marks every task of the child's class of the given type (1 today, 2 older) read. */
    private static Object readAll(Request req) {
        Store store = req.store();
        if (isTeacher(req)) {
            return ok();
        }
        int type = (int) req.queryLong("type", 1);
        LocalDate today = LocalDate.now();
        for (JsonObject task : store.where("zyTasks", "classid", num(req.user(), "classId"))) {
            if ((type == 1) == dateOf(num(task, "inputtime")).equals(today)) {
                markRead(store, num(task, "id"), req.userId());
            }
        }
        return ok();
    }

    private static boolean hasRead(Store store, long taskId, long stuid) {
        return !store.filter("zyReads", r -> num(r, "taskId") == taskId && num(r, "stuid") == stuid).isEmpty();
    }

    private static void markRead(Store store, long taskId, long stuid) {
        if (!hasRead(store, taskId, stuid)) {
            JsonObject read = new JsonObject();
            read.addProperty("taskId", taskId);
            read.addProperty("stuid", stuid);
            read.addProperty("readtime", System.currentTimeMillis());
            store.insert("zyReads", read);
        }
    }

    /**
     * Read (read true) or unread children of the task's class, as WorkReadStateInfo rows.
     */
    private static Object readState(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject task = store.find("zyTasks", num(body, "taskId"));
        if (task == null) {
            return fail(ERROR, "作业不存在");
        }
        boolean read = Store.flag(body, "read");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : CacheRoutes.students(store, num(task, "classid"))) {
            if (hasRead(store, num(task, "id"), num(student, "id")) == read) {
                rows.add(person(student, task));
            }
        }
        return ok(page(rows, num(body, "current"), num(body, "size")));
    }

    private static JsonObject person(JsonObject student, JsonObject task) {
        JsonObject row = new JsonObject();
        row.addProperty("name", str(student, "loginName"));
        row.addProperty("classId", num(task, "classid"));
        row.addProperty("className", str(task, "className"));
        return row;
    }

    // ---- submissions ----

    static JsonObject submitOf(Store store, long taskId, long stuid) {
        List<JsonObject> rows = store.filter("zySubmits",
                r -> num(r, "taskId") == taskId && num(r, "stuid") == stuid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A submission counts once it exists and the teacher has not changed the task since. */
    private static boolean finished(JsonObject submit) {
        return submit != null && !"update".equals(str(submit, "bak1"));
    }

    /**
     * A child's work for a task. Submitting again (after the teacher changed the task) replaces
     * the earlier work.
     */
    private static Object submit(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject task = store.find("zyTasks", num(body, "taskId"));
        if (task == null) {
            return fail(ERROR, "作业不存在");
        }
        if (isTeacher(req)) {
            return fail(ERROR, "只有学生可以提交作业");
        }
        JsonObject submit = submitOf(store, num(task, "id"), req.userId());
        if (submit == null) {
            submit = new JsonObject();
            submit.addProperty("taskId", num(task, "id"));
            submit.addProperty("stuid", req.userId());
            store.insert("zySubmits", submit);
        }
        String name = str(body, "stuname");
        submit.addProperty("stuname", name.isEmpty() ? str(req.user(), "loginName") : name);
        submit.addProperty("classid", num(task, "classid"));
        submit.addProperty("className", str(task, "className"));
        submit.addProperty("courseid", num(task, "courseid"));
        submit.addProperty("type", num(body, "type"));
        copySubmit(body, submit);
        markRead(store, num(task, "id"), req.userId());
        return ok();
    }

    private static void copySubmit(JsonObject body, JsonObject submit) {
        copyWork(body, submit);
        submit.remove("videoPath");
        submit.add("bak1", null);
        submit.addProperty("subtime", System.currentTimeMillis());
    }

    private static Object editSubmit(Request req) {
        JsonObject body = req.json();
        JsonObject submit = req.store().find("zySubmits", num(body, "id"));
        if (submit == null || num(submit, "stuid") != req.userId()) {
            return fail(ERROR, "作业不存在");
        }
        copySubmit(body, submit);
        return ok();
    }

    /** Finished submissions of a task, last submitted first. */
    private static Object submitted(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject submit : req.store().where("zySubmits", "taskId", req.queryLong("taskId", 0))) {
            if (finished(submit)) {
                rows.add(submit);
            }
        }
        rows.sort(newestFirst("subtime"));
        return ok(page(rows, req.queryLong("current", 1), req.queryLong("size", 0)));
    }

    /** Children of the class whose work for the task is not finished. */
    private static Object unsubmitted(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject task = store.find("zyTasks", num(body, "taskId"));
        if (task == null) {
            return fail(ERROR, "作业不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : CacheRoutes.students(store, num(task, "classid"))) {
            if (!finished(submitOf(store, num(task, "id"), num(student, "id")))) {
                rows.add(person(student, task));
            }
        }
        return ok(page(rows, num(body, "current"), num(body, "size")));
    }

    /**
     * Reminds the children of the task's class: those whose work is not finished when the task
     * asks for submission, else those who have not read it.
     */
    private static Object remind(Request req) {
        Store store = req.store();
        JsonObject task = store.find("zyTasks", req.queryLong("taskId", 0));
        if (task == null) {
            return fail(ERROR, "作业不存在");
        }
        long taskId = num(task, "id");
        for (JsonObject student : CacheRoutes.students(store, num(task, "classid"))) {
            long stuid = num(student, "id");
            boolean due = num(task, "issubmit") == 1 ? !finished(submitOf(store, taskId, stuid))
                    : !hasRead(store, taskId, stuid);
            if (due) {
                push(store, stuid, "作业提醒", str(task, "courseName") + "作业还未完成，请及时完成", taskId);
            }
        }
        return ok();
    }

    /** A row of "pushes" for the push service (serviceCode ZY, to a child). */
    private static void push(Store store, long userId, String title, String message, long taskId) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("serviceCode", "ZY");
        row.addProperty("roleType", "P");
        row.addProperty("title", title);
        row.addProperty("message", message);
        row.addProperty("taskId", taskId);
        row.addProperty("time", Store.now());
        store.insert("pushes", row);
    }

    // ---- templates ----

    private static Object addTemplate(Request req) {
        JsonObject body = req.json();
        JsonObject course = req.store().find("courses", num(body, "courseid"));
        if (str(body, "content").isEmpty()) {
            return fail(ERROR, "请输入内容");
        }
        if (course == null) {
            return fail(ERROR, "请选择学科");
        }
        JsonObject template = new JsonObject();
        template.addProperty("teacherId", req.userId());
        template.addProperty("content", str(body, "content"));
        template.addProperty("courseid", num(course, "id"));
        template.addProperty("courseName", str(course, "course"));
        template.addProperty("createTime", System.currentTimeMillis());
        req.store().insert("zyTemplates", template);
        return ok();
    }

    private static JsonObject ownTemplate(Request req, long id) {
        JsonObject template = req.store().find("zyTemplates", id);
        return template != null && num(template, "teacherId") == req.userId() ? template : null;
    }

    private static Object editTemplate(Request req) {
        JsonObject body = req.json();
        JsonObject template = ownTemplate(req, num(body, "id"));
        if (template == null) {
            return fail(ERROR, "模板不存在");
        }
        if (str(body, "content").isEmpty()) {
            return fail(ERROR, "请输入内容");
        }
        template.addProperty("content", str(body, "content"));
        return ok();
    }

    private static Object deleteTemplate(Request req) {
        JsonObject template = ownTemplate(req, req.pathLong("id"));
        if (template == null) {
            return fail(ERROR, "模板不存在");
        }
        req.store().remove("zyTemplates", num(template, "id"));
        return ok();
    }

    /** The teacher's templates, filtered by day (createTime "yyyy-MM-dd") and course (0: all). */
    private static Object listTemplates(Request req) {
        JsonObject body = req.json();
        String day = str(body, "createTime");
        long courseId = num(body, "courseid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject template : req.store().where("zyTemplates", "teacherId", req.userId())) {
            if ((courseId == 0 || num(template, "courseid") == courseId)
                    && (day.isEmpty() || dateOf(num(template, "createTime")).toString().equals(day))) {
                rows.add(template);
            }
        }
        rows.sort(newestFirst("createTime"));
        return ok(page(rows, num(body, "current"), num(body, "size")));
    }

    /** Latest time first; rows of the same time, the one added last first. */
    private static Comparator<JsonObject> newestFirst(String timeField) {
        return Comparator.comparingLong((JsonObject r) -> num(r, timeField)).thenComparingLong(r -> num(r, "id"))
                .reversed();
    }

    private static LocalDate dateOf(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
