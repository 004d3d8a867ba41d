/*
 * Robolectric tests that drive the timetable menu flagged KB from launch onward. Each test logs in
 * by phone number, waits for the KB menu to be stored, opens it through WorkMenu and then reads
 * the week grid's day columns. cell turns a day and a section into a "course name" string.
 * searchFrom opens the toolbar's popup list and clicks an entry by its text, and find walks the
 * popup's views to reach that list. The teacher test checks its own week and then the by-class and
 * by-teacher search screens; the student test checks the class week and that the search icon is
 * hidden.
 */
package net.allerex.zaomeng.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The timetable jobs of menu KB, each from the start as a user does them. */
public class ScheduleJobsTest extends AppTestBase {
    /**
     * Column view ids for days one to seven, in order; cell indexes this with day - 1, so day must
     * be 1 to 7.
     */
    private static final int[] DAYS = {R.id.schedule_week1, R.id.schedule_week2, R.id.schedule_week3,
            R.id.schedule_week4, R.id.schedule_week5, R.id.schedule_week6, R.id.schedule_week7};

    /**
     * Each call launches the app and logs in afresh. Without the wait, gotoMenu could be handed a
     * null menu before the menus are stored.
     */
    private static Activity openTimetable(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        follow();
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("KB") != null);
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("KB"));
        return follow();
    }

    /** The course and the name in a cell of the grid ("" "" while blank). */
    private static String cell(Activity a, int day, int section) {
        LinearLayout column = a.findViewById(DAYS[day - 1]);
        // section is used directly as the child index. A column with too few children gives the
        // empty string instead of an index error.
        if (column.getChildCount() <= section) {
            return "";
        }
        View cell = column.getChildAt(section);
        // A cell that exists but is blank joins two empty texts around the space, giving " ",
        // which is what the free-slot asserts compare against.
        return ((TextView) cell.findViewById(R.id.title)).getText() + " "
                + ((TextView) cell.findViewById(R.id.classname)).getText();
    }

    private static void searchFrom(Activity timetable, String item) {
        // The right toolbar icon opens a popup. The application shadow keeps the latest popup
        // window, and its content view is searched for the list.
        click(timetable, R.id.my_tb_txt_right_iv);
        ListView items = find(shadowOf(app()).getLatestPopupWindow().getContentView());
        // Every row whose string value matches is clicked, not only the first; the idle afterwards
        // lets the click take effect before the caller follows the next screen.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
            }
        }
        idle(10);
    }

    /**
     * Depth-first search in child order. Returns the first ListView found, or null when the tree
     * has none, which would make searchFrom throw.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void teacherSeesOwnWeekAndSearchesClassesAndTeachers() throws Exception {
        assumeObjectBox();
        Activity timetable = openTimetable("13800000001");
        // The first cell is waited on because the grid may not be filled yet when the screen
        // opens; the asserts after it read the same loaded grid.
        waitFor("王芳's lessons", () -> cell(timetable, 1, 1).equals("语文 一年级(1)班"));
        assertEquals("语文 一年级(2)班", cell(timetable, 1, 2));
        assertEquals("语文 一年级(2)班", cell(timetable, 3, 5));
        // Day 1, section 3 is a free slot: its cell exists but both of its texts are empty.
        assertEquals(" ", cell(timetable, 1, 3));
        // The title row has one child per day of the week.
        assertEquals(7, ((LinearLayout) timetable.findViewById(R.id.schedule_title_layout)).getChildCount());

        // Both searches are started from the timetable's own toolbar popup, and follow then
        // returns the search screen that the click opened.
        searchFrom(timetable, timetable.getString(R.string.schedule_search_class));
        Activity byClass = follow();
        waitFor("一年级(1)班", () -> cell(byClass, 1, 2).equals("数学 赵磊"));
        // Choosing item 1 of the class picker switches the grid to the other class, whose section
        // 1 is then waited for.
        pick(byClass, R.id.schedule_search_activity_dmClass, 1);
        waitFor("一年级(2)班", () -> cell(byClass, 1, 1).equals("数学 赵磊"));

        searchFrom(timetable, timetable.getString(R.string.schedule_search_teacher));
        Activity byTeacher = follow();
        ((EditText) byTeacher.findViewById(R.id.schedule_search_activity_etTeacherName)).setText("赵磊");
        click(byTeacher, R.id.schedule_search_activity_btnSearch);
        waitFor("赵磊's lessons", () -> cell(byTeacher, 2, 2).equals("数学 一年级(1)班"));
        ((EditText) byTeacher.findViewById(R.id.schedule_search_activity_etTeacherName)).setText("无此人");
        click(byTeacher, R.id.schedule_search_activity_btnSearch);
        // A name that matches nothing shows the empty-data toast, and the cell that was filled
        // before is blank afterwards, so earlier results do not stay on screen.
        waitFor("nothing found", () -> byTeacher.getString(R.string.basic_data_empty_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(" ", cell(byTeacher, 2, 2));
    }

    @Test
    public void studentSeesClassWeek() {
        assumeObjectBox();
        Activity timetable = openTimetable("13800000004");
        waitFor("一年级(1)班's lessons", () -> cell(timetable, 3, 4).equals("语文 王芳"));
        assertEquals("数学 赵磊", cell(timetable, 5, 2));
        assertEquals(" ", cell(timetable, 6, 1));
        // The student has no search: the toolbar icon that opens the popup is hidden.
        assertEquals(View.GONE, timetable.findViewById(R.id.my_tb_txt_right_iv).getVisibility());
    }
}
