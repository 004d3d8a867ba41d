// Stand-in for the school's server: the recommend endpoints of RecommApi (types, lists, detail, praise, favourites, comments).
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
import static backend.Store.strs;

/**
 * Recommend types ("recomTypes": id, name, imgUrl, the roleIds that see them) hold articles
 * ("recomArticles": typeId, title, content, picsummary, inputtime in ms, noticetype, browse). The
 * newest banner ("recomBanners") heads the tab. Praises ("recomPraises") count once per user,
 * favourites ("recomCollections") and comments ("recomComments") belong to the user who made them.
 * An article is sent with its counts and the caller's own praise and favourite state.
 */
final class RecommendRoutes {
    static final int ERROR = 1;
    /** Articles a type shows on the recommend tab. */
    static final int TAB_ARTICLES = 3;

    private RecommendRoutes() {
    }

    static void register(BackendServer s) {
        s.route("GET", "common/app/recommend/home", RecommendRoutes::home);
        s.route("POST", "common/app/recommend/page", RecommendRoutes::list);
        s.route("POST", "common/app/recommend/page/my", RecommendRoutes::myFavourites);
        s.route("POST", "common/app/recommend/detail", RecommendRoutes::detail);
        s.route("POST", "common/app/recommend/praise/add", RecommendRoutes::praise);
        s.route("POST", "common/app/recommend/collection/add", RecommendRoutes::addFavourite);
        s.route("DELETE", "common/app/recommend/collection/delete/{id}", RecommendRoutes::deleteFavourite);
        s.route("POST", "common/app/recommend/comment/page", RecommendRoutes::comments);
        s.route("POST", "common/app/recommend/comment/add", RecommendRoutes::addComment);
        s.route("DELETE", "common/app/recommend/comment/delete/{id}", RecommendRoutes::deleteComment);
    }

    /**
     * A banner, three types and their articles: 23 in the first (two pages of 20), a few in the
     * others; two comments under the newest article of the first type.
     */
    static void seed(Store store) {
        JsonObject banner = new JsonObject();
        banner.addProperty("title", "家校共育月");
        banner.addProperty("content", "本月推荐家庭教育好文。");
        banner.addProperty("imgUrl", "");
        store.insert("recomBanners", banner);
        type(store, 1, "家庭教育", 1, 2, 3, 4);
        type(store, 2, "教师成长", 1, 2, 3);
        type(store, 3, "亲子阅读", 1, 4);
        long time = 1725148800000L; // 2024-09-01 08:00 +08:00
        for (int i = 1; i <= 23; i++) {
            article(store, 1, "家庭教育第" + i + "篇", "陪伴孩子成长的方法" + i + "。", "JP", time + i * 3600000L);
        }
        article(store, 2, "如何上好一堂课", "备课、上课与反思。", "TJ", time + 7200000L);
        article(store, 2, "班主任工作心得", "用心沟通每一位家长。", "JP", time + 10800000L);
        article(store, 3, "绘本推荐", "适合一年级的十本绘本。", "JP", time + 3600000L);
        long newest = num(store.where("recomArticles", "typeId", 1).get(22), "id");
        comment(store, newest, 1002, "写得很好。", time + 24 * 3600000L);
        comment(store, newest, 2001, "受益匪浅。", time + 25 * 3600000L);
    }

