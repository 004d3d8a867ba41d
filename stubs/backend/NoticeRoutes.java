// Stand-in for the school's server: the notice endpoints of component_notice's NoticeApi (lists, details, publish, edit, receipts, read state).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;
import static backend.Store.strs;

/**
 * Notices ("notices"): a publisher, a title, the content as the app sent it (html, with picture
 * tags) and as the app edits it (content, each picture replaced by "&amp;nbsp;" and its address in
 * picsummary, picsummary1, picsummary2), the receivers (user ids, worked out at publishing from
 * departments, classes, clubs and single people) and who of them has read it. System notices
 * (system true) go to everyone; each receiver of a new notice gets a workbench message (menu TZ).
 * A notice may ask for a receipt: reply options ("noticeChoices")
 * and one receipt per receiver ("noticeReceipts": option and signature). Reminders of the unread
 * are kept in "noticeReminders".
 * <p>
 * readStatus is "1" for read and "0" for unread; queryType 1 lists the caller's notices, 2 those
 * the caller published, 3 those others sent to the classes the caller is master of.
 */
final class NoticeRoutes {
    static final int ERROR = 1;
    private static final String PREFIX = "notice/app/notice/";
    private static final Pattern IMG = Pattern.compile("<img[^>]*?src=\"([^\"]*)\"[^>]*>");
    private static final String PLACEHOLDER = "&nbsp;";

