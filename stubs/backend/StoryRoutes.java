// Stand-in for the school's server: the story works endpoints of story's StoryApi (menu GS).
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Story works. A teacher sets subjects ("storyThemes": title, content, jpgUrl, classId as a comma
 * list, empty for every class; isNeedCheck and isDisplayNewStory "Y"/"N"). A user publishes a work
 * ("stories") under a subject: status "Y" (shown) or, under a subject that needs a check, "N".
 * Works carry clickCount/playCount (each play), praiseCount (once a user, "storyPraises"),
 * discussCount (the comments, "storyComments") and recommendId 1 for the banner. Favourites are
 * rows of "storyCollections" (userId, storyId). A comment with a word of "storySensitiveWords" is
 * refused with code 2806. Times (publishTime, discussTime) are epoch milliseconds.
 */
final class StoryRoutes {
    static final int ERROR = 1;
    static final int SENSITIVE = 2806;
    private static final String PREFIX = "story/app/";

    private StoryRoutes() {
    }

    static void register(BackendServer s) {
        s.route("POST", PREFIX + "story/list/page", StoryRoutes::listStories);
        s.route("POST", PREFIX + "story/list/page/upload", StoryRoutes::uploadStudents);
        s.route("POST", PREFIX + "collection/list/page/param", StoryRoutes::listFavourites);
        s.route("POST", PREFIX + "collection/add", StoryRoutes::addFavourite);
        s.route("DELETE", PREFIX + "collection/delete/{storyId}", req -> {
            long storyId = req.pathLong("storyId");
            long userId = req.userId();
            int removed = req.store().removeWhere("storyCollections",
                    c -> num(c, "userId") == userId && num(c, "storyId") == storyId);
            return removed == 0 ? fail(ERROR, "未收藏该作品") : ok();
        });
        s.route("GET", PREFIX + "story/get/{id}", req -> {
            JsonObject story = req.store().find("stories", req.pathLong("id"));
            return story == null ? fail(ERROR, "作品不存在") : ok(storyOut(req, story));
        });
        s.route("PUT", PREFIX + "story/edit/playcount/{id}", req -> {
            JsonObject story = req.store().find("stories", req.pathLong("id"));
            if (story == null) {
                return fail(ERROR, "作品不存在");
            }
            story.addProperty("clickCount", num(story, "clickCount") + 1);
            story.addProperty("playCount", num(story, "playCount") + 1);
            return ok();
        });
        s.route("PUT", PREFIX + "story/edit/praisecount/{id}", StoryRoutes::praise);
        s.route("POST", PREFIX + "story/add", StoryRoutes::addStory);
        s.route("DELETE", PREFIX + "story/delete/{id}", StoryRoutes::deleteStory);
        s.route("POST", PREFIX + "discuss/list/page/param", StoryRoutes::listComments);
        s.route("POST", PREFIX + "discusstemplate/list/page/param", req -> {
            JsonObject body = req.json();
            return ok(page(req.store().list("storyTemplates"), num(body, "current"), num(body, "size")));
        });
        s.route("POST", PREFIX + "discuss/add", StoryRoutes::addComment);
        s.route("DELETE", PREFIX + "discuss/delete/{id}", StoryRoutes::deleteComment);
        s.route("GET", PREFIX + "theme/list/page", StoryRoutes::listThemes);
        s.route("POST", PREFIX + "theme/add", StoryRoutes::addTheme);
        s.route("GET", PREFIX + "theme/list/options", StoryRoutes::themeOptions);
        s.route("POST", PREFIX + "story/count/class", StoryRoutes::statistics);
    }

