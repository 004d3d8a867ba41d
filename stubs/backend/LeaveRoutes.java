// Stand-in for the school's server: the leave endpoints of leave's LeaveApi (applications, approvals, lists, counts, sub types, approvers).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;
import static backend.Store.strs;

/**
 * Leaves ("leaveInfos"): identityType P for a child (studentId, classId; a parent applies, a
 * teacher of the class approves once with a reply) or T for a teacher (userId; an approver chain
 * "approvers" decided in order, each {approverId, result 通过/不通过, replyMessage, replyMsgTime,
 * rejectMessage, rejectMsgTime}, and copied people "copyUsers"). leaveType 1 事假, 2 病假, 4 公事
 * with leaveSubType from "leaveMatters" / DoctorRoutes' "diseases"; startTime, endTime and applyTime in
 * millis; status 0 pending, 1 approved, 2 rejected. SigninRoutes reads the approved rows.
 * <p>
 * The list states: P (children) E pending of the classes I am master of, W pending and P decided
 * of my classes (every class with showAll), A approved and over the day, F all; T (teachers) E/W
 * waiting for me as the current approver, P decided by me, A approved and over the day, F all, M
 * mine, C copied to me. A parent always gets the own child's leaves.
 */
final class LeaveRoutes {
    static final int ERROR = 1;
    /** The code the app shows with the server's own message. */
    static final int OVERLAP = 2113;
    private static final String LEAVES = "leaveInfos";
    private static final String DISEASES = DoctorRoutes.DISEASES;
    private static final String MATTERS = "leaveMatters";
    private static final String PASS = "通过";
    private static final String REJECT = "不通过";

