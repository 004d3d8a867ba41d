// Stand-in for the school's server: the repair endpoints of repair's RepairOldApi (menu GZ) and RepairSimpleApi (menu GZBXN).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;
import static backend.Store.strs;

/**
 * The full flow (menu GZ): a repair ("repairs", the RepairEntity keys; repairtime in ms) is
 * reported with status 1 (awaiting review), or 2 when the reporter names a serviceman. The
 * workflow moves it by right: arrange 1 to 2 (GZAP, with a serviceman), start 2 to 3 (GZKS),
 * finish 3 to 4 (GZWC), reject 1/2 to 5 (GZBH), cancel or end 1 to 6 (GZCX, GZZZ), undo a cancel
 * 6 to 1 (GZCXQX) and undo a reject 5 to 1 or 2 (GZCXBH). Every step, the report and an edit add a
 * row to "repairLogs" (refId, username, createtime in ms, comment, status after the step). Device
 * and place types are "repairBaseTypes" (type 1 devices, 2 places; the place type 教室 lists the
 * classes on the phone), faults "repairFaults" by equipment. Servicemen are the users whose roles
 * hold the asked right (GZSZWXR). Without GZCKSYBX ("all") a user sees the repairs they reported
 * or were named for.
 * <p>
 * The simple flow (menu GZBXN): an application ("repairApplications", num is its id; status 1 not
 * repaired, 2 repaired, 3 rejected; applicatTime in ms) goes to a serviceman of its device type
 * ("repairDevices" with the user ids of their servicemen). Its log ("repairAppLogs") starts with
 * dealstatus 0 (submitted) and 1 (waiting for the serviceman); the serviceman repairs (2), rejects
 * (3 with a comment), leaves a message (bak2 on the waiting row) or transfers it to another
 * serviceman (the waiting row says so in bak2, a new waiting row has the remark in comment and the
 * former serviceman in bak5). state tells the caller's part: 1 applicant, 2 its serviceman, 3 any
 * other. Without GZBXNCKSYBX ("all") a user sees the applications they made or serve.
 * <p>
 * Whoever a repair now waits for gets an unread message of the menu and a row in "pushes".
 */
final class RepairRoutes {
    static final int ERROR = 1;
    private static final String OLD = "goods/app/repair/";
    private static final String SIMPLE = "goods/app/repairApplication/";
    private static final String[] STATUS_NAMES = {"", "待审核", "待维修", "维修中", "已修完", "已驳回", "已取消"};

    private RepairRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", OLD + "list/page", RepairRoutes::listRepairs);
        s.route("POST", OLD + "add", req -> saveRepair(req, null));
        s.route("PUT", OLD + "edit", req -> {
            JsonObject repair = req.store().find("repairs", num(req.json(), "id"));
            if (repair == null) {
                return fail(ERROR, "报修不存在");
            }
            if (!"1".equals(str(repair, "status"))) {
                return fail(ERROR, "报修已审核，不能修改");
            }
            return saveRepair(req, repair);
        });
        s.route("GET", "goods/app/repairbasicdata/list/options", req -> ok(req.store().list("repairBaseTypes")));
        s.route("GET", "goods/app/repairbasicdata/fault/list/options", req ->
                ok(req.store().where("repairFaults", "equipmentid", req.queryLong("equipmentId", 0))));
        s.route("GET", OLD + "count/status", RepairRoutes::countRepairs);
        s.route("GET", "auth/user/list/teacherid/options", req -> {
            JsonArray men = new JsonArray();
            for (JsonObject user : req.store().filter("users", u -> hasRight(req.store(), u, req.query("serviceCode")))) {
                JsonObject man = new JsonObject();
                man.addProperty("id", num(user, "id"));
                man.addProperty("name", str(user, "loginName"));
                man.addProperty("head", str(user, "picUrl"));
                men.add(man);
            }
            return BackendServer.Reply.json(200, men);
        });
        s.route("GET", OLD + "log/list/page", req -> {
            List<JsonObject> logs = req.store().where("repairLogs", "refId", req.queryLong("refId", 0));
            logs.sort(Comparator.comparingLong((JsonObject r) -> num(r, "id")).reversed());
            return ok(page(logs, req.queryLong("current", 1), req.queryLong("pageSize", 30)));
        });
        s.route("GET", OLD + "get/{id}", req -> {
            JsonObject repair = req.store().find("repairs", req.pathLong("id"));
            return repair == null ? fail(ERROR, "报修不存在") : ok(repair);
        });
        s.route("POST", OLD + "operation", RepairRoutes::operate);

