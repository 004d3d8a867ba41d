/*
 * Opens workbench menu BJ as the seeded teacher and checks today's sick-leave count line for the
 * teacher's classes. It then opens the records of the first count row and checks paging and the
 * class and disease filters through row counts.
 */
package net.allerex.zaomeng.doctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import net.allerex.zaomeng.AppTestBase;

import org.junit.Test;

/** The sick records of menu BJ: counts by period and disease, then the records. */
public class DoctorJobsTest extends AppTestBase {

    /**
     * Counts data rows only, without the footer: 16 on the first page, and 18 after scrolling to
     * position 16 loads the rest.
     */
    private static int rows(Activity a) {
        // the list's last row is the load-more footer
        return ((RecyclerView) a.findViewById(R.id.doctor_details_activity_rv)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void teacherSeesCountsThenPagesAndFiltersTodaysRecords() throws Exception {
        assumeObjectBox();
        Activity doctor = openMenu("13800000001", "BJ");
        waitFor("the counts", () -> screen(doctor).contains(doctor.getString(R.string.doctor_sick_month_counts)));
        // the leaves of the teacher's classes 101 and 102
        assertTrue(screen(doctor), screen(doctor).contains(doctor.getString(R.string.doctor_sick_today_counts) + " | 18 | 感冒(7) | 发烧(5) | 腹泻(6)"));

        ((RecyclerView) doctor.findViewById(R.id.doctor_fragment_rv)).findViewHolderForAdapterPosition(0)
                .itemView.performClick();
        Activity records = follow();
        waitFor("the first page", () -> rows(records) == 16);
        RecyclerView list = records.findViewById(R.id.doctor_details_activity_rv);
        list.smoothScrollToPosition(16);
        waitFor("the second page", () -> rows(records) == 18);
        // Class item 1 leaves 9 of the 18 records, and disease item 1 then leaves 3.
        pick(records, R.id.doctor_details_activity_dmClass, 1);
        waitFor("一年级(1)班", () -> rows(records) == 9);
        pick(records, R.id.doctor_details_activity_dmType, 1);
        waitFor("感冒", () -> rows(records) == 3);
        assertTrue(screen(records), screen(records).contains("第13次请假"));
    }
}
