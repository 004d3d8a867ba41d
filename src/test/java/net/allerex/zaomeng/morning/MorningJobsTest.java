/*
 * Tests the morning check jobs of menu CJWJ: a leader's counts by grade and class, and a class
 * master's check of today and view of yesterday. A @Before method keeps each test clear of
 * midnight, because the check window is tied to today. pickYesterday changes a page's date through
 * the real date picker. count builds a label exactly as the screen formats it, and time reads the
 * seeded check window so expected rows can be built. row returns the item view at a laid-out
 * position of a list, and null otherwise. The expected counts depend on the seed: today one
 * abnormal student in 一年级(2)班, and yesterday one in 一年级(1)班.
 */
package net.allerex.zaomeng.morning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;

import net.allerex.zaomeng.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The morning check jobs of menu CJWJ: a leader's counts, a class master's check. */
public class MorningJobsTest extends AppTestBase {
    /**
     * Each of these string resources takes one argument, the number.
     */
    static final int TOTAL = R.string.morning_check_total_num, NORMAL = R.string.morning_check_normal_num,
            ABNORMAL = R.string.morning_check_error_num;

    /** The morning check's window is the hour around now inside today: keep clear of midnight. */
    @Before
    public void awayFromMidnight() throws InterruptedException {
        LocalTime now = LocalTime.now();
        // Runs only from 23:58 to 00:01:30. Inside that span the test waits until the clock is
        // past 00:01:30 of the new day.
        if (now.isAfter(LocalTime.of(23, 58)) || now.isBefore(LocalTime.of(0, 1, 30))) {
            // At 23:59 the hour is 23, so the loop sleeps on through midnight, and past midnight
            // it sleeps until 00:01:30. The backend is then reset before the test starts.
            while (!LocalTime.now().isAfter(LocalTime.of(0, 1, 30)) || LocalTime.now().getHour() > 0) {
                Thread.sleep(1000);
            }
            BackendServer.reset();
        }
    }

    /** Picks yesterday in the page's date menu. */
    private static LocalDate pickYesterday(Activity a, int menuId) {
        a.findViewById(menuId).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePickerDialog months are 0-based, so a LocalDate month of 3 is passed as 2.
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page shows the date in the same yyyy-MM-dd form as LocalDate.toString.
        waitFor("yesterday", () -> screen(a).contains(yesterday.toString()));
        return yesterday;
    }

    /** A count label as the screen writes it, e.g. R.string.morning_check_error_num and 1. */
    private static String count(int label, int n) {
        // For example, count(ABNORMAL, 1) formats the label with the string "1".
        return app().getString(label, String.valueOf(n));
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position);
        // A row that is not laid out gives null, so callers must only ask for rows already on
        // screen.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void leaderSeesGradeCountsThenTheGradesClasses() {
        assumeObjectBox();
        Activity morning = openMenu("13800000002", "CJWJ");
        waitFor("the grades", () -> screen(morning).contains("一年级 | (李明) | (" ));
        // On the leader's page each grade row shows its head, the check window, and then the
        // abnormal and normal counts.
        assertTrue(screen(morning), screen(morning).contains("一年级 | (李明) | (" + time() + ") | " + count(ABNORMAL, 1) + " | " + count(NORMAL, 1)));
        assertTrue(screen(morning).contains("二年级 | (李明) | (" + time() + ") | " + count(ABNORMAL, 0) + " | " + count(NORMAL, 0)));

        row(morning, R.id.morning_fragment_grade_rv, 0).performClick();
        Activity grade = follow();
        waitFor("the classes", () -> screen(grade).contains("一年级(2)班"));
        assertTrue(screen(grade), screen(grade).contains("一年级(1)班 | " + count(TOTAL, 2) + " | (晨检) | (" + time() + ") | " + count(ABNORMAL, 0) + " | " + count(NORMAL, 0)));
        assertTrue(screen(grade).contains("一年级(2)班 | " + count(TOTAL, 2) + " | (晨检) | (" + time() + ") | " + count(ABNORMAL, 1) + " | " + count(NORMAL, 1)));
        // The class screen lists only the classes of the tapped grade.
        assertTrue(!screen(grade).contains("二年级(1)班"));

