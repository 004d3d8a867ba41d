/*
 * Runs the jobs of the performance menu BX as a teacher and as a parent would: filtering the list
 * by class or club and by date, recording one entry for two students, editing an entry, and
 * opening the list from a push. Each job is driven by taps on real screens. Robolectric does not
 * pass results between these activities, so receiveResult hands each result back by hand. Outcomes
 * are checked both on screen and in the backend store's performances and pushes collections. The
 * helpers wrap the date dialog, waits for text, row lookup by text and the submit-and-tip check.
 */
package net.allerex.zaomeng.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import cn.jpush.android.api.JPushInterface;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The performance jobs of menu BX, each from the start as a user does them. */
public class PerformanceJobsTest extends AppTestBase {
    /**
     * The phone number the teacher logs in with; the parent test passes its own.
     */
    static final String TEACHER = "13800000001";

    private static void pickDate(Activity a, LocalDate day) {
        click(a, R.id.performance_fragment_dmDate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate month of 1 to 12 is shifted down by one;
        // 1 January 2020 becomes (2020, 0, 1).
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the reload that the new date starts run before the caller checks the list.
        idle(10);
    }

    private static void shows(Activity a, String text, boolean shown) {
        // Waits instead of asserting once, because the list reloads in the background; the wait's
        // label reads "no …" when absence is awaited.
        waitFor((shown ? "" : "no ") + text, () -> screen(a).contains(text) == shown);
    }

    /** The list row (or chooser cell) that shows the text. */
    private static View row(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // Only laid-out children are searched, so the row must be on screen; a miss fails the test
        // instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String screenOf(View row) {
        StringBuilder out = new StringBuilder();
        // A list row holds the content view and a chooser cell holds the name view; whichever one
        // the row has is appended, so one helper serves both lists.
        for (int id : new int[]{R.id.performance_list_item_tvContent, R.id.performance_list_item_choose_stu_tvName}) {
            if (row.findViewById(id) != null) {
                out.append(((TextView) row.findViewById(id)).getText());
            }
        }
        return out.toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void submit(Activity edit, int tip) {
        click(edit, R.id.performance_activity_edit_btnSubmit);
        // Each call expects a different tip, because the form is filled in step by step between
        // calls.
        assertEquals(edit.getString(tip), toast());
    }

    private static void rate(Activity edit, int index) {
        RadioGroup ratings = edit.findViewById(R.id.performance_activity_edit_rg);
        // The rating choices load in the background, and tapping before all four exist would reach
        // a child that is not there yet.
        waitFor("the ratings", () -> ratings.getChildCount() == 4);
        ((RadioButton) ratings.getChildAt(index)).performClick();
    }

    @Test
    public void teacherFiltersByClassClubAndDateParentSeesOwn() throws Exception {
        assumeObjectBox();
        Activity list = openMenu(TEACHER, "BX");
        shows(list, "作业书写潦草。", true);
        shows(list, "音准进步很大", true);
        pick(list, R.id.performance_fragment_dmClass, 3); // 合唱团
        shows(list, "作业书写潦草。", false);
        pick(list, R.id.performance_fragment_dmClass, 1); // 一年级(1)班
        shows(list, "作业书写潦草。", true);
        shows(list, "音准进步很大", false);
        // The stored inputTime of a known entry, in epoch milliseconds.
        long praised = Store.num(BackendServer.get().store().first("performances", "content",
                "课堂发言积极，主动帮助同学。"), "inputTime");
        // Converted to the local date, so the filter picks that entry's day in any time zone.
        pickDate(list, Instant.ofEpochMilli(praised).atZone(ZoneId.systemDefault()).toLocalDate());
        shows(list, "作业书写潦草。", false);
        shows(list, "课堂发言积极，主动帮助同学。", true);
        // A day with no entries at all shows the no-more tip in place of rows.
        pickDate(list, LocalDate.of(2020, 1, 1));
        shows(list, list.getString(R.string.basic_data_no_more), true);

        // Marks the session as logged out, so openMenu goes through login again, this time as the
        // parent.
        AppSharPre.put(app(), "user_isLogin", false);
        Activity own = openMenu("13800000003", "BX");
        shows(own, "音准进步很大", true);
        assertFalse(screen(own).contains("作业书写潦草。"));
        // A parent sees only their own child's entries and gets no class filter.
        assertEquals(View.GONE, own.findViewById(R.id.performance_fragment_dmClass).getVisibility());
    }

    @Test
    public void teacherRecordsForTwoStudents() {
        assumeObjectBox();
        Activity list = openMenu(TEACHER, "BX");
        click(list, R.id.my_tb_txt_right_title);
        Intent toEdit = nextStarted();
        Activity edit = open(toEdit);
        // Submitting the blank form gives the first tip.
        submit(edit, R.string.performance_tips1);

        // Lets more than a second pass before the next tap.
        idle(1100);
        click(edit, R.id.performance_activity_edit_dmStudent);
        Intent toChooser = nextStarted();
        Activity chooser = open(toChooser);
        waitFor("the class", () -> ((RecyclerView) chooser.findViewById(R.id.performance_activity_choose_stu_rv)).getChildCount() == 2);
        row(chooser, R.id.performance_activity_choose_stu_rv, "张小明").performClick();
        row(chooser, R.id.performance_activity_choose_stu_rv, "刘洋").performClick();
        click(chooser, R.id.my_tb_txt_right_title);
        // The chooser's result goes back to the edit screen by hand, under the same intent that
        // started the chooser.
        shadowOf(edit).receiveResult(toChooser, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        idle(10);
        // The chosen names are joined by a comma in the order they were tapped.
        assertEquals("张小明,刘洋", ((TextView) edit.findViewById(R.id.basic_dp_menu_text_tv)).getText().toString());

        // With students chosen but no content, the second tip.
        submit(edit, R.string.performance_tips2);
        ((EditText) edit.findViewById(R.id.performance_activity_edit_tvContent)).setText("值日认真负责。");
        // With content but no rating, the third tip.
        submit(edit, R.string.performance_tips3);
        // Index 0 is the rating that is stored as "优秀", as checked below.
        rate(edit, 0);
        click(edit, R.id.performance_activity_edit_btnSubmit);
        waitFor("the publish", edit::isFinishing);
        assertEquals(edit.getString(R.string.basic_publish_success), toast());
        Store store = BackendServer.get().store();
        // One record per student: two rows with the new content, class 101 and the first rating.
        assertEquals(2, store.filter("performances", p -> Store.str(p, "content").equals("值日认真负责。")
                && Store.num(p, "classId") == 101 && Store.str(p, "performanceStatusName").equals("优秀")).size());
        // One push per student, tagged with the menu's service code.
        assertEquals(2, store.where("pushes", "serviceCode", "BX").size());
        // Handing the edit result to the list makes it reload and show the new entry.
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shows(list, "值日认真负责。", true);
    }

    @Test
    public void teacherEditsOne() {
        assumeObjectBox();
        Activity list = openMenu(TEACHER, "BX");
        shows(list, "作业书写潦草。", true);
        row(list, R.id.performance_fragment_recyclerView, "作业书写潦草。").performClick();
        Intent toEdit = nextStarted();
        Activity edit = open(toEdit);
        // The edit screen opens with the entry's student already chosen.
        assertEquals("刘洋", ((TextView) edit.findViewById(R.id.basic_dp_menu_text_tv)).getText().toString());
        rate(edit, 1);
        ((EditText) edit.findViewById(R.id.performance_activity_edit_tvContent)).setText(" ");
        // Whitespace alone counts as no content and gives the same tip as an empty field.
        submit(edit, R.string.performance_tips2);
        ((EditText) edit.findViewById(R.id.performance_activity_edit_tvContent)).setText("作业书写有进步。");
        click(edit, R.id.performance_activity_edit_btnSubmit);
        waitFor("the edit", edit::isFinishing);
        assertEquals(edit.getString(R.string.basic_modify_success), toast());
        // Index 1, chosen above, is stored as this rating.
        assertEquals("良好", Store.str(BackendServer.get().store().first("performances", "content", "作业书写有进步。"),
                "performanceStatusName"));
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shows(list, "作业书写有进步。", true);
    }

    @Test
    public void performancePushOpensTheList() {
        assumeObjectBox();
        launch();
        logIn(follow(), "13800000003", PASSWORD);
        follow();
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("BX") != null);
        // The extras name service code BX and role P, which the app uses to open this menu when
        // the dialog's OK is tapped.
        assertTrue(JPushInterface.deliver(app(), "在校表现", "优秀", "{\"serviceCode\":\"BX\",\"roleType\":\"P\"}"));
        waitFor("the push dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.push_dialog_ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.push_dialog_ok_btn).performClick();
        // Gives the tap time to start the list screen before follow picks it up.
        idle(100);
        Activity own = follow();
        assertEquals(PerformanceActivity.class, own.getClass());
        shows(own, "课堂发言积极，主动帮助同学。", true);
    }
}
