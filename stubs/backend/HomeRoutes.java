// Stand-in for the school's server: the home page endpoints of HomeApi and SchoolArticleApi (catalogs, school articles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * Catalogs ("catalogs": id, name, url, bak1, the roleIds that see them) are the home tabs; a
 * catalog with a url is a web page, one without lists its articles ("articles", filed under the
 * catalog's id as moduleId), newest first. An article is added to a catalog without url.
 */
final class HomeRoutes {
    static final int ERROR = 1;

    private HomeRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", "school/app/catalog/appList", HomeRoutes::catalogs);
        s.route("POST", "school/app/article/list", HomeRoutes::articles);
        s.route("POST", "school/app/article/add", HomeRoutes::addArticle);
    }

    /**
     * The school's catalogs and a first set of articles: 23 news items (two pages of 20), a few
     * in the other list catalogs.
     */
    static void seed(Store store) {
        catalog(store, 1, "学校新闻", "", "XXXW", 1, 2, 3, 4);
        catalog(store, 2, "教师园地", "", "JSYD", 1, 2, 3);
        catalog(store, 3, "家长课堂", "", "JZKT", 1, 4);
        catalog(store, 4, "校园风采", "https://school.example/h5/appWebPage/schoolPage.html?flag=XYFC", "XYFC", 1, 2, 3, 4);
        long time = 1725148800000L; // 2024-09-01 08:00 +08:00
        for (int i = 1; i <= 23; i++) {
            article(store, 1, "校园新闻第" + i + "期", "本期校园新闻内容" + i + "。", time + i * 3600000L);
        }
        article(store, 2, "新学期教研安排", "各教研组于第二周提交教研计划。", time + 7200000L);
        article(store, 2, "课堂常规要求", "请各位老师按时上下课。", time + 10800000L);
        article(store, 3, "如何陪伴孩子阅读", "每天二十分钟亲子阅读。", time + 3600000L);
    }

    private static void catalog(Store store, long id, String name, String url, String bak1, long... roleIds) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("url", url);
        row.addProperty("bak1", bak1);
        JsonArray roles = new JsonArray();
        for (long roleId : roleIds) {
            roles.add(roleId);
        }
        row.add("roleIds", roles);
        store.insert("catalogs", row);
    }

    private static void article(Store store, long moduleId, String title, String content, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("moduleId", moduleId);
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("picsummary", "");
        row.addProperty("flag", str(store.find("catalogs", moduleId), "bak1"));
        row.addProperty("sid", num(store.object("school"), "sid"));
        row.addProperty("authorId", 1002);
        row.addProperty("archievedTime", String.valueOf(time));
        store.insert("articles", row);
    }

    /**
     * The catalogs that any of the asked role ids sees, in id order.
     */
    private static Object catalogs(Request req) {
        List<Long> roleIds = nums(req.json(), "roleId");
        if (roleIds.isEmpty()) {
            roleIds = nums(req.user(), "roleId");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : req.store().list("catalogs")) {
            for (long roleId : nums(row, "roleIds")) {
                if (roleIds.contains(roleId)) {
                    JsonObject catalog = new JsonObject();
                    catalog.addProperty("id", num(row, "id"));
                    catalog.addProperty("name", str(row, "name"));
                    catalog.addProperty("url", str(row, "url"));
                    catalog.addProperty("bak1", str(row, "bak1"));
                    list.add(catalog);
                    break;
                }
            }
        }
        return ok(list);
    }

    /**
     * One page of a catalog's articles, newest first.
     */
    private static Object articles(Request req) {
        JsonObject param = req.json();
        String column = str(param, "articleColumn");
        long size = param.has("size") ? num(param, "size") : 20;
        long current = param.has("current") ? num(param, "current") : 1;
        List<JsonObject> rows = req.store().where("articles", "moduleId", column);
        rows.sort(Comparator.comparingLong((JsonObject row) -> num(row, "archievedTime")).reversed());
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject record = new JsonObject();
            record.addProperty("id", num(row, "id"));
            record.addProperty("title", str(row, "title"));
            record.addProperty("content", str(row, "content"));
            record.addProperty("picsummary", str(row, "picsummary"));
            record.addProperty("archievedTime", str(row, "archievedTime"));
            records.add(record);
        }
        return ok(page(records, current, size));
    }

    private static Object addArticle(Request req) {
        JsonObject param = req.json();
        JsonObject catalog = req.store().find("catalogs", num(param, "moduleId"));
        if (catalog == null || !str(catalog, "url").isEmpty()) {
            return fail(ERROR, "请选择文章栏目");
        }
        if (str(param, "title").trim().isEmpty() || str(param, "content").trim().isEmpty()) {
            return fail(ERROR, "标题和内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("moduleId", num(catalog, "id"));
        row.addProperty("title", str(param, "title"));
        row.addProperty("content", str(param, "content"));
        row.addProperty("picsummary", str(param, "picsummary"));
        row.addProperty("flag", str(param, "flag"));
        row.addProperty("sid", num(param, "sid"));
        row.addProperty("authorId", req.userId());
        row.addProperty("archievedTime", String.valueOf(System.currentTimeMillis()));
        req.store().insert("articles", row);
        return ok();
    }
}
