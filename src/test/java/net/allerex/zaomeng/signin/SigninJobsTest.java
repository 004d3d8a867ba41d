/*
 * Robolectric tests of the sign-in module. Each test drives the real screens from launch and
 * log-in through the workbench menu flagged QD. The tests read and edit the backend test server's
 * Store directly to set up time windows, leave entries and records, and to check what a sign-in
 * wrote. openSignin also calls the user component's cache action and waits for both the menu and a
 * right before opening it. teacherTab, page and fragment then locate views inside fragments and
 * inside the ViewPager carousel. The tests cover signing with a note and photos, retroactive
 * signing with approval and history, approval-only leaders, stopping the carousel, personal
 * records, statistics, student rows and routing of pushes by role.
 */
package net.allerex.zaomeng.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.baidu.mapapi.map.MapView;
import com.billy.cc.core.component.CC;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.module.workbeach.WorkMenu;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.staticstics.HistorySignTabFragment;
import net.allerex.zaomeng.signin.staticstics.MySignTabFragment;
import net.allerex.zaomeng.signin.staticstics.TodaySignTabFragment;
import net.allerex.zaomeng.signin.teacher.SigninStatusFragment;
import net.allerex.zaomeng.signin.teacher.SigninTeacherActivity;
import net.allerex.zaomeng.signin.teacher.TeacherTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in jobs, each from the log-in and the workbench menu 签到 as a user would do them. */
public class SigninJobsTest extends AppTestBase {
    /**
     * Log-in phone of the teacher whose sign-in records carry identity 1001 in the store.
     */
    static final String TEACHER = "13800000001";
    /**
     * Compared with the class name of a started intent to tell that a push or a back press sent
     * the user to the main screen.
     */
    static final String MAIN = "net.allerex.zaomeng.main.MainActivity";

    /**
     * The tests change the store's JSON objects in place, for example a config's signTimeRange,
     * and rely on the screens opened afterwards seeing those changes.
     */
    private static Store store() {
        return BackendServer.get().store();
    }

    /** Logs in and taps the workbench menu 签到 (WorkMenu opens ComponentSignin through CC). */
    private static Activity openSignin(String phone) {
        // Waits for the QDWD right by default.
        return openSignin(phone, "QDWD");
    }

