// Stand-in for the school's server: the moral scoring endpoints of morality's MoralityApi (permission, rules, score records).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * Who may score: the roles listed in "moralityRoles" (rows {roleId}). Rules ("scoringRules": id,
 * sid, gid, name, minFraction, maxFraction) belong to a grade; a rule's score may go from
 * minFraction up to maxFraction. A saved score ("scoreRecords") keeps the class, the comment, the
 * scores per rule, the scorer and the time. The grades come from CacheRoutes.
 */
final class MoralityRoutes {
    static final int NO_RIGHT = 1301;
    static final int ERROR = 1;

    private MoralityRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "evaluate/app/scoringRules/checkPermission", MoralityRoutes::checkPermission);
        s.route("POST", "evaluate/app/scoringRules/list/page", MoralityRoutes::rules);
        s.route("POST", "evaluate/app/scoreRecord/save", MoralityRoutes::save);
    }

    static void seed(Store store) {
        for (long roleId : new long[]{1, 3}) {
            JsonObject row = new JsonObject();
            row.addProperty("roleId", roleId);
            store.insert("moralityRoles", row);
        }
        Object[][] rules = {
                {1, "课堂纪律", -5, 5}, {1, "卫生保洁", -3, 3}, {1, "文明礼仪", -2, 4},
                {2, "课堂纪律", -5, 5}, {2, "两操质量", -3, 3}};
        for (Object[] r : rules) {
            JsonObject rule = new JsonObject();
            rule.addProperty("sid", num(store.object("school"), "sid"));
            rule.addProperty("gid", (Integer) r[0]);
            rule.addProperty("name", (String) r[1]);
            rule.addProperty("minFraction", (Integer) r[2]);
            rule.addProperty("maxFraction", (Integer) r[3]);
            store.insert("scoringRules", rule);
        }
    }

    /**
     * rid: the caller's role ids, comma separated. Code 1301 when none of them may score.
     */
    private static Object checkPermission(Request req) {
        List<Long> allowed = new ArrayList<>();
        for (JsonObject row : req.store().list("moralityRoles")) {
            allowed.add(num(row, "roleId"));
        }
        List<Long> mine = nums(req.user(), "roleId");
        for (String rid : str(req.json(), "rid").split(",")) {
            String id = rid.trim();
            if (!id.isEmpty() && allowed.contains(Long.parseLong(id)) && mine.contains(Long.parseLong(id))) {
                return ok(true);
            }
        }
        return fail(NO_RIGHT, "没有德育评分的权限");
    }

    private static Object rules(Request req) {
        JsonObject body = req.json();
        long sid = num(body, "sid");
        long gid = num(body, "gid");
        List<JsonObject> list = req.store().filter("scoringRules",
                row -> num(row, "sid") == sid && num(row, "gid") == gid);
        long size = num(body, "size");
        return ok(BackendServer.page(list, Math.max(1, num(body, "current")), size <= 0 ? 10 : size));
    }

    /**
     * Checks the class and every score against its rule before the record is kept.
     */
    private static Object save(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject clazz = store.find("classes", num(body, "classid"));
        if (clazz == null || num(clazz, "gid") != num(body, "gid")) {
            return fail(ERROR, "班级不存在");
        }
        JsonElement rules = body.get("rules");
        JsonArray scores = rules != null && rules.isJsonArray() ? rules.getAsJsonArray() : new JsonArray();
        double total = 0;
        for (JsonElement e : scores) {
            JsonObject score = e.getAsJsonObject();
            JsonObject rule = store.find("scoringRules", num(score, "scoringRulesid"));
            double value = score.get("score").getAsDouble();
            if (rule == null || num(rule, "gid") != num(clazz, "gid")) {
                return fail(ERROR, "评分项不存在");
            }
            if (value < num(rule, "minFraction") || value > num(rule, "maxFraction")) {
                return fail(ERROR, str(rule, "name") + "超出分值范围");
            }
            total += value;
        }
        JsonObject record = new JsonObject();
        record.addProperty("sid", num(body, "sid"));
        record.addProperty("gid", num(body, "gid"));
        record.addProperty("classid", num(clazz, "id"));
        record.addProperty("className", str(clazz, "classname"));
        record.addProperty("comments", str(body, "comments"));
        record.add("rules", scores);
        record.addProperty("total", total);
        record.addProperty("userId", req.userId());
        record.addProperty("inputtime", Store.now());
        store.insert("scoreRecords", record);
        return ok();
    }
}