    /**
     * Two subjects of 王芳 (classes 101 and 102; the second needs a check), four works of class
     * 101 and one of 102 published over the last days, a comment, comment templates and the
     * sensitive words. Teachers (role 2) may set subjects and see the upload statistics; children
     * (role 4) may delete their own works.
     */
    static void seed(Store store) {
        for (JsonObject role : store.list("roles")) {
            if (num(role, "id") == 2) {
                role.getAsJsonArray("rights").add("GSZTFB");
                role.getAsJsonArray("rights").add("GSCKSCTJ");
            } else if (num(role, "id") == 4) {
                role.getAsJsonArray("rights").add("GSSC");
            }
        }
        long day = 24L * 3600 * 1000;
        long base = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - day;
        JsonObject spring = seedTheme(store, "春天的故事", "讲一个关于春天的故事。", "101,102", "N", "Y", base - 5 * day);
        JsonObject fable = seedTheme(store, "寓言新说", "用自己的话讲一个寓言。", "101", "Y", "N", base - 4 * day);
        seedStory(store, 2001, spring, "小燕子", "mp3", base - 3 * day, 12, 3, 1);
        seedStory(store, 2003, spring, "春雨", "mp4", base - 2 * day, 30, 5, 0);
        seedStory(store, 2001, fable, "守株待兔", "", base - day, 5, 1, 0);
        seedStory(store, 2004, spring, "柳树姑娘", "mp3", base, 8, 2, 0);
        JsonObject pending = seedStory(store, 2003, fable, "狐狸和乌鸦", "mp3", base + 3600000, 0, 0, 0);
        pending.addProperty("status", "N");
        JsonObject first = store.first("stories", "title", "小燕子");
        first.addProperty("recommendId", 1);
        JsonObject comment = new JsonObject();
        comment.addProperty("storyId", num(first, "id"));
        comment.addProperty("userId", 1001);
        comment.addProperty("content", "讲得真好！");
        comment.addProperty("bak1", "王芳");
        comment.addProperty("discussTime", String.valueOf(System.currentTimeMillis()));
        store.insert("storyComments", comment);
        first.addProperty("discussCount", 1);
        for (String text : new String[]{"声音真好听", "讲得很生动", "继续加油", "故事很有趣", "感情丰富"}) {
            JsonObject template = new JsonObject();
            template.addProperty("content", text);
            store.insert("storyTemplates", template);
        }
        JsonObject word = new JsonObject();
        word.addProperty("word", "笨蛋");
        store.insert("storySensitiveWords", word);
    }

    private static JsonObject seedTheme(Store store, String title, String content, String classId, String check,
                                        String showNew, long time) {
        JsonObject theme = new JsonObject();
        theme.addProperty("title", title);
        theme.addProperty("content", content);
        theme.addProperty("jpgUrl", "");
        theme.addProperty("classId", classId);
        theme.addProperty("isNeedCheck", check);
        theme.addProperty("isDisplayNewStory", showNew);
        theme.addProperty("teacherId", 1001);
        theme.addProperty("publishTime", String.valueOf(time));
        return store.insert("storyThemes", theme);
    }

    private static JsonObject seedStory(Store store, long stuId, JsonObject theme, String title, String mediaType,
                                        long time, int clicks, int praises, int discuss) {
        JsonObject user = store.find("users", stuId);
        JsonObject story = newStory(store, user, theme);
        story.addProperty("title", title);
        story.addProperty("content", "《" + title + "》的故事简介。");
        story.addProperty("helpUser", "王芳");
        story.addProperty("mediaType", mediaType);
        story.addProperty("mediaUrl", mediaType.isEmpty() ? "" : "story/" + title + "." + mediaType);
        story.addProperty("publishTime", time);
        story.addProperty("clickCount", clicks);
        story.addProperty("playCount", clicks);
        story.addProperty("praiseCount", praises);
        story.addProperty("discussCount", discuss);
        story.addProperty("status", "Y");
        return store.insert("stories", story);
    }

    private static JsonObject newStory(Store store, JsonObject user, JsonObject theme) {
        JsonObject story = new JsonObject();
        long classId = num(user, "classId");
        JsonObject clazz = store.find("classes", classId);
        story.addProperty("stuId", num(user, "id"));
        story.addProperty("speaker", str(user, "loginName"));
        story.addProperty("headPic", str(user, "picUrl"));
        story.addProperty("classId", classId);
        story.addProperty("className", str(clazz, "classname"));
        story.addProperty("gid", num(clazz, "gid"));
        story.addProperty("themeId", num(theme, "id"));
        story.addProperty("themeName", str(theme, "title"));
        story.addProperty("recommendId", 0);
        return story;
    }

