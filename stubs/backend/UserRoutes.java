// Stand-in for the school's server: the user endpoints of component_user's UserApi (log-in, roles, SMS, personal data, sub-accounts).
package backend;

import cn.jpush.im.android.api.model.LocalServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.flag;
import static backend.Store.num;
import static backend.Store.nums;
import static backend.Store.str;

/**
 * An account (a row of "accounts": userName = phone, password kept as typed) logs in as the first
 * of its identities (rows of "users": teachers T, leaders M, children P) and may switch to the
 * others. The app sends the MD5 hex of the password. A family account acting as a child is a
 * parent (isFamily 1).
 */
final class UserRoutes {
    /** Wrong user name or password, as the app's Code.ERROR_LOGIN_USER. */
    static final int ERROR_LOGIN_USER = 3013;
    /** The new password equals the old one (the app shows no tip for it). */
    static final int ERROR_SAME_PASSWORD = 3016;
    /** The phone number belongs to another account already. */
    static final int ERROR_PHONE_USED = 3017;
    static final int ERROR = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    private UserRoutes() {
    }

    /**
     * Each user's chat account, as the app logs in to it (the id as user name and password), with
     * the name as nickname; and the chat groups with their names, under the ids the app opens
     * them by: the school id, then the department's, class's or community's id.
     */
    static void seed(Store store) {
        for (JsonObject user : store.list("users")) {
            String id = String.valueOf(num(user, "id"));
            LocalServer.register(id, id, str(user, "loginName"));
        }
        JsonObject school = store.object("school");
        String sid = String.valueOf(num(school, "sid"));
        LocalServer.registerGroup(Long.parseLong(sid), str(school, "name"));
        for (String kind : new String[] {"depts", "classes", "communities"}) {
            for (JsonObject group : store.list(kind)) {
                String name = group.has("classname") ? str(group, "classname") : str(group, "name");
                LocalServer.registerGroup(Long.parseLong(sid + num(group, "id")), name);
            }
        }
    }

    static void register(BackendServer s) {
        s.publicRoute("POST", "auth/app/login", req -> login(s, req));
        s.route("GET", "auth/identity/list", UserRoutes::roleList);
        s.route("POST", "auth/app/role/switch", req -> switchRole(s, req));
        s.publicRoute("GET", "auth/user/check/phone",
                req -> ok(req.store().first("accounts", "userName", req.query("phone")) != null));
        s.route("PUT", "auth/user/edit/app", UserRoutes::edit);
        s.publicRoute("POST", "auth/user/smscode/send", UserRoutes::sendCode);
        s.publicRoute("POST", "auth/user/smscode/valid", UserRoutes::validCode);
        s.publicRoute("POST", "auth/user/find/pwd", UserRoutes::resetPassword);
        s.route("GET", "person/app/personal/resume", UserRoutes::resume);
        s.route("GET", "school/app/classtable/getClassTeacher", UserRoutes::classTeacher);
        s.route("POST", "person/app/personal/shortNum/update", req -> {
            req.user().addProperty("shortNum", req.query("number"));
            return ok();
        });
        s.route("PUT", "person/app/personal/picture/update", req -> {
            req.user().addProperty("picUrl", req.query("picSummary"));
            return ok();
        });
        s.route("GET", "person/app/personal/sub/list", UserRoutes::subAccounts);
        s.route("POST", "person/app/personal/sub/add", UserRoutes::addSubAccount);
        s.route("PUT", "person/app/personal/sub/edit", UserRoutes::editSubAccount);
        s.route("DELETE", "person/app/personal/sub/delete/{id}", UserRoutes::deleteSubAccount);
        s.route("POST", "auth/user/rongcloud/register", req -> {
            String token = "rc-" + req.userId() + "-" + Long.toHexString(RANDOM.nextLong());
            req.user().addProperty("rongToken", token);
            return ok(token);
        });
        s.route("POST", "auth/device/register", UserRoutes::registerDevice);
    }

    // ---- log-in and roles ----

    private static Object login(BackendServer s, Request req) {
        JsonObject param = req.json();
        JsonObject account = req.store().first("accounts", "userName", str(param, "userName"));
        if (account == null || !md5(str(account, "password")).equalsIgnoreCase(str(param, "password"))) {
            return fail(ERROR_LOGIN_USER, "用户名或密码错误");
        }
        JsonObject user = req.store().find("users", nums(account, "identities").get(0));
        String token = s.newSession(num(account, "id"), num(user, "id"));
        JsonObject answer = ok(loginUser(req.store(), user, account, token));
        answer.addProperty("message", statusMessage(num(user, "status")));
        return answer;
    }