        // yesterday's classes: each row carries the picked date
        LocalDate yesterday = pickYesterday(morning, R.id.morning_fragment_grade_dmDate);
        row(morning, R.id.morning_fragment_grade_rv, 0).performClick();
        Activity past = follow();
        // The date picked on the grade page carries into the class screen that opens next, so it
        // shows yesterday's counts.
        waitFor("yesterday's classes", () -> screen(past).contains("一年级(1)班 | " + count(TOTAL, 2) + " | (晨检) | (" + time() + ") | " + count(ABNORMAL, 1)));
        assertEquals(yesterday.toString(), ((TextView) row(past, R.id.morning_fragment_class_rv, 0).findViewById(R.id.morning_list_item_tvDate)).getText().toString());
    }

    @Test
    public void classMasterChecksTodayAndViewsYesterday() {
        assumeObjectBox();
        Activity morning = openMenu("13800000001", "CJWJ");
        waitFor("my class", () -> screen(morning).contains("一年级(1)班"));
        // tvCheckCJ opens the check screen, while llCJ further down opens the results.
        row(morning, R.id.morning_fragment_class_rv, 0).findViewById(R.id.morning_list_item_tvCheckCJ).performClick();
        Activity check = follow();
        waitFor("the roster", () -> screen(check).contains("张小明"));
        String ok = check.getString(R.string.morning_check_hint), bad = check.getString(R.string.morning_check_error);
        // The roster is grouped under initial letters, and each unmarked student shows the normal
        // hint.
        assertTrue(screen(check), screen(check).contains("L | 刘洋 | " + ok + " | Z | 张小明 | " + ok));
        check.findViewById(R.id.morning_check_activity_btnPublish).performClick();
        // Publishing with no student marked is refused with a toast.
        assertEquals(check.getString(R.string.morning_no_choose_error), ShadowToast.getTextOfLatestToast());

        View zhang = row(check, R.id.morning_check_activity_rv, 1);
        // Tapping a student marks them abnormal. The row is looked up again, since the rebind can
        // give the position another view.
        zhang.findViewById(R.id.morning_list_item_stu_llItem).performClick();
        idle(10);
        View marked = row(check, R.id.morning_check_activity_rv, 1);
        ((EditText) marked.findViewById(R.id.morning_list_item_stu_etMessage)).setText("头疼");
        marked.findViewById(R.id.morning_list_item_stu_ivOk).performClick();
        check.findViewById(R.id.morning_check_activity_btnPublish).performClick();
        waitFor("the publish", check::isFinishing);
        JsonObject card = BackendServer.get().store().filter("routineCards",
                c -> Store.num(c, "stuId") == 2001 && LocalDate.now().toString().equals(Store.str(c, "signTime"))).get(0);
        assertEquals(1, Store.num(card, "signFlag"));
        assertEquals("头疼", Store.str(card, "bak5"));
        // the counts of today's check, then yesterday's: viewed, not done
        row(morning, R.id.morning_fragment_class_rv, 0).findViewById(R.id.morning_list_item_llCJ).performClick();
        Activity today = follow();
        waitFor("today's check", () -> screen(today).contains(count(ABNORMAL, 1)));
        assertTrue(screen(today), screen(today).contains(count(TOTAL, 2) + " | " + count(NORMAL, 1) + " | " + count(ABNORMAL, 1)));
        assertTrue(screen(today).contains("张小明 | " + bad + " | 头疼"));
        pickYesterday(morning, R.id.morning_fragment_class_dmDate);
        row(morning, R.id.morning_fragment_class_rv, 0).findViewById(R.id.morning_list_item_tvCheckCJ).performClick();
        // On yesterday's date a check is refused with the no-time toast. Only viewing is allowed.
        assertEquals(morning.getString(R.string.morning_no_time), ShadowToast.getTextOfLatestToast());
        row(morning, R.id.morning_fragment_class_rv, 0).findViewById(R.id.morning_list_item_llCJ).performClick();
        Activity past = follow();
        // Yesterday's abnormal student and reason come from the seed, not from this test.
        waitFor("yesterday's check", () -> screen(past).contains("刘洋 | " + bad + " | 发烧"));
        assertTrue(screen(past), screen(past).contains("张小明 | " + ok));
    }

    /** The morning check's window as the seed made it. */
    private static String time() {
        // Reads the timeQuantum of the routineTypes row with typeId 1, the text the screens show
        // in brackets.
        return Store.str(BackendServer.get().store().first("routineTypes", "typeId", 1), "timeQuantum");
    }
}
