/*
 * Drives the leave screens end to end under Robolectric against the in-process backend. Each test
 * logs in a user, opens the workbench menu 请假 and taps through the screens as that user would,
 * then checks both what the screens show and what the backend store holds. openFor and
 * returnResult work as a pair: openFor keeps the host and the request on the child's decor view,
 * and returnResult reads them back to hand the child's result to its host, since the shadowed host
 * never gets it otherwise. tapRow, rowOf and rowText find list rows by the text of their
 * TextViews, and leave looks a saved leave up by its reason.
 */
package net.allerex.zaomeng.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The leave jobs, each from the log-in and the workbench menu 请假 as a user would do them. */
public class LeaveJobsTest extends AppTestBase {
    /**
     * Log-in phone numbers of users the backend store holds; openLeave treats PARENT alone as a
     * parent when it picks the right to wait for.
     */
    static final String PARENT = "13800000003";
    static final String MASTER = "13800000001";
    static final String LEADER = "13800000002";
    static final String ZHAO = "13800000006";

    /**
     * The running backend's store; tests read saved rows from it and also change rows directly to
     * set up a case.
     */
    private static Store store() {
        return BackendServer.get().store();
    }

    /** Logs in and taps the workbench menu 请假 (WorkMenu opens ComponentLeave through CC). */
    private static Activity openLeave(String phone) {
        // A parent waits for the right P and every other user for LSPJ; a test that needs another
        // right calls the two-argument form.
        return openLeave(phone, PARENT.equals(phone) ? "P" : "LSPJ");
    }