    private static Object switchRole(BackendServer s, Request req) {
        JsonObject account = req.account();
        long loginId = Long.parseLong(req.query("loginId"));
        if (!nums(account, "identities").contains(loginId)) {
            return fail(ERROR, "该账号没有此身份");
        }
        JsonObject user = req.store().find("users", loginId);
        String token = s.newSession(num(account, "id"), loginId);
        return ok(loginUser(req.store(), user, account, token));
    }

    /**
     * The account's identities grouped into roles by roleType (RoleEntity with its RoleUserEntity
     * users); the identity in use is marked isLogin.
     */
    private static Object roleList(Request req) {
        Store store = req.store();
        JsonObject account = req.account();
        long current = req.userId();
        Map<String, JsonObject> roles = new LinkedHashMap<>();
        for (long id : nums(account, "identities")) {
            JsonObject user = store.find("users", id);
            String roleType = str(user, "roleType");
            JsonObject role = roles.get(roleType);
            if (role == null) {
                role = new JsonObject();
                role.addProperty("roleName", roleName(roleType, flag(account, "family")));
                role.addProperty("roleType", roleType);
                role.addProperty("isLogin", false);
                role.add("users", new JsonArray());
                roles.put(roleType, role);
            }
            JsonObject clazz = store.find("classes", num(user, "classId"));
            JsonObject roleUser = new JsonObject();
            roleUser.addProperty("id", id);
            roleUser.addProperty("name", str(user, "loginName"));
            roleUser.addProperty("className", str(clazz, "classname"));
            roleUser.addProperty("picUrl", str(user, "picUrl"));
            roleUser.addProperty("shoolName", str(store.object("school"), "name"));
            roleUser.addProperty("status", num(user, "status"));
            roleUser.addProperty("sid", num(store.object("school"), "sid"));
            roleUser.addProperty("roleType", roleType);
            roleUser.addProperty("isLogin", id == current);
            roleUser.add("roleId", user.get("roleId"));
            roleUser.add("subRoleType", user.get("subRoleType"));
            role.getAsJsonArray("users").add(roleUser);
            if (id == current) {
                role.addProperty("isLogin", true);
            }
        }
        return ok(new ArrayList<>(roles.values()));
    }

    /**
     * The LoginUserEntity of an identity as the given account sees it.
     */
    static JsonObject loginUser(Store store, JsonObject user, JsonObject account, String token) {
        JsonObject school = store.object("school");
        String roleType = str(user, "roleType");
        boolean family = "P".equals(roleType) && flag(account, "family");
        JsonObject clazz = store.find("classes", num(user, "classId"));
        JsonObject master = clazz == null ? null : store.find("users", num(clazz, "masterId"));
        JsonObject entity = new JsonObject();
        entity.addProperty("id", num(user, "id"));
        entity.addProperty("token", token);
        entity.addProperty("userType", "P".equals(roleType) ? (family ? "家长" : "学生") : str(user, "userType"));
        entity.addProperty("roleType", roleType);
        entity.addProperty("loginName", str(user, "loginName"));
        entity.addProperty("shoolName", str(school, "name"));
        entity.addProperty("isMuilty", nums(account, "identities").size() > 1);
        entity.addProperty("status", num(user, "status"));
        entity.addProperty("sid", num(school, "sid"));
        entity.addProperty("semesterId", num(school, "currentSemesterId"));
        entity.addProperty("isFamily", family ? 1 : 0);
        entity.addProperty("classId", num(user, "classId"));
        entity.addProperty("className", str(clazz, "classname"));
        entity.addProperty("picUrl", str(user, "picUrl"));
        entity.addProperty("nickName", str(user, "nickName"));
        entity.addProperty("shortNum", str(user, "shortNum"));
        entity.addProperty("phone", str(account, "userName"));
        entity.addProperty("gradeId", clazz == null ? "" : str(clazz, "gid"));
        entity.addProperty("masterId", master == null ? 0 : num(master, "id"));
        entity.addProperty("masterName", str(master, "loginName"));
        entity.addProperty("accessKeyId", str(school, "ossAccessKeyId"));
        entity.addProperty("accessKeySecret", str(school, "ossAccessKeySecret"));
        entity.addProperty("isGradeLeader", flag(user, "isGradeLeader"));
        entity.addProperty("gradeIds", str(user, "gradeIds"));
        entity.add("roleId", user.get("roleId"));
        entity.add("subRoleType", user.get("subRoleType"));
        return entity;
    }