    private LeaveRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "person/matter/common/list", req -> ok(req.store().list(MATTERS)));
        s.route("GET", "school/app/approverTemp/queryTempByUser", LeaveRoutes::approverLevels);
        s.route("GET", "auth/user/app/list/options", LeaveRoutes::copyOptions);
        s.route("POST", "person/app/leaveInfo/add", req -> save(req, false));
        s.route("PUT", "person/app/leaveInfo/edit", req -> save(req, true));
        s.route("PUT", "person/app/leaveInfo/approve", LeaveRoutes::approve);
        s.route("PUT", "person/app/leaveInfo/leaveMessage", LeaveRoutes::leaveMessage);
        s.route("DELETE", "person/app/leaveInfo/delete/{id}", LeaveRoutes::delete);
        s.route("POST", "person/app/leaveInfo/count", req -> ok(select(req, req.json()).size()));
        s.route("POST", "person/app/leaveInfo/list/page", LeaveRoutes::listPage);
        s.route("GET", "person/app/leaveInfo/get/s/{id}", req -> {
            JsonObject leave = req.store().find(LEAVES, req.pathLong("id"));
            return leave == null ? fail(ERROR, "请假不存在") : ok(item(req.store(), leave, req.userId()));
        });
        s.route("GET", "person/app/leaveInfo/get/t/{id}", LeaveRoutes::teacherDetails);
        s.route("GET", "person/app/leaveInfo/list/today/t", LeaveRoutes::today);
        s.route("GET", "person/app/leaveInfo/list/count/t", LeaveRoutes::statistics);
    }

    /**
     * Sub types; class masters approve teachers' leaves too; a few leaves of children and
     * teachers around today (one approved leave each side covers yesterday to tomorrow, so it is a
     * leave of today at any hour).
     */
    static void seed(Store store) {
        JsonArray rights = store.find("roles", 3).getAsJsonArray("rights");
        rights.add("QJSZJSPJ");
        String[] matters = {"家中有事", "外出办事", "陪护家人", "其他事务"};
        for (int i = 0; i < matters.length; i++) {
            subType(store, MATTERS, i + 1, matters[i]);
        }
        LocalDate today = LocalDate.now();
        long now = System.currentTimeMillis();
        long hour = 3600000L;
        JsonObject leave = child(store, 2001, 2, 1, "发烧在家休息", millis(today.minusDays(1), LocalTime.MIN),
                millis(today.plusDays(1), LocalTime.of(23, 59)), now - 30 * hour);
        decide(leave, 1001, 1, "好好休息");
        leave = child(store, 2001, 1, 1, "回老家", millis(today.minusDays(20), LocalTime.of(8, 0)),
                millis(today.minusDays(19), LocalTime.of(17, 0)), now - 22 * 24 * hour);
        decide(leave, 1001, 2, "请家长电话说明");
        child(store, 2003, 1, 2, "陪奶奶看病", millis(today.plusDays(2), LocalTime.of(8, 0)),
                millis(today.plusDays(2), LocalTime.of(12, 0)), now - hour);
        child(store, 2002, 2, 3, "腹泻看医生", millis(today.plusDays(3), LocalTime.of(13, 0)),
                millis(today.plusDays(3), LocalTime.of(17, 0)), now - 2 * hour);

        // 钱进 (not in the sign-in lists) is away today; 赵磊 waits for 王芳, then 李明; 钱进 for 赵磊, then 王芳
        leave = teacher(store, 1004, 4, 0, "区里教研活动", millis(today.minusDays(1), LocalTime.MIN),
                millis(today.plusDays(1), LocalTime.of(23, 59)), now - 48 * hour, new long[]{1003}, new long[]{1001});
        JsonObject step = leave.getAsJsonArray("approvers").get(0).getAsJsonObject();
        step.addProperty("result", PASS);
        step.addProperty("replyMsgTime", time(now - 40 * hour));
        leave.addProperty("status", 1);
        teacher(store, 1003, 1, 1, "家里装修", millis(today.plusDays(4), LocalTime.of(8, 0)),
                millis(today.plusDays(4), LocalTime.of(17, 30)), now - 3 * hour, new long[]{1001, 1002}, new long[]{1004});
        teacher(store, 1004, 1, 4, "孩子开家长会", millis(today.plusDays(5), LocalTime.of(14, 0)),
                millis(today.plusDays(5), LocalTime.of(17, 0)), now - 4 * hour, new long[]{1003, 1001}, new long[]{});
    }

    // ---- applications ----

    /**
     * Add or edit: a child's leave when a parent sends it, else a teacher's (LeaveParameterAddBean).
     */
    private static Object save(Request req, boolean edit) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject user = req.user();
        boolean child = !CacheRoutes.isTeacher(user);
        JsonObject leave;
        if (edit) {
            leave = store.find(LEAVES, num(body, "id"));
            if (leave == null) {
                return fail(ERROR, "请假不存在");
            }
            if (person(leave) != req.userId()) {
                return fail(ERROR, "只能修改自己的请假");
            }
            if (num(leave, "status") != 0 || !decided(leave).isEmpty()) {
                return fail(ERROR, "请假已审批，不能修改");
            }
        } else {
            leave = new JsonObject();
        }
        long start = parseTime(str(body, "startTime"));
        long end = parseTime(str(body, "endTime"));
        if (str(body, "reason").trim().isEmpty() || start <= 0 || end <= start) {
            return fail(ERROR, "请填写请假事由和正确的起止时间");
        }
        long type = num(body, "leaveType");
        long subType = type == 4 ? 0 : num(body, "leaveSubType");
        for (JsonObject other : store.list(LEAVES)) {
            if (person(other) == req.userId() && num(other, "id") != num(leave, "id") && num(other, "status") != 2
                    && num(other, "startTime") < end && num(other, "endTime") > start) {
                return fail(OVERLAP, "该时间段内已有请假");
            }
        }
        List<Long> approvers = idList(str(body, "approverLevel"));
        if (!child && approvers.isEmpty()) {
            return fail(ERROR, "请选择审批人");
        }
        leave.addProperty("leaveType", type);
        leave.addProperty("leaveSubType", subType);
        leave.addProperty("reason", str(body, "reason").trim());
        leave.addProperty("startTime", start);
        leave.addProperty("endTime", end);
        leave.addProperty("applyTime", System.currentTimeMillis());
        leave.addProperty("status", 0);
        if (child) {
            leave.addProperty("identityType", "P");
            leave.addProperty("studentId", req.userId());
            leave.addProperty("classId", num(user, "classId"));
        } else {
            leave.addProperty("identityType", "T");
            leave.addProperty("userId", req.userId());
            leave.add("approvers", chain(approvers));
            leave.add("copyUsers", BackendServer.GSON.toJsonTree(idList(str(body, "copyUser"))));
            for (int i = 1; i <= 3; i++) {
                leave.addProperty("picSummary" + i, str(body, "picSummary" + i));
            }
        }
        if (!edit) {
            store.insert(LEAVES, leave);
        }
        return ok();
    }

    private static Object delete(Request req) {
        JsonObject leave = req.store().find(LEAVES, req.pathLong("id"));
        if (leave == null || person(leave) != req.userId()) {
            return fail(ERROR, "请假不存在");
        }
        if (num(leave, "status") != 0) {
            return fail(ERROR, "请假已审批，不能删除");
        }
        req.store().remove(LEAVES, num(leave, "id"));
        return ok();
    }

    // ---- approvals ----

    /**
     * A child's leave: a teacher of its class (or one who sees every class) decides it with a
     * reply. A teacher's leave: the current approver decides; the last pass approves the leave, a
     * rejection ends it.
     */
    private static Object approve(Request req) {
        Store store = req.store();
        JsonObject body = req.json();
        JsonObject leave = store.find(LEAVES, num(body, "id"));
        long status = num(body, "status");
        if (leave == null) {
            return fail(ERROR, "请假不存在");
        }
        if (num(leave, "status") != 0) {
            return fail(ERROR, "请假已审批");
        }
        if (status != 1 && status != 2) {
            return fail(ERROR, "审批状态不正确");
        }
        String message = str(body, "replyMessage");
        if ("P".equals(str(leave, "identityType"))) {
            List<String> rights = rightsOf(store, req.user());
            boolean all = rights.contains("QJSYBJ") || rights.contains("QJXSSY");
            if (!CacheRoutes.isTeacher(req.user()) || !classesOf(store, req, all).contains(num(leave, "classId"))) {
                return fail(ERROR, "没有审批权限");
            }
            decide(leave, req.userId(), status, message);
            return ok();
        }
        JsonObject step = current(leave);
        if (step == null || num(step, "approverId") != req.userId()) {
            return fail(ERROR, "还没有轮到您审批");
        }
        String at = time(System.currentTimeMillis());
        if (status == 1) {
            step.addProperty("result", PASS);
            step.addProperty("replyMsgTime", at);
            if (current(leave) == null) {
                leave.addProperty("status", 1);
            }
        } else {
            step.addProperty("result", REJECT);
            step.addProperty("rejectMessage", message);
            step.addProperty("rejectMsgTime", at);
            leave.addProperty("status", 2);
        }
        return ok();
    }

    /**
     * A message from an approver still to decide, shown on the approver's step.
     */
    private static Object leaveMessage(Request req) {
        JsonObject leave = req.store().find(LEAVES, req.queryLong("id", 0));
        if (leave == null || num(leave, "status") != 0) {
            return fail(ERROR, "请假不存在或已审批");
        }
        String text = req.query("leaveMsg") == null ? "" : req.query("leaveMsg").trim();
        if (text.isEmpty()) {
            return fail(ERROR, "留言不能为空");
        }
        for (JsonObject step : pending(leave)) {
            if (num(step, "approverId") == req.userId()) {
                step.addProperty("replyMessage", text);
                step.addProperty("replyMsgTime", time(System.currentTimeMillis()));
                return ok();
            }
        }
        return fail(ERROR, "您不是该请假的审批人");
    }

    // ---- lists ----

    private static Object listPage(Request req) {
        JsonObject param = req.json();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject leave : select(req, param)) {
            items.add(item(req.store(), leave, req.userId()));
        }
        return ok(page(items, Math.max(1, num(param, "current")), num(param, "size")));
    }

    /**
     * The leaves of a list (see the class comment), newest application first.
     */
    private static List<JsonObject> select(Request req, JsonObject param) {
        Store store = req.store();
        long me = req.userId();
        String state = str(param, "state");
        String queryDate = str(param, "queryDate");
        LocalDate day = queryDate.isEmpty() ? LocalDate.now() : LocalDate.parse(queryDate);
        long classId = num(param, "classId");
        long deptId = num(param, "deptId");
        long leaveType = num(param, "leaveType");
        boolean teacher = CacheRoutes.isTeacher(req.user());
        boolean children = !teacher || "P".equals(str(param, "type"));
        List<Long> classes = classId > 0 ? java.util.Collections.singletonList(classId)
                : classesOf(store, req, "true".equals(str(param, "showAll")));
        List<Long> deptMembers = new ArrayList<>();
        if (deptId > 0) {
            deptMembers.addAll(nums(store.find("depts", deptId), "members"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject leave : store.list(LEAVES)) {
            boolean childLeave = "P".equals(str(leave, "identityType"));
            if (childLeave != children || (leaveType > 0 && num(leave, "leaveType") != leaveType)) {
                continue;
            }
            long status = num(leave, "status");
            boolean in;
            if (!teacher) {
                in = num(leave, "studentId") == me;
            } else if (children) {
                boolean mine = classes.contains(num(leave, "classId"));
                switch (state) {
                    case "E":
                        JsonObject clazz = store.find("classes", num(leave, "classId"));
                        in = status == 0 && num(clazz, "masterId") == me && (classId <= 0 || mine);
                        break;
                    case "W":
                        in = status == 0 && mine;
                        break;
                    case "P":
                        in = status != 0 && mine;
                        break;
                    case "A":
                        in = status == 1 && covers(leave, day) && mine;
                        break;
                    default:
                        in = mine;
                }
            } else {
                switch (state) {
                    case "E":
                    case "W":
                        JsonObject step = current(leave);
                        in = step != null && num(step, "approverId") == me;
                        break;
                    case "P":
                        in = false;
                        for (JsonObject done : decided(leave)) {
                            in |= num(done, "approverId") == me;
                        }
                        break;
                    case "A":
                        in = status == 1 && covers(leave, day);
                        break;
                    case "M":
                        in = num(leave, "userId") == me;
                        break;
                    case "C":
                        in = nums(leave, "copyUsers").contains(me);
                        break;
                    default:
                        in = true;
                }
                in &= deptId <= 0 || deptMembers.contains(num(leave, "userId"));
            }
            // outside today's lists the date is the day of application
            if (in && !queryDate.isEmpty() && !"A".equals(state)) {
                in = day.equals(java.time.Instant.ofEpochMilli(num(leave, "applyTime")).atZone(ZoneId.systemDefault()).toLocalDate());
            }
            if (in) {
                list.add(leave);
            }
        }
        list.sort((a, b) -> Long.compare(num(b, "applyTime"), num(a, "applyTime")));
        return list;
    }

    /**
     * The children away today (approved leaves over today) of the caller's classes, every class
     * with the right QJXSSY.
     */
    private static Object today(Request req) {
        Store store = req.store();
        boolean all = rightsOf(store, req.user()).contains("QJXSSY");
        List<Long> classes = classesOf(store, req, all);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject leave : store.list(LEAVES)) {
            if ("P".equals(str(leave, "identityType")) && num(leave, "status") == 1
                    && covers(leave, LocalDate.now()) && classes.contains(num(leave, "classId"))) {
                list.add(item(store, leave, req.userId()));
            }
        }
        return ok(list);
    }

    /**
     * The caller's own leaves so far (not rejected): how many, and their length in hours and
     * minutes.
     */
    private static Object statistics(Request req) {
        int count = 0;
        long minutes = 0;
        for (JsonObject leave : req.store().list(LEAVES)) {
            if (person(leave) == req.userId() && num(leave, "status") != 2) {
                count++;
                minutes += (num(leave, "endTime") - num(leave, "startTime")) / 60000;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", count);
        data.addProperty("hour", minutes / 60);
        data.addProperty("minute", minutes % 60);
        return ok(data);
    }

    private static Object teacherDetails(Request req) {
        Store store = req.store();
        JsonObject leave = store.find(LEAVES, req.pathLong("id"));
        if (leave == null) {
            return fail(ERROR, "请假不存在");
        }
        JsonObject user = store.find("users", person(leave));
        JsonObject d = new JsonObject();
        d.addProperty("id", num(leave, "id"));
        d.addProperty("applyUserId", person(leave));
        d.addProperty("applyUserName", str(user, "loginName"));
        d.addProperty("applyPic", str(user, "picUrl"));
        d.addProperty("applyTime", num(leave, "applyTime"));
        d.addProperty("startTime", num(leave, "startTime"));
        d.addProperty("endTime", num(leave, "endTime"));
        d.addProperty("leaveType", num(leave, "leaveType"));
        d.addProperty("reason", str(leave, "reason"));
        d.addProperty("status", num(leave, "status"));
        subTypes(store, leave, d);
        for (int i = 1; i <= 3; i++) {
            d.addProperty("picSummary" + i, str(leave, "picSummary" + i));
        }
        JsonArray approved = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject step : decided(leave)) {
            approved.add(approvedInfo(store, step));
            names.add(str(store.find("users", num(step, "approverId")), "loginName"));
        }
        JsonArray next = new JsonArray();
        for (JsonObject step : pending(leave)) {
            next.add(approvedInfo(store, step));
            names.add(str(store.find("users", num(step, "approverId")), "loginName"));
        }
        d.add("approved", approved);
        d.add("nextApproved", next);
        d.addProperty("censor", String.join(",", names));
        JsonArray copies = new JsonArray();
        List<String> copyNames = new ArrayList<>();
        for (long id : nums(leave, "copyUsers")) {
            JsonObject copied = store.find("users", id);
            copies.add(personInfo(copied));
            copyNames.add(str(copied, "loginName"));
        }
        d.add("copyUsers", copies);
        d.addProperty("copyPerson", String.join(",", copyNames));
        return ok(d);
    }

    // ---- people ----

    /**
     * The approver levels a teacher picks from, in order: the holders of the right serviceCode,
     * then the school's leaders; never the caller.
     */
    private static Object approverLevels(Request req) {
        Store store = req.store();
        String code = req.query("serviceCode");
        List<JsonObject> first = new ArrayList<>();
        List<JsonObject> second = new ArrayList<>();
        for (JsonObject user : store.list("users")) {
            if (num(user, "id") == req.userId() || !CacheRoutes.isTeacher(user) || num(user, "status") != 1) {
                continue;
            }
            if (code != null && rightsOf(store, user).contains(code)) {
                first.add(personInfo(user));
            }
            if ("M".equals(str(user, "roleType"))) {
                second.add(personInfo(user));
            }
        }
        List<List<JsonObject>> levels = new ArrayList<>();
        levels.add(first);
        levels.add(second);
        return ok(levels);
    }

    /**
     * The teachers a leave can be copied to (a bare list): every active teacher but the caller.
     */
    private static Object copyOptions(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : req.store().list("users")) {
            if (num(user, "id") != req.userId() && CacheRoutes.isTeacher(user) && num(user, "status") == 1) {
                list.add(personInfo(user));
            }
        }
        return BackendServer.Reply.json(200, list);
    }

    // ---- rows ----

    /**
     * LeaveListItemInfo of a leave as the caller sees it.
     */
    private static JsonObject item(Store store, JsonObject leave, long me) {
        JsonObject user = store.find("users", person(leave));
        JsonObject row = new JsonObject();
        row.addProperty("id", num(leave, "id"));
        row.addProperty("status", num(leave, "status"));
        row.addProperty("leaveType", num(leave, "leaveType"));
        row.addProperty("identityId", person(leave));
        row.addProperty("currentUserId", me);
        row.addProperty("applyTime", num(leave, "applyTime"));
        row.addProperty("startTime", num(leave, "startTime"));
        row.addProperty("endTime", num(leave, "endTime"));
        row.addProperty("avatar", str(user, "picUrl"));
        row.addProperty("name", str(user, "loginName"));
        row.addProperty("reason", str(leave, "reason"));
        row.addProperty("replyMessage", str(leave, "replyMessage"));
        subTypes(store, leave, row);
        if ("P".equals(str(leave, "identityType"))) {
            row.addProperty("className", str(store.find("classes", num(leave, "classId")), "classname"));
        } else {
            row.addProperty("deptName", String.join(",", CacheRoutes.deptNamesOf(store, person(leave))));
        }
        return row;
    }

    /** disease/diseaseName of a sick leave, matter/matterName of a personal one. */
    private static void subTypes(Store store, JsonObject leave, JsonObject row) {
        long sub = num(leave, "leaveSubType");
        if (num(leave, "leaveType") == 2) {
            row.addProperty("disease", String.valueOf(sub));
            row.addProperty("diseaseName", str(store.find(DISEASES, sub), "name"));
        } else if (num(leave, "leaveType") == 1) {
            row.addProperty("matter", sub);
            row.addProperty("matterName", str(store.find(MATTERS, sub), "name"));
        }
    }

    private static JsonObject approvedInfo(Store store, JsonObject step) {
        JsonObject user = store.find("users", num(step, "approverId"));
        JsonObject info = step.deepCopy();
        info.addProperty("approverName", str(user, "loginName"));
        info.addProperty("picSummary", str(user, "picUrl"));
        return info;
    }

    private static JsonObject personInfo(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("id", num(user, "id"));
        p.addProperty("userid", num(user, "id"));
        p.addProperty("name", str(user, "loginName"));
        p.addProperty("head", str(user, "picUrl"));
        return p;
    }

    private static JsonArray chain(List<Long> approvers) {
        JsonArray steps = new JsonArray();
        for (long id : approvers) {
            JsonObject step = new JsonObject();
            step.addProperty("approverId", id);
            step.addProperty("result", "");
            steps.add(step);
        }
        return steps;
    }

    private static List<JsonObject> decided(JsonObject leave) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject step : steps(leave)) {
            if (!str(step, "result").isEmpty()) {
                list.add(step);
            }
        }
        return list;
    }

    /** The steps still to decide of a pending leave (none once it is decided). */
    private static List<JsonObject> pending(JsonObject leave) {
        List<JsonObject> list = new ArrayList<>();
        if (num(leave, "status") == 0) {
            for (JsonObject step : steps(leave)) {
                if (str(step, "result").isEmpty()) {
                    list.add(step);
                }
            }
        }
        return list;
    }

    /** The step whose turn it is, or null. */
    private static JsonObject current(JsonObject leave) {
        List<JsonObject> left = pending(leave);
        return left.isEmpty() ? null : left.get(0);
    }

    private static List<JsonObject> steps(JsonObject leave) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = leave.get("approvers");
        if (e != null && e.isJsonArray()) {
            for (JsonElement step : e.getAsJsonArray()) {
                list.add(step.getAsJsonObject());
            }
        }
        return list;
    }

    /** The one away: the child of a P leave, the teacher of a T leave. */
    private static long person(JsonObject leave) {
        return num(leave, "studentId") > 0 ? num(leave, "studentId") : num(leave, "userId");
    }

    private static boolean covers(JsonObject leave, LocalDate day) {
        return num(leave, "startTime") <= millis(day, LocalTime.MAX) && num(leave, "endTime") >= millis(day, LocalTime.MIN);
    }

    /**
     * The classes a teacher's lists cover: every class when all or for a leader, else those the
     * teacher teaches in or is master of.
     */
    private static List<Long> classesOf(Store store, Request req, boolean all) {
        all |= "M".equals(str(req.user(), "roleType"));
        List<Long> ids = new ArrayList<>();
        for (JsonObject clazz : store.list("classes")) {
            if (all || CacheRoutes.relation(store, clazz, req.userId()) > 0) {
                ids.add(num(clazz, "id"));
            }
        }
        return ids;
    }

    private static List<String> rightsOf(Store store, JsonObject user) {
        List<String> rights = new ArrayList<>();
        for (long roleId : nums(user, "roleId")) {
            rights.addAll(strs(store.find("roles", roleId), "rights"));
        }
        return rights;
    }

    private static List<Long> idList(String text) {
        List<Long> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(Long.parseLong(part.trim()));
            }
        }
        return ids;
    }

    /** Millis from "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm", or millis); 0 when unreadable. */
    private static long parseTime(String text) {
        if (text.matches("\\d{9,}")) {
            return Long.parseLong(text);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
            } catch (ParseException e) {
                // try the next form
            }
        }
        return 0;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    private static long millis(LocalDate day, LocalTime time) {
        return LocalDateTime.of(day, time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    // ---- seed rows ----

    private static void subType(Store store, String collection, long id, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        store.insert(collection, row);
    }

    private static JsonObject child(Store store, long studentId, long type, long subType, String reason, long start,
                                    long end, long applied) {
        JsonObject leave = new JsonObject();
        leave.addProperty("identityType", "P");
        leave.addProperty("studentId", studentId);
        leave.addProperty("classId", num(store.find("users", studentId), "classId"));
        fill(leave, type, subType, reason, start, end, applied);
        return store.insert(LEAVES, leave);
    }

    private static JsonObject teacher(Store store, long userId, long type, long subType, String reason, long start,
                                      long end, long applied, long[] approvers, long[] copies) {
        JsonObject leave = new JsonObject();
        leave.addProperty("identityType", "T");
        leave.addProperty("userId", userId);
        fill(leave, type, subType, reason, start, end, applied);
        List<Long> chain = new ArrayList<>();
        for (long id : approvers) {
            chain.add(id);
        }
        leave.add("approvers", chain(chain));
        JsonArray copied = new JsonArray();
        for (long id : copies) {
            copied.add(id);
        }
        leave.add("copyUsers", copied);
        return store.insert(LEAVES, leave);
    }

    private static void fill(JsonObject leave, long type, long subType, String reason, long start, long end, long applied) {
        leave.addProperty("leaveType", type);
        leave.addProperty("leaveSubType", subType);
        leave.addProperty("reason", reason);
        leave.addProperty("startTime", start);
        leave.addProperty("endTime", end);
        leave.addProperty("applyTime", applied);
        leave.addProperty("status", 0);
    }

    /** A teacher's decision on a child's leave. */
    private static void decide(JsonObject leave, long teacherId, long status, String reply) {
        leave.addProperty("status", status);
        leave.addProperty("replyMessage", reply);
        leave.addProperty("approverId", teacherId);
        leave.addProperty("approveTime", System.currentTimeMillis());
    }
}