    private static Activity openLeave(String phone, String right) {
        // With the stored log-in flag cleared, every call starts from the log-in screen, so one
        // test can open the leaves as several users in turn.
        AppSharPre.put(app(), "user_isLogin", false);
        launch();
        logIn(follow(), phone, PASSWORD);
        // The screen the log-in starts is taken off the started queue without being opened; the
        // leaves are reached through the menu instead.
        nextStarted();
        // ComponentUser's cache_action is called here; the wait below then holds until the QJ menu
        // and the right can be read, because gotoMenu would otherwise be handed null.
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        waitFor("menus and rights", () -> MenusService.getInstance().getMenusByFlag("QJ") != null
                && RightService.getInstance().hasRight(right));
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("QJ"));
        // follow opens the activity that gotoMenu started, which is the screen the test acts on.
        return follow();
    }

    private static Activity shows(Activity a, String... texts) {
        // The label carries the screen dump, so a timed-out wait reports what was actually on
        // screen.
        waitFor(String.join(",", texts) + " in " + screen(a), () -> {
            for (String t : texts) {
                if (!screen(a).contains(t)) {
                    return false;
                }
            }
            return true;
        });
        // The same activity comes back so that a call can be wrapped, as in shows(openFor(...),
        // ...).
        return a;
    }

    /** Opens what a click started and hands its result back to the screen that asked. */
    private static Activity openFor(Activity host, Runnable click) {
        click.run();
        Intent request = nextStarted();
        Activity child = open(request);
        // Host and request are kept on the child so that returnResult needs only the child;
        // returnResult fails for any screen not opened through openFor, because the tag is then
        // null.
        child.getWindow().getDecorView().setTag(new Object[]{host, request});
        return child;
    }

    /** Closes the screen (the back key where it stays open) with its result to its caller. */
    private static void returnResult(Activity child) {
        Object[] from = (Object[]) child.getWindow().getDecorView().getTag();
        // Screens that finish themselves after a submit have already set their result; the others
        // are closed with the back key so that they set it.
        if (!child.isFinishing()) {
            child.onBackPressed();
        }
        // Robolectric does not route the result by itself, so the host is handed the child's
        // result code and data as if the child had returned.
        shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        // The host gets time to reload after the result, for example to refresh its list or
        // badges.
        idle(10);
    }

    /** Taps the row of a list showing the text. */
    private static void tapRow(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // The row is looked up again after the wait, because a reload can replace the row views.
        waitFor("a row " + text, () -> rowOf(list, text) != null);
        rowOf(list, text).performClick();
        idle(10);
    }

    private static View rowOf(RecyclerView list, String text) {
        // Measuring and laying the list out makes the RecyclerView create its child rows; only
        // rows within the 1080 by 4000 pixel area exist and are searched, so a row below that is
        // never found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder out = new StringBuilder();
            // Each row gets a fresh builder so that no text carries over from the previous row;
            // since every string contains "", an empty text matches the first row.
            if (rowText(row, out).toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Walks the views depth first and appends each TextView's text followed by '|': a row with
     * "刘洋" and then "外出办事" yields "刘洋|外出办事|"; views that are neither TextViews nor groups add
     * nothing.
     */
    private static StringBuilder rowText(View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText()).append('|');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                rowText(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Picks a day and a time in the pickers a date menu opens. */
    private static void pickTime(Activity a, int menuId, LocalDateTime at) {
        click(a, menuId);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from 0 while LocalDateTime months run from 1, so October (10) is
        // set as 9.
        date.updateDate(at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date must be confirmed first: the time dialog is only the latest dialog once the
        // date's positive button has run and the looper has idled.
        idle(10);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.getHour(), at.getMinute());
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    private static String toast() {
        // Robolectric's text of the most recent toast, or null when none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject leave(String reason) {
        // The first leaveInfos row whose reason matches; the tests read later changes through this
        // object and write to it to set up a case.
        return store().first("leaveInfos", "reason", reason);
    }

    private static long millis(LocalDateTime at) {
        // Local time in the system zone, as epoch milliseconds; for example, 9:00 on a given day
        // becomes that instant's milliseconds.
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void parentAppliesForTheChildAndEditsThePendingLeave() {
        assumeObjectBox();
        // The parent's existing leaves must be listed before the test starts adding.
        Activity leave = shows(openLeave(PARENT), "发烧在家休息", "回老家", "请家长电话说明");
        Activity add = openFor(leave, () -> click(leave, R.id.my_tb_txt_right_title));
        ((RadioButton) add.findViewById(R.id.leave_student_add_activity_rbTypeDisease)).setChecked(true);
        ((EditText) add.findViewById(R.id.leave_student_add_activity_tvReason)).setText("咳嗽去医院");
        // Submitting with no disease sub type picked is refused with leave_pick_reason2.
        click(add, R.id.leave_student_add_activity_btnSubmit);
        assertEquals(add.getString(R.string.leave_pick_reason2), toast());
        // Entry 2 of the sub type menu is saved as leaveSubType 3, as the assertions below check.
        pick(add, R.id.leave_student_add_activity_dmDiseaseType, 2);
        // Ten days ahead at 9:00 keeps both times in the future.
        LocalDateTime day = LocalDate.now().plusDays(10).atTime(9, 0);
        pickTime(add, R.id.leave_student_add_activity_dmDateStart, day);
        // An end at 8:00, one hour before the start, makes the submit show leave_time_wrong.
        pickTime(add, R.id.leave_student_add_activity_dmDateEnd, day.minusHours(1));
        click(add, R.id.leave_student_add_activity_btnSubmit);
        assertEquals(add.getString(R.string.leave_time_wrong), toast());
        // With the end moved to 12:00 the submit goes through, and the add screen finishes itself
        // once the leave is saved.
        pickTime(add, R.id.leave_student_add_activity_dmDateEnd, day.plusHours(3));
        click(add, R.id.leave_student_add_activity_btnSubmit);
        waitFor("saved", add::isFinishing);
        JsonObject row = leave("咳嗽去医院");
        // Leave type 2 is the disease radio button; the edit below switches to the matter button,
        // which is saved as type 1.
        assertEquals(2001, Store.num(row, "studentId"));
        assertEquals(2, Store.num(row, "leaveType"));
        assertEquals(3, Store.num(row, "leaveSubType"));
        // Times are compared in whole minutes (divided by 60000), so seconds and milliseconds are
        // ignored.
        assertEquals(millis(day) / 60000, Store.num(row, "startTime") / 60000);
        returnResult(add);
        shows(leave, "咳嗽去医院", leave.getString(R.string.leave_waiting_for_approval2));

        // the pending one opens for editing; an approved one does not
        tapRow(leave, R.id.leave_student_fragment_recyclerView, "发烧在家休息");
        // Tapping the approved leave starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
        Activity edit = openFor(leave, () -> tapRow(leave, R.id.leave_student_fragment_recyclerView, "咳嗽去医院"));
        assertTrue(((RadioButton) edit.findViewById(R.id.leave_student_add_activity_rbTypeDisease)).isChecked());
        shows(edit, "腹泻");
        ((RadioButton) edit.findViewById(R.id.leave_student_add_activity_rbTypeMatter)).setChecked(true);
        ((EditText) edit.findViewById(R.id.leave_student_add_activity_tvReason)).setText("家中有事");
        click(edit, R.id.leave_student_add_activity_btnSubmit);
        waitFor("edited", edit::isFinishing);
        // The row is looked up again by its id to read the edited type.
        assertEquals(1, Store.num(store().find("leaveInfos", Store.num(row, "id")), "leaveType"));
        assertEquals("家中有事", Store.str(row, "reason"));
    }

    /** The parent pulls the list again and leaves; the reload fails afterwards and is dropped. */
    @Test
    public void aReloadFailingAfterTheParentLeftIsDropped() {
        assumeObjectBox();
        Activity leave = shows(openLeave(PARENT), "发烧在家休息");
        BackendServer.reset(); // the log-in is no longer known: the reload is refused
        ((BasicSwipeRefreshView.MyRefreshListener) field(leave.findViewById(R.id.leave_student_fragment_SwipeRefreshView),
                "onRefreshListener")).onRefresh();
        leave.findViewById(R.id.my_tb_txt_left_title).performClick();
        assertTrue(leave.isFinishing());
        // The opened screen is driven through pause, stop and destroy before the refused reload
        // comes back.
        opened.pause().stop().destroy();
        aSecondWithoutACrash();
    }

    @Test
    public void classMasterApprovesTheClassAndSeesTodaysLeaves() {
        assumeObjectBox();
        Activity leave = openLeave(MASTER);
        // badges: my class pending, all pending, decided, today; the marquee shows who is away
        waitFor("badges", () -> "1".equals(text(leave, R.id.leave_tab_student_fragment_tvCount1))
                && "2人".equals(text(leave, R.id.leave_tab_student_fragment_tvCount2))
                && "2人".equals(text(leave, R.id.leave_tab_student_fragment_tvCount3))
                && "1人".equals(text(leave, R.id.leave_tab_student_fragment_tvCount4)));
        waitFor("the marquee", () -> leave.findViewById(R.id.leave_teacher_fragment_marquee_view).getVisibility() == View.VISIBLE);
        // The marquee is searched through its TextViews; 张小明 is the one away today.
        assertTrue(rowText(leave.findViewById(R.id.leave_teacher_fragment_marquee_view), new StringBuilder()).toString().contains("张小明"));

        Activity pending = shows(openFor(leave, () -> click(leave, R.id.leave_tab_student_fragment_llMyApproving)), "刘洋");
        // Only this master's class is listed as pending, so 王小红 must not appear.
        assertTrue(!screen(pending).contains("王小红"));
        Activity detail = shows(openFor(pending, () -> tapRow(pending, R.id.leave_list_activity_recyclerView, "刘洋")), "陪奶奶看病", "外出办事");
        click(detail, R.id.leave_student_details_activity_btnConfirm);
        // Confirming before choosing to agree or overrule is refused with leave_agree_or_not.
        assertEquals(detail.getString(R.string.leave_agree_or_not), toast());
        ((RadioButton) detail.findViewById(R.id.leave_student_details_activity_rbOverrule)).setChecked(true);
        ((EditText) detail.findViewById(R.id.leave_student_details_activity_tvReply)).setText("请改天再去");
        click(detail, R.id.leave_student_details_activity_btnConfirm);
        waitFor("decided", detail::isFinishing);
        JsonObject row = leave("陪奶奶看病");
        // Status 2 is the overruled state; the reply text is stored with it.
        assertEquals(2, Store.num(row, "status"));
        assertEquals("请改天再去", Store.str(row, "replyMessage"));
        returnResult(detail);
        waitFor("the list emptied", () -> screen(pending).contains(app().getString(R.string.basic_data_empty_msg)));
        returnResult(pending);
        // After the decision the pending badge hides and the decided count rises from 2人 to 3人.
        waitFor("badges", () -> leave.findViewById(R.id.leave_tab_student_fragment_tvCount1).getVisibility() == View.GONE
                && "3人".equals(text(leave, R.id.leave_tab_student_fragment_tvCount3)));

        shows(openFor(leave, () -> click(leave, R.id.leave_tab_student_fragment_llApproved)), "刘洋", app().getString(R.string.leave_disagree2), "发烧在家休息");
        Activity today = shows(openFor(leave, () -> click(leave, R.id.leave_tab_student_fragment_llTodayLeave)), "张小明", "感冒");
        assertEquals("1人", text(today, R.id.leave_list_activity_tvTodayCount));
    }

    /** Taps the last cell (the add cell) of a chosen-people row and picks the person shown. */
    private static void choose(Activity add, int listId, String search, String name) {
        RecyclerView list = add.findViewById(listId);
        // An empty text matches the first row, and the call is made only to lay the list out, so
        // that the add cell exists as the last child.
        rowOf(list, "");
        Activity chooser = openFor(add, () -> list.getChildAt(list.getChildCount() - 1)
                .findViewById(R.id.leave_list_item_person_selected_ivAvatar).performClick());
        ((EditText) chooser.findViewById(R.id.leave_approver_activity_etSearch)).setText(search);
        // The search text narrows the list first; an empty search leaves every person in it.
        tapRow(chooser, R.id.leave_approver_activity_recyclerView, name);
        returnResult(chooser);
    }

    @Test
    public void teacherAppliesWithPhotosApproversAndCopies() throws Exception {
        assumeObjectBox();
        Activity leave = openLeave(ZHAO);
        Activity add = openFor(leave, () -> click(leave, R.id.my_tb_txt_right_title));
        ((RadioButton) add.findViewById(R.id.leave_teacher_add_activity_rbTypeDisease)).setChecked(true);
        click(add, R.id.leave_teacher_add_activity_btnSubmit);
        // A submit made before a sub type is picked is refused with leave_pick_leave_type.
        assertEquals(add.getString(R.string.leave_pick_leave_type), toast());
        // The drop-down's private lists field is null until the sub types arrive, and picking
        // before then would find no entries.
        java.lang.reflect.Field lists = net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu.class.getDeclaredField("lists");
        lists.setAccessible(true);
        waitFor("sub types", () -> {
            try {
                return lists.get(add.findViewById(R.id.leave_teacher_add_activity_dmSubType)) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        pick(add, R.id.leave_teacher_add_activity_dmSubType, 2);
        LocalDateTime day = LocalDate.now().plusDays(12).atTime(9, 0);
        pickTime(add, R.id.leave_teacher_add_activity_dmDateStart, day);
        // The leave ends eight hours later, at 17:00 on the same day.
        pickTime(add, R.id.leave_teacher_add_activity_dmDateEnd, day.plusHours(8));
        ((EditText) add.findViewById(R.id.leave_teacher_add_activity_tvReason)).setText("看牙医");
        click(add, R.id.leave_teacher_add_activity_ivPhoto);
        pickPhotos(add, photos("leave", 2));
        click(add, R.id.leave_teacher_add_activity_btnSubmit);
        // Without an approver the submit is refused with leave_select_approval.
        assertEquals(add.getString(R.string.leave_select_approval), toast());
        // Approvers are kept in the order they are chosen: 王芳 first, then 李明; 李明 is then also
        // chosen as the copied person.
        choose(add, R.id.leave_teacher_add_activity_rvApprovePerson, "王", "王芳");
        choose(add, R.id.leave_teacher_add_activity_rvApprovePerson, "", "李明");
        choose(add, R.id.leave_teacher_add_activity_rvCopyPerson, "李", "李明");
        click(add, R.id.leave_teacher_add_activity_btnSubmit);
        // 赵磊 has one leave already: the screen asks before it sends this one
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("sent", add::isFinishing);
        JsonObject row = leave("看牙医");
        // 1003 is 赵磊, the teacher who applied.
        assertEquals(1003, Store.num(row, "userId"));
        assertEquals(3, Store.num(row, "leaveSubType"));
        // The ids are joined as "[first,second]" only when exactly two approvers were saved; any
        // other count yields "" and fails the check.
        assertEquals("[1001,1002]", row.get("approvers").getAsJsonArray().size() == 2
                ? "[" + Store.num(row.getAsJsonArray("approvers").get(0).getAsJsonObject(), "approverId") + ","
                + Store.num(row.getAsJsonArray("approvers").get(1).getAsJsonObject(), "approverId") + "]" : "");
        assertEquals("[1002]", row.get("copyUsers").toString());
        // The uploaded photo is stored as a URL in picSummary2.
        assertTrue(Store.str(row, "picSummary2").startsWith("http"));
    }

    @Test
    public void approversDecideInOrderAndTheApplicantSeesEachStep() {
        assumeObjectBox();
        // The row is fetched before the approvals, and the approvals' changes are then read
        // through it.
        JsonObject row = leave("孩子开家长会");
        Activity zhao = openLeave(ZHAO, "XSQJDSP");
        // 赵磊's badge shows that one leave waits for him.
        waitFor("my turn", () -> "1".equals(text(zhao, R.id.leave_tab_teacher_fragment_tvCount1)));
        Activity list = openFor(zhao, () -> click(zhao, R.id.leave_tab_teacher_fragment_llApproving));
        Activity detail = openFor(list, () -> tapRow(list, R.id.leave_list_activity_recyclerView, "钱进"));
        // The detail marks 赵磊 as the current approver (leave_me) and shows leave_step4 for this
        // step.
        shows(detail, "孩子开家长会", app().getString(R.string.leave_me), app().getString(R.string.leave_step4));
        click(detail, R.id.leave_teacher_details_activity_btnAccept);
        waitFor("passed", detail::isFinishing);
        assertEquals("通过", Store.str(row.getAsJsonArray("approvers").get(0).getAsJsonObject(), "result"));
        // After the first pass the status stays 0, because the second approver has not decided
        // yet.
        assertEquals(0, Store.num(row, "status"));

        Activity master = openLeave(MASTER, "LSPJ");
        // The copy list shows 钱进's leave as a business leave.
        shows(openFor(master, () -> click(master, R.id.leave_tab_teacher_fragment_llCopy)), "钱进", app().getString(R.string.leave_type_business));
        waitFor("two waiting", () -> "2".equals(text(master, R.id.leave_tab_teacher_fragment_tvCount1)));
        Activity list2 = openFor(master, () -> click(master, R.id.leave_tab_teacher_fragment_llApproving));
        Activity detail2 = shows(openFor(list2, () -> tapRow(list2, R.id.leave_list_activity_recyclerView, "钱进")), "赵磊");
        // Overruling opens a text input dialog for the reason before anything is sent.
        click(detail2, R.id.leave_teacher_details_activity_btnOverrule);
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.basic_text_input_dialog_editText)).setText("期末考试周");
        reason.findViewById(R.id.basic_text_input_dialog_btnConfirm).performClick();
        waitFor("rejected", detail2::isFinishing);
        // The second approver's overrule sets the whole leave to status 2.
        assertEquals(2, Store.num(row, "status"));

        store().find("users", 1004).addProperty("status", 1); // back at work, 钱进 logs in
        // 13800000005 is 钱进's log-in.
        Activity qian = openLeave("13800000005", "LSPJ");
        Activity mine = openFor(qian, () -> click(qian, R.id.leave_tab_teacher_fragment_llMyLeave));
        // The applicant's detail lists each approver with the text for their step and the overrule
        // reason.
        shows(openFor(mine, () -> tapRow(mine, R.id.leave_list_activity_recyclerView, "孩子开家长会")),
                "赵磊", app().getString(R.string.leave_step7), "王芳", app().getString(R.string.leave_step6), "期末考试周");
    }

    /** The leader (role M) is staff: a teacher's leave waits for him as second approver; then the grades to check. */
    @Test
    public void leaderApprovesATeachersLeaveThenPicksAGradeToCheck() {
        assumeObjectBox();
        JsonObject row = leave("家里装修"); // 赵磊's: 王芳 passed it, 李明 is next
        // The first approver is marked passed directly in the store, so the second is next.
        row.getAsJsonArray("approvers").get(0).getAsJsonObject().addProperty("result", "通过");
        Activity leave = openLeave(LEADER, "QJSZJSPJ");
        waitFor("my turn", () -> "1".equals(text(leave, R.id.leave_tab_teacher_fragment_tvCount1)));
        Activity list = openFor(leave, () -> click(leave, R.id.leave_tab_teacher_fragment_llApproving));
        Activity detail = shows(openFor(list, () -> tapRow(list, R.id.leave_list_activity_recyclerView, "赵磊")),
                "家里装修", app().getString(R.string.leave_me));
        click(detail, R.id.leave_teacher_details_activity_btnAccept);
        waitFor("approved", detail::isFinishing);
        // Status 1 is set once the last approver has passed the leave.
        assertEquals(1, Store.num(row, "status"));

        // Two grades must be cached before the morning check menu can list them.
        waitFor("the grades", () -> GradeService.getInstance().getDataList().size() == 2);
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("CJWJ"));
        Activity morning = shows(follow(), "一年级 | (李明)", "二年级 | (李明)");
        // Entry 2 of the grade menu filters down to 二年级.
        pick(morning, R.id.morning_fragment_grade_dmGrade, 2);
        waitFor("二年级 alone", () -> !screen(morning).contains("一年级 | (李明)") && screen(morning).contains("二年级 | (李明)"));
    }

    @Test
    public void listsFilterByClassTypeAndDateAndAnAvatarOpensTheContact() {
        assumeObjectBox();
        Activity leave = openLeave(MASTER);
        Activity today = shows(openFor(leave, () -> click(leave, R.id.leave_tab_student_fragment_llTodayLeave)), "张小明");
        // The right title on today's list opens the list of all leaves.
        Activity all = shows(openFor(today, () -> click(today, R.id.my_tb_txt_right_title)), "王小红");
        // Entry 1 of the class menu narrows the list to class 101, and entry 2 of the type menu
        // narrows it to sick leaves.
        pick(all, R.id.leave_list_activity_dmClass, 1);
        waitFor("class 101 only", () -> !screen(all).contains("王小红") && screen(all).contains("刘洋"));
        pick(all, R.id.leave_list_activity_dmType, 2);
        waitFor("sick leaves", () -> !screen(all).contains("刘洋") && screen(all).contains("感冒"));
        long applied = Store.num(leave("发烧在家休息"), "applyTime");
        // The apply time is turned into a local date in the system zone, which is the day the date
        // picker filters on.
        LocalDate day = java.time.Instant.ofEpochMilli(applied).atZone(ZoneId.systemDefault()).toLocalDate();
        // The day after is picked first and must show the empty message; then the apply day
        // itself, which brings the leave back; the != check compares references, and day is the
        // array's second element itself.
        for (LocalDate date : new LocalDate[]{day.plusDays(1), day}) {
            click(all, R.id.leave_list_activity_dmDate);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            if (date != day) {
                waitFor("none that day", () -> screen(all).contains(app().getString(R.string.basic_data_empty_msg)));
            }
        }
        shows(all, "张小明", "感冒");
        RecyclerView list = all.findViewById(R.id.leave_list_activity_recyclerView);
        rowOf(list, "张小明").findViewById(R.id.leave_list_item_commend_btnAvatar).performClick();
        // The avatar starts a contact detail screen.
        Intent contact = nextStarted();
        assertTrue(contact.getComponent().getClassName().contains("Detail"));
        // the first class entry clears the filter and is named
        pick(all, R.id.leave_list_activity_dmClass, 0);
        assertTrue(rowText(all.findViewById(R.id.leave_list_activity_dmClass), new StringBuilder()).toString()
                .contains(app().getString(R.string.basic_all_class)));
    }

    @Test
    public void aLeavePushOpensTheLeaves() {
        assumeObjectBox();
        // The leave screen is opened once so that the log-in and the QJ menu are in place, and
        // then closed.
        openLeave(MASTER).finish();
        WorkBeachEntity menu = MenusService.getInstance().getMenusByFlag("QJ");
        java.util.Map<String, Object> push = new java.util.HashMap<>();
        push.put("push_role_type", "T");
        push.put("push_title", "请假");
        // With push_back_home set, leaving the screen opened by the push starts the main screen.
        push.put("push_back_home", true);
        push.put("open_model", menu);
        CC.obtainBuilder("ComponentLeave").setActionName("push_flag").setParams(push).build().call();
        Activity leave = shows(follow(), menu.getName());
        // back from a push goes to the main screen
        click(leave, R.id.my_tb_txt_left_title);
        assertTrue(leave.isFinishing());
        assertEquals("net.allerex.zaomeng.main.MainActivity", nextStarted().getComponent().getClassName());
        // a push for the parent role does not open the leaves of a teacher
        push.put("push_role_type", "P");
        CC.obtainBuilder("ComponentLeave").setActionName("push_flag").setParams(push).build().call();
        // A started screen would have to be found in this time, but a null next intent passes as
        // well.
        idle(100);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertTrue(next == null || !next.getComponent().getClassName().endsWith("LeaveActivity"));
    }
}
