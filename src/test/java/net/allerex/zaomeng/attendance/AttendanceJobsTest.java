/*
 * Runs the attendance jobs of menu KQ as user ...01 and checks the results on screen and in the
 * BackendServer store. One test filters the list by class and date and changes a student's state
 * through a pop-up. The other goes from the list to the timetable and a lesson's roster, marks two
 * students late, and passes each screen's result back by hand. The helpers get a row holder after
 * shown, and tap a pop-up entry by its text.
 */
package net.allerex.zaomeng.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.allerex.zaomeng.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The attendance jobs of menu KQ, each from the start as a teacher does them. */
public class AttendanceJobsTest extends AppTestBase {

    private static Activity openAttendance() {
        return openMenu("13800000001", "KQ");
    }

    /**
     * shown is called before the lookup. A position with no holder makes
     * findViewHolderForAdapterPosition return null, and reading itemView then throws.
     */
    private static View row(RecyclerView list, int position) {
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the entry with this text in the pop-up list last shown. */
    private static void tapPopup(String text) {
        View content = shadowOf(app()).getLatestPopupWindow().getContentView();
        shown(content);
        View view = withText(content, text);
        // The matching TextView may sit inside a clickable row, so the search climbs through
        // parents until one has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(10);
    }

    /**
     * A depth-first search that returns the first TextView whose text equals text exactly, or null
     * when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void teacherListsByDateAndClassAndChangesAState() {
        assumeObjectBox();
        Activity att = openAttendance();
        // Indexes into attendance_state as the names here use them: 1 for late, 3 for sick and 5
        // for absent.
        String[] states = att.getResources().getStringArray(R.array.attendance_state);
        String late = states[1], sick = states[3], absent = states[5];
        RecyclerView list = att.findViewById(R.id.attendance_fragment_recyclerView);
        waitFor("the list", () -> shown(list).contains(late));
        String today = shown(list);
        assertTrue(today, today.contains("刘洋 | 一年级(1)班 (语文) | 第一节 | " + sick + " | "));
        assertTrue(today, today.indexOf(sick) < today.indexOf(late));

        // 刘洋 today (the second row): sick leave -> absent
        row(list, 1).findViewById(R.id.attendance_list_item_llItem).performClick();
        tapPopup(absent);
        waitFor("the change", () -> shown(list).contains("刘洋 | 一年级(1)班 (语文) | 第一节 | " + absent + " | "));
        // The changed record is found by student 2003 and today's date. The date is compared in
        // LocalDate.toString form, yyyy-MM-dd.
        JsonObject changed = BackendServer.get().store().filter("attendance", r -> "2003".equals(Store.str(r, "studentId"))
                && LocalDate.now().toString().equals(Store.str(r, "day"))).get(0);
        assertEquals(absent, Store.str(changed, "state"));

        // class 一年级(2)班 has none
        idle(1100);
        att.findViewById(R.id.attendance_fragment_dmClass).performClick();
        // Item 2 of the class menu is a class with no rows, so the tips view shows
        // basic_data_no_more. Item 0, used below, lists every class.
        shadowOf(app()).getLatestListPopupWindow().performItemClick(2);
        waitFor("no rows", () -> shown(att.findViewById(R.id.attendance_fragment_tipsView))
                .contains(att.getString(R.string.basic_data_no_more)));

        // every class, yesterday only
        idle(1100);
        att.findViewById(R.id.attendance_fragment_dmClass).performClick();
        shadowOf(app()).getLatestListPopupWindow().performItemClick(0);
        att.findViewById(R.id.attendance_fragment_dmDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePicker months count from 0, hence getMonthValue() - 1.
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("yesterday", () -> shown(list).contains(late) && !shown(list).contains(absent));
        // Each row begins with its record's date in yyyy-MM-dd form, so yesterday's rows start
        // with yesterday's date.
        assertTrue(shown(list).startsWith(yesterday.toString()));
    }

    @Test
    public void teacherPublishesAttendanceOfALesson() {
        assumeObjectBox();
        Activity att = openAttendance();
        click(att, R.id.my_tb_txt_right_title);
        Intent toTimetable = nextStarted();
        Activity table = open(toTimetable);
        RecyclerView lessons = table.findViewById(R.id.attendance_curriculum_rv);
        waitFor("the timetable", () -> lessons.getAdapter() != null);
        // back to the last school day (today on a weekday)
        for (int i = 0; i < 7 && !shown(lessons).contains("一年级(1)班 ( 语文 )"); i++) {
            click(table, R.id.attendance_curriculum_ivLeft);
        }
        assertTrue(shown(lessons).contains("第一节 | 一年级(1)班 ( 语文 )"));
        // The first ten characters of the date label give the yyyy-MM-dd day that the stored
        // records use.
        String day = text(table, R.id.attendance_curriculum_tvDate).substring(0, 10);
        row(lessons, 0).findViewById(R.id.attendance_list_item_curriculum_tvClass).performClick();
        Intent toRoster = nextStarted();
        Activity roster = open(toRoster);
        RecyclerView students = roster.findViewById(R.id.attendance_publish_activity_rv);
        assertTrue(shown(students).contains("张小明") && shown(students).contains("刘洋"));

        click(roster, R.id.my_tb_txt_right_title);
        // Sending with no student chosen must show the select-student toast.
        assertEquals(roster.getString(R.string.basic_select_student), ShadowToast.getTextOfLatestToast());
        row(students, 0).performClick();
        row(students, 1).performClick();
        click(roster, R.id.my_tb_txt_right_title);
        String late = roster.getResources().getStringArray(R.array.attendance_state)[1];
        tapPopup(late);
        waitFor("the success", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // The negative button of the success dialog must also finish the roster.
        assertTrue(roster.isFinishing());
        // Exactly two records must carry that day and section 1, one for each student tapped, and
        // both must be late.
        List<JsonObject> rows = BackendServer.get().store().filter("attendance",
                r -> day.equals(Store.str(r, "day")) && "1".equals(Store.str(r, "section")));
        assertEquals(2, rows.size());
        assertEquals(late, Store.str(rows.get(0), "state"));
        assertEquals(late, Store.str(rows.get(1), "state"));

        // Results are passed back by hand: first from the roster to the timetable, which must then
        // finish, then from the timetable to the list, which must then show the new row.
        shadowOf(table).receiveResult(toRoster, shadowOf(roster).getResultCode(), null);
        assertTrue(table.isFinishing());
        shadowOf(att).receiveResult(toTimetable, shadowOf(table).getResultCode(), null);
        RecyclerView list = att.findViewById(R.id.attendance_fragment_recyclerView);
        waitFor("the list", () -> shown(list).contains("张小明 | 一年级(1)班 (语文) | 第一节 | " + late + " | 刘洋"));
    }
}