    private static void type(Store store, long id, String name, long... roleIds) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("name", name);
        row.addProperty("imgUrl", "");
        JsonArray roles = new JsonArray();
        for (long roleId : roleIds) {
            roles.add(roleId);
        }
        row.add("roleIds", roles);
        store.insert("recomTypes", row);
    }

    private static void article(Store store, long typeId, String title, String content, String type, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("typeId", typeId);
        row.addProperty("title", title);
        row.addProperty("content", content);
        row.addProperty("picsummary", "");
        row.addProperty("noticetype", type);
        row.addProperty("inputtime", String.valueOf(time));
        row.addProperty("browse", 0);
        store.insert("recomArticles", row);
    }

    private static JsonObject comment(Store store, long noticeId, long userId, String text, long time) {
        JsonObject row = new JsonObject();
        row.addProperty("noticeId", noticeId);
        row.addProperty("userId", userId);
        row.addProperty("name", text);
        row.addProperty("inputtime", String.valueOf(time));
        return store.insert("recomComments", row);
    }

    /**
     * The newest banner and the types that any of the asked roles (else the caller's) sees, each
     * with its newest articles.
     */
    private static Object home(Request req) {
        List<Long> roleIds = new ArrayList<>();
        for (String id : req.queries("roleId")) {
            roleIds.add(Long.parseLong(id));
        }
        if (roleIds.isEmpty()) {
            roleIds = nums(req.user(), "roleId");
        }
        JsonArray models = new JsonArray();
        for (JsonObject row : req.store().list("recomTypes")) {
            for (long roleId : nums(row, "roleIds")) {
                if (roleIds.contains(roleId)) {
                    JsonObject type = new JsonObject();
                    type.addProperty("id", num(row, "id"));
                    type.addProperty("name", str(row, "name"));
                    type.addProperty("imgUrl", str(row, "imgUrl"));
                    List<JsonObject> articles = articles(req, num(row, "id"));
                    type.add("notices", BackendServer.GSON.toJsonTree(
                            articles.subList(0, Math.min(TAB_ARTICLES, articles.size()))));
                    models.add(type);
                    break;
                }
            }
        }
        JsonObject bean = new JsonObject();
        List<JsonObject> banners = req.store().list("recomBanners");
        bean.add("banner", banners.isEmpty() ? null : banners.get(banners.size() - 1));
        bean.add("models", models);
        return ok(bean);
    }

    /**
     * One page of a type's articles, newest first.
     */
    private static Object list(Request req) {
        JsonObject param = req.json();
        if (req.store().find("recomTypes", num(param, "noticemodelid")) == null) {
            return fail(ERROR, "栏目不存在");
        }
        return ok(page(articles(req, num(param, "noticemodelid")), current(param), size(param)));
    }

    /**
     * One page of the caller's favourites, the last favourited first.
     */
    private static Object myFavourites(Request req) {
        JsonObject param = req.json();
        List<JsonObject> marks = req.store().where("recomCollections", "userId", req.userId());
        marks.sort(Comparator.comparingLong((JsonObject row) -> num(row, "id")).reversed());
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject mark : marks) {
            JsonObject row = req.store().find("recomArticles", num(mark, "noticeId"));
            if (row != null) {
                records.add(entity(req, row));
            }
        }
        return ok(page(records, current(param), size(param)));
    }

    /**
     * One article; each look counts as one more browse.
     */
    private static Object detail(Request req) {
        JsonObject row = req.store().find("recomArticles", req.queryLong("id", 0));
        if (row == null) {
            return fail(ERROR, "文章不存在");
        }
        row.addProperty("browse", num(row, "browse") + 1);
        return ok(entity(req, row));
    }

    /**
     * Praises an article; a user's second praise changes nothing.
     */
    private static Object praise(Request req) {
        long id = req.queryLong("id", 0);
        if (req.store().find("recomArticles", id) == null) {
            return fail(ERROR, "文章不存在");
        }
        if (mine(req, "recomPraises", id) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("noticeId", id);
            row.addProperty("userId", req.userId());
            req.store().insert("recomPraises", row);
        }
        return ok();
    }

    private static Object addFavourite(Request req) {
        long id = req.queryLong("id", 0);
        if (req.store().find("recomArticles", id) == null) {
            return fail(ERROR, "文章不存在");
        }
        if (mine(req, "recomCollections", id) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("noticeId", id);
            row.addProperty("userId", req.userId());
            row.addProperty("inputtime", String.valueOf(System.currentTimeMillis()));
            req.store().insert("recomCollections", row);
        }
        return ok();
    }

    /**
     * Takes the article (the path's id) out of the caller's favourites.
     */
    private static Object deleteFavourite(Request req) {
        JsonObject mark = mine(req, "recomCollections", req.pathLong("id"));
        if (mark == null) {
            return fail(ERROR, "未收藏该文章");
        }
        req.store().remove("recomCollections", num(mark, "id"));
        return ok();
    }

    /**
     * One page of an article's comments, oldest first (the floors keep their numbers).
     */
    private static Object comments(Request req) {
        JsonObject param = req.json();
        List<JsonObject> rows = req.store().where("recomComments", "noticeId", num(param, "noticeId"));
        rows.sort(Comparator.comparingLong((JsonObject row) -> num(row, "inputtime"))
                .thenComparingLong(row -> num(row, "id")));
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject row : rows) {
            records.add(commentBean(req, row));
        }
        return ok(page(records, current(param), size(param)));
    }

    private static Object addComment(Request req) {
        JsonObject param = req.json();
        if (req.store().find("recomArticles", num(param, "noticeId")) == null) {
            return fail(ERROR, "文章不存在");
        }
        String text = str(param, "name").trim();
        if (text.isEmpty()) {
            return fail(ERROR, "评论内容不能为空");
        }
        JsonObject row = comment(req.store(), num(param, "noticeId"), req.userId(), text, System.currentTimeMillis());
        return ok(commentBean(req, row));
    }

    /**
     * Deletes one of the caller's own comments; needs the right JPTJPLSC.
     */
    private static Object deleteComment(Request req) {
        JsonObject row = req.store().find("recomComments", req.pathLong("id"));
        if (row == null) {
            return fail(ERROR, "评论不存在");
        }
        if (num(row, "userId") != req.userId() || !rightsOf(req).contains("JPTJPLSC")) {
            return fail(ERROR, "无权删除该评论");
        }
        req.store().remove("recomComments", num(row, "id"));
        return ok();
    }

    // ---- helpers ----

    /** A type's articles as the caller sees them, newest first. */
    private static List<JsonObject> articles(Request req, long typeId) {
        List<JsonObject> rows = req.store().where("recomArticles", "typeId", typeId);
        rows.sort(Comparator.comparingLong((JsonObject row) -> num(row, "inputtime")).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(entity(req, row));
        }
        return list;
    }

    /** An article in the RecomEntity shape, with counts and the caller's own marks. */
    private static JsonObject entity(Request req, JsonObject row) {
        long id = num(row, "id");
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("title", str(row, "title"));
        e.addProperty("content", str(row, "content"));
        e.addProperty("picsummary", str(row, "picsummary"));
        e.addProperty("inputtime", str(row, "inputtime"));
        e.addProperty("noticetype", str(row, "noticetype"));
        e.addProperty("browse", num(row, "browse"));
        e.addProperty("praise", req.store().where("recomPraises", "noticeId", id).size());
        e.addProperty("commentinfos", req.store().where("recomComments", "noticeId", id).size());
        e.addProperty("isPraiseMe", mine(req, "recomPraises", id) == null ? 0 : 1);
        e.addProperty("isCollectionMe", mine(req, "recomCollections", id) == null ? 0 : 1);
        return e;
    }

    /** A comment in the CommentBean shape: bak1 the author's name, bak2 the author's picture. */
    private static JsonObject commentBean(Request req, JsonObject row) {
        JsonObject author = req.store().find("users", num(row, "userId"));
        JsonObject bean = new JsonObject();
        bean.addProperty("id", num(row, "id"));
        bean.addProperty("isMe", num(row, "userId") == req.userId() ? 1 : 0);
        bean.addProperty("bak1", str(author, "loginName"));
        bean.addProperty("bak2", str(author, "picUrl"));
        bean.addProperty("name", str(row, "name"));
        bean.addProperty("inputtime", str(row, "inputtime"));
        return bean;
    }

    /** The caller's row in a praise or favourite collection for an article, or null. */
    private static JsonObject mine(Request req, String collection, long noticeId) {
        for (JsonObject row : req.store().where(collection, "noticeId", noticeId)) {
            if (num(row, "userId") == req.userId()) {
                return row;
            }
        }
        return null;
    }

    private static List<String> rightsOf(Request req) {
        List<String> rights = new ArrayList<>();
        for (long roleId : nums(req.user(), "roleId")) {
            rights.addAll(strs(req.store().find("roles", roleId), "rights"));
        }
        return rights;
    }

    private static long current(JsonObject param) {
        return param.has("current") ? Math.max(1, num(param, "current")) : 1;
    }

    private static long size(JsonObject param) {
        return param.has("size") && num(param, "size") > 0 ? num(param, "size") : 20;
    }
}