    // ---- works ----

    /** A work as the caller sees it: with praise and collect of the caller. */
    private static JsonObject storyOut(Request req, JsonObject story) {
        JsonObject out = story.deepCopy();
        long id = num(story, "id");
        long userId = req.userId();
        out.addProperty("praise", !req.store().filter("storyPraises",
                p -> num(p, "storyId") == id && num(p, "userId") == userId).isEmpty());
        out.addProperty("collect", !req.store().filter("storyCollections",
                c -> num(c, "storyId") == id && num(c, "userId") == userId).isEmpty());
        return out;
    }

    private static List<JsonObject> out(Request req, List<JsonObject> stories) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject story : stories) {
            list.add(storyOut(req, story));
        }
        return list;
    }

    /** The sort field of a work; the choosers' keys clickTimes/playTimes name the counts. */
    private static String storyField(String field) {
        if ("clickTimes".equals(field)) {
            return "clickCount";
        }
        if ("playTimes".equals(field)) {
            return "playCount";
        }
        return field.isEmpty() ? "publishTime" : field;
    }

    private static void sortDesc(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, field)).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject r) -> num(r, "publishTime")).reversed()));
    }

    /**
     * Filters: me (all of the caller's works, any status), status, classId, themeId, stuId,
     * newStory (subjects shown among the new works), recommendId, condition (in the title);
     * orderField sorts descending (default publishTime). Someone else's works are listed only
     * when shown (status Y).
     */
    private static Object listStories(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        boolean me = flag(body, "me");
        String status = str(body, "status");
        String classId = str(body, "classId");
        String themeId = str(body, "themeId");
        String stuId = str(body, "stuId");
        boolean newStory = flag(body, "newStory");
        String recommendId = str(body, "recommendId");
        String condition = str(body, "condition");
        long userId = req.userId();
        List<JsonObject> rows = store.filter("stories", s -> {
            if (me && num(s, "stuId") != userId) {
                return false;
            }
            if (!me && num(s, "stuId") != userId && !"Y".equals(str(s, "status"))) {
                return false;
            }
            if (!status.isEmpty() && !status.equals(str(s, "status"))) {
                return false;
            }
            if (!classId.isEmpty() && !classId.equals(str(s, "classId"))) {
                return false;
            }
            if (!themeId.isEmpty() && !themeId.equals(str(s, "themeId"))) {
                return false;
            }
            if (!stuId.isEmpty() && !stuId.equals(str(s, "stuId"))) {
                return false;
            }
            if (newStory && "N".equals(str(store.find("storyThemes", num(s, "themeId")), "isDisplayNewStory"))) {
                return false;
            }
            if (!recommendId.isEmpty() && !recommendId.equals(str(s, "recommendId"))) {
                return false;
            }
            return condition.isEmpty() || str(s, "title").contains(condition);
        });
        sortDesc(rows, storyField(str(body, "orderField")));
        return ok(page(out(req, rows), num(body, "current"), num(body, "size")));
    }

    private static Object addStory(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject theme = store.find("storyThemes", num(body, "themeId"));
        if (str(body, "title").isEmpty()) {
            return fail(ERROR, "请输入作品名称");
        }
        if (theme == null) {
            return fail(ERROR, "请选择主题");
        }
        JsonObject story = newStory(store, req.user(), theme);
        for (String key : new String[]{"title", "content", "helpUser", "jpgUrl", "mediaUrl", "mediaType"}) {
            story.addProperty(key, str(body, key));
        }
        if (!str(body, "speaker").isEmpty()) {
            story.addProperty("speaker", str(body, "speaker"));
        }
        story.addProperty("publishTime", System.currentTimeMillis());
        story.addProperty("clickCount", 0);
        story.addProperty("playCount", 0);
        story.addProperty("praiseCount", 0);
        story.addProperty("discussCount", 0);
        story.addProperty("status", "Y".equals(str(theme, "isNeedCheck")) ? "N" : "Y");
        store.insert("stories", story);
        return ok();
    }

    /** Only the author deletes a work; its comments, praises and favourites go with it. */
    private static Object deleteStory(Request req) {
        Store store = req.store();
        long id = req.pathLong("id");
        JsonObject story = store.find("stories", id);
        if (story == null) {
            return fail(ERROR, "作品不存在");
        }
        if (num(story, "stuId") != req.userId()) {
            return fail(ERROR, "只能删除自己的作品");
        }
        store.remove("stories", id);
        for (String collection : new String[]{"storyComments", "storyPraises", "storyCollections"}) {
            store.removeWhere(collection, r -> num(r, "storyId") == id);
        }
        return ok();
    }

    private static Object praise(Request req) {
        Store store = req.store();
        long id = req.pathLong("id");
        JsonObject story = store.find("stories", id);
        if (story == null) {
            return fail(ERROR, "作品不存在");
        }
        long userId = req.userId();
        if (!store.filter("storyPraises", p -> num(p, "storyId") == id && num(p, "userId") == userId).isEmpty()) {
            return fail(ERROR, "已经点过赞了");
        }
        JsonObject praise = new JsonObject();
        praise.addProperty("storyId", id);
        praise.addProperty("userId", userId);
        store.insert("storyPraises", praise);
        story.addProperty("praiseCount", num(story, "praiseCount") + 1);
        return ok();
    }

    // ---- favourites ----

    private static Object listFavourites(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        long userId = req.userId();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> marks = store.where("storyCollections", "userId", userId);
        for (int i = marks.size() - 1; i >= 0; i--) {
            JsonObject story = store.find("stories", num(marks.get(i), "storyId"));
            if (story != null) {
                rows.add(story);
            }
        }
        return ok(page(out(req, rows), num(body, "current"), num(body, "size")));
    }

    private static Object addFavourite(Request req) {
        Store store = req.store();
        long storyId = num(req.json(), "storyId");
        long userId = req.userId();
        if (store.find("stories", storyId) == null) {
            return fail(ERROR, "作品不存在");
        }
        if (!store.filter("storyCollections", c -> num(c, "storyId") == storyId && num(c, "userId") == userId)
                .isEmpty()) {
            return fail(ERROR, "已经收藏过了");
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("storyId", storyId);
        mark.addProperty("userId", userId);
        store.insert("storyCollections", mark);
        return ok();
    }

    // ---- comments ----

    /** A comment may be deleted by its author and by teachers. */
    private static boolean mayDelete(Request req, JsonObject comment) {
        return num(comment, "userId") == req.userId() || CacheRoutes.isTeacher(req.user());
    }

    private static Object listComments(Request req) {
        JsonObject body = req.json();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : req.store().where("storyComments", "storyId", num(body, "storyId"))) {
            JsonObject row = comment.deepCopy();
            row.addProperty("delete", mayDelete(req, comment));
            rows.add(row);
        }
        return ok(page(rows, num(body, "current"), num(body, "size")));
    }

    private static Object addComment(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject story = store.find("stories", num(body, "storyId"));
        String content = str(body, "content").trim();
        if (story == null) {
            return fail(ERROR, "作品不存在");
        }
        if (content.isEmpty()) {
            return fail(ERROR, "请输入评论内容");
        }
        for (JsonObject word : store.list("storySensitiveWords")) {
            if (content.contains(str(word, "word"))) {
                return fail(SENSITIVE, "评论含有敏感词");
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("storyId", num(story, "id"));
        comment.addProperty("userId", req.userId());
        comment.addProperty("content", content);
        comment.addProperty("bak1", str(body, "bak1").isEmpty() ? str(req.user(), "loginName") : str(body, "bak1"));
        comment.addProperty("headPic", str(req.user(), "picUrl"));
        comment.addProperty("discussTime", String.valueOf(System.currentTimeMillis()));
        store.insert("storyComments", comment);
        story.addProperty("discussCount", num(story, "discussCount") + 1);
        JsonObject row = comment.deepCopy();
        row.addProperty("delete", true);
        return ok(row);
    }

    private static Object deleteComment(Request req) {
        Store store = req.store();
        JsonObject comment = store.find("storyComments", req.pathLong("id"));
        if (comment == null) {
            return fail(ERROR, "评论不存在");
        }
        if (!mayDelete(req, comment)) {
            return fail(ERROR, "没有删除评论的权限");
        }
        store.remove("storyComments", num(comment, "id"));
        JsonObject story = store.find("stories", num(comment, "storyId"));
        if (story != null) {
            story.addProperty("discussCount", Math.max(0, num(story, "discussCount") - 1));
        }
        return ok();
    }

    // ---- subjects ----

    private static boolean themeOfClass(JsonObject theme, long classId) {
        String classes = str(theme, "classId");
        if (classes.isEmpty()) {
            return true;
        }
        for (String id : classes.split(",")) {
            if (id.trim().equals(String.valueOf(classId))) {
                return true;
            }
        }
        return false;
    }

    /** A subject with the sums of its shown works. */
    private static JsonObject themeOut(Store store, JsonObject theme) {
        JsonObject out = theme.deepCopy();
        long id = num(theme, "id");
        long count = 0;
        long clicks = 0;
        long discuss = 0;
        long praises = 0;
        for (JsonObject story : store.filter("stories", s -> num(s, "themeId") == id && "Y".equals(str(s, "status")))) {
            count++;
            clicks += num(story, "clickCount");
            discuss += num(story, "discussCount");
            praises += num(story, "praiseCount");
        }
        out.addProperty("storyCount", count);
        out.addProperty("clickTimes", clicks);
        out.addProperty("discussCount", discuss);
        out.addProperty("praiseCount", praises);
        return out;
    }

    /** Teachers see every subject, a child those of its class; orderByField sorts descending. */
    private static Object listThemes(Request req) {
        Store store = req.store();
        JsonObject user = req.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject theme : store.list("storyThemes")) {
            if (CacheRoutes.isTeacher(user) || themeOfClass(theme, num(user, "classId"))) {
                rows.add(themeOut(store, theme));
            }
        }
        String field = req.query("orderByField");
        String order = field == null || field.isEmpty() ? "publishTime" : field;
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, order)).reversed());
        return ok(page(rows, req.queryLong("current", 1), req.queryLong("size", 20)));
    }

    private static Object addTheme(Request req) {
        if (!CacheRoutes.isTeacher(req.user())) {
            return fail(ERROR, "只有老师可以发布主题");
        }
        JsonObject body = req.json();
        if (str(body, "title").isEmpty()) {
            return fail(ERROR, "请输入主题名称");
        }
        JsonObject theme = new JsonObject();
        for (String key : new String[]{"title", "content", "jpgUrl", "classId"}) {
            theme.addProperty(key, str(body, key));
        }
        theme.addProperty("isNeedCheck", "Y".equals(str(body, "isNeedCheck")) ? "Y" : "N");
        theme.addProperty("isDisplayNewStory", "N".equals(str(body, "isDisplayNewStory")) ? "N" : "Y");
        theme.addProperty("teacherId", req.userId());
        theme.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
        req.store().insert("storyThemes", theme);
        return ok();
    }

    /** The subjects open to any of the classes classIds (repeated or comma list), newest first. */
    private static Object themeOptions(Request req) {
        Store store = req.store();
        List<Long> classIds = new ArrayList<>();
        for (String value : req.queries("classIds")) {
            for (String id : value.split(",")) {
                if (!id.trim().isEmpty()) {
                    classIds.add(Long.parseLong(id.trim()));
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject theme : store.list("storyThemes")) {
            for (long classId : classIds) {
                if (themeOfClass(theme, classId)) {
                    rows.add(themeOut(store, theme));
                    break;
                }
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "publishTime")).reversed());
        return ok(rows);
    }

    /**
     * The children of a subject's classes who have (type 1) or have not (type 2) a shown work
     * under it; publishTime is that of the newest work.
     */
    private static Object uploadStudents(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        JsonObject theme = store.find("storyThemes", num(body, "themeId"));
        if (theme == null) {
            return fail(ERROR, "主题不存在");
        }
        boolean uploaded = num(body, "type") == 1;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : store.filter("users", u -> !CacheRoutes.isTeacher(u)
                && themeOfClass(theme, num(u, "classId")))) {
            long last = 0;
            for (JsonObject story : store.filter("stories", s -> num(s, "themeId") == num(theme, "id")
                    && num(s, "stuId") == num(child, "id") && "Y".equals(str(s, "status")))) {
                last = Math.max(last, num(story, "publishTime"));
            }
            if ((last > 0) != uploaded) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("stuId", num(child, "id"));
            row.addProperty("speaker", str(child, "loginName"));
            row.addProperty("className", str(store.find("classes", num(child, "classId")), "classname"));
            row.addProperty("publishTime", last > 0 ? String.valueOf(last) : "");
            rows.add(row);
        }
        return ok(page(rows, num(body, "current"), num(body, "size")));
    }

    /**
     * Per child of the class: the shown works published in [startPublishTime, endPublishTime]
     * (days "yyyy-MM-dd", either may be empty), and the child's rank by that count in its class,
     * grade and school.
     */
    private static Object statistics(Request req) {
        JsonObject body = req.json();
        Store store = req.store();
        long from = dayStart(str(body, "startPublishTime"), 0);
        String end = str(body, "endPublishTime");
        long to = end.isEmpty() ? Long.MAX_VALUE : dayStart(end, 0) + 24L * 3600 * 1000;
        Map<Long, Long> counts = new HashMap<>();
        List<JsonObject> children = store.filter("users", u -> !CacheRoutes.isTeacher(u));
        for (JsonObject child : children) {
            counts.put(num(child, "id"), 0L);
        }
        for (JsonObject story : store.list("stories")) {
            long time = num(story, "publishTime");
            if ("Y".equals(str(story, "status")) && time >= from && time < to && counts.containsKey(num(story, "stuId"))) {
                counts.merge(num(story, "stuId"), 1L, Long::sum);
            }
        }
        String classId = str(body, "classId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject child : children) {
            if (!classId.isEmpty() && !classId.equals(str(child, "classId"))) {
                continue;
            }
            long id = num(child, "id");
            long count = counts.get(id);
            JsonObject clazz = store.find("classes", num(child, "classId"));
            JsonObject row = new JsonObject();
            row.addProperty("stuId", id);
            row.addProperty("speaker", str(child, "loginName"));
            row.addProperty("headPic", str(child, "picUrl"));
            row.addProperty("classId", num(child, "classId"));
            row.addProperty("className", str(clazz, "classname"));
            row.addProperty("count", count);
            row.addProperty("classNum", rank(children, counts, count, u -> num(u, "classId") == num(clazz, "id")));
            row.addProperty("gradeNum", rank(children, counts, count,
                    u -> num(store.find("classes", num(u, "classId")), "gid") == num(clazz, "gid")));
            row.addProperty("schoolNum", rank(children, counts, count, u -> true));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "count")).reversed());
        return ok(page(rows, num(body, "current"), num(body, "size")));
    }

    /** 1 + the number of children of the group with more works. */
    private static long rank(List<JsonObject> children, Map<Long, Long> counts, long count,
                             Predicate<JsonObject> group) {
        long higher = 0;
        for (JsonObject child : children) {
            if (group.test(child) && counts.get(num(child, "id")) > count) {
                higher++;
            }
        }
        return higher + 1;
    }

    private static long dayStart(String day, long missing) {
        if (day == null || day.isEmpty()) {
            return missing;
        }
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
