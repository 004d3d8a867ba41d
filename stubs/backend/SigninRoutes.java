// Stand-in for the school's server: the sign-in endpoints of signin's SigninApi (cards, slots, sign-ins, statistics, approvals).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;
import static backend.Store.strs;

/**
 * Sign-in configs ("signinConfigs": a name, a type signCardFlag 0 考勤 1 会议 2 食堂 3 值日, who signs:
 * identityType T = every active teacher, P = the students of classIds; the time range "HH:mm-HH:mm",
 * the weekdays "period" (1 = Monday .. 7 = Sunday) and the first day startDate) make one slot per
 * person and day. A sign-in ("signinRecords") fills a slot: by card (card true, seeded history) or
 * by hand through the app (teachers: flag 1 sign, 2 retroactive sign, waiting for approval at state
 * 0 until an approver sets state 2; students: flag 1, no approval). A person's card number is the
 * workId of a teacher or the studentId of a child.
 * <p>
 * A slot's signFlag as the app reads it: 1 signed, 3 signed retroactively, 0 not signed yet (today,
 * the range not over), 2 missed (may be signed retroactively). People on leave come from the
 * leave module's "leaveInfos" rows: userId (or studentId), startTime and endTime in millis, status
 * 1 = approved.
 */
final class SigninRoutes {
    static final int ERROR = 1;
    private static final String CONFIGS = "signinConfigs";
    private static final String RECORDS = "signinRecords";
    private static final String LEAVES = "leaveInfos";
    private static final String ALL_DAYS = "1,2,3,4,5,6,7";

