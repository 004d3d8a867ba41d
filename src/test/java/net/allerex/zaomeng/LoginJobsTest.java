/*
 * Drives the app's log-in flows end to end under Robolectric, against an in-process backend. Each
 * test starts at the launch screen or a log-in screen and logs in or fails to. It then checks
 * shared preferences, the local database services, the main screen's tabs and the backend store.
 * The helpers loginScreen, main, switchRole and shownTab chain activity hand-offs through the base
 * class's follow, so each test must take started activities in the order the app starts them.
 * Cache-progress events land in the progress list only while a test has registered itself on
 * EventBus, and tests that touch the database call assumeObjectBox first.
 */
package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.component_user.module.login.ReLoginActivity;
import net.allerex.zaomeng.component_user.module.login.SwitchRoleActivity;
import net.allerex.zaomeng.main.MainActivity;
import net.allerex.zaomeng.module.contact.ContactFragment;
import net.allerex.zaomeng.module.contact.ContactListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The log-in jobs of the start, each from the launcher as a user would do it. */
public class LoginJobsTest extends AppTestBase {
    /**
     * Cache-progress events in arrival order. JUnit makes a new instance for each test method, so
     * every test starts with an empty list, and only the parent log-in test fills it.
     */
    private final List<CacheProgressEvent> progress = new ArrayList<>();

    /**
     * No threadMode is given, so EventBus uses its default and calls this on the posting thread.
     * Events arrive only while this test object is registered.
     */
    @Subscribe
    public void onProgress(CacheProgressEvent event) {
        progress.add(event);
    }

    /**
     * Launches the app and returns the activity that follows the launch; callers treat it as the
     * log-in screen and pass it straight to logIn.
     */
    private static Activity loginScreen() {
        launch();
        return follow();
    }

    /**
     * Takes the next started activity and fails unless it is MainActivity, so call it only when
     * the main screen is the next activity the app opens.
     */
    private static Activity main() {
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /**
     * waitFor is needed because the cache may still be filling when main opens, while the token
     * and log-in flag are already written by then.
     */
    @Test
    public void teacherLogInFillsCacheAndOpensMain() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000006", PASSWORD);
        Activity main = main();
        assertFalse(((String) pref("token", "")).isEmpty());
        assertTrue((Boolean) pref("user_isLogin", false));
        assertEquals("赵磊", LoginUserSer.getInstance().get().getLoginName());
        // All four conditions must hold in the same poll: 20 menus for login id 1003, 2 students
        // in class 102, a listed right, and at least one cache-time row.
        waitFor("rights, menus and students", () -> RightService.getInstance().hasRight("TZFB")
                && MenusService.getInstance().getMenusByLoginId(1003).size() == 20
                && StudentService.getInstance().getStudent4ClassId(102).size() == 2
                && !CacheTimeSer.getInstance().getDataList().isEmpty());
        // Checked only after the wait, once the rights table is known to be filled: one right must
        // be held and another must not be.
        assertTrue(RightService.getInstance().hasRight("BJPFBZR"));
        assertFalse(RightService.getInstance().hasRight("BJPFLD"));
        assertEquals(5, ((TabLayout) main.findViewById(R.id.main_tab)).getTabCount());
        assertEquals(main.getString(R.string.main_tab_workbench), title(main));
        // For a teacher, tab index 3 holds the contact fragment; shownTab returns the pager to
        // index 1 afterwards.
        assertTrue(shownTab(main, 3) instanceof ContactFragment);
        // the chat token, and the device registered for pushes
        waitFor("the Rong token", () -> ((String) pref("rong_cloud_token", "")).startsWith("rc-1003-"));
        // Gives work scheduled after the log-in 2500 ms of idle time before the device record is
        // polled.
        idle(2500);
        waitFor("the device", () -> BackendServer.get().store().first("devices", "userId", 1003) != null);
        // The registered device row must hold exactly this version string, so any change in how
        // the app formats it fails here.
        assertEquals("1.0.0:code:1",
                Store.str(BackendServer.get().store().first("devices", "userId", 1003), "appVersion"));
    }

