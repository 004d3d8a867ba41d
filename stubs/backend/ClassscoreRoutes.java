// Stand-in for the school's server: the class scoring endpoints of classscore's ClassScoreApi (types, methods, scoring, remarks, details, totals, ranking).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Scoring types ("scoringTypes") hold commentaries ("scoringCommentaries"); each commentary is
 * scored with a method "A".."D" (4..1 points) and the options of that method
 * ("scoringOptions") the scorer ticks. A class has at most one record per commentary and day
 * ("scoringRecords": classId, commentaryId, scoretime yyyy-MM-dd, method, methodIds, content,
 * picsummary, inputTime ms); scoring again replaces the method, a remark (content, pictures)
 * is added to the day's record of its commentary. A class's points on a day are the sum of its
 * records' method points.
 */
final class ClassscoreRoutes {
    static final int ERROR = 1;
    static final String METHODS = "ABCD";
    private static final String[] METHOD_NAMES = {"优", "良", "中", "差"};

    private ClassscoreRoutes() {
    }

    static void register(BackendServer s) {
        String base = "school/app/classtableScoringRecordService/";
        s.route("POST", base + "getTodayRankingList", ClassscoreRoutes::ranking);
        s.route("POST", base + "getScoringTypeList", ClassscoreRoutes::types);
        s.route("POST", base + "getScoringMethodTypeList", ClassscoreRoutes::options);
        s.route("POST", base + "getRecordDetail", ClassscoreRoutes::details);
        s.route("POST", base + "getMoralEducationInformation", ClassscoreRoutes::moralEducation);
        s.route("POST", base + "add", ClassscoreRoutes::add);
    }

    /**
     * Two types with two commentaries each and two options per method; class 101 scored today
     * and yesterday, class 102 today. 赵磊 also scores moral education (a role with BJPFDYZR).
     */
    static void seed(Store store) {
        JsonObject scorer = new JsonObject();
        scorer.addProperty("name", "德育主任");
        scorer.addProperty("roleType", "T");
        scorer.addProperty("subRoleType", "DYZR");
        JsonArray rights = new JsonArray();
        rights.add("BJPFDYZR");
        scorer.add("rights", rights);
        JsonArray menus = new JsonArray();
        menus.add("BJPF");
        scorer.add("menus", menus);
        store.insert("roles", scorer);
        store.find("users", 1003).getAsJsonArray("roleId").add(num(scorer, "id"));
        type(store, 1, "卫生", "卫生评比", new String[]{"教室地面", "门窗黑板"},
                new String[]{"干净整洁", "无杂物", "有纸屑", "桌椅不齐", "有垃圾", "未打扫", "脏乱", "无人值日"});
        type(store, 2, "纪律", "纪律检查", new String[]{"课间秩序", "两操"},
                new String[]{"安静有序", "文明礼让", "有喧哗", "有追跑", "多人喧哗", "打闹", "秩序混乱", "有冲突"});
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        record(store, 101, 1, today, "A", "");
        record(store, 101, 3, today, "B", "课间有同学追跑");
        record(store, 101, 1, yesterday, "B", "");
        record(store, 101, 2, yesterday, "A", "");
        record(store, 101, 4, yesterday, "C", "");
        record(store, 102, 2, today, "C", "");
    }

    private static void type(Store store, long id, String name, String content, String[] commentaries,
                             String[] options) {
        JsonObject type = new JsonObject();
        type.addProperty("id", id);
        type.addProperty("name", name);
        type.addProperty("content", content);
        store.insert("scoringTypes", type);
        for (String commentaryName : commentaries) {
            JsonObject commentary = new JsonObject();
            commentary.addProperty("typeId", id);
            commentary.addProperty("name", commentaryName);
            store.insert("scoringCommentaries", commentary);
            for (int i = 0; i < options.length; i++) {
                JsonObject option = new JsonObject();
                option.addProperty("commentaryId", num(commentary, "id"));
                option.addProperty("method", String.valueOf(METHODS.charAt(i / 2)));
                option.addProperty("name", options[i]);
                store.insert("scoringOptions", option);
            }
        }
    }

    private static void record(Store store, long classId, long commentaryId, LocalDate day, String method,
                               String content) {
        StringBuilder ids = new StringBuilder();
        for (JsonObject option : options(store, commentaryId, method)) {
            ids.append(ids.length() > 0 ? "," : "").append(num(option, "id"));
        }
        JsonObject row = new JsonObject();
        row.addProperty("classId", classId);
        row.addProperty("gradeId", num(store.find("classes", classId), "gid"));
        row.addProperty("commentaryId", commentaryId);
        row.addProperty("scoretime", day.toString());
        row.addProperty("method", method);
        row.addProperty("methodIds", method.equals("A") ? ids.toString() : ids.substring(0, ids.indexOf(",")));
        row.addProperty("content", content);
        row.addProperty("picsummary", "");
        row.addProperty("userId", 1002);
        // the time of day stays inside that day whatever the hour now
        long start = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        row.addProperty("inputTime", Math.max(start, Math.min(System.currentTimeMillis(), start + 9 * 3600_000L)));
        store.insert("scoringRecords", row);
    }

