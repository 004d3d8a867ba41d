// Stand-in for the school's server: the community-course endpoints of component_web's ChooseApi (club timetable, teacher sign-in, student attendance, course performance).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * Community courses ("publishCourses": a course, its teacher, grade (0: every grade), room and
 * students) meet in weekly lessons ("courseLessons": weekday 1 = Monday .. 7, classTime
 * "HH:mm-HH:mm"). A teacher signs in once per lesson day ("courseTeacherSigns": signStatus
 * "已签到"/"未签到", signFlag "正常", "迟到" or "未签到"); the row of the day is made when the teacher
 * asks for the current lesson. Each student of a lesson day has an attendance row
 * ("courseAttendance", its id is the swingId) with signFlag "1".."6" (正常, 迟到, 早退, 病假, 事假,
 * 旷课); the rows of today are made, present, when the teacher first lists the students. Course
 * performances are the rows of "performances" with a communityId.
 */
final class WebRoutes {
    static final int ERROR = 1;
    static final String SIGNED = "已签到";
    static final String UNSIGNED = "未签到";
    static final String[] FLAGS = {"正常", "迟到", "早退", "病假", "事假", "旷课"};
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday",
            "sunday"};
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    private WebRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "person/community/sign/teacher/info", WebRoutes::teacherInfo);
        s.route("GET", "person/community/course/schedule", WebRoutes::schedule);
        s.route("POST", "person/community/sign/teacher/add", WebRoutes::teacherSign);
        s.route("POST", "person/community/sign/teacher/history", WebRoutes::teacherHistory);
        s.route("POST", "person/community/sign/student/list", WebRoutes::students);
        s.route("POST", "person/community/sign/student/add", WebRoutes::studentSign);
        s.route("POST", "person/community/sign/student/history", WebRoutes::studentHistory);
        s.route("POST", "person/community/sign/student/list/self", WebRoutes::studentSelf);
        s.route("POST", "person/app/performance/list/course/page", WebRoutes::performances);
    }

    /**
     * Two courses: 围棋兴趣班 (community 2, 赵磊, grade 1) daily, 书法社 (王芳, every grade) on
     * Tuesday and Thursday; the past two lesson days of each with sign-ins and attendance.
     */
    static void seed(Store store) {
        store.insert("publishCourses", course(3, 302, "围棋兴趣班", 1003, 1, "三楼围棋教室", 2002, 2003, 2004));
        store.insert("publishCourses", course(5, 0, "书法社", 1001, 0, "二楼书法教室", 2001, 2005));
        for (int day = 1; day <= 7; day++) {
            store.insert("courseLessons", lesson(3, day, "15:30-16:30"));
        }
        store.insert("courseLessons", lesson(5, 2, "16:40-17:40"));
        store.insert("courseLessons", lesson(5, 4, "16:40-17:40"));

        LocalDate today = LocalDate.now();
        String d1 = today.minusDays(1).toString();
        String d2 = today.minusDays(2).toString();
        store.insert("courseTeacherSigns", teacherSign(3, 1003, d2, "15:20", "正常"));
        store.insert("courseTeacherSigns", teacherSign(3, 1003, d1, "15:41", "迟到"));
        attendance(store, 3, d2, "1", "1", "1");
        attendance(store, 3, d1, "1", "2", "5");
        String tue = today.minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.TUESDAY)).toString();
        String thu = today.minusDays(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.THURSDAY)).toString();
        store.insert("courseTeacherSigns", teacherSign(5, 1001, tue, "16:30", "正常"));
        store.insert("courseTeacherSigns", teacherSign(5, 1001, thu, "", UNSIGNED));
        attendance(store, 5, tue, "1", "4");
        attendance(store, 5, thu, "2", "1");

        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        store.insert("performances", performance(store, 2001, 301, "优秀", "音准进步很大", now - day));
        store.insert("performances", performance(store, 2001, 301, "良好", "", now - 3 * day));
        store.insert("performances", performance(store, 2003, 302, "一般", "上课走神", now - 2 * day));
    }

    // ---- timetable and the current lesson ----

    private static Object schedule(Request req) {
        Store store = req.store();
        long me = req.userId();
        List<JsonObject> grades = new ArrayList<>();
        for (JsonObject grade : store.list("grades")) {
            JsonObject row = new JsonObject();
            row.addProperty("gradeId", num(grade, "id"));
            row.addProperty("gradeName", str(grade, "name"));
            for (int day = 1; day <= 7; day++) {
                JsonArray lessons = new JsonArray();
                for (JsonObject lesson : lessonsOn(store, day)) {
                    JsonObject course = store.find("publishCourses", num(lesson, "publishCourseId"));
                    long gradeId = num(course, "gradeId");
                    if (gradeId != 0 && gradeId != num(grade, "id")) {
                        continue;
                    }
                    JsonObject entity = new JsonObject();
                    entity.addProperty("courseName", str(course, "courseName"));
                    entity.addProperty("classTime", str(lesson, "classTime"));
                    entity.addProperty("teacherName", userName(store, num(course, "teacherId")));
                    boolean mine = num(course, "teacherId") == me || nums(course, "students").contains(me);
                    entity.addProperty("isMe", mine ? 1 : 0);
                    lessons.add(entity);
                }
                row.add(DAYS[day - 1], lessons);
            }
            grades.add(row);
        }
        return ok(grades);
    }

    /**
     * The caller's lesson of today: the one under way, else the next, else the last one of the
     * day. Its sign-in row is made (unsigned) on the first ask.
     */
    private static Object teacherInfo(Request req) {
        Store store = req.store();
        JsonObject lesson = currentLesson(store, req.userId());
        if (lesson == null) {
            return fail(ERROR, "当前时段暂无签到信息");
        }
        JsonObject course = store.find("publishCourses", num(lesson, "publishCourseId"));
        JsonObject sign = todaySign(store, course, lesson);
        JsonObject info = new JsonObject();
        info.addProperty("status", str(sign, "signStatus"));
        info.addProperty("courseName", str(course, "courseName"));
        info.addProperty("gradeName", gradeName(store, course));
        boolean signed = SIGNED.equals(str(sign, "signStatus"));
        info.addProperty("time", str(sign, "signDate") + " " + (signed ? str(sign, "signTime") : str(lesson, "classTime")));
        info.addProperty("address", str(sign, "address"));
        info.addProperty("publishCourseId", num(course, "id"));
        return ok(info);
    }

    private static JsonObject currentLesson(Store store, long teacherId) {
        int today = LocalDate.now().getDayOfWeek().getValue();
        LocalTime now = LocalTime.now();
        JsonObject current = null;
        for (JsonObject lesson : lessonsOn(store, today)) {
            if (num(store.find("publishCourses", num(lesson, "publishCourseId")), "teacherId") != teacherId) {
                continue;
            }
            // lessons come sorted by start: keep the last one begun, unless a later one is not over
            current = lesson;
            if (!now.isAfter(end(lesson))) {
                break;
            }
        }
        return current;
    }

    private static JsonObject todaySign(Store store, JsonObject course, JsonObject lesson) {
        String today = LocalDate.now().toString();
        for (JsonObject sign : store.where("courseTeacherSigns", "publishCourseId", num(course, "id"))) {
            if (today.equals(str(sign, "signDate"))) {
                return sign;
            }
        }
        JsonObject sign = teacherSign(num(course, "id"), num(course, "teacherId"), today, "", UNSIGNED);
        sign.addProperty("classTime", str(lesson, "classTime"));
        sign.addProperty("address", str(course, "address"));
        return store.insert("courseTeacherSigns", sign);
    }

    /**
     * Body: publishCourseId and the place. Signing in after the lesson's start counts as late.
     */
    private static Object teacherSign(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject lesson = currentLesson(store, req.userId());
        if (lesson == null || num(lesson, "publishCourseId") != num(param, "publishCourseId")) {
            return fail(ERROR, "当前时段暂无签到信息");
        }
        JsonObject sign = todaySign(store, store.find("publishCourses", num(lesson, "publishCourseId")), lesson);
        if (SIGNED.equals(str(sign, "signStatus"))) {
            return fail(ERROR, "今天已签到");
        }
        LocalTime now = LocalTime.now();
        sign.addProperty("signStatus", SIGNED);
        sign.addProperty("signTime", now.format(HM));
        sign.addProperty("signFlag", now.isAfter(start(lesson)) ? "迟到" : "正常");
        if (!str(param, "address").isEmpty()) {
            sign.addProperty("address", str(param, "address"));
        }
        return ok();
    }

    /**
     * Sign-ins newest first: the caller's, or every teacher's with showAll "1"; signStatus "1"
     * keeps the late and missed ones, "0" the punctual ones.
     */
    private static Object teacherHistory(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        boolean all = "1".equals(str(param, "showAll"));
        String status = str(param, "signStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sign : sortedByDate(store.list("courseTeacherSigns"))) {
            boolean normal = "正常".equals(str(sign, "signFlag"));
            if ((!all && num(sign, "teacherId") != req.userId())
                    || (param.has("publishCourseId") && num(param, "publishCourseId") != num(sign, "publishCourseId"))
                    || (param.has("signDate") && !str(param, "signDate").equals(str(sign, "signDate")))
                    || ("1".equals(status) && normal) || ("0".equals(status) && !normal)) {
                continue;
            }
            JsonObject course = store.find("publishCourses", num(sign, "publishCourseId"));
            JsonObject row = entity(store, course, str(sign, "signDate"));
            row.addProperty("teacherName", userName(store, num(sign, "teacherId")));
            row.addProperty("signTime", str(sign, "signTime"));
            row.addProperty("address", str(sign, "address"));
            row.addProperty("signStatus", str(sign, "signStatus"));
            row.addProperty("signFlag", str(sign, "signFlag"));
            rows.add(row);
        }
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    // ---- student attendance ----

    /**
     * The students of a course on a day with their flags. Without a date it is today's lesson,
     * whose rows are made (present) on the first ask; classIds keeps the students of those
     * classes.
     */
    private static Object students(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject course = store.find("publishCourses", num(param, "publishCourseId"));
        if (course == null) {
            return fail(ERROR, "社团课程不存在");
        }
        boolean today = !param.has("signDate");
        String date = today ? LocalDate.now().toString() : str(param, "signDate");
        List<Long> classIds = nums(param, "classIds");
        List<JsonObject> list = new ArrayList<>();
        for (long studentId : nums(course, "students")) {
            JsonObject row = attendanceRow(store, num(course, "id"), studentId, date);
            if (row == null && today) {
                row = store.insert("courseAttendance", attendanceRow(num(course, "id"), studentId, date, "1"));
            }
            JsonObject student = store.find("users", studentId);
            if (row == null || (!classIds.isEmpty() && !classIds.contains(num(student, "classId")))) {
                continue;
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("picSummary", str(student, "picUrl"));
            entity.addProperty("studentName", str(student, "loginName"));
            entity.addProperty("className", str(store.find("classes", num(student, "classId")), "classname"));
            entity.addProperty("signFlag", str(row, "signFlag"));
            entity.addProperty("studentId", String.valueOf(studentId));
            entity.addProperty("swingId", num(row, "id"));
            entity.addProperty("attendanceId", String.valueOf(num(row, "id")));
            list.add(entity);
        }
        return ok(list);
    }

    /**
     * Body: signFlag "1".."6" for every attendance row in swingIds.
     */
    private static Object studentSign(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        long flag = num(param, "signFlag");
        List<Long> ids = nums(param, "swingIds");
        if (flag < 1 || flag > FLAGS.length) {
            return fail(ERROR, "考勤状态错误");
        }
        if (ids.isEmpty()) {
            return fail(ERROR, "请选择学生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (long id : ids) {
            JsonObject row = store.find("courseAttendance", id);
            if (row == null) {
                return fail(ERROR, "考勤记录不存在");
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            row.addProperty("signFlag", String.valueOf(flag));
            row.addProperty("teacherId", req.userId());
            row.addProperty("updateTime", Store.now());
        }
        return ok();
    }

    /**
     * One row per course and day with the counts of present and other students, newest first.
     * A student's row counts for the course's teacher, with showAll "1" (right CKSYKQ), and for a
     * caller whose classIds hold the student's class.
     */
    private static Object studentHistory(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        boolean all = "1".equals(str(param, "showAll"));
        List<Long> classIds = nums(param, "classIds");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject row : sortedByDate(store.list("courseAttendance"))) {
            JsonObject course = store.find("publishCourses", num(row, "publishCourseId"));
            boolean teaches = num(course, "teacherId") == req.userId();
            long classId = num(store.find("users", num(row, "studentId")), "classId");
            boolean visible = teaches || all || classIds.contains(classId);
            if (!visible || (num(param, "publishCourseId") != 0 && num(param, "publishCourseId") != num(course, "id"))
                    || (param.has("signDate") && !str(param, "signDate").equals(str(row, "signDate")))) {
                continue;
            }
            String key = str(row, "signDate") + "/" + num(course, "id");
            JsonObject group = groups.get(key);
            if (group == null) {
                group = entity(store, course, str(row, "signDate"));
                group.addProperty("teacherName", userName(store, num(course, "teacherId")));
                group.addProperty("normal", 0);
                group.addProperty("abnormal", 0);
                group.addProperty("isSk", teaches);
                groups.put(key, group);
            }
            String count = "1".equals(str(row, "signFlag")) ? "normal" : "abnormal";
            group.addProperty(count, num(group, count) + 1);
        }
        return ok(page(new ArrayList<>(groups.values()), num(param, "current"), num(param, "size")));
    }

    /**
     * One student's attendance, newest first: the caller, or (stuName) the students whose name
     * holds it. publishCourseId 0 means every course.
     */
    private static Object studentSelf(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        String name = str(param, "stuName");
        long courseId = num(param, "publishCourseId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : sortedByDate(store.list("courseAttendance"))) {
            JsonObject student = store.find("users", num(row, "studentId"));
            boolean who = name.isEmpty() ? num(student, "id") == req.userId() : str(student, "loginName").contains(name);
            if (!who || (courseId != 0 && courseId != num(row, "publishCourseId"))
                    || (param.has("signDate") && !str(param, "signDate").equals(str(row, "signDate")))) {
                continue;
            }
            JsonObject course = store.find("publishCourses", num(row, "publishCourseId"));
            JsonObject entity = entity(store, course, str(row, "signDate"));
            entity.addProperty("signTime", str(row, "signDate") + " " + start(lessonOf(store, course, str(row, "signDate"))).format(HM));
            entity.addProperty("signFlag", FLAGS[(int) Math.max(1, Math.min(FLAGS.length, num(row, "signFlag"))) - 1]);
            entity.addProperty("teacherName", userName(store, num(course, "teacherId")));
            rows.add(entity);
        }
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    // ---- course performance ----

    /**
     * A student's performances in community courses, newest first; communityId and the day
     * (sendTime "yyyy-MM-dd") narrow them.
     */
    private static Object performances(Request req) {
        JsonObject param = req.json();
        long studentId = num(param, "studentId");
        long communityId = num(param, "communityId");
        String day = str(param, "sendTime");
        List<JsonObject> rows = req.store().filter("performances", p -> num(p, "stuId") == studentId
                && num(p, "communityId") != 0
                && (communityId == 0 || num(p, "communityId") == communityId)
                && (day.isEmpty() || day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(num(p, "sendTime")))));
        rows.sort(Comparator.comparingLong((JsonObject p) -> num(p, "sendTime")).reversed());
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    // ---- helpers ----

    /** The lessons of a weekday (1 = Monday), by start time. */
    private static List<JsonObject> lessonsOn(Store store, int weekday) {
        List<JsonObject> lessons = store.where("courseLessons", "weekday", weekday);
        lessons.sort(Comparator.comparing(WebRoutes::start));
        return lessons;
    }

    private static JsonObject lessonOf(Store store, JsonObject course, String date) {
        int weekday = LocalDate.parse(date).getDayOfWeek().getValue();
        for (JsonObject lesson : store.where("courseLessons", "publishCourseId", num(course, "id"))) {
            if (num(lesson, "weekday") == weekday) {
                return lesson;
            }
        }
        return lesson(num(course, "id"), weekday, "00:00-00:00");
    }

    private static LocalTime start(JsonObject lesson) {
        return LocalTime.parse(str(lesson, "classTime").split("-")[0]);
    }

    private static LocalTime end(JsonObject lesson) {
        return LocalTime.parse(str(lesson, "classTime").split("-")[1]);
    }

    private static List<JsonObject> sortedByDate(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "signDate")).reversed()
                .thenComparingLong(r -> num(r, "publishCourseId")));
        return rows;
    }

    /** The SigninEntity fields every history row has. */
    private static JsonObject entity(Store store, JsonObject course, String date) {
        JsonObject row = new JsonObject();
        row.addProperty("signDate", date);
        row.addProperty("courseName", str(course, "courseName"));
        row.addProperty("gradeName", gradeName(store, course));
        row.addProperty("publishCourseId", num(course, "id"));
        return row;
    }

    /** "" for a course open to every grade. */
    private static String gradeName(Store store, JsonObject course) {
        return str(store.find("grades", num(course, "gradeId")), "name");
    }

    private static String userName(Store store, long id) {
        return str(store.find("users", id), "loginName");
    }

    private static JsonObject attendanceRow(Store store, long courseId, long studentId, String date) {
        for (JsonObject row : store.where("courseAttendance", "studentId", studentId)) {
            if (num(row, "publishCourseId") == courseId && date.equals(str(row, "signDate"))) {
                return row;
            }
        }
        return null;
    }

    // ---- seed rows ----

    private static JsonObject course(long id, long communityId, String name, long teacherId, long gradeId,
                                     String address, long... students) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("communityId", communityId);
        row.addProperty("courseName", name);
        row.addProperty("teacherId", teacherId);
        row.addProperty("gradeId", gradeId);
        row.addProperty("address", address);
        JsonArray list = new JsonArray();
        for (long student : students) {
            list.add(student);
        }
        row.add("students", list);
        return row;
    }

    private static JsonObject lesson(long courseId, int weekday, String classTime) {
        JsonObject row = new JsonObject();
        row.addProperty("publishCourseId", courseId);
        row.addProperty("weekday", weekday);
        row.addProperty("classTime", classTime);
        return row;
    }

    private static JsonObject teacherSign(long courseId, long teacherId, String date, String time, String flag) {
        JsonObject row = new JsonObject();
        row.addProperty("publishCourseId", courseId);
        row.addProperty("teacherId", teacherId);
        row.addProperty("signDate", date);
        row.addProperty("signTime", time);
        row.addProperty("address", courseId == 3 ? "三楼围棋教室" : "二楼书法教室");
        row.addProperty("signStatus", UNSIGNED.equals(flag) ? UNSIGNED : SIGNED);
        row.addProperty("signFlag", flag);
        return row;
    }

    /** Attendance rows of a course day, one flag per student in the course's order. */
    private static void attendance(Store store, long courseId, String date, String... flags) {
        List<Long> students = nums(store.find("publishCourses", courseId), "students");
        for (int i = 0; i < flags.length; i++) {
            store.insert("courseAttendance", attendanceRow(courseId, students.get(i), date, flags[i]));
        }
    }

    private static JsonObject attendanceRow(long courseId, long studentId, String date, String flag) {
        JsonObject row = new JsonObject();
        row.addProperty("publishCourseId", courseId);
        row.addProperty("studentId", studentId);
        row.addProperty("signDate", date);
        row.addProperty("signFlag", flag);
        return row;
    }

    /** A PerformanceInfo row; bak1 is the class name. */
    private static JsonObject performance(Store store, long stuId, long communityId, String status, String content,
                                          long sendTime) {
        JsonObject student = store.find("users", stuId);
        String className = str(store.find("classes", num(student, "classId")), "classname");
        JsonObject row = new JsonObject();
        row.addProperty("stuId", stuId);
        row.addProperty("studentName", str(student, "loginName"));
        row.addProperty("bak1", className);
        row.addProperty("className", className);
        row.addProperty("communityId", communityId);
        row.addProperty("communityName", str(store.find("communities", communityId), "name"));
        row.addProperty("performanceStatusName", status);
        row.addProperty("content", content);
        row.addProperty("sendTime", sendTime);
        row.addProperty("inputTime", sendTime);
        return row;
    }
}