    /** A parent's cache run reports done once, when all its seven requests (menus too) are in. */
    @Test
    public void parentLogInCachesMenusBeforeReportingDone() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000003", PASSWORD);
        // Registers after logIn returns but before main() follows; the loop below needs all seven
        // events, 1 to 7. The finally block unsubscribes even when an assertion fails, so this
        // object never stays registered.
        EventBus.getDefault().register(this);
        try {
            Activity main = main();
            assertEquals("张小明", title(main));
            // Seven events mean one per cache request; the pause after the wait happens while this
            // object is still registered.
            waitFor("the last step", () -> progress.size() == 7);
            idle(500);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Each event must carry its own step number out of 7, in order. For example, the third
        // event has progress 3 and max 7, so a run that repeats or skips a step fails.
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, progress.get(i).progress);
            assertEquals(7, progress.get(i).max);
        }
        // the seed's 11 menus and 签到, which SigninRoutes adds for children
        waitFor("menus and rights", () -> MenusService.getInstance().getMenusByLoginId(2001).size() == 12
                && RightService.getInstance().hasRight("TXTXL"));
        // The parent's student cache for class 101 must hold two entries.
        assertEquals(2, StudentService.getInstance().getStudent4ClassId(101).size());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        assumeObjectBox();
        Activity login = loginScreen();
        // The wrong password goes through to the server, and the tip must show the server's
        // message word for word.
        logIn(login, "13800000006", "654321");
        waitFor("the tip", () -> text(login, R.id.user_login_tips).equals("用户名或密码错误"));
        // a teacher who left the school (status 2) gets the screen's own words for it
        logIn(login, "13800000005", PASSWORD);
        // The expected tip joins a fixed prefix with the app's own string resource for the status,
        // the same way the screen builds it.
        waitFor("the status tip", () -> text(login, R.id.user_login_tips)
                .equals("该账号用户已" + login.getString(R.string.user_status_lz)));
        // Neither failed attempt may leave the log-in flag set.
        assertFalse((Boolean) pref("user_isLogin", false));
    }

    @Test
    public void emptyUserNameShowsTip() {
        // No assumeObjectBox here: the empty user name is rejected on the screen, before any
        // request or database use.
        Activity login = loginScreen();
        logIn(login, "", PASSWORD);
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_login_tips).getVisibility());
        assertEquals(login.getString(R.string.user_login_no_user), text(login, R.id.user_login_tips));
        // No activity was started, so the check stopped the log-in locally.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Writes the preferences a saved log-in leaves behind: the flag, the user name, and the MD5
     * hash of the password rather than its plain text.
     */
    private static void saveCredentials(String user) {
        AppSharPre.put(app(), "user_isLogin", true);
        AppSharPre.put(app(), "user_username", user);
        AppSharPre.put(app(), "user_password", MD5.getMD5Str(PASSWORD));
    }

    @Test
    public void savedCredentialsLogInSilently() {
        assumeObjectBox();
        saveCredentials("13800000006");
        // With saved credentials, the launch screen must go straight to main, with no log-in
        // screen in between, and finish itself.
        Activity welcome = launch();
        main();
        assertTrue(welcome.isFinishing());
        // A non-empty token shows that a real server log-in happened, not just a jump to main.
        assertFalse(((String) pref("token", "")).isEmpty());
    }

    /** The token is gone on the server and the password was changed elsewhere. */
    @Test
    public void unauthorizedGoesBackToLogIn() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000006", PASSWORD);
        Activity main = main();
        waitFor("the cache", () -> MenusService.getInstance().getMenusByLoginId(1003).size() == 20);
        // After the reset, the stored token no longer matches the server. The new password also
        // makes a silent re-login with the saved hash fail, so the app has to fall back to the
        // log-in screen.
        BackendServer.reset();
        BackendServer.get().store().first("accounts", "userName", "13800000006").addProperty("password", "abc12345");
        idle(61000); // the refresh button takes one tap a minute
        // Tapping the refresh control sends requests with the dead token.
        click(main, R.id.my_tb_txt_left_iv);
        // The app goes back through the welcome screen first and only then on to log-in, finishing
        // main and welcome in turn.
        Activity welcome = follow();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, follow().getClass());
        assertTrue(welcome.isFinishing());
        // the cache refresh and the device registration both got 401: the log-in opened once
        idle(1000);
        // A second log-in screen, opened by the other 401, would show up here as a further started
        // activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // the main screen's failed cache refresh may toast too
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
    }

    /** 王芳 teaches and is a parent too: teacher to parent and back, from the main screen. */
    @Test
    public void switchRoleTeacherToParentAndBack() {
        assumeObjectBox();
        logIn(loginScreen(), "13800000001", PASSWORD);
        Activity main = main();
        waitFor("the cache", () -> MenusService.getInstance().getMenusByLoginId(1001).size() == 20);
        String teacherToken = (String) pref("token", "");
        // The list id picks which entry list to choose from: first the students list, which leads
        // to the parent role, and later the own-identity list, which leads back to teacher.
        switchRole(main, R.id.user_my_students_lv);
        // Role type P and the child's name as the title show that the switch reloaded the user and
        // the main screen in place.
        assertEquals("P", LoginUserSer.getInstance().get().getRoleType());
        assertEquals("王小红", title(main));
        assertTrue(shownTab(main, 3) instanceof ContactListFragment);
        waitFor("the parent's menus", () -> MenusService.getInstance().getMenusByLoginId(2002).size() > 0);
        String parentToken = (String) pref("token", "");
        // Each switch logs in anew, so the token must change both ways.
        assertNotEquals(teacherToken, parentToken);
        switchRole(main, R.id.user_my_id_lv);
        assertEquals("T", LoginUserSer.getInstance().get().getRoleType());
        assertEquals(main.getString(R.string.main_tab_workbench), title(main));
        assertTrue(shownTab(main, 3) instanceof ContactFragment);
        assertNotEquals(parentToken, pref("token", ""));
    }

    /** The fragment the main screen shows on a tab; the workbench tab is selected again after. */
    private static Fragment shownTab(Activity main, int tab) {
        ViewPager pager = main.findViewById(R.id.main_vp);
        pager.setCurrentItem(tab, false);
        idle(100);
        Fragment shown = null;
        for (Fragment page : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (page.isAdded() && !page.isDetached() && page.getUserVisibleHint()) {
                shown = page;
            }
        }
        // Always puts the pager back on index 1, the workbench, whatever tab was shown before the
        // call.
        pager.setCurrentItem(1, false);
        return shown;
    }

    /** Taps "switch role" and the first entry of a list; the main screen gets the result. */
    private static void switchRole(Activity main, int listId) {
        // The title bar's right title opens the role switcher.
        click(main, R.id.my_tb_txt_right_title);
        Activity switcher = follow();
        assertEquals(SwitchRoleActivity.class, switcher.getClass());
        ((ListView) switcher.findViewById(listId)).performItemClick(null, 0, 0);
        // Polls until the switcher finishes, which it does once the item click is handled.
        waitFor("the switch", switcher::isFinishing);
        // Takes the last opened activity's controller through pause, stop and destroy, as a
        // finishing activity is torn down, then idles so the main screen can react.
        opened.pause().stop().destroy();
        idle(100);
    }

    /** Logged in on another device: the tip, then the log-in screen without the chat tokens. */
    @Test
    public void loggedInElsewhereTipLeadsToLogIn() {
        // Both tokens are seeded first so the test can prove the tip's OK button clears them.
        AppSharPre.put(app(), "rong_cloud_token", "rc-1");
        AppSharPre.put(app(), "jiguang_device_id", "jg-1");
        // Calls the user component's action directly through CC, with no log-in before it.
        CC.obtainBuilder("ComponentUser").setActionName("to_login_action_data").build().call();
        Activity tip = follow();
        assertEquals(ReLoginActivity.class, tip.getClass());
        assertEquals(tip.getString(R.string.user_relogin_tips), text(tip, R.id.schedule_text_tips));
        click(tip, R.id.tips_ok);
        assertEquals(LoginActivity.class, follow().getClass());
        assertTrue(tip.isFinishing());
        // The '?' default makes the check fail if the key were removed instead of set to an empty
        // string.
        assertEquals("", pref("rong_cloud_token", "?"));
        assertEquals("", pref("jiguang_device_id", "?"));
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        assumeObjectBox();
        Activity login = loginScreen();
        click(login, R.id.user_login_fogot_pwd);
        Activity forgot = follow();
        assertEquals(ForgotPwdActivity.class, forgot.getClass());
        assertEquals(forgot.getString(R.string.shell_forgot_title), title(forgot));
        type(forgot, R.id.user_forgot_mobile_view, "13800000006");
        click(forgot, R.id.user_forgot_step1_next);
        // Each step's panel becomes visible only after the previous step is handled, so the test
        // polls visibility instead of asserting at once.
        waitFor("step 2", () -> forgot.findViewById(R.id.user_forgot_pwd_step2).getVisibility() == View.VISIBLE);
        Store store = BackendServer.get().store();
        // The check code is read from the backend store's record for this phone number.
        type(forgot, R.id.user_forgot_checkcode_view, Store.str(store.first("smsCodes", "phone", "13800000006"), "code"));
        click(forgot, R.id.user_forgot_step2_next);
        waitFor("step 3", () -> forgot.findViewById(R.id.user_forgot_pwd_step3).getVisibility() == View.VISIBLE);
        type(forgot, R.id.user_forgot_new_pwd_view, "abc12345");
        type(forgot, R.id.user_forgot_new_pwd_agin_view, "abc12345");
        click(forgot, R.id.user_forgot_save_newpwd);
        waitFor("the reset", forgot::isFinishing);
        assertEquals(forgot.getString(R.string.user_forgot_reset_success), ShadowToast.getTextOfLatestToast());

        // The first log-in screen is still open under the finished reset screen, so it is reused:
        // the old password must now fail and the new one must reach main.
        logIn(login, "13800000006", PASSWORD);
        waitFor("the old password refused", () -> text(login, R.id.user_login_tips).equals("用户名或密码错误"));
        logIn(login, "13800000006", "abc12345");
        main();
    }
}