    private SigninRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "sign/app/sign/card/{id}", req -> {
            JsonObject user = req.store().find("users", req.pathLong("id"));
            return user == null ? fail(ERROR, "用户不存在") : ok(cardOf(user));
        });
        s.route("POST", "sign/app/sign/record", SigninRoutes::records);
        s.route("POST", "sign/app/sign/config", SigninRoutes::configs);
        s.route("POST", "sign/app/sign/amount", SigninRoutes::amount);
        s.route("POST", "sign/app/sign/amount/today", SigninRoutes::amountToday);
        s.route("POST", "sign/app/sign/stat", SigninRoutes::stat);
        s.route("POST", "sign/app/sign/t/add", SigninRoutes::teacherSign);
        s.route("POST", "sign/app/sign/p/add", SigninRoutes::studentSign);
        s.route("POST", "sign/app/sign/approve/list", SigninRoutes::approveList);
        s.route("POST", "sign/app/sign/approve", SigninRoutes::approve);
        s.route("POST", "person/app/leaveInfo/user/ids", SigninRoutes::leaveUsers);
    }

    /**
     * The school's sign-in configs and a fortnight of card sign-ins before today; the rights and
     * the workbench menu the sign-in jobs need: class masters approve teachers' sign-ins and see
     * every teacher's statistics, children sign by hand and have the 签到 menu.
     */
    static void seed(Store store) {
        addAll(store.find("roles", 3), "rights", "JSQDSP", "QDSYJSQD");
        addAll(store.find("roles", 4), "rights", "QDWD", "WDQDSDDK");
        addAll(store.find("roles", 4), "menus", "QD");

        LocalDate start = LocalDate.now().minusDays(14);
        config(store, 1, "上班签到", 0, "T", "07:30-08:10", ALL_DAYS, null, start);
        config(store, 2, "在岗签到", 0, "T", "00:00-23:59", ALL_DAYS, null, start);
        config(store, 3, "教工例会", 1, "T", "15:00-16:00", "1", null, start);
        config(store, 4, "午餐签到", 2, "T", "11:30-12:30", "1,2,3,4,5", null, start);
        config(store, 5, "值日签到", 3, "T", "07:00-07:30", ALL_DAYS, null, start);
        config(store, 6, "到校签到", 0, "P", "00:00-23:59", ALL_DAYS, new long[]{101, 102, 201}, start);
        config(store, 7, "值日生签到", 3, "P", "16:30-17:30", ALL_DAYS, new long[]{101, 102}, start);

        // Card sign-ins of the past days: about three slots in four are signed.
        for (LocalDate day = start; day.isBefore(LocalDate.now()); day = day.plusDays(1)) {
            for (JsonObject config : store.list(CONFIGS)) {
                if (!appliesOn(config, day)) {
                    continue;
                }
                for (JsonObject person : people(store, config, 0, 0)) {
                    long id = num(person, "id");
                    if ((day.getDayOfMonth() + id + num(config, "id")) % 4 == 0) {
                        continue;
                    }
                    JsonObject record = new JsonObject();
                    record.addProperty("configId", num(config, "id"));
                    record.addProperty("identityId", id);
                    record.addProperty("identityType", str(config, "identityType"));
                    record.addProperty("date", day.toString());
                    LocalTime at = LocalTime.parse(range(config)[0]).plusMinutes(id % 9);
                    record.addProperty("signTime", String.valueOf(millis(day, at)));
                    record.addProperty("flag", 1);
                    record.addProperty("state", 2);
                    record.addProperty("card", true);
                    if ("P".equals(str(config, "identityType"))) {
                        record.addProperty("temperature", id % 7 == 0 ? "37.6" : "36.5");
                    }
                    store.insert(RECORDS, record);
                }
            }
        }
    }

    // ---- slots ----

    /**
     * SigninRecordEntity rows of one person (by cardNo, else the caller): today's slots, those of
     * searchDate, or page pageIndex of the past days (7 days a page, newest first).
     */
    private static Object records(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject person = person(req, param);
        if (person == null) {
            return fail(ERROR, "卡号不存在");
        }
        List<LocalDate> days = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (!str(param, "searchDate").isEmpty()) {
            days.add(LocalDate.parse(str(param, "searchDate")));
        } else if (param.has("pageIndex")) {
            long page = Math.max(1, num(param, "pageIndex"));
            for (int i = 0; i < 7; i++) {
                days.add(today.minusDays((page - 1) * 7 + i));
            }
        } else {
            days.add(today);
        }
        List<JsonObject> list = new ArrayList<>();
        for (LocalDate day : days) {
            for (JsonObject config : configsOf(store, person, str(param, "signCardFlag"))) {
                if (appliesOn(config, day)) {
                    list.add(slot(store, config, person, day));
                }
            }
        }
        return ok(list);
    }

    private static JsonObject slot(Store store, JsonObject config, JsonObject person, LocalDate day) {
        JsonObject row = new JsonObject();
        row.addProperty("configId", num(config, "id"));
        row.addProperty("configName", str(config, "configName"));
        row.addProperty("signCardFlag", str(config, "signCardFlag"));
        row.addProperty("signTimeRange", str(config, "signTimeRange"));
        row.addProperty("period", str(config, "period"));
        row.addProperty("searchDate", day.toString());
        JsonObject record = recordOf(store, config, num(person, "id"), day);
        int signFlag;
        if (record != null) {
            signFlag = num(record, "flag") == 2 ? 3 : 1;
            row.addProperty("signTime", str(record, "signTime"));
            row.addProperty("temperature", str(record, "temperature"));
            row.addProperty("photoPath", str(record, "photoPath"));
        } else {
            boolean over = day.isBefore(LocalDate.now())
                    || LocalTime.now().isAfter(LocalTime.parse(range(config)[1]).withSecond(59));
            signFlag = over ? 2 : 0;
        }
        row.addProperty("signFlag", signFlag);
        return row;
    }

    /**
     * The configs as SigninDataEntity rows without counts, of one identityType and type if given.
     */
    private static Object configs(Request req) {
        JsonObject param = req.json();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject config : sorted(req.store().list(CONFIGS))) {
            if ((str(param, "identityType").isEmpty() || str(param, "identityType").equals(str(config, "identityType")))
                    && (str(param, "signCardFlag").isEmpty() || str(param, "signCardFlag").equals(str(config, "signCardFlag")))) {
                list.add(dataEntity(config));
            }
        }
        return ok(list);
    }

    // ---- statistics ----

    /**
     * For each config of the type on searchDate (or today): the signed and unsigned people,
     * teachers of deptId (all without it) or the students of classId.
     */
    private static Object amount(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        LocalDate day = str(param, "searchDate").isEmpty() ? LocalDate.now() : LocalDate.parse(str(param, "searchDate"));
        String identityType = str(param, "identityType").isEmpty() ? "T" : str(param, "identityType");
        long classId = num(param, "classId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject config : sorted(store.list(CONFIGS))) {
            if (!identityType.equals(str(config, "identityType")) || !appliesOn(config, day)
                    || !typeMatches(config, str(param, "signCardFlag"))
                    || ("P".equals(identityType) && !nums(config, "classIds").contains(classId))) {
                continue;
            }
            JsonObject entity = dataEntity(config);
            JsonArray signedIds = new JsonArray();
            JsonArray unsignedIds = new JsonArray();
            JsonArray signedUsers = new JsonArray();
            JsonArray unsignedUsers = new JsonArray();
            for (JsonObject person : people(store, config, num(param, "deptId"), classId)) {
                JsonObject record = recordOf(store, config, num(person, "id"), day);
                (record != null ? signedIds : unsignedIds).add(num(person, "id"));
                (record != null ? signedUsers : unsignedUsers).add(userEntity(store, person, record));
            }
            entity.addProperty("signInNum", signedIds.size());
            entity.addProperty("unSignInNum", unsignedIds.size());
            entity.add("signInIds", signedIds);
            entity.add("unSignInIds", unsignedIds);
            entity.add("signInUsers", signedUsers);
            entity.add("unSignInUsers", unsignedUsers);
            list.add(entity);
        }
        return ok(list);
    }

    /**
     * Today's slots of one type added up: one person's (cardNo), every teacher's (T, empty
     * cardNo), every child's (P, showAll) or those of the classes the caller is class master of.
     */
    private static Object amountToday(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        LocalDate today = LocalDate.now();
        String identityType = str(param, "identityType").isEmpty() ? "T" : str(param, "identityType");
        JsonObject one = str(param, "cardNo").isEmpty() ? null : byCard(store, str(param, "cardNo"));
        List<Long> classes = new ArrayList<>();
        for (JsonObject clazz : store.where("classes", "masterId", req.userId())) {
            classes.add(num(clazz, "id"));
        }
        int signed = 0;
        int unsigned = 0;
        for (JsonObject config : store.list(CONFIGS)) {
            if (!identityType.equals(str(config, "identityType")) || !appliesOn(config, today)
                    || !typeMatches(config, str(param, "signCardFlag"))) {
                continue;
            }
            for (JsonObject person : people(store, config, 0, 0)) {
                boolean counted = one != null ? num(one, "id") == num(person, "id")
                        : "T".equals(identityType) || flag(param, "showAll") || classes.contains(num(person, "classId"));
                if (counted) {
                    if (recordOf(store, config, num(person, "id"), today) != null) {
                        signed++;
                    } else {
                        unsigned++;
                    }
                }
            }
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("signCardFlag", str(param, "signCardFlag"));
        entity.addProperty("signInNum", signed);
        entity.addProperty("unSignInNum", unsigned);
        return ok(entity);
    }

    /**
     * One person's month of searchDate up to today, per config: the days signed and not signed.
     */
    private static Object stat(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject person = store.find("users", num(param, "identityId"));
        if (person == null) {
            return fail(ERROR, "用户不存在");
        }
        LocalDate day = str(param, "searchDate").isEmpty() ? LocalDate.now() : LocalDate.parse(str(param, "searchDate"));
        YearMonth month = YearMonth.from(day);
        LocalDate last = month.atEndOfMonth().isAfter(LocalDate.now()) ? LocalDate.now() : month.atEndOfMonth();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject config : configsOf(store, person, "")) {
            int signed = 0;
            int unsigned = 0;
            for (LocalDate d = month.atDay(1); !d.isAfter(last); d = d.plusDays(1)) {
                if (appliesOn(config, d)) {
                    if (recordOf(store, config, num(person, "id"), d) != null) {
                        signed++;
                    } else {
                        unsigned++;
                    }
                }
            }
            if (signed + unsigned > 0) {
                JsonObject entity = dataEntity(config);
                entity.addProperty("signInNum", signed);
                entity.addProperty("unSignInNum", unsigned);
                list.add(entity);
            }
        }
        return ok(list);
    }

    // ---- signing ----

    /**
     * A teacher signs a slot by hand: today, or reDate retroactively; it waits for approval.
     */
    private static Object teacherSign(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject person = byCard(store, str(param, "cardNo"));
        if (person == null || "P".equals(str(person, "roleType"))) {
            return fail(ERROR, "卡号不存在");
        }
        JsonObject config = store.find(CONFIGS, num(param, "configId"));
        boolean retro = !str(param, "reDate").isEmpty();
        LocalDate day = retro ? LocalDate.parse(str(param, "reDate")) : LocalDate.now();
        if (config == null || !"T".equals(str(config, "identityType")) || !appliesOn(config, day)) {
            return fail(ERROR, "该日期没有此签到");
        }
        if (recordOf(store, config, num(person, "id"), day) != null) {
            return fail(ERROR, "已签到，无需重复签到");
        }
        List<String> pics = new ArrayList<>();
        for (String key : new String[]{"pic1", "pic2", "pic3"}) {
            if (!str(param, key).isEmpty()) {
                pics.add(str(param, key));
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("configId", num(config, "id"));
        record.addProperty("identityId", num(person, "id"));
        record.addProperty("identityType", "T");
        record.addProperty("date", day.toString());
        record.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
        record.addProperty("flag", retro ? 2 : 1);
        record.addProperty("state", 0);
        record.addProperty("card", false);
        for (String key : new String[]{"localX", "localY", "place", "street", "reason", "teacherName"}) {
            record.addProperty(key, str(param, key));
        }
        record.addProperty("pic1", String.join(",", pics));
        store.insert(RECORDS, record);
        return ok(approveEntity(store, record, req.userId()));
    }

    /**
     * A child signs today's slot by hand.
     */
    private static Object studentSign(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject person = byCard(store, str(param, "cardNo"));
        if (person == null || !"P".equals(str(person, "roleType"))) {
            return fail(ERROR, "卡号不存在");
        }
        JsonObject config = store.find(CONFIGS, num(param, "configId"));
        LocalDate today = LocalDate.now();
        if (config == null || !configsOf(store, person, "").contains(config) || !appliesOn(config, today)) {
            return fail(ERROR, "今天没有此签到");
        }
        if (recordOf(store, config, num(person, "id"), today) != null) {
            return fail(ERROR, "已签到，无需重复签到");
        }
        JsonObject record = new JsonObject();
        record.addProperty("configId", num(config, "id"));
        record.addProperty("identityId", num(person, "id"));
        record.addProperty("identityType", "P");
        record.addProperty("date", today.toString());
        record.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
        record.addProperty("flag", 1);
        record.addProperty("state", 2);
        record.addProperty("card", false);
        record.addProperty("studentName", str(param, "studentName"));
        store.insert(RECORDS, record);
        return ok();
    }

    // ---- approval ----

    /**
     * Teachers' hand sign-ins at state 0 (waiting) or 2 (approved), one group per day and config,
     * newest day first; other teachers' only unless showAll. Filters: signTime (the day),
     * repairSign N (signs) or Y (retroactive signs), searchName (part of the name).
     */
    private static Object approveList(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        long state = num(param, "state");
        String day = str(param, "signTime");
        String repair = str(param, "repairSign");
        String name = str(param, "searchName");
        boolean showAll = flag(param, "showAll");
        List<JsonObject> rows = store.filter(RECORDS, r -> !flag(r, "card") && "T".equals(str(r, "identityType"))
                && num(r, "state") == state
                && (showAll || num(r, "identityId") != req.userId())
                && (day.isEmpty() || day.equals(str(r, "date")))
                && (!"N".equals(repair) || num(r, "flag") == 1)
                && (!"Y".equals(repair) || num(r, "flag") == 2)
                && (name.isEmpty() || str(r, "teacherName").contains(name)));
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "date")).reversed()
                .thenComparing(r -> start(store.find(CONFIGS, num(r, "configId"))))
                .thenComparing(r -> str(r, "signTime")));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            JsonObject config = store.find(CONFIGS, num(r, "configId"));
            JsonObject group = groups.get(str(r, "date") + "/" + num(r, "configId"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("date", str(r, "date"));
                group.addProperty("configName", str(config, "configName"));
                group.addProperty("signTimeRange", str(config, "signTimeRange"));
                group.add("list", new JsonArray());
                groups.put(str(r, "date") + "/" + num(r, "configId"), group);
            }
            group.getAsJsonArray("list").add(approveEntity(store, r, req.userId()));
        }
        return ok(BackendServer.page(new ArrayList<>(groups.values()), Math.max(1, num(param, "current")),
                num(param, "size")));
    }

    /**
     * Sets the state of the given waiting sign-ins (query ids, repeated); needs the approval right
     * and no own sign-in among them.
     */
    private static Object approve(Request req) {
        Store store = req.store();
        if (!rightsOf(store, req.user()).contains("JSQDSP")) {
            return fail(ERROR, "没有签到审批权限");
        }
        List<JsonObject> records = new ArrayList<>();
        for (String id : req.queries("ids")) {
            JsonObject record = store.find(RECORDS, Long.parseLong(id));
            if (record == null || flag(record, "card") || num(record, "state") != 0) {
                return fail(ERROR, "签到不存在或已审批");
            }
            if (num(record, "identityId") == req.userId()) {
                return fail(ERROR, "不能审批自己的签到");
            }
            records.add(record);
        }
        if (records.isEmpty()) {
            return fail(ERROR, "请选择要审批的签到");
        }
        for (JsonObject record : records) {
            record.addProperty("state", req.queryLong("state", 2));
            record.addProperty("approverId", req.userId());
        }
        return ok();
    }

    /**
     * Which of ids have an approved leave over queryDate's signTime range.
     */
    private static Object leaveUsers(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        List<Long> ids = nums(param, "ids");
        LocalDate day = str(param, "queryDate").isEmpty() ? LocalDate.now() : LocalDate.parse(str(param, "queryDate"));
        String[] range = str(param, "signTime").contains("-") ? str(param, "signTime").split("-")
                : new String[]{"00:00", "23:59"};
        long from = millis(day, LocalTime.parse(range[0]));
        long to = millis(day, LocalTime.parse(range[1]));
        List<Long> onLeave = new ArrayList<>();
        for (JsonObject leave : store.list(LEAVES)) {
            long who = num(leave, "studentId") > 0 ? num(leave, "studentId") : num(leave, "userId");
            if (num(leave, "status") == 1 && ids.contains(who) && !onLeave.contains(who)
                    && num(leave, "startTime") <= to && num(leave, "endTime") >= from) {
                onLeave.add(who);
            }
        }
        return ok(onLeave);
    }

    // ---- rows ----

    private static JsonObject dataEntity(JsonObject config) {
        JsonObject entity = new JsonObject();
        entity.addProperty("configId", num(config, "id"));
        entity.addProperty("configName", str(config, "configName"));
        entity.addProperty("period", str(config, "period"));
        entity.addProperty("signCardFlag", str(config, "signCardFlag"));
        entity.addProperty("signTimeRange", str(config, "signTimeRange"));
        entity.addProperty("signInNum", 0);
        entity.addProperty("unSignInNum", 0);
        return entity;
    }

    /**
     * SigninUserEntity of a person with the sign-in of the slot (or none).
     */
    private static JsonObject userEntity(Store store, JsonObject person, JsonObject record) {
        JsonObject user = new JsonObject();
        user.addProperty("identityId", num(person, "id"));
        user.addProperty("identityName", str(person, "loginName"));
        boolean child = "P".equals(str(person, "roleType"));
        user.addProperty("deptName", child ? str(store.find("classes", num(person, "classId")), "classname")
                : String.join(",", CacheRoutes.deptNamesOf(store, num(person, "id"))));
        user.addProperty("picSummary", str(person, "picUrl"));
        user.addProperty("cardNo", cardOf(person));
        user.addProperty("classId", num(person, "classId"));
        if (record != null) {
            user.addProperty("signTime", str(record, "signTime"));
            user.addProperty("photoPath", str(record, "photoPath").isEmpty() ? firstPic(record) : str(record, "photoPath"));
            user.addProperty("temperature", str(record, "temperature"));
        }
        return user;
    }

    /**
     * ApproveDataEntity of a hand sign-in as the caller sees it.
     */
    private static JsonObject approveEntity(Store store, JsonObject record, long callerId) {
        JsonObject entity = new JsonObject();
        entity.addProperty("id", num(record, "id"));
        entity.addProperty("isApproval", num(record, "state") == 0 && num(record, "identityId") != callerId);
        entity.addProperty("depts", String.join(",", CacheRoutes.deptNamesOf(store, num(record, "identityId"))));
        entity.addProperty("signTime", str(record, "signTime"));
        entity.addProperty("flag", num(record, "flag"));
        entity.addProperty("stuname", str(record, "teacherName"));
        for (String key : new String[]{"place", "reason", "pic1", "localX", "localY"}) {
            entity.addProperty(key, str(record, key));
        }
        return entity;
    }

    // ---- helpers ----

    private static void config(Store store, long id, String name, int type, String identityType, String range,
                               String period, long[] classIds, LocalDate start) {
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("configName", name);
        config.addProperty("signCardFlag", String.valueOf(type));
        config.addProperty("identityType", identityType);
        config.addProperty("signTimeRange", range);
        config.addProperty("period", period);
        JsonArray classes = new JsonArray();
        if (classIds != null) {
            for (long classId : classIds) {
                classes.add(classId);
            }
        }
        config.add("classIds", classes);
        config.addProperty("startDate", start.toString());
        store.insert(CONFIGS, config);
    }

    private static void addAll(JsonObject row, String field, String... values) {
        if (row == null) {
            return;
        }
        if (!row.has(field) || !row.get(field).isJsonArray()) {
            row.add(field, new JsonArray());
        }
        JsonArray array = row.getAsJsonArray(field);
        for (String value : values) {
            if (!strs(row, field).contains(value)) {
                array.add(value);
            }
        }
    }

    static String cardOf(JsonObject user) {
        return "P".equals(str(user, "roleType")) ? str(user, "studentId") : str(user, "workId");
    }

    private static JsonObject byCard(Store store, String cardNo) {
        if (cardNo.isEmpty()) {
            return null;
        }
        for (JsonObject user : store.list("users")) {
            if (cardNo.equals(cardOf(user))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The person a request is about: the owner of cardNo, else the caller.
     */
    private static JsonObject person(Request req, JsonObject param) {
        String cardNo = str(param, "cardNo");
        return cardNo.isEmpty() ? req.user() : byCard(req.store(), cardNo);
    }

    /**
     * The configs a person signs, of one type if given, in the order of their time ranges.
     */
    private static List<JsonObject> configsOf(Store store, JsonObject person, String type) {
        boolean child = "P".equals(str(person, "roleType"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject config : sorted(store.list(CONFIGS))) {
            boolean mine = child ? "P".equals(str(config, "identityType")) && nums(config, "classIds").contains(num(person, "classId"))
                    : "T".equals(str(config, "identityType")) && isActiveTeacher(person);
            if (mine && typeMatches(config, type)) {
                list.add(config);
            }
        }
        return list;
    }

    /**
     * Who signs a config: active teachers (of deptId if given) or the children of its classes (of
     * classId if given).
     */
    private static List<JsonObject> people(Store store, JsonObject config, long deptId, long classId) {
        List<JsonObject> list = new ArrayList<>();
        if ("T".equals(str(config, "identityType"))) {
            JsonObject dept = deptId > 0 ? store.find("depts", deptId) : null;
            for (JsonObject user : store.list("users")) {
                if (isActiveTeacher(user) && (deptId <= 0 || nums(dept, "members").contains(num(user, "id")))) {
                    list.add(user);
                }
            }
        } else {
            for (JsonObject user : store.where("users", "roleType", "P")) {
                long own = num(user, "classId");
                if (nums(config, "classIds").contains(own) && (classId <= 0 || own == classId)) {
                    list.add(user);
                }
            }
        }
        return list;
    }

    private static boolean isActiveTeacher(JsonObject user) {
        return "T".equals(str(user, "roleType")) && num(user, "status") == 1;
    }

    private static boolean typeMatches(JsonObject config, String type) {
        return type.isEmpty() || type.equals(str(config, "signCardFlag"));
    }

    /**
     * A config has a slot on a day from its startDate to today, on the weekdays of its period.
     */
    private static boolean appliesOn(JsonObject config, LocalDate day) {
        DayOfWeek weekday = day.getDayOfWeek();
        return !day.isBefore(LocalDate.parse(str(config, "startDate"))) && !day.isAfter(LocalDate.now())
                && str(config, "period").contains(String.valueOf(weekday.getValue()));
    }

    private static JsonObject recordOf(Store store, JsonObject config, long personId, LocalDate day) {
        String date = day.toString();
        for (JsonObject r : store.where(RECORDS, "configId", num(config, "id"))) {
            if (num(r, "identityId") == personId && date.equals(str(r, "date"))) {
                return r;
            }
        }
        return null;
    }

    private static List<String> rightsOf(Store store, JsonObject user) {
        List<String> rights = new ArrayList<>();
        for (long roleId : nums(user, "roleId")) {
            rights.addAll(strs(store.find("roles", roleId), "rights"));
        }
        return rights;
    }

    private static String[] range(JsonObject config) {
        return str(config, "signTimeRange").split("-");
    }

    private static String start(JsonObject config) {
        return range(config)[0];
    }

    private static List<JsonObject> sorted(List<JsonObject> configs) {
        configs.sort(Comparator.comparing(SigninRoutes::start).thenComparing(c -> num(c, "id")));
        return configs;
    }

    private static String firstPic(JsonObject record) {
        String pics = str(record, "pic1");
        return pics.contains(",") ? pics.substring(0, pics.indexOf(',')) : pics;
    }

    private static long millis(LocalDate day, LocalTime time) {
        return LocalDateTime.of(day, time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