        s.route("POST", SIMPLE + "list/page", RepairRoutes::listApplications);
        s.route("POST", SIMPLE + "add", req -> saveApplication(req, null));
        s.route("PUT", SIMPLE + "edit", req -> {
            JsonObject app = req.store().first("repairApplications", "num", num(req.json(), "num"));
            if (app == null) {
                return fail(ERROR, "报修不存在");
            }
            if (num(app, "applicatid") != req.userId() || "2".equals(str(app, "status"))) {
                return fail(ERROR, "只能修改自己未修好的报修");
            }
            return saveApplication(req, app);
        });
        s.route("POST", SIMPLE + "operation", RepairRoutes::operateApplication);
        s.route("GET", "goods/app/device/list/options", req -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject device : req.store().list("repairDevices")) {
                types.add(deviceType(req.store(), device));
            }
            return ok(types);
        });
        s.route("GET", SIMPLE + "list/page/log", req -> {
            List<JsonObject> logs = req.store().where("repairAppLogs", "refNum", req.queryLong("id", 0));
            logs.sort(Comparator.comparingLong((JsonObject r) -> num(r, "id")).reversed());
            return ok(page(logs, req.queryLong("current", 1), req.queryLong("size", 30)));
        });
        s.route("GET", SIMPLE + "get/{id}", req -> {
            JsonObject app = req.store().first("repairApplications", "num", req.pathLong("id"));
            return app == null ? fail(ERROR, "报修不存在") : ok(forCaller(req, app));
        });
    }

    /**
     * Device and place types, faults, the simple flow's device types, and a few repairs of each
     * flow: 王芳 reported a projector in her classroom yesterday (awaiting review) and 赵磊 a
     * computer three days ago that 李明 is to repair; in the simple flow 李明 serves 王芳's computer
     * (two hours ago) and 赵磊's window and printer, and repaired 王芳's air conditioner last week.
     */
    static void seed(Store store) {
        baseType(store, 1, "电教设备", "1", 11, "投影仪", 12, "电脑", 13, "音响");
        baseType(store, 2, "水电设施", "1", 21, "电灯", 22, "水龙头");
        baseType(store, 3, "教室", "2");
        baseType(store, 4, "功能室", "2", 41, "音乐室", 42, "美术室", 43, "科学实验室");
        baseType(store, 5, "办公区", "2", 51, "教师办公室", 52, "会议室");
        fault(store, 1, 11, "无法开机");
        fault(store, 2, 11, "画面模糊");
        fault(store, 3, 12, "无法开机");
        fault(store, 4, 12, "不能上网");
        fault(store, 5, 13, "没有声音");
        fault(store, 6, 21, "不亮");
        fault(store, 7, 22, "漏水");
        fault(store, 8, 0, "损坏");
        fault(store, 9, 0, "无法使用");

        long now = System.currentTimeMillis();
        long hour = 3600000L;
        JsonObject first = repair(store, 1001, "王芳", now - 26 * hour, "1", 1, 11, 1, 1);
        first.addProperty("classid", 101);
        first.addProperty("classname", "一年级(1)班");
        first.addProperty("placetypeid", 3);
        first.addProperty("placeTypeName", "教室");
        first.addProperty("placename", "一年级(1)班");
        first.addProperty("faultDescription", "投影仪开机后没有画面");
        log(store, num(first, "id"), store.find("users", 1001), "1", "", now - 26 * hour);
        JsonObject second = repair(store, 1003, "赵磊", now - 72 * hour, "2", 2, 12, 1, 4);
        second.addProperty("placetypeid", 5);
        second.addProperty("placeTypeName", "办公区");
        second.addProperty("placeid", 51);
        second.addProperty("placename", "教师办公室");
        second.addProperty("faultDescription", "办公室电脑连不上网");
        second.addProperty("specifiedserviceman", "李明");
        second.addProperty("specifiedservicemanid", "1002");
        log(store, num(second, "id"), store.find("users", 1003), "1", "", now - 72 * hour);
        log(store, num(second, "id"), store.find("users", 1002), "2", "今天下午处理", now - 70 * hour);

        device(store, 1, "电脑设备", 1002, 1003);
        device(store, 2, "空调", 1002);
        device(store, 3, "门窗桌椅", 1002);
        device(store, 4, "体育器材");
        JsonObject app = application(store, 1, 1001, now - 2 * hour, 1, 1002, "办公室电脑无法开机", "1");
        appLog(store, app, "0", 0, "", now - 2 * hour);
        appLog(store, app, "1", 1002, "", 0);
        app = application(store, 2, 1001, now - 7 * 24 * hour, 2, 1002, "教室空调不制冷", "2");
        appLog(store, app, "0", 0, "", now - 7 * 24 * hour);
        appLog(store, app, "2", 1002, "", now - 6 * 24 * hour);
        app = application(store, 3, 1003, now - 5 * hour, 3, 1002, "三楼走廊窗户关不上", "1");
        appLog(store, app, "0", 0, "", now - 5 * hour);
        appLog(store, app, "1", 1002, "", 0);
        app = application(store, 4, 1003, now - 3 * hour, 1, 1002, "打印机卡纸", "1");
        appLog(store, app, "0", 0, "", now - 3 * hour);
        appLog(store, app, "1", 1002, "", 0);
    }

    // ---- the full flow ----

    private static Object listRepairs(Request req) {
        JsonObject param = req.json();
        String status = str(param, "status");
        long priority = num(param, "priority");
        String day = str(param, "repairtime");
        List<JsonObject> rows = req.store().filter("repairs", visible(req, Store.flag(param, "all"))
                .and(r -> status.equals(str(r, "status")))
                .and(r -> priority == 0 || num(r, "priority") == priority)
                .and(r -> !param.has("classid") || num(r, "classid") == num(param, "classid"))
                .and(r -> !param.has("placetypeid") || num(r, "placetypeid") == num(param, "placetypeid"))
                .and(r -> !param.has("placeid") || num(r, "placeid") == num(param, "placeid"))
                .and(r -> day.isEmpty() || day(num(r, "repairtime")).toString().equals(day)));
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "repairtime")).reversed());
        return ok(page(rows, Math.max(num(param, "current"), 1), num(param, "size")));
    }

    private static Object countRepairs(Request req) {
        List<JsonObject> mine = req.store().filter("repairs", visible(req, "true".equals(req.query("all"))));
        List<JsonObject> tabs = new ArrayList<>();
        for (int status = 1; status < STATUS_NAMES.length; status++) {
            String code = String.valueOf(status);
            JsonObject tab = new JsonObject();
            tab.addProperty("name", STATUS_NAMES[status]);
            tab.addProperty("status", code);
            tab.addProperty("count", mine.stream().filter(r -> code.equals(str(r, "status"))).count());
            tabs.add(tab);
        }
        return ok(tabs);
    }

    private static Predicate<JsonObject> visible(Request req, boolean all) {
        String me = String.valueOf(req.userId());
        return r -> all || num(r, "repairmanId") == req.userId() || me.equals(str(r, "specifiedservicemanid"));
    }

    /**
     * A report (repair null) or an edit: the names are looked up from the ids sent.
     */
    private static Object saveRepair(Request req, JsonObject repair) {
        Store store = req.store();
        JsonObject p = req.json();
        if (num(p, "equipmenttypeid") == 0 && str(p, "otherequipment").isEmpty()) {
            return fail(ERROR, "请选择报修设备");
        }
        if (num(p, "placetypeid") == 0 && str(p, "equipmentAddress").isEmpty()) {
            return fail(ERROR, "请选择报修地点");
        }
        if (num(p, "faultid") == 0 && str(p, "faultDescription").isEmpty()) {
            return fail(ERROR, "请填写故障描述");
        }
        boolean report = repair == null;
        if (report) {
            repair = new JsonObject();
            repair.addProperty("repairmanId", req.userId());
            repair.addProperty("repairman", str(req.user(), "loginName"));
            repair.addProperty("repairtime", String.valueOf(System.currentTimeMillis()));
            repair.addProperty("sid", 1);
        }
        for (String key : new String[]{"equipmentAddress", "faultDescription", "otherequipment", "picsummary"}) {
            repair.addProperty(key, str(p, key));
        }
        repair.addProperty("priority", String.valueOf(num(p, "priority") == 1 ? 1 : 2));
        JsonObject type = store.find("repairBaseTypes", num(p, "equipmenttypeid"));
        repair.addProperty("equipmenttypeid", num(type, "id"));
        repair.addProperty("equipmentTypeName", str(type, "name"));
        JsonObject device = child(type, num(p, "equipmentid"));
        repair.addProperty("equipmentid", num(device, "id"));
        repair.addProperty("equipmentname", str(device, "name"));
        JsonObject fault = store.find("repairFaults", num(p, "faultid"));
        repair.addProperty("faultid", num(fault, "id"));
        repair.addProperty("faultname", str(fault, "name"));
        JsonObject placeType = store.find("repairBaseTypes", num(p, "placetypeid"));
        repair.addProperty("placetypeid", num(placeType, "id"));
        repair.addProperty("placeTypeName", str(placeType, "name"));
        JsonObject classRow = store.find("classes", num(p, "classid"));
        JsonObject place = classRow != null ? null : child(placeType, num(p, "placeid"));
        repair.addProperty("classid", num(classRow, "id"));
        repair.addProperty("classname", str(classRow, "classname"));
        repair.addProperty("placeid", num(place, "id"));
        repair.addProperty("placename", classRow != null ? str(classRow, "classname") : str(place, "name"));
        JsonObject man = store.find("users", num(p, "specifiedservicemanid"));
        repair.addProperty("specifiedserviceman", man == null ? "" : str(man, "loginName"));
        repair.addProperty("specifiedservicemanid", man == null ? "" : String.valueOf(num(man, "id")));
        if (report) {
            repair.addProperty("status", man == null ? "1" : "2");
            store.insert("repairs", repair);
        }
        log(store, num(repair, "id"), req.user(), str(repair, "status"), "", System.currentTimeMillis());
        if (report) {
            notifyRepair(store, repair);
        }
        return ok();
    }

    /**
     * One workflow step: the status sent must be reachable from the current one with a right the
     * caller holds.
     */
    private static Object operate(Request req) {
        Store store = req.store();
        JsonObject p = req.json();
        JsonObject repair = store.find("repairs", num(p, "id"));
        if (repair == null) {
            return fail(ERROR, "报修不存在");
        }
        String from = str(repair, "status");
        String to = str(p, "status");
        String right = stepRight(from, to);
        if (right == null) {
            return fail(ERROR, "该报修" + STATUS_NAMES[Integer.parseInt(from)] + "，不能进行此操作");
        }
        if (!hasRight(store, req.user(), right) && !("6".equals(to) && hasRight(store, req.user(), "GZZZ"))) {
            return fail(ERROR, "没有此操作的权限");
        }
        if ("2".equals(to) && "1".equals(from)) {
            JsonObject man = store.find("users", num(p, "specifiedservicemanid"));
            if (man == null) {
                return fail(ERROR, "请选择维修人");
            }
            repair.addProperty("specifiedserviceman", str(man, "loginName"));
            repair.addProperty("specifiedservicemanid", String.valueOf(num(man, "id")));
        }
        repair.addProperty("status", to);
        log(store, num(repair, "id"), req.user(), to, str(p, "comment"), System.currentTimeMillis());
        notifyRepair(store, repair);
        return ok();
    }

    /**
     * The right a step needs, or null when the step is not allowed from that status.
     */
    private static String stepRight(String from, String to) {
        switch (from + to) {
            case "12":
                return "GZAP";
            case "23":
                return "GZKS";
            case "34":
                return "GZWC";
            case "15":
            case "25":
                return "GZBH";
            case "16":
                return "GZCX";
            case "61":
                return "GZCXQX";
            case "51":
            case "52":
                return "GZCXBH";
            default:
                return null;
        }
    }

    /**
     * The serviceman hears of a repair that waits for him, the reporter of every other change.
     */
    private static void notifyRepair(Store store, JsonObject repair) {
        String status = str(repair, "status");
        long to = "2".equals(status) || "3".equals(status) ? num(repair, "specifiedservicemanid") : num(repair, "repairmanId");
        if (to != 0) {
            notify(store, to, "GZ", "报修" + STATUS_NAMES[Integer.parseInt(status)],
                    str(repair, "repairman") + "的报修" + STATUS_NAMES[Integer.parseInt(status)], num(repair, "id"));
        }
    }

    private static void log(Store store, long refId, JsonObject user, String status, String comment, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("refId", refId);
        row.addProperty("userId", num(user, "id"));
        row.addProperty("username", str(user, "loginName"));
        row.addProperty("headPic", str(user, "picUrl"));
        row.addProperty("status", status);
        row.addProperty("comment", comment);
        row.addProperty("createtime", String.valueOf(time));
        store.insert("repairLogs", row);
    }

    // ---- the simple flow ----

    private static Object listApplications(Request req) {
        JsonObject param = req.json();
        boolean done = "4".equals(str(param, "status"));
        boolean all = Store.flag(param, "all");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject app : req.store().filter("repairApplications", a -> (all
                || num(a, "applicatid") == req.userId() || num(a, "repairServicemanId") == req.userId())
                && done == !"1".equals(str(a, "status")))) {
            rows.add(forCaller(req, app));
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "applicatTime")).reversed());
        return ok(page(rows, Math.max(num(param, "current"), 1), num(param, "size")));
    }

    /**
     * An application (app null) or its edit by the applicant.
     */
    private static Object saveApplication(Request req, JsonObject app) {
        Store store = req.store();
        JsonObject p = req.json();
        if (str(p, "content").trim().isEmpty()) {
            return fail(ERROR, "请填写报修内容");
        }
        JsonObject device = store.find("repairDevices", num(p, "deviceId"));
        if (device == null) {
            return fail(ERROR, "请选择报修种类");
        }
        JsonObject man = store.find("users", num(p, "repairServicemanId"));
        if (man == null || !nums(device, "servicemen").contains(num(man, "id"))) {
            return fail(ERROR, "请选择维修人员");
        }
        boolean applied = app == null;
        if (applied) {
            app = application(store, store.nextId("repairApplications"), req.userId(), System.currentTimeMillis(),
                    num(device, "id"), num(man, "id"), str(p, "content"), "1");
            app.addProperty("picsummary1", str(p, "picsummary1"));
            appLog(store, app, "0", 0, "", System.currentTimeMillis());
            appLog(store, app, "1", num(man, "id"), "", 0);
        } else {
            app.addProperty("content", str(p, "content"));
            app.addProperty("picsummary1", str(p, "picsummary1"));
            app.addProperty("deviceId", num(device, "id"));
            app.addProperty("deviceName", str(device, "equipmentType"));
            app.addProperty("repairServicemanId", num(man, "id"));
            app.addProperty("repairName", str(man, "loginName"));
            JsonObject waiting = waitingRow(store, app);
            if (waiting != null) {
                waiting.addProperty("repairmanid", num(man, "id"));
                waiting.addProperty("repairName", str(man, "loginName"));
                waiting.addProperty("headPic", str(man, "picUrl"));
            }
        }
        notify(store, num(man, "id"), "GZBXN", "新的报修", str(app, "applicationman") + "：" + str(app, "content"),
                num(app, "num"));
        return ok();
    }

    /**
     * Status 2 repaired, 3 rejected (comment), 1 with a serviceman: transferred (comment, deviceId,
     * picsummary1); 1 with bak2: a message on the waiting row.
     */
    private static Object operateApplication(Request req) {
        Store store = req.store();
        JsonObject p = req.json();
        JsonObject app = store.first("repairApplications", "num", num(p, "num"));
        if (app == null) {
            return fail(ERROR, "报修不存在");
        }
        if (!"1".equals(str(app, "status"))) {
            return fail(ERROR, "该报修已处理");
        }
        JsonObject waiting = waitingRow(store, app);
        JsonObject me = req.user();
        String to = str(p, "status");
        long now = System.currentTimeMillis();
        if ("1".equals(to) && !p.has("repairServicemanId")) {
            if (str(p, "bak2").isEmpty()) {
                return fail(ERROR, "请填写处理信息");
            }
            waiting.addProperty("bak2", str(p, "bak2"));
            waiting.addProperty("dealTime", String.valueOf(now));
            return ok();
        }
        if (!hasRight(store, me, "GZBXNSZWXR")) {
            return fail(ERROR, "只有维修人员可以处理报修");
        }
        if ("1".equals(to)) {
            JsonObject device = store.find("repairDevices", num(p, "deviceId"));
            JsonObject man = store.find("users", num(p, "repairServicemanId"));
            if (device == null || man == null || !nums(device, "servicemen").contains(num(man, "id"))) {
                return fail(ERROR, "请选择转交的维修人员");
            }
            if (str(p, "comment").isEmpty()) {
                return fail(ERROR, "请填写转交说明");
            }
            waiting.addProperty("bak2", "转交给" + str(man, "loginName") + "：" + str(p, "comment"));
            waiting.addProperty("forwardName", str(man, "loginName"));
            waiting.addProperty("dealTime", String.valueOf(now));
            JsonObject next = appLog(store, app, "1", num(man, "id"), str(p, "comment"), 0);
            next.addProperty("bak5", str(me, "loginName"));
            next.addProperty("picsummary1", str(p, "picsummary1"));
            app.addProperty("deviceId", num(device, "id"));
            app.addProperty("deviceName", str(device, "equipmentType"));
            app.addProperty("repairServicemanId", num(man, "id"));
            app.addProperty("repairName", str(man, "loginName"));
            notify(store, num(man, "id"), "GZBXN", "转交的报修", str(me, "loginName") + "转交：" + str(p, "comment"),
                    num(app, "num"));
            return ok();
        }
        if (!"2".equals(to) && !"3".equals(to)) {
            return fail(ERROR, "不能进行此操作");
        }
        if ("3".equals(to) && str(p, "comment").isEmpty()) {
            return fail(ERROR, "请填写驳回理由");
        }
        app.addProperty("status", to);
        waiting.addProperty("dealstatus", to);
        waiting.addProperty("dealTime", String.valueOf(now));
        waiting.addProperty("repairmanid", num(me, "id"));
        waiting.addProperty("repairName", str(me, "loginName"));
        waiting.addProperty("headPic", str(me, "picUrl"));
        waiting.addProperty("comment", str(p, "comment"));
        notify(store, num(app, "applicatid"), "GZBXN", "3".equals(to) ? "报修被驳回" : "报修已维修",
                str(app, "content"), num(app, "num"));
        return ok();
    }

    /**
     * The application as the caller sees it: with state and the applicant's picture.
     */
    private static JsonObject forCaller(Request req, JsonObject app) {
        JsonObject row = app.deepCopy();
        long me = req.userId();
        row.addProperty("state", num(app, "applicatid") == me ? "1" : num(app, "repairServicemanId") == me ? "2" : "3");
        row.addProperty("headPic", str(req.store().find("users", num(app, "applicatid")), "picUrl"));
        return row;
    }

    /** The log row that waits for the serviceman (the newest of dealstatus 1). */
    private static JsonObject waitingRow(Store store, JsonObject app) {
        JsonObject waiting = null;
        for (JsonObject row : store.where("repairAppLogs", "refNum", num(app, "num"))) {
            if ("1".equals(str(row, "dealstatus")) && (waiting == null || num(row, "id") > num(waiting, "id"))) {
                waiting = row;
            }
        }
        return waiting;
    }

    /** A device type with its servicemen as SimpleServerManEntity rows. */
    private static JsonObject deviceType(Store store, JsonObject device) {
        JsonObject type = new JsonObject();
        type.addProperty("id", num(device, "id"));
        type.addProperty("equipmentType", str(device, "equipmentType"));
        JsonArray men = new JsonArray();
        for (long id : nums(device, "servicemen")) {
            JsonObject user = store.find("users", id);
            JsonObject man = new JsonObject();
            man.addProperty("id", id);
            man.addProperty("name", str(user, "loginName"));
            man.addProperty("headPic", str(user, "picUrl"));
            men.add(man);
        }
        type.add("serviceManList", men);
        return type;
    }

    private static JsonObject application(Store store, long num, long applicant, long time, long deviceId,
                                          long manId, String content, String status) {
        JsonObject device = store.find("repairDevices", deviceId);
        JsonObject row = new JsonObject();
        row.addProperty("id", num);
        row.addProperty("num", num);
        row.addProperty("applicatid", applicant);
        row.addProperty("applicationman", str(store.find("users", applicant), "loginName"));
        row.addProperty("applicatTime", String.valueOf(time));
        row.addProperty("deviceId", deviceId);
        row.addProperty("deviceName", str(device, "equipmentType"));
        row.addProperty("repairServicemanId", manId);
        row.addProperty("repairName", str(store.find("users", manId), "loginName"));
        row.addProperty("content", content);
        row.addProperty("picsummary1", "");
        row.addProperty("status", status);
        return store.insert("repairApplications", row);
    }

    /** A log row of an application; time 0 leaves dealTime empty (a row still waiting). */
    private static JsonObject appLog(Store store, JsonObject app, String dealstatus, long manId, String comment, long time) {
        JsonObject man = store.find("users", manId);
        JsonObject row = new JsonObject();
        row.addProperty("refNum", num(app, "num"));
        row.addProperty("applicatid", num(app, "applicatid"));
        row.addProperty("repairmanid", manId);
        row.addProperty("repairName", str(man, "loginName"));
        row.addProperty("headPic", str(man, "picUrl"));
        row.addProperty("dealstatus", dealstatus);
        row.addProperty("dealTime", time == 0 ? "" : String.valueOf(time));
        row.addProperty("comment", comment);
        row.addProperty("bak2", "");
        row.addProperty("bak5", "");
        return store.insert("repairAppLogs", row);
    }

    // ---- seed helpers and shared ----

    private static void baseType(Store store, long id, String name, String type, Object... children) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("type", type);
        if (children.length > 0) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < children.length; i += 2) {
                JsonObject child = new JsonObject();
                child.addProperty("id", (Integer) children[i]);
                child.addProperty("name", (String) children[i + 1]);
                list.add(child);
            }
            row.add("list", list);
        }
        store.insert("repairBaseTypes", row);
    }

    private static void fault(Store store, long id, long equipmentId, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("equipmentid", equipmentId);
        row.addProperty("name", name);
        store.insert("repairFaults", row);
    }

    private static JsonObject repair(Store store, long reporter, String name, long time, String status,
                                     int priority, long deviceId, long typeId, long faultId) {
        JsonObject type = store.find("repairBaseTypes", typeId);
        JsonObject row = new JsonObject();
        row.addProperty("repairmanId", reporter);
        row.addProperty("repairman", name);
        row.addProperty("repairtime", String.valueOf(time));
        row.addProperty("sid", 1);
        row.addProperty("status", status);
        row.addProperty("priority", String.valueOf(priority));
        row.addProperty("equipmenttypeid", typeId);
        row.addProperty("equipmentTypeName", str(type, "name"));
        row.addProperty("equipmentid", deviceId);
        row.addProperty("equipmentname", str(child(type, deviceId), "name"));
        row.addProperty("faultid", faultId);
        row.addProperty("faultname", str(store.find("repairFaults", faultId), "name"));
        row.addProperty("otherequipment", "");
        row.addProperty("equipmentAddress", "");
        row.addProperty("picsummary", "");
        row.addProperty("specifiedserviceman", "");
        row.addProperty("specifiedservicemanid", "");
        return store.insert("repairs", row);
    }

    private static void device(Store store, long id, String name, long... servicemen) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("equipmentType", name);
        JsonArray men = new JsonArray();
        for (long man : servicemen) {
            men.add(man);
        }
        row.add("servicemen", men);
        store.insert("repairDevices", row);
    }

    /** The device or place of a base type with that id, or null. */
    private static JsonObject child(JsonObject type, long id) {
        if (type == null || id == 0 || !type.has("list")) {
            return null;
        }
        for (int i = 0; i < type.getAsJsonArray("list").size(); i++) {
            JsonObject item = type.getAsJsonArray("list").get(i).getAsJsonObject();
            if (num(item, "id") == id) {
                return item;
            }
        }
        return null;
    }

    /** Whether one of the user's roles holds the right. */
    static boolean hasRight(Store store, JsonObject user, String right) {
        for (long roleId : nums(user, "roleId")) {
            if (strs(store.find("roles", roleId), "rights").contains(right)) {
                return true;
            }
        }
        return false;
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** An unread message of the menu and a row of "pushes" for the push service. */
    private static void notify(Store store, long userId, String menuFlag, String title, String message, long id) {
        WorkbenchRoutes.addMessage(store, userId, menuFlag);
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("serviceCode", menuFlag);
        row.addProperty("roleType", str(store.find("users", userId), "roleType"));
        row.addProperty("title", title);
        row.addProperty("message", message);
        row.addProperty("refId", id);
        row.addProperty("time", Store.now());
        store.insert("pushes", row);
    }
}