    private NoticeRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", PREFIX + "getByNoticeAppParam", NoticeRoutes::list);
        s.route("POST", PREFIX + "getSysNoticeAppParam", NoticeRoutes::systemList);
        s.route("PUT", PREFIX + "editAkeySet", NoticeRoutes::readAll);
        s.route("GET", PREFIX + "get/{id}", NoticeRoutes::details);
        s.route("GET", PREFIX + "getNoticeClassAccessory/{id}", req -> accessories(s, req));
        s.publicRoute("GET", PREFIX + "accessory/{id}/{index}", NoticeRoutes::accessoryFile);
        s.route("GET", PREFIX + "getNoticeReceipt/{id}", NoticeRoutes::choices);
        s.route("POST", PREFIX + "addReceipt", NoticeRoutes::addReceipt);
        // the app's path has a double slash
        s.route("POST", "notice//app/notice/getReceiptList", NoticeRoutes::receipts);
        s.route("POST", PREFIX + "addNotice", NoticeRoutes::add);
        s.route("PUT", PREFIX + "editNotice", NoticeRoutes::edit);
        s.route("DELETE", PREFIX + "deleteNotice/{id}", NoticeRoutes::delete);
        s.route("POST", PREFIX + "getPersonDetail", NoticeRoutes::readState);
        s.route("POST", PREFIX + "RemindUnreadPerson", NoticeRoutes::remind);
    }

    /**
     * Two system notices and the notices of the class master of 101 (王芳) to her class: sixteen
     * weekly reports of the last term, a parents' meeting asking for a receipt, with an attachment
     * (刘洋's family has answered it), and an outing.
     */
    static void seed(Store store) {
        JsonObject winter = notice(0, "关于寒假放假安排的通知", "各位家长、老师：学校定于1月20日起放寒假，2月17日开学。", "2024-09-02 08:00:00");
        winter.addProperty("system", true);
        store.insert("notices", winter);
        JsonObject safety = notice(0, "校园安全提示", "请家长提醒孩子上下学注意交通安全。", "2024-09-05 08:00:00");
        safety.addProperty("system", true);
        store.insert("notices", safety);

        long week = 7L * 24 * 3600 * 1000;
        for (int i = 1; i <= 16; i++) {
            JsonObject report = notice(1001, "第" + i + "周班级周报", "本周班级学习和活动情况，请家长查看。", "2024-03-01 17:00:00");
            report.addProperty("sendtime", num(report, "sendtime") + (i - 1) * week);
            report.add("classids", array(101));
            report.add("receivers", receivers(store, 1001, report));
            store.insert("notices", report);
        }
        JsonObject meeting = notice(1001, "家长会通知", "本周五下午三点在一年级(1)班教室召开家长会，请家长准时参加。", "2024-09-10 09:00:00");
        meeting.addProperty("isReceipt", "Y");
        meeting.add("classids", array(101));
        meeting.add("receivers", receivers(store, 1001, meeting));
        JsonArray files = new JsonArray();
        JsonObject agenda = new JsonObject();
        agenda.addProperty("title", "家长会议程.txt");
        agenda.addProperty("text", "一、班主任介绍本学期安排\n二、任课老师发言\n三、家长交流\n");
        files.add(agenda);
        meeting.add("accessories", files);
        store.insert("notices", meeting);
        addChoice(store, num(meeting, "id"), "参加");
        long absent = num(addChoice(store, num(meeting, "id"), "不参加"), "id");
        // 刘洋's family has read it and answered
        markRead(meeting, 2003);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("noticeId", num(meeting, "id"));
        receipt.addProperty("studentId", 2003);
        receipt.addProperty("choiceId", absent);
        receipt.addProperty("autograph", "http://szym.img-cn-shenzhen.aliyuncs.com/image/signature-2003.jpg");
        receipt.addProperty("time", "2024-09-10 20:15:00");
        store.insert("noticeReceipts", receipt);

        JsonObject outing = notice(1001, "秋游安排", "下周三全班秋游，请穿运动鞋，自带午餐。", "2024-09-12 10:30:00");
        outing.add("classids", array(101));
        outing.add("receivers", receivers(store, 1001, outing));
        store.insert("notices", outing);
    }

    // ---- lists ----

    private static Object list(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        long me = req.userId();
        int queryType = (int) num(param, "queryType");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : filtered(store, param, false)) {
            boolean mine;
            if (queryType == 2) {
                mine = num(n, "publisherId") == me;
            } else if (queryType == 3) {
                mine = num(n, "publisherId") != me && sentToMyClass(store, n, me);
            } else {
                mine = nums(n, "receivers").contains(me);
            }
            if (mine) {
                rows.add(info(store, n, me));
            }
        }
        int unread = 0;
        int sysUnread = 0;
        boolean hasSystem = false;
        for (JsonObject n : store.list("notices")) {
            boolean read = nums(n, "reads").contains(me);
            if (flag(n, "system")) {
                hasSystem = true;
                sysUnread += read ? 0 : 1;
            } else if (nums(n, "receivers").contains(me) && !read) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        // the "all read" button and the system notices row belong to the caller's own list
        data.addProperty("flag", queryType == 1 && unread + sysUnread > 0);
        data.addProperty("sysFlag", queryType == 1 && hasSystem);
        data.addProperty("sysReadCount", queryType == 1 ? sysUnread : 0);
        data.add("notices", page(rows, num(param, "current"), num(param, "size")));
        return ok(data);
    }

    private static Object systemList(Request req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : filtered(req.store(), req.json(), true)) {
            rows.add(info(req.store(), n, req.userId()));
        }
        JsonObject param = req.json();
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    /**
     * Notices (or system notices) matching the date (sendTime, yyyy-MM-dd) and title filters,
     * newest first.
     */
    private static List<JsonObject> filtered(Store store, JsonObject param, boolean system) {
        String day = str(param, "sendTime");
        String title = str(param, "title");
        List<JsonObject> rows = store.filter("notices", n -> flag(n, "system") == system
                && (day.isEmpty() || day(num(n, "sendtime")).equals(day))
                && (title.isEmpty() || str(n, "title").contains(title)));
        rows.sort(Comparator.comparingLong((JsonObject n) -> num(n, "sendtime")).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject n) -> num(n, "id")).reversed()));
        return rows;
    }

    /**
     * Marks every notice and system notice of the caller read.
     */
    private static Object readAll(Request req) {
        long me = req.userId();
        for (JsonObject n : req.store().list("notices")) {
            if (flag(n, "system") || nums(n, "receivers").contains(me)) {
                markRead(n, me);
            }
        }
        return ok();
    }

    // ---- one notice ----

    /**
     * The notice as the caller sees it; a receiver who opens it (queryType other than 2, the
     * publisher's edit view) has read it.
     */
    private static Object details(Request req) {
        Store store = req.store();
        long me = req.userId();
        JsonObject n = store.find("notices", req.pathLong("id"));
        if (n == null) {
            return fail(ERROR, "通知不存在或已删除");
        }
        boolean receiver = flag(n, "system") || nums(n, "receivers").contains(me);
        if (!receiver && num(n, "publisherId") != me && !sentToMyClass(store, n, me)) {
            return fail(ERROR, "无权查看该通知");
        }
        if (receiver && req.queryLong("queryType", 1) != 2) {
            markRead(n, me);
        }
        return ok(info(store, n, me));
    }

    private static Object accessories(BackendServer s, Request req) {
        JsonObject n = req.store().find("notices", req.pathLong("id"));
        if (n == null) {
            return fail(ERROR, "通知不存在或已删除");
        }
        List<JsonObject> list = new ArrayList<>();
        JsonArray files = n.has("accessories") ? n.getAsJsonArray("accessories") : new JsonArray();
        for (int i = 0; i < files.size(); i++) {
            JsonObject file = files.get(i).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("title", str(file, "title"));
            info.addProperty("size", String.valueOf(str(file, "text").getBytes(StandardCharsets.UTF_8).length));
            info.addProperty("href", s.baseUrl() + "/" + PREFIX + "accessory/" + num(n, "id") + "/" + i);
            list.add(info);
        }
        return ok(list);
    }

    /**
     * The bytes of an attachment (downloads send no token).
     */
    private static Object accessoryFile(Request req) {
        JsonObject n = req.store().find("notices", req.pathLong("id"));
        int index = Integer.parseInt(req.pathParam("index"));
        JsonArray files = n == null || !n.has("accessories") ? new JsonArray() : n.getAsJsonArray("accessories");
        if (index < 0 || index >= files.size()) {
            return new BackendServer.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = str(files.get(index).getAsJsonObject(), "text").getBytes(StandardCharsets.UTF_8);
        return new BackendServer.Reply(200, "application/octet-stream", bytes);
    }

    /**
     * NoticeInfo for the caller: publisher name and avatar (bak4), "other" in bak3 when the
     * publisher let others see it, read state and counts, receipts so far (receiptId, 0 for none)
     * and the caller's own receipt (autograph, the chosen option marked in choiceList).
     */
    private static JsonObject info(Store store, JsonObject n, long me) {
        long id = num(n, "id");
        JsonObject publisher = store.find("users", num(n, "publisherId"));
        List<Long> receivers = nums(n, "receivers");
        List<Long> reads = nums(n, "reads");
        int readCount = 0;
        for (long r : receivers) {
            readCount += reads.contains(r) ? 1 : 0;
        }
        List<JsonObject> receipts = store.where("noticeReceipts", "noticeId", id);
        JsonObject own = null;
        for (JsonObject r : receipts) {
            if (num(r, "studentId") == me) {
                own = r;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("uid", num(n, "publisherId"));
        info.addProperty("sid", str(store.object("school"), "sid"));
        info.addProperty("title", str(n, "title"));
        info.addProperty("content", str(n, "content"));
        info.addProperty("picsummary", str(n, "picsummary"));
        info.addProperty("picsummary1", str(n, "picsummary1"));
        info.addProperty("picsummary2", str(n, "picsummary2"));
        info.addProperty("publisher", publisher == null ? str(store.object("school"), "name") : str(publisher, "loginName"));
        info.addProperty("bak4", str(publisher, "picUrl"));
        info.addProperty("bak3", "Y".equals(str(n, "isOther")) ? "other" : "");
        info.addProperty("sendtime", num(n, "sendtime"));
        info.addProperty("isReceipt", "Y".equals(str(n, "isReceipt")) ? "Y" : "N");
        info.addProperty("readStatus", reads.contains(me) ? "1" : "0");
        info.addProperty("readCount", readCount);
        info.addProperty("unreadCount", receivers.size() - readCount);
        info.addProperty("receiptId", receipts.isEmpty() ? 0 : num(receipts.get(0), "id"));
        info.addProperty("autograph", own == null ? "" : str(own, "autograph"));
        JsonArray choiceList = new JsonArray();
        for (JsonObject choice : store.where("noticeChoices", "noticeId", id)) {
            JsonObject c = new JsonObject();
            c.addProperty("id", num(choice, "id"));
            c.addProperty("name", str(choice, "name"));
            c.addProperty("count", countChoice(receipts, num(choice, "id")));
            c.addProperty("selection", own != null && num(own, "choiceId") == num(choice, "id"));
            choiceList.add(c);
        }
        info.add("choiceList", choiceList);
        return info;
    }

    // ---- receipts ----

    private static Object choices(Request req) {
        long id = req.pathLong("id");
        List<JsonObject> receipts = req.store().where("noticeReceipts", "noticeId", id);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject choice : req.store().where("noticeChoices", "noticeId", id)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("choiceId", num(choice, "id"));
            bean.addProperty("name", str(choice, "name"));
            bean.addProperty("count", countChoice(receipts, num(choice, "id")));
            list.add(bean);
        }
        return ok(list);
    }

    /**
     * Stores the receiver's reply (a second one replaces the first): the signature is required,
     * and an option of this notice when it has options.
     */
    private static Object addReceipt(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject n = store.find("notices", num(param, "noticeId"));
        long studentId = num(param, "studentId");
        if (n == null || !"Y".equals(str(n, "isReceipt"))) {
            return fail(ERROR, "该通知不需要回执");
        }
        if (studentId != req.userId() || !nums(n, "receivers").contains(studentId)) {
            return fail(ERROR, "不是该通知的接收人");
        }
        if (str(param, "autograph").isEmpty()) {
            return fail(ERROR, "请签名");
        }
        List<JsonObject> choices = store.where("noticeChoices", "noticeId", num(n, "id"));
        long choiceId = num(param, "choiceId");
        if (!choices.isEmpty() && store.filter("noticeChoices",
                c -> num(c, "id") == choiceId && num(c, "noticeId") == num(n, "id")).isEmpty()) {
            return fail(ERROR, "请选择回执选项");
        }
        store.removeWhere("noticeReceipts", r -> num(r, "noticeId") == num(n, "id") && num(r, "studentId") == studentId);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("noticeId", num(n, "id"));
        receipt.addProperty("studentId", studentId);
        receipt.addProperty("choiceId", choices.isEmpty() ? 0 : choiceId);
        receipt.addProperty("autograph", str(param, "autograph"));
        receipt.addProperty("time", Store.now());
        store.insert("noticeReceipts", receipt);
        markRead(n, studentId);
        return ok();
    }

    /**
     * One page of receipts (all, or of one option): student, class, option, avatar.
     */
    private static Object receipts(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        long noticeId = num(param, "noticeId");
        long choiceId = num(param, "choiceId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.where("noticeReceipts", "noticeId", noticeId)) {
            if (choiceId != 0 && num(r, "choiceId") != choiceId) {
                continue;
            }
            JsonObject student = store.find("users", num(r, "studentId"));
            JsonObject row = new JsonObject();
            row.addProperty("studentName", str(student, "loginName"));
            row.addProperty("className", str(store.find("classes", num(student, "classId")), "classname"));
            row.addProperty("choiceName", str(store.find("noticeChoices", num(r, "choiceId")), "name"));
            row.addProperty("picsummary", str(student, "picUrl"));
            rows.add(row);
        }
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    // ---- publish, edit, delete ----

    private static Object add(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        if (str(param, "title").trim().isEmpty() || str(param, "content").trim().isEmpty()) {
            return fail(ERROR, "标题和内容不能为空");
        }
        JsonObject n = notice(req.userId(), str(param, "title"), "", Store.now());
        setContent(n, str(param, "content"));
        n.addProperty("isReceipt", "Y".equals(str(param, "isReceipt")) ? "Y" : "N");
        n.addProperty("isOther", "Y".equals(str(param, "isOther")) ? "Y" : "N");
        n.addProperty("masterFlag", str(param, "bak4"));
        for (String key : new String[]{"deptids", "classids", "communityids", "stuids", "teaids"}) {
            n.add(key, param.has(key) && param.get(key).isJsonArray() ? param.get(key) : new JsonArray());
        }
        JsonArray receivers = receivers(store, req.userId(), n);
        if (receivers.size() == 0) {
            return fail(ERROR, "请选择接收人");
        }
        n.add("receivers", receivers);
        n.addProperty("sendtime", System.currentTimeMillis());
        store.insert("notices", n);
        for (long id : nums(n, "receivers")) {
            WorkbenchRoutes.addMessage(store, id, "TZ");
        }
        if ("Y".equals(str(n, "isReceipt"))) {
            for (String name : strs(param, "choiceList")) {
                addChoice(store, num(n, "id"), name);
            }
        }
        return ok();
    }

    /**
     * The publisher changes title, content, the receipt and its options, and the "other" switch;
     * no longer once receipts have come in.
     */
    private static Object edit(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject n = store.find("notices", num(param, "id"));
        if (n == null) {
            return fail(ERROR, "通知不存在或已删除");
        }
        if (num(n, "publisherId") != req.userId()) {
            return fail(ERROR, "只能修改自己发布的通知");
        }
        if (!store.where("noticeReceipts", "noticeId", num(n, "id")).isEmpty()) {
            return fail(ERROR, "该通知已有回执，不能修改");
        }
        if (str(param, "title").trim().isEmpty() || str(param, "content").trim().isEmpty()) {
            return fail(ERROR, "标题和内容不能为空");
        }
        n.addProperty("title", str(param, "title"));
        setContent(n, str(param, "content"));
        n.addProperty("isReceipt", "Y".equals(str(param, "isReceipt")) ? "Y" : "N");
        n.addProperty("isOther", "Y".equals(str(param, "isOther")) ? "Y" : "N");
        store.removeWhere("noticeChoices", c -> num(c, "noticeId") == num(n, "id"));
        if ("Y".equals(str(n, "isReceipt"))) {
            for (String name : strs(param, "choiceList")) {
                addChoice(store, num(n, "id"), name);
            }
        }
        return ok();
    }

    private static Object delete(Request req) {
        Store store = req.store();
        long id = req.pathLong("id");
        JsonObject n = store.find("notices", id);
        if (n == null) {
            return fail(ERROR, "通知不存在或已删除");
        }
        if (num(n, "publisherId") != req.userId()) {
            return fail(ERROR, "只能删除自己发布的通知");
        }
        store.remove("notices", id);
        store.removeWhere("noticeChoices", c -> num(c, "noticeId") == id);
        store.removeWhere("noticeReceipts", r -> num(r, "noticeId") == id);
        store.removeWhere("noticeReminders", r -> num(r, "noticeId") == id);
        return ok();
    }

    // ---- read state ----

    /**
     * One page of the receivers who have read (readStatus 1) or not (0), optionally only those of
     * one department, class or club.
     */
    private static Object readState(Request req) {
        Store store = req.store();
        JsonObject param = req.json();
        JsonObject n = store.find("notices", num(param, "noticeId"));
        if (n == null) {
            return fail(ERROR, "通知不存在或已删除");
        }
        boolean wantRead = num(param, "readStatus") == 1;
        long deptId = num(param, "deptId");
        long classId = num(param, "classId");
        long communityId = num(param, "communityId");
        JsonObject dept = store.find("depts", deptId);
        JsonObject community = store.find("communities", communityId);
        List<Long> reads = nums(n, "reads");
        List<JsonObject> rows = new ArrayList<>();
        for (long id : nums(n, "receivers")) {
            JsonObject user = store.find("users", id);
            if (user == null || reads.contains(id) != wantRead
                    || (deptId != 0 && !nums(dept, "members").contains(id))
                    || (classId != 0 && (CacheRoutes.isTeacher(user) || num(user, "classId") != classId))
                    || (communityId != 0 && !nums(community, "teachers").contains(id) && !nums(community, "students").contains(id))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", str(user, "loginName"));
            boolean teacher = CacheRoutes.isTeacher(user);
            row.addProperty("identity", teacher ? "教师" : "学生");
            row.addProperty("className", teacher ? "" : str(store.find("classes", num(user, "classId")), "classname"));
            row.addProperty("deptName", teacher ? String.join(",", CacheRoutes.deptNamesOf(store, id)) : "");
            rows.add(row);
        }
        return ok(page(rows, num(param, "current"), num(param, "size")));
    }

    /**
     * The publisher reminds every receiver who has not read the notice yet: a reminder row and a
     * workbench message each.
     */
    private static Object remind(Request req) {
        Store store = req.store();
        JsonObject n = store.find("notices", num(req.json(), "noticeId"));
        if (n == null) {
            return fail(ERROR, "通知不存在或已删除");
        }
        if (num(n, "publisherId") != req.userId()) {
            return fail(ERROR, "只能提醒自己发布的通知");
        }
        List<Long> reads = nums(n, "reads");
        int reminded = 0;
        for (long id : nums(n, "receivers")) {
            if (!reads.contains(id)) {
                JsonObject reminder = new JsonObject();
                reminder.addProperty("noticeId", num(n, "id"));
                reminder.addProperty("userId", id);
                reminder.addProperty("time", Store.now());
                store.insert("noticeReminders", reminder);
                WorkbenchRoutes.addMessage(store, id, "TZ");
                reminded++;
            }
        }
        if (reminded == 0) {
            return fail(ERROR, "没有未读的人");
        }
        return ok();
    }

    // ---- helpers ----

    private static JsonObject notice(long publisherId, String title, String content, String time) {
        JsonObject n = new JsonObject();
        n.addProperty("publisherId", publisherId);
        n.addProperty("title", title);
        setContent(n, content);
        n.addProperty("isReceipt", "N");
        n.addProperty("isOther", "N");
        n.addProperty("system", false);
        n.addProperty("sendtime", millis(time));
        n.add("receivers", new JsonArray());
        n.add("reads", new JsonArray());
        return n;
    }

    /**
     * Keeps the content as sent (html, for the web page) and as the app edits it: each picture
     * tag becomes "&amp;nbsp;" and the first three addresses go to picsummary, picsummary1 and
     * picsummary2.
     */
    private static void setContent(JsonObject n, String html) {
        Matcher m = IMG.matcher(html);
        List<String> urls = new ArrayList<>();
        StringBuffer text = new StringBuffer();
        while (m.find()) {
            urls.add(m.group(1));
            m.appendReplacement(text, PLACEHOLDER);
        }
        m.appendTail(text);
        n.addProperty("html", html);
        n.addProperty("content", text.toString());
        n.addProperty("picsummary", urls.size() > 0 ? urls.get(0) : "");
        n.addProperty("picsummary1", urls.size() > 1 ? urls.get(1) : "");
        n.addProperty("picsummary2", urls.size() > 2 ? urls.get(2) : "");
    }

    /**
     * The user ids a notice goes to: the teachers of its departments, the children of its
     * classes, the members of its clubs and the single teachers and students; not the publisher.
     */
    private static JsonArray receivers(Store store, long publisherId, JsonObject n) {
        Set<Long> ids = new LinkedHashSet<>();
        for (long deptId : nums(n, "deptids")) {
            ids.addAll(nums(store.find("depts", deptId), "members"));
        }
        for (long classId : nums(n, "classids")) {
            for (JsonObject student : CacheRoutes.students(store, classId)) {
                ids.add(num(student, "id"));
            }
        }
        for (long communityId : nums(n, "communityids")) {
            JsonObject community = store.find("communities", communityId);
            ids.addAll(nums(community, "teachers"));
            ids.addAll(nums(community, "students"));
        }
        ids.addAll(nums(n, "teaids"));
        ids.addAll(nums(n, "stuids"));
        ids.remove(publisherId);
        JsonArray array = new JsonArray();
        for (long id : ids) {
            if (store.find("users", id) != null) {
                array.add(id);
            }
        }
        return array;
    }

    /**
     * Whether the notice went to a child of a class whose master is the user.
     */
    private static boolean sentToMyClass(Store store, JsonObject n, long userId) {
        for (long id : nums(n, "receivers")) {
            JsonObject user = store.find("users", id);
            if (user != null && !CacheRoutes.isTeacher(user)
                    && num(store.find("classes", num(user, "classId")), "masterId") == userId) {
                return true;
            }
        }
        return false;
    }

    private static void markRead(JsonObject n, long userId) {
        if (!nums(n, "reads").contains(userId)) {
            n.getAsJsonArray("reads").add(userId);
        }
    }

    private static JsonObject addChoice(Store store, long noticeId, String name) {
        JsonObject choice = new JsonObject();
        choice.addProperty("noticeId", noticeId);
        choice.addProperty("name", name);
        return store.insert("noticeChoices", choice);
    }

    private static int countChoice(List<JsonObject> receipts, long choiceId) {
        int count = 0;
        for (JsonObject r : receipts) {
            count += num(r, "choiceId") == choiceId ? 1 : 0;
        }
        return count;
    }

    private static JsonArray array(long... ids) {
        JsonArray array = new JsonArray();
        for (long id : ids) {
            array.add(id);
        }
        return array;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