    private static String roleName(String roleType, boolean family) {
        switch (roleType) {
            case "M":
                return "学校领导";
            case "P":
                return family ? "家长" : "学生";
            default:
                return "教师";
        }
    }

    private static String statusMessage(long status) {
        if (status == 4) {
            return "该账号已停用，请联系学校";
        } else if (status == 5) {
            return "该账号已禁用，请联系学校";
        }
        return "success";
    }

    // ---- personal data ----

    /**
     * Changes one of: nickName, username (the phone the account logs in with) or
     * userpassword.
     */
    private static Object edit(Request req) {
        JsonObject param = req.json();
        JsonObject account = req.account();
        if (param.has("nickName")) {
            req.user().addProperty("nickName", str(param, "nickName"));
        }
        if (param.has("username")) {
            String phone = str(param, "username");
            JsonObject owner = req.store().first("accounts", "userName", phone);
            if (owner != null && owner != account) {
                return fail(ERROR_PHONE_USED, "该手机号已被其他账号使用");
            }
            account.addProperty("userName", phone);
            req.user().addProperty("phone", phone);
        }
        if (param.has("userpassword")) {
            String password = str(param, "userpassword");
            if (password.equals(str(account, "password"))) {
                return fail(ERROR_SAME_PASSWORD, "新密码不能与原密码相同");
            }
            account.addProperty("password", password);
        }
        return ok();
    }

    /**
     * The teacher's record for a semester (TeacherHistoryBean list); for the current semester
     * without a stored record it is made from the classes, departments and courses of now.
     */
    private static Object resume(Request req) {
        Store store = req.store();
        JsonObject user = req.user();
        long semesterId = req.queryLong("semesterId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : store.where("resumes", "loginId", num(user, "id"))) {
            if (num(row, "semesterId") == semesterId) {
                list.add(history(user, row));
            }
        }
        boolean teacher = !"P".equals(str(user, "roleType"));
        if (list.isEmpty() && teacher && semesterId == num(store.object("school"), "currentSemesterId")) {
            JsonObject now = new JsonObject();
            now.addProperty("schoolName", str(store.object("school"), "name"));
            now.addProperty("className", join(CacheRoutes.classNamesOf(store, num(user, "id"))));
            now.addProperty("deptName", join(CacheRoutes.deptNamesOf(store, num(user, "id"))));
            now.addProperty("courseName", join(CacheRoutes.courseNamesOf(store, num(user, "id"))));
            now.addProperty("comment", "");
            list.add(history(user, now));
        }
        return ok(list);
    }

    private static JsonObject history(JsonObject user, JsonObject row) {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", str(user, "loginName"));
        bean.addProperty("mtel", str(user, "phone"));
        for (String key : new String[]{"schoolName", "className", "deptName", "courseName", "comment"}) {
            bean.addProperty(key, str(row, key));
        }
        return bean;
    }

    /**
     * The class master's name and phone (data null when the class has none).
     */
    private static Object classTeacher(Request req) {
        JsonObject clazz = req.store().find("classes", req.queryLong("classId", 0));
        JsonObject master = clazz == null ? null : req.store().find("users", num(clazz, "masterId"));
        if (master == null) {
            return ok(JsonNull.INSTANCE);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("name", str(master, "loginName"));
        bean.addProperty("mtel", str(master, "phone"));
        return ok(bean);
    }

    // ---- sub-accounts: family accounts that log in as the current child ----

    private static boolean isSubAccount(JsonObject account, Request req) {
        return account != null && flag(account, "family") && num(account, "id") != num(req.account(), "id")
                && nums(account, "identities").contains(req.userId());
    }

    private static Object subAccounts(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject account : req.store().list("accounts")) {
            if (isSubAccount(account, req)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("id", num(account, "id"));
                bean.addProperty("name", str(account, "name"));
                bean.addProperty("mobileNo", str(account, "userName"));
                bean.addProperty("relation", str(account, "relation"));
                bean.addProperty("userId", req.userId());
                list.add(bean);
            }
        }
        return ok(list);
    }