    // ---- types and methods ----

    /** The types with their commentaries; scoringMethod is the method of the class's record today. */
    private static Object types(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long classId = num(body, "classId");
        if (store.find("classes", classId) == null) {
            return fail(ERROR, "班级不存在");
        }
        String today = LocalDate.now().toString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject type : store.list("scoringTypes")) {
            JsonObject row = new JsonObject();
            row.addProperty("id", num(type, "id"));
            row.addProperty("name", str(type, "name"));
            row.addProperty("content", str(type, "content"));
            JsonArray commentaries = new JsonArray();
            for (JsonObject commentary : store.where("scoringCommentaries", "typeId", num(type, "id"))) {
                JsonObject c = new JsonObject();
                long id = num(commentary, "id");
                c.addProperty("id", id);
                c.addProperty("name", str(commentary, "name"));
                JsonObject record = record(store, classId, id, today);
                c.addProperty("scoringMethod", record == null ? null : str(record, "method"));
                JsonArray methods = new JsonArray();
                for (int i = 0; i < METHODS.length(); i++) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", id * 10 + i + 1);
                    m.addProperty("value", String.valueOf(METHODS.charAt(i)));
                    m.addProperty("name", METHOD_NAMES[i]);
                    m.addProperty("typeId", id);
                    m.addProperty("isselected", "0");
                    methods.add(m);
                }
                c.add("methodList", methods);
                commentaries.add(c);
            }
            row.add("commentaryList", commentaries);
            list.add(row);
        }
        return ok(list);
    }

    /** The options of one method of a commentary; isselected "1" for those in today's record. */
    private static Object options(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        String method = str(body, "scoringMethod");
        long commentaryId = num(body, "commentaryId");
        if (store.find("scoringCommentaries", commentaryId) == null || method.length() != 1
                || !METHODS.contains(method)) {
            return fail(ERROR, "评分方式不存在");
        }
        JsonObject record = record(store, num(body, "classId"), commentaryId, LocalDate.now().toString());
        List<String> chosen = record != null && method.equals(str(record, "method"))
                ? Arrays.asList(str(record, "methodIds").split(",")) : new ArrayList<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject option : options(store, commentaryId, method)) {
            JsonObject row = new JsonObject();
            long id = num(option, "id");
            row.addProperty("id", id);
            row.addProperty("name", str(option, "name"));
            row.addProperty("value", method);
            row.addProperty("typeId", id);
            row.addProperty("isselected", chosen.contains(String.valueOf(id)) ? "1" : "0");
            list.add(row);
        }
        return ok(list);
    }

    /**
     * Scoring (method, methodIds) sets today's record of the commentary; a remark (content,
     * picsummary) is added to it.
     */
    private static Object add(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long classId = num(body, "classId");
        long commentaryId = num(body, "commentaryId");
        JsonObject clazz = store.find("classes", classId);
        if (clazz == null || store.find("scoringCommentaries", commentaryId) == null) {
            return fail(ERROR, "班级或评分项不存在");
        }
        String today = LocalDate.now().toString();
        JsonObject record = record(store, classId, commentaryId, today);
        String method = body.has("method") ? str(body, "method") : str(body, "commentaryName");
        if (body.has("method")) {
            if (method.length() != 1 || !METHODS.contains(method) || str(body, "methodIds").isEmpty()) {
                return fail(ERROR, "请选择评分内容");
            }
        } else if (record == null && (method.length() != 1 || !METHODS.contains(method))) {
            return fail(ERROR, "该项今日尚未评分");
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("classId", classId);
            record.addProperty("gradeId", num(clazz, "gid"));
            record.addProperty("commentaryId", commentaryId);
            record.addProperty("scoretime", today);
            record.addProperty("method", method);
            record.addProperty("methodIds", "");
            record.addProperty("content", "");
            record.addProperty("picsummary", "");
            store.insert("scoringRecords", record);
        }
        if (body.has("method")) {
            record.addProperty("method", method);
            record.addProperty("methodIds", str(body, "methodIds"));
        } else {
            record.addProperty("content", str(body, "content"));
            record.addProperty("picsummary", str(body, "picsummary"));
        }
        record.addProperty("userId", req.userId());
        record.addProperty("inputTime", System.currentTimeMillis());
        return ok();
    }

    // ---- what a class got ----

    /** One group per type with the class's records of the day. */
    private static Object details(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long classId = num(body, "classId");
        String day = day(str(body, "scoretime"));
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject type : store.list("scoringTypes")) {
            JsonArray list = new JsonArray();
            for (JsonObject commentary : store.where("scoringCommentaries", "typeId", num(type, "id"))) {
                JsonObject record = record(store, classId, num(commentary, "id"), day);
                if (record == null) {
                    continue;
                }
                StringBuilder chosen = new StringBuilder();
                for (String id : str(record, "methodIds").split(",")) {
                    JsonObject option = id.isEmpty() ? null : store.find("scoringOptions", Long.parseLong(id));
                    if (option != null) {
                        chosen.append(chosen.length() > 0 ? "、" : "").append(str(option, "name"));
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("commentaryName", str(commentary, "name"));
                row.addProperty("inputTime", str(record, "inputTime"));
                row.addProperty("method", str(record, "method"));
                row.addProperty("methodType", chosen.toString());
                row.addProperty("content", str(record, "content"));
                JsonArray pics = new JsonArray();
                for (String pic : str(record, "picsummary").split(",")) {
                    if (!pic.isEmpty()) {
                        pics.add(pic);
                    }
                }
                row.add("picsummaryList", pics);
                list.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", str(type, "name"));
            group.add("list", list);
            groups.add(group);
        }
        return ok(groups);
    }

    /**
     * Points per type on the day, the day before and in all; totals: gradenum all points,
     * todaytotalnum the day's, growthnum the change from the day before, isexist "1" when the
     * class was scored that day.
     */
    private static Object moralEducation(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject clazz = store.find("classes", num(body, "classId"));
        if (clazz == null) {
            return fail(ERROR, "没有班级信息");
        }
        long classId = num(clazz, "id");
        LocalDate day = LocalDate.parse(day(str(body, "scoretime")));
        String date = day.toString();
        String before = day.minusDays(1).toString();
        JsonArray typeList = new JsonArray();
        int all = 0;
        int dayTotal = 0;
        int beforeTotal = 0;
        for (JsonObject type : store.list("scoringTypes")) {
            int onDay = 0;
            int onBefore = 0;
            int total = 0;
            for (JsonObject commentary : store.where("scoringCommentaries", "typeId", num(type, "id"))) {
                for (JsonObject record : store.where("scoringRecords", "commentaryId", num(commentary, "id"))) {
                    if (num(record, "classId") != classId) {
                        continue;
                    }
                    int points = points(record);
                    total += points;
                    onDay += date.equals(str(record, "scoretime")) ? points : 0;
                    onBefore += before.equals(str(record, "scoretime")) ? points : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("scoringtypeid", num(type, "id"));
            row.addProperty("scoringtypename", str(type, "name"));
            row.addProperty("todaynum", onDay);
            row.addProperty("yesterdaynum", onBefore);
            row.addProperty("totalnum", total);
            typeList.add(row);
            all += total;
            dayTotal += onDay;
            beforeTotal += onBefore;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("firstclassname", str(store.find("grades", num(clazz, "gid")), "name"));
        bean.addProperty("secondclassname", str(clazz, "classname"));
        bean.addProperty("thirdclassname", str(clazz, "classnum"));
        bean.addProperty("gradenum", all);
        bean.addProperty("todaytotalnum", dayTotal);
        bean.addProperty("growthnum", dayTotal - beforeTotal);
        bean.addProperty("isexist", dayTotal > 0 ? "1" : "0");
        bean.add("typeList", typeList);
        return ok(bean);
    }

    /**
     * The classes of a grade (gradeId 0: of the school) by their points on the day (today without
     * scoretime), most first.
     */
    private static Object ranking(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        long gradeId = num(body, "gradeId");
        if (gradeId != 0 && store.find("grades", gradeId) == null) {
            return fail(ERROR, "年级不存在");
        }
        String day = day(str(body, "scoretime"));
        int best = METHODS.length() * store.list("scoringCommentaries").size();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject clazz : store.filter("classes", c -> gradeId == 0 || num(c, "gid") == gradeId)) {
            int total = 0;
            for (JsonObject record : store.where("scoringRecords", "classId", num(clazz, "id"))) {
                total += day.equals(str(record, "scoretime")) ? points(record) : 0;
            }
            JsonObject master = store.find("users", num(clazz, "masterId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", num(clazz, "id"));
            row.addProperty("classname", str(clazz, "classname"));
            row.addProperty("picsummary", str(clazz, "picsummary"));
            row.addProperty("totalValue", total);
            row.addProperty("starsValue", String.valueOf(Math.round(total * 10.0 / Math.max(best, 1)) / 2.0));
            row.addProperty("teacherName", str(master, "loginName"));
            row.addProperty("userid", num(master, "id"));
            list.add(row);
        }
        list.sort((a, b) -> Long.compare(num(b, "totalValue"), num(a, "totalValue")));
        return ok(list);
    }

    // ---- helpers ----

    private static int points(JsonObject record) {
        int index = METHODS.indexOf(str(record, "method"));
        return index < 0 ? 0 : METHODS.length() - index;
    }

    private static JsonObject record(Store store, long classId, long commentaryId, String day) {
        for (JsonObject record : store.where("scoringRecords", "commentaryId", commentaryId)) {
            if (num(record, "classId") == classId && day.equals(str(record, "scoretime"))) {
                return record;
            }
        }
        return null;
    }

    private static List<JsonObject> options(Store store, long commentaryId, String method) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject option : store.where("scoringOptions", "commentaryId", commentaryId)) {
            if (method.equals(str(option, "method"))) {
                list.add(option);
            }
        }
        return list;
    }

    /** "2024-9-3" or "2024-09-03" as yyyy-MM-dd; empty: today. */
    static String day(String text) {
        if (text.trim().isEmpty()) {
            return LocalDate.now().toString();
        }
        String[] parts = text.trim().split("[-/ ]");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
                .toString();
    }
}
