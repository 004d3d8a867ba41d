// Stand-in for the school's server: the timetable endpoint of schedule's ScheduleApi (menu KB) and attendance's AttendanceApi.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.str;

/**
 * The school day has numbered sections ("timetableSections": section, coursename, starttime,
 * endtime). A lesson ("timetable": classId, weekIn 1 = Monday .. 7, section, courseId, teacherId)
 * is one course of one class in one section of a weekday. A query answers the whole week of a
 * class or of a teacher (by id or by name) as the app draws it: every section of every weekday in
 * section order, a free one with no course.
 */
final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "school/app/coursetable/getCoursetableByGid", ScheduleRoutes::timetable);
    }

    /**
     * Six sections a day. Monday to Friday: 一年级(1)班 has 语文 (王芳) first and 数学 (赵磊) second,
     * 一年级(2)班 the other way round, both have 语文 in the fourth section on Wednesday; 二年级(1)班
     * has 音乐 (李明) third on Monday, Wednesday and Friday.
     */
    static void seed(Store store) {
        String[][] times = {{"08:00", "08:40"}, {"08:50", "09:30"}, {"10:00", "10:40"}, {"10:50", "11:30"},
                {"14:00", "14:40"}, {"14:50", "15:30"}};
        String[] names = {"第一节", "第二节", "第三节", "第四节", "第五节", "第六节"};
        for (int i = 0; i < times.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("section", String.valueOf(i + 1));
            row.addProperty("coursename", names[i]);
            row.addProperty("starttime", times[i][0]);
            row.addProperty("endtime", times[i][1]);
            row.addProperty("coursenumber", i + 1);
            row.addProperty("schoolid", 1);
            store.insert("timetableSections", row);
        }
        for (int day = 1; day <= 5; day++) {
            lesson(store, 101, day, 1, 1, 1001);
            lesson(store, 101, day, 2, 2, 1003);
            lesson(store, 102, day, 1, 2, 1003);
            lesson(store, 102, day, 2, 1, 1001);
            if (day % 2 == 1) {
                lesson(store, 201, day, 3, 3, 1002);
            }
        }
        lesson(store, 101, 3, 4, 1, 1001);
        lesson(store, 102, 3, 5, 1, 1001);
    }

    private static void lesson(Store store, long classId, int weekIn, int section, long courseId, long teacherId) {
        JsonObject row = new JsonObject();
        row.addProperty("classId", classId);
        row.addProperty("weekIn", weekIn);
        row.addProperty("section", String.valueOf(section));
        row.addProperty("courseId", courseId);
        row.addProperty("teacherId", teacherId);
        store.insert("timetable", row);
    }

    /**
     * {gid, classid?, teacherid?, teacherName?}: the lessons of the class (in grade gid), else of
     * the teacher with that id, else of the teachers whose name contains teacherName. No matching
     * lesson at all gives empty lists.
     */
    private static Object timetable(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        long gid = num(param, "gid");
        long classId = num(param, "classid");
        long teacherId = num(param, "teacherid");
        String teacherName = str(param, "teacherName").trim();
        List<JsonObject> lessons = store.filter("timetable", lesson -> {
            if (classId > 0) {
                JsonObject clazz = store.find("classes", num(lesson, "classId"));
                return num(lesson, "classId") == classId && (gid <= 0 || num(clazz, "gid") == gid);
            }
            if (teacherId > 0) {
                return num(lesson, "teacherId") == teacherId;
            }
            return !teacherName.isEmpty()
                    && str(store.find("users", num(lesson, "teacherId")), "loginName").contains(teacherName);
        });
        JsonObject data = new JsonObject();
        List<JsonObject> sections = store.list("timetableSections");
        List<JsonObject> table = new ArrayList<>();
        if (!lessons.isEmpty()) {
            for (JsonObject section : sections) {
                for (int day = 1; day <= 7; day++) {
                    table.add(cell(store, lessons, str(section, "section"), day));
                }
            }
        }
        data.add("coursemanageList", BackendServer.GSON.toJsonTree(lessons.isEmpty() ? new ArrayList<>() : sections));
        data.add("coursetableList", BackendServer.GSON.toJsonTree(table));
        return ok(data);
    }

    /** The CourseTableInfo of one section of a weekday: its lesson, or a free one. */
    private static JsonObject cell(Store store, List<JsonObject> lessons, String section, int day) {
        JsonObject cell = new JsonObject();
        cell.addProperty("section", section);
        cell.addProperty("weekIn", day);
        for (JsonObject lesson : lessons) {
            if (num(lesson, "weekIn") == day && section.equals(str(lesson, "section"))) {
                cell.addProperty("classid", num(lesson, "classId"));
                cell.addProperty("className", str(store.find("classes", num(lesson, "classId")), "classname"));
                cell.addProperty("courseid", num(lesson, "courseId"));
                cell.addProperty("course", str(store.find("courses", num(lesson, "courseId")), "course"));
                cell.addProperty("teacherName", str(store.find("users", num(lesson, "teacherId")), "loginName"));
                break;
            }
        }
        return cell;
    }
}