    private static Object addSubAccount(Request req) {
        JsonObject param = req.json();
        String phone = str(param, "mobileNo");
        if (req.store().first("accounts", "userName", phone) != null) {
            return fail(ERROR_PHONE_USED, "该手机号已注册");
        }
        JsonObject account = new JsonObject();
        account.addProperty("userName", phone);
        account.addProperty("password", str(param, "passWord"));
        account.addProperty("name", str(req.user(), "loginName"));
        account.addProperty("family", true);
        account.addProperty("relation", str(param, "relation"));
        JsonArray identities = new JsonArray();
        identities.add(req.userId());
        account.add("identities", identities);
        req.store().insert("accounts", account);
        return ok();
    }

    private static Object editSubAccount(Request req) {
        JsonObject param = req.json();
        JsonObject account = req.store().find("accounts", num(param, "id"));
        if (!isSubAccount(account, req)) {
            return fail(ERROR, "账号不存在");
        }
        String phone = str(param, "mobileNo");
        JsonObject owner = req.store().first("accounts", "userName", phone);
        if (owner != null && owner != account) {
            return fail(ERROR_PHONE_USED, "该手机号已注册");
        }
        account.addProperty("userName", phone);
        account.addProperty("relation", str(param, "relation"));
        if (!str(param, "name").isEmpty()) {
            account.addProperty("name", str(param, "name"));
        }
        if (!str(param, "passWord").isEmpty()) {
            account.addProperty("password", str(param, "passWord"));
        }
        return ok();
    }

    /**
     * Takes the current child from the sub-account; an account left with no identity is removed.
     */
    private static Object deleteSubAccount(Request req) {
        JsonObject account = req.store().find("accounts", req.pathLong("id"));
        if (!isSubAccount(account, req)) {
            return fail(ERROR, "账号不存在");
        }
        JsonArray rest = new JsonArray();
        for (long id : nums(account, "identities")) {
            if (id != req.userId()) {
                rest.add(id);
            }
        }
        if (rest.size() == 0) {
            req.store().remove("accounts", num(account, "id"));
        } else {
            account.add("identities", rest);
        }
        return ok();
    }

    // ---- SMS codes and password reset ----

    /**
     * Issues a 4-digit code (ForgotPwdActivity takes exactly 4 digits) for a registered phone and
     * keeps it in "smsCodes" (a test reads it there; the console shows it too).
     */
    private static Object sendCode(Request req) {
        String phone = req.query("phone");
        if (req.store().first("accounts", "userName", phone) == null) {
            return fail(ERROR, "该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        req.store().removeWhere("smsCodes", row -> phone.equals(str(row, "phone")));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", code);
        row.addProperty("time", Store.now());
        row.addProperty("valid", false);
        req.store().insert("smsCodes", row);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok();
    }

    private static Object validCode(Request req) {
        JsonObject row = req.store().first("smsCodes", "phone", req.query("phone"));
        if (row == null || !str(row, "code").equals(req.query("code"))) {
            return fail(ERROR, "验证码错误");
        }
        row.addProperty("valid", true);
        return ok();
    }

    private static Object resetPassword(Request req) {
        String phone = req.query("phone");
        JsonObject row = req.store().first("smsCodes", "phone", phone);
        JsonObject account = req.store().first("accounts", "userName", phone);
        if (row == null || !flag(row, "valid") || account == null) {
            return fail(ERROR, "请先验证手机验证码");
        }
        account.addProperty("password", req.query("pwd"));
        req.store().removeWhere("smsCodes", r -> phone.equals(str(r, "phone")));
        return ok();
    }

    // ---- device ----

    private static Object registerDevice(Request req) {
        JsonObject device = req.json();
        String deviceId = str(device, "deviceId");
        req.store().removeWhere("devices", row -> deviceId.equals(str(row, "deviceId")));
        device.addProperty("userId", req.userId());
        device.addProperty("accountId", num(req.account(), "id"));
        device.addProperty("time", Store.now());
        req.store().insert("devices", device);
        return ok();
    }

    // ---- helpers ----

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String join(List<String> parts) {
        return String.join(",", parts);
    }
}
