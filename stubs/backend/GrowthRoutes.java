// Stand-in for the school's server: the growth handbook endpoints of growth's GrowthApi (handbooks, comments, self-evaluation, term window).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.str;

/**
 * One handbook ("growthManuals") per child and semester: the class master's comment (with its
 * time inputtime), the parent's comment (time updatetime), the child's self-evaluation (per
 * assessment project of "growthProjects" a status of "growthStatuses", whose two pictures are
 * OSS objects) and the scores per course. A handbook counts as submitted once the parent has
 * sent the parent's part (bak4 = the time). The comments and self-evaluation can be written only
 * inside the semester's term window ("termDates": semesterid, startTime, endTime): the class
 * master's comment by the class master of the child's class, the parent's part by the child's
 * own identity (role P). Reminders are kept in "growthReminders".
 */
final class GrowthRoutes {
    static final int ERROR = 1;
    private static final String MANUALS = "growthManuals";
    private static final String PREFIX = "evaluate/app/studentGrowthManual/";
    /** A 1x1 PNG: the pictures of the self-evaluation statuses. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private static final long DAY = 24L * 3600 * 1000;

    private GrowthRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", PREFIX + "getStudentGrowth", GrowthRoutes::details);
        s.route("POST", PREFIX + "getStudentGrowthByCommit", GrowthRoutes::byCommit);
        s.route("POST", PREFIX + "getStudentGrowthByStatus", req -> byStatus(req, req.json()));
        s.route("POST", PREFIX + "getMyClassStudentStatus", req -> {
            JsonObject body = req.json();
            if (!body.has("classid") && !body.has("studentName")) {
                body.addProperty("classid", num(req.user(), "classId"));
            }
            return byStatus(req, body);
        });
        s.route("POST", PREFIX + "getGradeByStudentGrowthCount", GrowthRoutes::gradeCount);
        s.route("PUT", PREFIX + "edit", GrowthRoutes::edit);
        s.route("POST", PREFIX + "OneButtonReminding", GrowthRoutes::remind);
        s.route("GET", "evaluate/selfEvaluationStatus/getStudentAssessmentProjects/{sid}", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject status : req.store().where("growthStatuses", "sid", req.pathLong("sid"))) {
                JsonObject row = copy(status, "id", "name", "sid");
                row.addProperty("picsummary", picUrl(req, str(status, "picKey")));
                row.addProperty("picsummary1", picUrl(req, str(status, "picKey1")));
                list.add(row);
            }
            return ok(list);
        });
        s.route("GET", "evaluate/app/termDate/getTermDateByExist/{semesterid}",
                req -> ok(inTerm(req.store(), req.pathLong("semesterid"))));
    }

    static void seed(Store store) {
        long sid = num(store.object("school"), "sid");
        long now = System.currentTimeMillis();
        long current = num(store.object("school"), "currentSemesterId");
        for (JsonObject semester : store.list("semesters")) {
            long id = num(semester, "id");
            // the current semester's window is open now; earlier ones closed long ago
            long start = id == current ? now - 30 * DAY : now - 400 * DAY;
            long end = id == current ? now + 30 * DAY : now - 300 * DAY;
            JsonObject term = new JsonObject();
            term.addProperty("semesterid", id);
            term.addProperty("startTime", time(start));
            term.addProperty("endTime", time(end));
            store.insert("termDates", term);
        }
        String[] projects = {"热爱学习", "团结同学", "讲究卫生"};
        for (String name : projects) {
            JsonObject project = new JsonObject();
            project.addProperty("sid", sid);
            project.addProperty("name", name);
            store.insert("growthProjects", project);
        }
        String[] statuses = {"优秀", "良好", "加油"};
        byte[] png = Base64.getDecoder().decode(PNG);
        for (int i = 0; i < statuses.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("sid", sid);
            status.addProperty("name", statuses[i]);
            status.addProperty("picKey", "growth/status" + (i + 1) + ".png");
            status.addProperty("picKey1", "growth/status" + (i + 1) + "_on.png");
            OssRoutes.put(store, OssRoutes.BUCKET, str(status, "picKey"), "image/png", png);
            OssRoutes.put(store, OssRoutes.BUCKET, str(status, "picKey1"), "image/png", png);
            store.insert("growthStatuses", status);
        }
        for (JsonObject semester : store.list("semesters")) {
            long semesterId = num(semester, "id");
            for (JsonObject child : store.filter("users", u -> "P".equals(str(u, "roleType")) && num(u, "classId") > 0)) {
                JsonObject manual = new JsonObject();
                manual.addProperty("semesterid", semesterId);
                manual.addProperty("sid", sid);
                manual.addProperty("studentid", num(child, "id"));
                manual.addProperty("classid", num(child, "classId"));
                manual.addProperty("stuName", str(child, "loginName"));
                manual.addProperty("headTeacherComments", "");
                manual.addProperty("parentsComments", "");
                manual.addProperty("inputtime", 0);
                manual.addProperty("updatetime", 0);
                manual.addProperty("bak4", "");
                manual.add("evaluations", new JsonArray());
                manual.add("studentScores", scores(store, child));
                // earlier semesters are complete; in the current one two children have sent theirs
                String name = str(child, "loginName");
                if (semesterId != current || "刘洋".equals(name) || "王小红".equals(name)) {
                    long at = semesterId != current ? now - 320 * DAY : now - DAY;
                    manual.addProperty("parentsComments", name + "这学期很努力，在家也主动读书。");
                    manual.addProperty("updatetime", at);
                    manual.addProperty("bak4", time(at));
                    JsonArray evaluations = new JsonArray();
                    for (JsonObject project : store.list("growthProjects")) {
                        JsonObject e = new JsonObject();
                        e.addProperty("projId", num(project, "id"));
                        e.addProperty("evaId", 1 + num(project, "id") % 2);
                        evaluations.add(e);
                    }
                    manual.add("evaluations", evaluations);
                }
                if (semesterId != current) {
                    manual.addProperty("headTeacherComments", name + "上课认真，乐于助人。");
                    manual.addProperty("inputtime", now - 310 * DAY);
                }
                store.insert(MANUALS, manual);
            }
        }
    }

    /** The courses taught in the child's class, with a mid-term, final and overall score. */
    private static JsonArray scores(Store store, JsonObject child) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.where("teaching", "classId", num(child, "classId"))) {
            JsonObject course = store.find("courses", num(t, "courseId"));
            long base = 80 + (num(child, "id") + 7 * num(course, "id")) % 20;
            JsonObject score = new JsonObject();
            score.addProperty("courseid", String.valueOf(num(course, "id")));
            score.addProperty("coursename", str(course, "course"));
            score.addProperty("score", String.valueOf(base));
            score.addProperty("score1", String.valueOf(base - 2));
            score.addProperty("score2", String.valueOf(base - 1));
            list.add(score);
        }
        return list;
    }

    // ---- one handbook ----

    /**
     * growthId 0 is the caller's own handbook; a handbook of another semester than semesterid
     * gives the same child's handbook of that semester.
     */
    private static Object details(Request req) {
        Store store = req.store();
        long semesterId = req.queryLong("semesterid", 0);
        long growthId = req.queryLong("growthId", 0);
        JsonObject manual = growthId > 0 ? store.find(MANUALS, growthId) : null;
        long studentId = manual != null ? num(manual, "studentid") : req.userId();
        JsonObject found = manualOf(store, studentId, semesterId);
        if (found == null) {
            return growthId > 0 || "P".equals(str(req.user(), "roleType")) ? ok() : fail(ERROR, "成长手册不存在");
        }
        JsonObject data = copy(found, "id", "classid", "studentid", "sid", "parentsComments", "headTeacherComments",
                "inputtime", "updatetime", "studentScores");
        data.addProperty("headmasterPicsummary", "");
        data.addProperty("parentsPicsummary", "");
        data.addProperty("bak2", str(found, "bak4").isEmpty() ? "" : "1");
        JsonArray evaluations = new JsonArray();
        for (JsonObject project : store.where("growthProjects", "sid", num(found, "sid"))) {
            JsonObject e = new JsonObject();
            e.addProperty("projId", num(project, "id"));
            e.addProperty("projName", str(project, "name"));
            JsonObject status = store.find("growthStatuses", evaluationOf(found, num(project, "id")));
            e.addProperty("evaId", status == null ? 0 : num(status, "id"));
            e.addProperty("evaName", status == null ? "" : str(status, "name"));
            e.addProperty("picImage", status == null ? "" : picUrl(req, str(status, "picKey1")));
            evaluations.add(e);
        }
        data.add("studentAssessmentProjectStatus", evaluations);
        return ok(data);
    }

    private static Object edit(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject manual = store.find(MANUALS, num(body, "growthId"));
        if (manual == null) {
            return fail(ERROR, "成长手册不存在");
        }
        if (!inTerm(store, num(manual, "semesterid"))) {
            return fail(ERROR, "不在成长手册填写时间内");
        }
        JsonObject user = req.user();
        long now = System.currentTimeMillis();
        if (body.has("headTeacherComments") && !body.get("headTeacherComments").isJsonNull()) {
            JsonObject clazz = store.find("classes", num(manual, "classid"));
            if (clazz == null || num(clazz, "masterId") != req.userId()) {
                return fail(ERROR, "只有班主任可以填写教师寄语");
            }
            manual.addProperty("headTeacherComments", str(body, "headTeacherComments"));
            manual.addProperty("inputtime", now);
        }
        boolean parentPart = body.has("parentsComments") && !body.get("parentsComments").isJsonNull()
                || body.has("evaluationIds") && body.get("evaluationIds").isJsonArray();
        if (parentPart) {
            if (!"P".equals(str(user, "roleType")) || req.userId() != num(manual, "studentid")) {
                return fail(ERROR, "只有家长可以填写");
            }
            if (body.has("parentsComments") && !body.get("parentsComments").isJsonNull()) {
                manual.addProperty("parentsComments", str(body, "parentsComments"));
                manual.addProperty("updatetime", now);
            }
            if (body.has("evaluationIds") && body.get("evaluationIds").isJsonArray()) {
                JsonArray evaluations = new JsonArray();
                for (JsonElement item : body.getAsJsonArray("evaluationIds")) {
                    JsonObject e = item.getAsJsonObject();
                    long statusId = num(e, "selfEvaluationStatusId");
                    if (store.find("growthProjects", num(e, "studentAssessmentProjectId")) == null
                            || statusId != 0 && store.find("growthStatuses", statusId) == null) {
                        return fail(ERROR, "评价项目不存在");
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("projId", num(e, "studentAssessmentProjectId"));
                    row.addProperty("evaId", statusId);
                    evaluations.add(row);
                }
                manual.add("evaluations", evaluations);
            }
            if (str(manual, "bak4").isEmpty()) {
                manual.addProperty("bak4", time(now));
            }
        }
        return ok();
    }

    // ---- lists and counts ----

    /**
     * The handbooks of a class (classid) or of the children whose name holds studentName, A to Z,
     * one page; the counts are over all of them.
     */
    private static Object byStatus(Request req, JsonObject body) {
        Store store = req.store();
        long semesterId = num(body, "semesterid");
        String name = str(body, "studentName");
        long classId = num(body, "classid");
        boolean byName = body.has("studentName") && !name.isEmpty();
        List<JsonObject> manuals = store.filter(MANUALS, m -> num(m, "semesterid") == semesterId
                && (byName ? str(m, "stuName").contains(name) : num(m, "classid") == classId));
        manuals.sort(Comparator.comparing((JsonObject m) -> first(str(m, "stuName"))).thenComparing(m -> str(m, "stuName")));
        List<JsonObject> rows = new ArrayList<>();
        int committed = 0;
        for (JsonObject m : manuals) {
            committed += str(m, "bak4").isEmpty() ? 0 : 1;
            rows.add(statusInfo(store, m));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ccommintCount", committed);
        data.addProperty("cstuCount", manuals.size());
        data.add("studentGrowhManuals", BackendServer.page(rows, Math.max(1, num(body, "current")), size(body)));
        return ok(data);
    }

    private static JsonObject statusInfo(Store store, JsonObject m) {
        JsonObject row = copy(m, "id", "studentid", "classid", "bak4", "stuName", "headTeacherComments", "parentsComments");
        JsonObject clazz = store.find("classes", num(m, "classid"));
        row.addProperty("className", str(clazz, "classname"));
        row.addProperty("first", first(str(m, "stuName")));
        row.addProperty("expandable", false);
        row.addProperty("picSummary", str(store.find("users", num(m, "studentid")), "picUrl"));
        row.addProperty("commitStatus", str(m, "bak4").isEmpty() ? "未提交" : "已提交");
        int done = 0;
        for (JsonElement e : m.getAsJsonArray("evaluations")) {
            done += num(e.getAsJsonObject(), "evaId") > 0 ? 1 : 0;
        }
        int projects = store.where("growthProjects", "sid", num(m, "sid")).size();
        row.addProperty("evaluationStatus", done == 0 ? "未自评" : done < projects ? "部分自评" : "已自评");
        return row;
    }

    /** label 0: the submitted handbooks of the class, 1: the ones not submitted. */
    private static Object byCommit(Request req) {
        JsonObject body = req.json();
        long semesterId = num(body, "semesterid");
        long classId = num(body, "classid");
        boolean submitted = num(body, "label") == 0;
        List<JsonObject> manuals = req.store().filter(MANUALS, m -> num(m, "semesterid") == semesterId
                && num(m, "classid") == classId && str(m, "bak4").isEmpty() != submitted);
        manuals.sort(Comparator.comparing((JsonObject m) -> first(str(m, "stuName"))).thenComparing(m -> str(m, "stuName")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : manuals) {
            JsonObject row = copy(m, "id", "studentid", "parentsComments");
            row.addProperty("stuManual", "");
            // the list shows the child's name from bak2
            row.addProperty("bak2", str(m, "stuName"));
            rows.add(row);
        }
        return ok(BackendServer.page(rows, Math.max(1, num(body, "current")), size(body)));
    }

    private static Object gradeCount(Request req) {
        Store store = req.store();
        long semesterId = req.queryLong("semesterid", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject grade : store.list("grades")) {
            JsonArray classes = new JsonArray();
            int gradeStudents = 0;
            int gradeCommitted = 0;
            for (JsonObject clazz : store.where("classes", "gid", num(grade, "id"))) {
                List<JsonObject> manuals = store.filter(MANUALS, m -> num(m, "semesterid") == semesterId
                        && num(m, "classid") == num(clazz, "id"));
                int committed = 0;
                for (JsonObject m : manuals) {
                    committed += str(m, "bak4").isEmpty() ? 0 : 1;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", num(clazz, "id"));
                row.addProperty("classname", str(clazz, "classname"));
                row.addProperty("cstuCount", manuals.size());
                row.addProperty("ccommintCount", committed);
                classes.add(row);
                gradeStudents += manuals.size();
                gradeCommitted += committed;
            }
            JsonObject row = new JsonObject();
            row.addProperty("gid", num(grade, "id"));
            row.addProperty("gradeName", str(grade, "name"));
            row.addProperty("gstuCount", gradeStudents);
            row.addProperty("gcommintCount", gradeCommitted);
            row.add("classlist", classes);
            list.add(row);
        }
        return ok(list);
    }

    /** Reminds the parents of the class's children whose handbook is not submitted. */
    private static Object remind(Request req) {
        JsonObject body = req.json();
        long semesterId = num(body, "semesterid");
        long classId = num(body, "classid");
        JsonArray students = new JsonArray();
        for (JsonObject m : req.store().filter(MANUALS, m -> num(m, "semesterid") == semesterId
                && num(m, "classid") == classId && str(m, "bak4").isEmpty())) {
            students.add(num(m, "studentid"));
        }
        if (students.size() == 0) {
            return fail(ERROR, "没有需要提醒的学生");
        }
        JsonObject reminder = new JsonObject();
        reminder.addProperty("classid", classId);
        reminder.addProperty("semesterid", semesterId);
        reminder.add("studentIds", students);
        reminder.addProperty("userId", req.userId());
        reminder.addProperty("time", Store.now());
        req.store().insert("growthReminders", reminder);
        return ok();
    }

    // ---- helpers ----

    static boolean inTerm(Store store, long semesterId) {
        String now = Store.now();
        for (JsonObject term : store.where("termDates", "semesterid", semesterId)) {
            if (str(term, "startTime").compareTo(now) <= 0 && now.compareTo(str(term, "endTime")) <= 0) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject manualOf(Store store, long studentId, long semesterId) {
        for (JsonObject m : store.where(MANUALS, "studentid", studentId)) {
            if (num(m, "semesterid") == semesterId) {
                return m;
            }
        }
        return null;
    }

    private static long evaluationOf(JsonObject manual, long projectId) {
        for (JsonElement e : manual.getAsJsonArray("evaluations")) {
            if (num(e.getAsJsonObject(), "projId") == projectId) {
                return num(e.getAsJsonObject(), "evaId");
            }
        }
        return 0;
    }

    /** The first letter of a child's name for the A-Z list (the seeded surnames). */
    static String first(String name) {
        String surnames = "张Z王W刘L陈C孙S李L赵Z钱Q";
        int at = name.isEmpty() ? -1 : surnames.indexOf(name.charAt(0));
        return at < 0 || at % 2 != 0 ? "#" : String.valueOf(surnames.charAt(at + 1));
    }

    private static String picUrl(Request req, String key) {
        return "http://" + req.header("Host") + "/" + OssRoutes.BUCKET + "/" + key;
    }

    private static long size(JsonObject body) {
        long size = num(body, "size");
        return size <= 0 ? 10 : size;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static JsonObject copy(JsonObject row, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (row.has(f)) {
                out.add(f, row.get(f).deepCopy());
            }
        }
        return out;
    }
}
