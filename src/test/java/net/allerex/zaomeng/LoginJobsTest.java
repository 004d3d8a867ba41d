package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.CacheTimeSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.event.CacheProgressEvent;
import net.allerex.zaomeng.compoent_basic.utils.MD5;
import net.allerex.zaomeng.component_user.module.login.ForgotPwdActivity;
import net.allerex.zaomeng.component_user.module.login.SwitchRoleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The log-in jobs of the start, each from the launcher as a user would do it. */
public class LoginJobsTest extends AppTestBase {
    static final String MAIN = "net.allerex.zaomeng.main.MainActivity";

    private static Activity loginScreen() {
        launch();
        return follow();
    }

    private static void assertMainStarted() {
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }

    @Test
    public void teacherLogInFillsCacheAndOpensMain() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000006", PASSWORD);
        assertMainStarted();
        assertFalse(((String) pref("token", "")).isEmpty());
        assertTrue((Boolean) pref("user_isLogin", false));
        assertEquals("赵磊", LoginUserSer.getInstance().get().getLoginName());
        // what MainActivity asks for once it shows
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        waitFor("rights, menus and students", () -> RightService.getInstance().hasRight("TZFB")
                && MenusService.getInstance().getMenusByLoginId(1003).size() == 19
                && StudentService.getInstance().getStudent4ClassId(102).size() == 2
                && !CacheTimeSer.getInstance().getDataList().isEmpty());
        assertTrue(RightService.getInstance().hasRight("BJPFBZR"));
        assertFalse(RightService.getInstance().hasRight("BJPFLD"));
    }

    private final List<CacheProgressEvent> progress = new ArrayList<>();

    @Subscribe
    public void onProgress(CacheProgressEvent event) {
        progress.add(event);
    }

    /** A parent's cache run reports done once, when all its seven requests (menus too) are in. */
    @Test
    public void parentLogInCachesMenusBeforeReportingDone() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000003", PASSWORD);
        assertMainStarted();
        EventBus.getDefault().register(this);
        try {
            CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
            waitFor("the last step", () -> progress.size() == 7);
            idle(500);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, progress.get(i).progress);
            assertEquals(7, progress.get(i).max);
        }
        waitFor("menus and rights", () -> MenusService.getInstance().getMenusByLoginId(2001).size() == 11
                && RightService.getInstance().hasRight("TXTXL"));
        assertEquals(2, StudentService.getInstance().getStudent4ClassId(101).size());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        assumeObjectBox();
        Activity login = loginScreen();
        logIn(login, "13800000006", "654321");
        waitFor("the tip", () -> text(login, R.id.user_login_tips).equals("用户名或密码错误"));
        // a teacher who left the school (status 2) gets the screen's own words for it
        logIn(login, "13800000005", PASSWORD);
        waitFor("the status tip", () -> text(login, R.id.user_login_tips)
                .equals("该账号用户已" + login.getString(R.string.user_status_lz)));
        assertFalse((Boolean) pref("user_isLogin", false));
    }

    @Test
    public void emptyUserNameShowsTip() {
        Activity login = loginScreen();
        logIn(login, "", PASSWORD);
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_login_tips).getVisibility());
        assertEquals(login.getString(R.string.user_login_no_user), text(login, R.id.user_login_tips));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void savedCredentialsLogInSilently() {
        assumeObjectBox();
        AppSharPre.put(app(), "user_isLogin", true);
        AppSharPre.put(app(), "user_username", "13800000006");
        AppSharPre.put(app(), "user_password", MD5.getMD5Str(PASSWORD));
        Activity welcome = launch();
        assertMainStarted();
        assertTrue(welcome.isFinishing());
        assertFalse(((String) pref("token", "")).isEmpty());
    }

    /** 王芳 teaches and is a parent too: teacher to parent and back. */
    @Test
    public void switchRoleTeacherToParentAndBack() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000001", PASSWORD);
        assertMainStarted();
        String teacherToken = (String) pref("token", "");
        assertTrue(switchRole(R.id.user_my_students_lv));
        assertEquals("P", LoginUserSer.getInstance().get().getRoleType());
        assertEquals("王小红", LoginUserSer.getInstance().get().getLoginName());
        String parentToken = (String) pref("token", "");
        assertNotEquals(teacherToken, parentToken);
        assertTrue(switchRole(R.id.user_my_id_lv));
        assertEquals("T", LoginUserSer.getInstance().get().getRoleType());
        assertNotEquals(parentToken, pref("token", ""));
    }

    /** Asks for the switch as the main screen does and picks the first entry of a list. */
    private static boolean switchRole(int listId) {
        Boolean[] result = new Boolean[1];
        CC.obtainBuilder("ComponentUser").setActionName("to_switch_action").build()
                .callAsyncCallbackOnMainThread((cc, r) -> result[0] = r.getDataItem("to_switch_action_result"));
        Activity switcher = follow();
        assertEquals(SwitchRoleActivity.class, switcher.getClass());
        ListView list = switcher.findViewById(listId);
        list.performItemClick(null, 0, 0);
        waitFor("the switch", switcher::isFinishing);
        opened.pause().stop().destroy();
        waitFor("the result", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        assumeObjectBox();
        Activity login = loginScreen();
        click(login, R.id.user_login_fogot_pwd);
        Activity forgot = follow();
        assertEquals(ForgotPwdActivity.class, forgot.getClass());
        type(forgot, R.id.user_forgot_mobile_view, "13800000006");
        click(forgot, R.id.user_forgot_step1_next);
        waitFor("step 2", () -> forgot.findViewById(R.id.user_forgot_pwd_step2).getVisibility() == View.VISIBLE);
        Store store = BackendServer.get().store();
        String code = Store.str(store.first("smsCodes", "phone", "13800000006"), "code");
        type(forgot, R.id.user_forgot_checkcode_view, code);
        click(forgot, R.id.user_forgot_step2_next);
        waitFor("step 3", () -> forgot.findViewById(R.id.user_forgot_pwd_step3).getVisibility() == View.VISIBLE);
        type(forgot, R.id.user_forgot_new_pwd_view, "abc12345");
        type(forgot, R.id.user_forgot_new_pwd_agin_view, "abc12345");
        click(forgot, R.id.user_forgot_save_newpwd);
        waitFor("the reset", forgot::isFinishing);
        assertEquals(forgot.getString(R.string.user_forgot_reset_success), ShadowToast.getTextOfLatestToast());

        logIn(login, "13800000006", PASSWORD);
        waitFor("the old password refused", () -> text(login, R.id.user_login_tips).equals("用户名或密码错误"));
        logIn(login, "13800000006", "abc12345");
        assertMainStarted();
        assertNotNull(LoginUserSer.getInstance().get());
    }
}