    private static Activity openSignin(String phone, String right) {
        launch();
        logIn(follow(), phone, PASSWORD);
        // The screen started after log-in is consumed with nextStarted instead of being followed.
        nextStarted();
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        // The wait needs both the QD menu and the given right, so the menu is never opened before
        // the rights are loaded.
        waitFor("menus and rights", () -> MenusService.getInstance().getMenusByFlag("QD") != null
                && RightService.getInstance().hasRight(right));
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("QD"));
        return follow();
    }

    /** The view of the teacher tab of SigninTeacherActivity, once its carousel is loaded. */
    private static View teacherTab(Activity teacher) {
        // Takes the first TeacherTabFragment. The pager's adapter being non-null is used as the
        // sign that the carousel has loaded.
        View tab = fragment(teacher, TeacherTabFragment.class, f -> true);
        waitFor("the carousel", () -> ((ViewPager) tab.findViewById(R.id.vp_sign)).getAdapter() != null);
        return tab;
    }

    /** The carousel page of a config (the pager holds a few pages at a time, so it pages through). */
    private static View page(View tab, String name) {
        ViewPager pager = tab.findViewById(R.id.vp_sign);
        // Each item is made current without animation and then idled, so the pager lays out the
        // pages around it; its present children are searched by their sign-type label. A name
        // found on no page throws and fails the test.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle(10);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (name.equals(((TextView) page.findViewById(R.id.tv_signtype)).getText().toString())) {
                    return page;
                }
            }
        }
        throw new AssertionError("no page " + name);
    }

    /**
     * From five minutes on to 23:59: now is outside it for the whole test and it is not over today.
     * Only the day's last five minutes have none.
     */
    private static String laterRange() {
        // At 09:30 this gives "09:35-23:59"; HH is the 24-hour clock.
        return LocalTime.now().plusMinutes(5).format(DateTimeFormatter.ofPattern("HH:mm")) + "-23:59";
    }

    /** Taps a view (ButterKnife's click listeners take one tap per main-thread turn). */
    private static void tap(View view) {
        view.performClick();
        idle(10);
    }

    /** The view of the activity's fragment of a type (the first one whose test passes). */
    private static View fragment(Activity a, Class<?> type, java.util.function.Predicate<Fragment> test) {
        // Fragments are scanned in the support manager's order. An activity that is not a
        // FragmentActivity makes the cast throw, and a match whose view is not created yet yields
        // null.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && test.test(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView loadedList(View root, int id) {
        ListView list = root.findViewById(id);
        // Waits until the adapter is set and holds at least one row, so an empty list never
        // passes.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the right button of the screen's toolbar. */
    private static void toolbarRight(Activity a) {
        click(a, R.id.my_tb_txt_right_title);
    }

    /** Logs the current user out of the saved log-in, so the next launch asks again. */
    private static void logOut() {
        AppSharPre.put(app(), "user_isLogin", false);
    }

    private static JsonObject record(long identityId, long configId, String date) {
        // Returns the first record of the identity that has the config id and the ISO date, which
        // is LocalDate.toString's yyyy-MM-dd form; null when none matches, which the student test
        // relies on.
        for (JsonObject r : store().where("signinRecords", "identityId", identityId)) {
            if (Store.num(r, "configId") == configId && date.equals(Store.str(r, "date"))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void teacherSignsInTheWindowWithNoteAndPhotos() {
        assumeObjectBox();
        // Config 1, the 上班签到 slot, gets a window later today, so the tap on it at the end of the
        // test must be refused because of the time.
        store().find("signinConfigs", 1).addProperty("signTimeRange", laterRange());
        View tab = teacherTab(openSignin(TEACHER));
        page(tab, "在岗签到").findViewById(R.id.tv_sign).performClick();
        Activity map = follow();
        idle(100);
        // The visible button row shows that signing is offered on the map screen.
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_btn).getVisibility());
        click(map, R.id.tv_add_note);
        // The note dialog is a framework DialogFragment, found by its tag in the activity's
        // framework fragment manager rather than the support one.
        Dialog note = ((DialogFragment) map.getFragmentManager().findFragmentByTag("SignMapActivity")).getDialog();
        tap(note.findViewById(R.id.tv_ok));
        // An empty note is refused with a toast before the dialog closes.
        assertEquals("备注内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_note)).setText("在校门口");
        tap(note.findViewById(R.id.iv_photo));
        // Three photos are picked; they end up in pic1 joined by commas, hence the split count of
        // 3 below.
        pickPhotos(map, photos("photo", 3));
        tap(note.findViewById(R.id.tv_ok));
        assertEquals("在校门口", text(map, R.id.tv_note));
        click(map, R.id.iv_circle);
        Activity done = follow();
        assertEquals("已签到,等待审核", text(done, R.id.tv_status));
        assertEquals("广东省深圳市福田区福中三路", text(done, R.id.tv_position));
        // Today's record for config 2 holds the note, the longitude and state 0, matching the
        // waiting-for-review status text.
        JsonObject signed = record(1001, 2, LocalDate.now().toString());
        assertEquals("在校门口", Store.str(signed, "reason"));
        assertEquals(3, Store.str(signed, "pic1").split(",").length);
        assertEquals("114.057939", Store.str(signed, "localX"));
        assertEquals(0, Store.num(signed, "state"));
        // the carousel shows it signed; outside a window there is no signing
        assertEquals("已签", ((TextView) page(tab, "在岗签到").findViewById(R.id.tv_sign)).getText().toString());
        page(tab, "上班签到").findViewById(R.id.tv_sign).performClick();
        assertEquals(app().getString(R.string.signin_singn_error_time), ShadowToast.getTextOfLatestToast());
        // No activity is started when the time window refuses the tap.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void retroactiveSignInsAreApprovedOneAndAllThenShownInTheHistory() {
        assumeObjectBox();
        // the windows of 值日签到 and 上班签到 are over today
        store().find("signinConfigs", 5).addProperty("signTimeRange", "00:00-00:00");
        store().find("signinConfigs", 1).addProperty("signTimeRange", "00:00-00:00");
        View tab = teacherTab(openSignin(TEACHER));
        // The same steps run for each slot: an empty reason is refused with a toast, then a reason
        // and one photo are sent, and the next screen shows the retroactive status.
        for (String slot : new String[]{"值日签到", "上班签到"}) {
            page(tab, slot).findViewById(R.id.tv_sign).performClick();
            Activity retro = follow();
            idle(100);
            click(retro, R.id.btn_retroactive);
            assertEquals("补签原因不能为空", ShadowToast.getTextOfLatestToast());
            ((EditText) retro.findViewById(R.id.et_reason)).setText(slot + "时在外开会");
            click(retro, R.id.iv_photo);
            pickPhotos(retro, photos("photo", 1));
            click(retro, R.id.btn_retroactive);
            assertEquals("已补签,等待审核", text(follow(), R.id.tv_status));
        }
        // The retroactive path writes flag 2 on config 1's record, while the student's on-time
        // signing below writes flag 1.
        assertEquals(2, Store.num(record(1001, 1, LocalDate.now().toString()), "flag"));

        // Clearing the saved log-in makes openSignin's launch ask for log-in again, so the
        // approver account can sign in.
        logOut();
        View approver = teacherTab(openSignin("13800000006"));
        ((GridView) approver.findViewById(R.id.gv)).performItemClick(null, 0, 0);
        Activity approve = follow();
        ExpandableListView list = approve.findViewById(R.id.elv);
        // Two groups are pending. Agreeing to the first child of group 0 leaves one group, and
        // that group's one-key button approves the rest.
        waitFor("two groups", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals("王芳", ((TextView) groups.getChildView(0, 0, false, null, list).findViewById(R.id.tv_teacher)).getText().toString());
        groups.getChildView(0, 0, false, null, list).findViewById(R.id.tv_agree).performClick();
        waitFor("one group left", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tv_one_key_ok).performClick();
        // With nothing left to approve, the list is hidden and the loading view is shown instead.
        waitFor("nothing to approve", () -> approve.findViewById(R.id.loadingView).getVisibility() == View.VISIBLE
                && list.getVisibility() == View.GONE);
        // Both records end in state 2, whether they were approved one at a time or all with one
        // key.
        assertEquals(2, Store.num(record(1001, 5, LocalDate.now().toString()), "state"));
        assertEquals(2, Store.num(record(1001, 1, LocalDate.now().toString()), "state"));

        // The toolbar's right button leads to the history, whose two groups appear after the wait.
        toolbarRight(approve);
        Activity history = follow();
        ExpandableListView done = history.findViewById(R.id.elv);
        waitFor("the history", () -> done.getExpandableListAdapter() != null && done.getExpandableListAdapter().getGroupCount() == 2);
        done.performItemClick(null, 1, 0);
        Activity detail = follow();
        assertEquals("值日签到时在外开会", text(detail, R.id.tv_note));
        assertEquals("广东省深圳市福田区福中三路在福中三路附近", text(detail, R.id.tv_place));
        // The map is centred on the stored latitude, to within 1e-6.
        assertEquals(22.543527, ((MapView) detail.findViewById(R.id.mapview)).getMap().getMapStatus().target.latitude, 1e-6);
        click(detail, R.id.ll_note);
        Activity note = follow();
        assertEquals("值日签到时在外开会", text(note, R.id.tv_note));
        // The note screen shows the photo view because a photo was sent with the reason.
        assertEquals(View.VISIBLE, note.findViewById(R.id.iv_one).getVisibility());
    }

    /** A leader who teaches no class has the approval alone of the teacher sign types: it opens. */
    @Test
    public void leaderWithOnlyTheApprovalOpensIt() {
        assumeObjectBox();
        // User 1002 is given roleId [1] and subRoleType [M] before log-in, so the rights loaded
        // afterwards reflect the change; the wait uses the approval right JSQDSP instead of QDWD.
        JsonObject leader = store().find("users", 1002);
        JsonArray roleIds = new JsonArray();
        roleIds.add(1);
        leader.add("roleId", roleIds);
        JsonArray subRoleTypes = new JsonArray();
        subRoleTypes.add("M");
        leader.add("subRoleType", subRoleTypes);
        View tab = fragment(openSignin("13800000002", "JSQDSP"), TeacherTabFragment.class, f -> true);
        GridView grid = tab.findViewById(R.id.gv);
        // The grid holds only the approval entry, and the ll section is hidden.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.ll).getVisibility());
        grid.performItemClick(null, 0, 0);
        assertTrue(follow() instanceof SigninApproveActivity);
    }

    /** Once the screen is closed, the carousel no longer turns its pages every five seconds. */
    @Test
    public void closedScreenStopsTheCarousel() {
        assumeObjectBox();
        ViewPager pager = teacherTab(openSignin(TEACHER)).findViewById(R.id.vp_sign);
        // The carousel needs more than one page, or an unchanged current item would prove nothing.
        assertTrue(pager.getAdapter().getCount() > 1);
        // opened is taken through pause, stop and destroy in that order, as the screen is when it
        // closes.
        opened.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        for (int i = 0; i < 4; i++) { // at each step: after a whole round it would be back where it was
            // Each idle of 5000 ms spans one five-second turn of the carousel.
            idle(5000);
            assertEquals(shown, pager.getCurrentItem());
        }
    }

    @Test
    public void mySignInsTodayAndMyRecordsByDay() {
        assumeObjectBox();
        View tab = teacherTab(openSignin(TEACHER));
        tab.findViewById(R.id.ll_mySign_click).performClick();
        Activity mine = follow();
        ListView today = mine.findViewById(R.id.lv);
        // Once the adapter is set, the two 考勤签到 slots are checked, with 在岗签到 first.
        waitFor("today's 考勤签到 slots", () -> today.getAdapter() != null);
        assertEquals(2, today.getAdapter().getCount());
        assertEquals("在岗签到", ((SigninRecordEntity) today.getAdapter().getItem(0)).getConfigName());
        toolbarRight(mine);
        Activity records = follow();
        RecyclerView days = records.findViewById(R.id.signin_my_record_rv);
        waitFor("a week of 考勤签到 records", () -> days.getAdapter() != null && days.getChildCount() > 0);
        // two 考勤签到 slots a day, a week a page (and the load-more row), the newest day first
        assertEquals(14 + 1, days.getAdapter().getItemCount());
        String date = LocalDate.now().toString();
        // Row 0 is today's first slot and carries the date header. Row 1 falls on the same day, so
        // its title layout is hidden.
        assertTrue(((TextView) days.getChildAt(0).findViewById(R.id.sign_my_record_date)).getText().toString().startsWith(date));
        assertEquals(View.GONE, days.getChildAt(1).findViewById(R.id.sign_my_record_title_layout).getVisibility());
        // the date dialog opens on today; its OK picks it, and a pull-up adds no second copy of it
        click(records, R.id.sign_my_record_ds);
        // The latest dialog is the date picker. OK keeps today, and the list narrows to today's 2
        // slots plus the load-more row.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_ok).performClick();
        waitFor("today's two slots", () -> days.getAdapter().getItemCount() == 2 + 1);
        ((BasicSwipeRefreshView.MyRefreshListener) field(records, "myRefreshListener")).OnLoadMore();
        // This wait only lets one second pass, after which the count must still be 2 + 1.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > end);
        assertEquals(2 + 1, days.getAdapter().getItemCount());
    }

    @Test
    public void statisticsOfTodayWithLeaveHistoryAndMine() {
        assumeObjectBox();
        // A leave entry for user 1003 with status 1, reaching 86400000 ms (one day) before and
        // after now, so that today falls inside it.
        JsonObject leave = new JsonObject();
        leave.addProperty("userId", 1003);
        leave.addProperty("startTime", System.currentTimeMillis() - 86400000L);
        leave.addProperty("endTime", System.currentTimeMillis() + 86400000L);
        leave.addProperty("status", 1);
        store().insert("leaveInfos", leave);
        teacherTab(openSignin(TEACHER)).findViewById(R.id.ll_todaySign_click).performClick();
        Activity stats = follow();
        // The today tab lists two slots; item 0 opens the lists of who signed and who did not.
        ListView slots = loadedList(fragment(stats, TodaySignTabFragment.class, f -> true), R.id.lv);
        assertEquals(2, slots.getAdapter().getCount());
        slots.performItemClick(null, 0, 0);
        Activity status = follow();
        // The status screen holds SigninStatusFragments told apart by their STATE argument; the
        // one with false lists the people who have not signed.
        ListView unsigned = fragment(status, SigninStatusFragment.class, f -> !f.getArguments().getBoolean("STATE"))
                .findViewById(R.id.sign_status_lv);
        // Row 1 of the unsigned list is the person on leave and shows the leave label, while row 0
        // hides its status view.
        waitFor("赵磊 on leave", () -> "已请假".equals(((TextView) unsigned.getAdapter().getView(1, null, unsigned)
                .findViewById(R.id.tv_no_sign_status)).getText().toString()));
        assertEquals(View.GONE, unsigned.getAdapter().getView(0, null, unsigned).findViewById(R.id.tv_no_sign_status).getVisibility());
        unsigned.performItemClick(null, 1, 1);
        Activity person = follow();
        ListView month = loadedList(person.getWindow().getDecorView(), R.id.record_lv);
        assertEquals("赵磊", text(person, R.id.sign_record_name));
        // The shown total must equal the signed plus unsigned counts over every month row; for
        // example, rows of 3+1 and 2+0 give "6".
        int total = 0;
        for (int i = 0; i < month.getAdapter().getCount(); i++) {
            SigninDataEntity one = (SigninDataEntity) month.getAdapter().getItem(i);
            total += one.getSignInNum() + one.getUnSignInNum();
        }
        assertEquals(String.valueOf(total), text(person, R.id.sign_total_num));

        ((TabLayoutView) stats.findViewById(R.id.signin_statis_tabview)).setCurrentItem(1);
        assertEquals(2, loadedList(fragment(stats, HistorySignTabFragment.class, f -> true), R.id.lv).getAdapter().getCount());
        ((TabLayoutView) stats.findViewById(R.id.signin_statis_tabview)).setCurrentItem(2);
        assertEquals(2, loadedList(fragment(stats, MySignTabFragment.class, f -> true), R.id.lv).getAdapter().getCount());
    }

    @Test
    public void studentSignsTodaysSlotByHand() {
        assumeObjectBox();
        // Config 7, the student's second slot, is moved to later today so that its tap is refused,
        // while config 6 is signed normally.
        store().find("signinConfigs", 7).addProperty("signTimeRange", laterRange());
        Activity student = openSignin("13800000004");
        ListView slots = loadedList(student.getWindow().getDecorView(), R.id.lv);
        // Log-in stored the student's card number in the preferences.
        assertEquals("S2001", pref("signin_card_no", ""));
        assertEquals(2, slots.getAdapter().getCount());
        // Rows are built through getView without a recycled view, so each read reflects the
        // adapter's current data.
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.tv_sign).performClick();
        waitFor("到校签到 signed", () -> "已签".equals(((TextView) slots.getAdapter().getView(0, null, slots)
                .findViewById(R.id.tv_sign)).getText().toString()));
        // The on-time sign-in writes flag 1 for identity 2001 on config 6.
        assertEquals(1, Store.num(record(2001, 6, LocalDate.now().toString()), "flag"));
        slots.getAdapter().getView(1, null, slots).findViewById(R.id.tv_sign).performClick();
        assertEquals(app().getString(R.string.signin_singn_error_time), ShadowToast.getTextOfLatestToast());
        // The refused tap writes no record.
        assertNull(record(2001, 7, LocalDate.now().toString()));
    }

    /**
     * Inserts a record for student identity 2001 dated today with flag 1 and state 2. When
     * signTime is null it is left out, so the record has no sign time at all.
     */
    private static void signedToday(long configId, String signTime, String temperature) {
        JsonObject record = new JsonObject();
        record.addProperty("configId", configId);
        record.addProperty("identityId", 2001);
        record.addProperty("identityType", "P");
        record.addProperty("date", LocalDate.now().toString());
        if (signTime != null) {
            record.addProperty("signTime", signTime);
        }
        record.addProperty("flag", 1);
        record.addProperty("state", 2);
        record.addProperty("temperature", temperature);
        store().insert("signinRecords", record);
    }

    /** A scrolled list hands the row of a fever reading, signed at a time, to the next record. */
    @Test
    public void studentRowReusedForANormalReadingWithoutSignTime() {
        assumeObjectBox();
        // 00:05 today in the local zone as epoch milliseconds, so the row shows "00:05" whatever
        // zone the test runs in.
        long at = LocalDate.now().atTime(LocalTime.of(0, 5)).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
        // The first slot gets a 37.8 reading with a sign time; the second gets 36.5 with none.
        signedToday(6, String.valueOf(at), "37.8");
        signedToday(7, null, "36.5");
        Activity student = openSignin("13800000004");
        ListView slots = loadedList(student.getWindow().getDecorView(), R.id.lv);
        View row = slots.getAdapter().getView(0, null, slots);
        TextView temperature = row.findViewById(R.id.tv_temperature);
        // The 37.8 reading is shown in the basic_red colour.
        int red = app().getResources().getColor(R.color.basic_red);
        assertEquals(red, temperature.getCurrentTextColor());
        assertEquals("00:05", ((TextView) row.findViewById(R.id.tv_create_time)).getText().toString());

        // Passing the first row as convertView makes the adapter reuse it. The text, the colour
        // and the time must all be reset for the second record, and a missing sign time gives an
        // empty string.
        View reused = slots.getAdapter().getView(1, row, slots);
        assertEquals("36.5℃", ((TextView) reused.findViewById(R.id.tv_temperature)).getText().toString());
        assertNotEquals(red, ((TextView) reused.findViewById(R.id.tv_temperature)).getCurrentTextColor());
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_create_time)).getText().toString());
    }

    private static void push(String role) {
        // Calls the sign-in component's push_flag action with the QD menu, a role type, a title
        // and push_back_home set to true.
        CC.obtainBuilder("ComponentSignin").setActionName("push_flag")
                .addParam("open_model", MenusService.getInstance().getMenusByFlag("QD"))
                .addParam("push_role_type", role).addParam("push_title", "签到提醒")
                .addParam("push_back_home", true).build().call();
    }

    /** A push for 签到 opens the teacher's screen once; one for the other role goes home instead. */
    @Test
    public void pushOpensTheTeachersSignin() {
        assumeObjectBox();
        openSignin(TEACHER);
        // A push for role P reaching the teacher starts the main screen.
        push("P");
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
        // A T push while the teacher's screen is still open starts nothing. Once that screen is
        // destroyed, the same push opens SigninTeacherActivity, whose back press finishes it and
        // starts the main screen.
        push("T");
        assertNull(shadowOf(app()).getNextStartedActivity());
        opened.pause().stop().destroy();
        push("T");
        Activity pushed = follow();
        assertTrue(pushed instanceof SigninTeacherActivity);
        pushed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(pushed.isFinishing());
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }

    /** A push for the teacher reaching a student goes home, as one for a parent does for a teacher. */
    @Test
    public void teachersPushSendsAStudentHome() {
        assumeObjectBox();
        openSignin("13800000004");
        // A push for role T reaching the student starts the main screen.
        push("T");
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }
}
