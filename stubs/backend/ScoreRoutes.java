// Stand-in for the school's server: the score endpoints of score's ScoreApi (menu CJ).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.str;

/**
 * An exam ("exams") of a semester covers some classes and courses (classIds, courseIds: csv);
 * its bak5 tells how scores are shown: "N" the evaluation only, "Y" the number only, anything
 * else both. A score ("scores": examId, semesterId, classId, courseId, studentId, score,
 * evaluation, remark, sendDate in epoch ms, bak6 the course teacher's name) is one child's result
 * in one course. The class master's remark on a child's whole exam is a row of "scoreRemarks"
 * (examId, studentId, remark); the evaluation of the whole exam follows the child's average.
 */
final class ScoreRoutes {
    static final int ERROR = 1;

    private ScoreRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "person/app/score/list/page", ScoreRoutes::list);
        s.route("POST", "person/app/score/getExamList", ScoreRoutes::exams);
        s.route("POST", "person/app/score/studentScoreList", ScoreRoutes::studentScores);
    }

    /**
     * Three exams of classes 101 and 102 in 语文 and 数学: 期末考试 of semester 1 (numbers only),
     * 期中考试 (both) and 第三单元测验 (evaluations only) of semester 2; every child has a score in
     * each course of each.
     */
    static void seed(Store store) {
        exam(store, 1, "期末考试", "期末考试", 1, "Y", LocalDate.of(2024, 6, 25));
        exam(store, 2, "期中考试", "期中考试", 2, "M", LocalDate.of(2024, 11, 5));
        exam(store, 3, "第三单元测验", "单元测验", 2, "N", LocalDate.of(2024, 12, 10));
        long[][] base = {{2001, 92}, {2003, 78}, {2002, 88}, {2004, 59}};
        for (JsonObject exam : store.list("exams")) {
            long examId = num(exam, "id");
            for (long[] child : base) {
                JsonObject student = store.find("users", child[0]);
                for (long courseId = 1; courseId <= 2; courseId++) {
                    float score = child[1] + 3 * (courseId - 1) - 2 * (examId - 2) + (courseId == 1 ? 0.5f : 0);
                    String remark = child[0] == 2001 && courseId == 1 ? "书写工整，阅读理解有进步。" : "";
                    score(store, exam, student, courseId, Math.min(100, score), remark);
                }
            }
        }
        remark(store, 2, 2001, "本次考试发挥稳定，继续努力！");
        remark(store, 3, 2001, "单元知识掌握扎实。");
    }

    private static void exam(Store store, long id, String name, String type, long semesterId, String bak5,
                             LocalDate day) {
        JsonObject exam = new JsonObject();
        exam.addProperty("id", id);
        exam.addProperty("name", name);
        exam.addProperty("examTypeName", type);
        exam.addProperty("semesterId", semesterId);
        exam.addProperty("semesterName", str(store.find("semesters", semesterId), "name"));
        exam.addProperty("classIds", "101,102");
        exam.addProperty("classNames", "一年级(1)班,一年级(2)班");
        exam.addProperty("courseIds", "1,2");
        exam.addProperty("courseNames", "语文,数学");
        exam.addProperty("bak5", bak5);
        exam.addProperty("startTime", day.toString());
        exam.addProperty("sendTime", day.plusDays(3).toString());
        exam.addProperty("sendState", "1");
        exam.addProperty("sid", 1);
        store.insert("exams", exam);
    }

    private static void score(Store store, JsonObject exam, JsonObject student, long courseId, float score,
                              String remark) {
        long classId = num(student, "classId");
        JsonObject teacher = null;
        for (JsonObject t : store.where("teaching", "classId", classId)) {
            if (num(t, "courseId") == courseId) {
                teacher = store.find("users", num(t, "loginId"));
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("examId", num(exam, "id"));
        row.addProperty("semesterId", num(exam, "semesterId"));
        row.addProperty("classId", classId);
        row.addProperty("courseId", courseId);
        row.addProperty("course", str(store.find("courses", courseId), "course"));
        row.addProperty("studentId", num(student, "id"));
        row.addProperty("studentName", str(student, "loginName"));
        row.addProperty("score", score);
        row.addProperty("evaluation", evaluation(score));
        row.addProperty("remark", remark);
        row.addProperty("sendDate", LocalDate.parse(str(exam, "sendTime")).atTime(9, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        row.addProperty("bak5", str(exam, "bak5"));
        row.addProperty("bak6", str(teacher, "loginName"));
        row.addProperty("bak7", str(teacher, "picUrl"));
        store.insert("scores", row);
    }

    private static void remark(Store store, long examId, long studentId, String remark) {
        JsonObject row = new JsonObject();
        row.addProperty("examId", examId);
        row.addProperty("studentId", studentId);
        row.addProperty("remark", remark);
        store.insert("scoreRemarks", row);
    }

    static String evaluation(double score) {
        return score >= 90 ? "优秀" : score >= 80 ? "良好" : score >= 60 ? "及格" : "待及格";
    }

    /**
     * A teacher's page of scores of one class and course in a semester; examId 0 takes every
     * exam of it. By exam, then child.
     */
    private static Object list(Request req) {
        JsonObject param = req.json();
        long examId = num(param, "examId");
        List<JsonObject> rows = req.store().filter("scores", s -> num(s, "classId") == num(param, "classId")
                && num(s, "courseId") == num(param, "courseId")
                && num(s, "semesterId") == num(param, "semesterId")
                && (examId == 0 || num(s, "examId") == examId));
        rows.sort(Comparator.comparingLong((JsonObject s) -> num(s, "examId")).thenComparingLong(s -> num(s, "studentId")));
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    /** Exams, newest first; semesterId (0: all) and classId narrow them. */
    private static Object exams(Request req) {
        JsonObject param = req.json();
        long semesterId = num(param, "semesterId");
        String classId = str(param, "classId");
        List<JsonObject> rows = req.store().filter("exams", e -> (semesterId == 0 || num(e, "semesterId") == semesterId)
                && (num(param, "classId") <= 0 || Arrays.asList(str(e, "classIds").split(",")).contains(classId)));
        rows.sort(Comparator.comparing((JsonObject e) -> str(e, "startTime")).reversed());
        return ok(rows);
    }

    /** The caller's (a child's) scores of one exam, with the evaluation and remark of the whole. */
    private static Object studentScores(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject exam = store.find("exams", num(param, "examId"));
        if (exam == null) {
            return fail(ERROR, "考试不存在");
        }
        long me = req.userId();
        List<JsonObject> scores = store.filter("scores", s -> num(s, "examId") == num(exam, "id")
                && num(s, "studentId") == me);
        scores.sort(Comparator.comparingLong(s -> num(s, "courseId")));
        double sum = 0;
        for (JsonObject s : scores) {
            sum += Double.parseDouble(str(s, "score"));
        }
        String remark = "";
        for (JsonObject r : store.where("scoreRemarks", "examId", num(exam, "id"))) {
            if (num(r, "studentId") == me) {
                remark = str(r, "remark");
            }
        }
        JsonObject clazz = store.find("classes", num(req.user(), "classId"));
        JsonObject data = new JsonObject();
        data.addProperty("countEvaluation", scores.isEmpty() ? "" : evaluation(sum / scores.size()));
        data.addProperty("headmasterpic", str(store.find("users", num(clazz, "masterId")), "picUrl"));
        data.add("scoreList", BackendServer.GSON.toJsonTree(scores));
        data.addProperty("sendDate", scores.isEmpty() ? 0 : num(scores.get(0), "sendDate"));
        data.addProperty("totalRemark", remark);
        return ok(data);
    }
}
