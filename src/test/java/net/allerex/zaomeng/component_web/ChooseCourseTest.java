/*
 * Exercises the course-choosing web page and the native screens its popup menu opens, for several
 * roles. choose logs in by phone, opens the XKST menu, injects a role through the page's
 * JavaScript bridge and opens the toolbar popup; tests then tap a popup entry and follow the
 * screen it starts. Rows in the backend store are edited before the page loads to set up edge
 * cases, and read afterwards to check what the screens wrote. tick and fragment are shared helpers
 * for grid selection and for finding a fragment by type.
 */
package net.allerex.zaomeng.component_web;

import static backend.Store.num;
import static backend.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;
import net.allerex.zaomeng.component_web.module.choosecourse.ChooseWebActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.performance.MyPerformanceActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.schedule.ScheduleActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.AttendanceSignActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.ChooseAttendanceDialogFragment;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.HistoricalRecordActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.MyAttendanceActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.StuHistoryFragment;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.StudentAttendanceForHeadTeacherActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.StudentAttendanceHistoryActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.TeacherHistoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Course choosing (menu XKST), its role menu and the native screens it opens. */
public class ChooseCourseTest extends WebTestBase {

    /** Logs in, taps 选课社团 and plays the page's putRole. */
    static ChooseWebActivity choose(String phone, String role) {
        signIn(phone);
        tapMenu("XKST");
        ChooseWebActivity choose = follow(ChooseWebActivity.class);
        assertEquals("https://school.example/h5/appWebPage/chooseCourse.html", lastUrl(web(choose)));
        // Tapping the right toolbar button before any role is set must give the role-error toast.
        // Only after putRole and an empty putWhichPage does the second tap open the role's popup
        // menu, which is left open for the caller to tap an entry.
        clickRight(choose, R.id.web_toolbar);
        assertEquals("用户角色错误！", ShadowToast.getTextOfLatestToast());
        js(web(choose), "putRole", role);
        js(web(choose), "putWhichPage", "");
        clickRight(choose, R.id.web_toolbar);
        return choose;
    }

    /** The sign-in screen that the user, in the role, opens from the course page's menu. */
    private static AttendanceSignActivity signScreen(String phone, String role) {
        // Opens the course page in the given role, then taps the sign-in entry of its popup and
        // returns the attendance screen it starts.
        choose(phone, role);
        tapPopup("考勤签到");
        return follow(AttendanceSignActivity.class);
    }

    static X5WebView web(Activity a) {
        return a.findViewById(R.id.web_x5web);
    }

    @Test
    public void teacherMenuOpensTheClubTimetablePerGrade() {
        choose("13800000006", "Z,S");
        tapPopup("我的课表");
        ScheduleActivity schedule = follow(ScheduleActivity.class);
        waitFor("the grid", () -> visibleTexts(schedule.findViewById(R.id.week1)).contains("围棋兴趣班"));
        assertTrue(visibleTexts(schedule.findViewById(R.id.week1)).contains("15:30-16:30 | (赵磊)"));
        assertTrue(visibleTexts(schedule.findViewById(R.id.week2)).contains("书法社"));
        // Picking grade position 1 switches the timetable: the entry seen in week 1 for the first
        // grade is gone, and another club appears in week 4 with its time and teacher.
        pick(schedule.findViewById(R.id.schedule_grade), 1);
        assertTrue(visibleTexts(schedule.findViewById(R.id.schedule_grade)).contains("二年级"));
        assertFalse(visibleTexts(schedule.findViewById(R.id.week1)).contains("围棋兴趣班"));
        assertTrue(visibleTexts(schedule.findViewById(R.id.week4)).contains("书法社 | 16:40-17:40 | (王芳)"));
    }

    @Test
    public void teacherPicksAGradeWhenTheTimetableIsEmpty() {
        choose("13800000006", "Z,S");
        // Every grades row is deleted before the timetable opens, so the empty tip must show, and
        // it must stay visible after a grade is picked.
        store().removeWhere("grades", grade -> true);
        tapPopup("我的课表");
        ScheduleActivity schedule = follow(ScheduleActivity.class);
        waitFor("the empty tip", () -> schedule.findViewById(R.id.schedule_tipsview).getVisibility() == View.VISIBLE);
        pick(schedule.findViewById(R.id.schedule_grade), 1);
        assertTrue(visibleTexts(schedule.findViewById(R.id.schedule_grade)).contains("二年级"));
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.schedule_tipsview).getVisibility());
    }

    @Test
    public void teacherSignsInThenTakesStudentAttendance() {
        AttendanceSignActivity sign = signScreen("13800000006", "S");
        waitFor("the lesson", () -> shown(sign, R.id.teacher_sign_content).contains("未签到"));
        assertTrue(shown(sign, R.id.teacher_sign_content).startsWith("围棋兴趣班 | (一年级)"));
        // The confirm button stays hidden until the teacher has signed in for the lesson.
        assertEquals(View.GONE, sign.findViewById(R.id.btn_ok).getVisibility());
        // Signing in starts a fresh AttendanceSignActivity and finishes this one, so later checks
        // use the new instance; the backend row for today must read signed.
        sign.findViewById(R.id.btn_sign).performClick();
        AttendanceSignActivity signed = follow(AttendanceSignActivity.class);
        assertTrue(sign.isFinishing());
        JsonObject row = store().first("courseTeacherSigns", "signDate", LocalDate.now().toString());
        assertEquals("已签到", str(row, "signStatus"));

        waitFor("the students", () -> shown(signed, R.id.gv).contains("陈晨"));
        assertEquals("已签到", ((android.widget.TextView) signed.findViewById(R.id.sign_status)).getText().toString());
        signed.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择学生!", ShadowToast.getTextOfLatestToast());
        GridView grid = signed.findViewById(R.id.gv);
        // Confirming with nothing ticked only toasts. Positions 0 and 2 are ticked, then row 1 of
        // the dialog's flag list is picked: the two ticked students are stored with signFlag "2"
        // and the unticked one, student 2003, keeps "1". That gives three rows for today, and the
        // grid's labels then reflect the new flags.
        tick(grid, 0);
        tick(grid, 2);
        signed.findViewById(R.id.btn_ok).performClick();
        idle(100);
        ChooseAttendanceDialogFragment dialog = (ChooseAttendanceDialogFragment)
                signed.getSupportFragmentManager().findFragmentByTag("StudentAttendanceFragment");
        ListView flags = dialog.getView().findViewById(R.id.lv);
        flags.performItemClick(null, 1, 1);
        waitFor("the publish", () -> "发布考勤成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> rows = store().where("courseAttendance", "signDate", LocalDate.now().toString());
        assertEquals(3, rows.size());
        for (JsonObject r : rows) {
            assertEquals(num(r, "studentId") == 2003 ? "1" : "2", str(r, "signFlag"));
        }
        waitFor("the new flags", () -> shown(grid).contains("迟到 | 王小红 | 一年级(2)班 | 正常 | 刘洋"));
        assertTrue(shown(grid).contains("迟到 | 陈晨"));
    }

    /** The screen is closed before the sign-in is answered (the server waits till then): it stays closed. */
    @Test
    public void signInAnsweredAfterTheScreenIsClosed() {
        AttendanceSignActivity sign = signScreen("13800000006", "S");
        waitFor("the lesson", () -> shown(sign, R.id.teacher_sign_content).contains("未签到"));
        // Holding the store's monitor keeps the backend from answering the sign-in until the
        // screen is paused, stopped and destroyed, so the answer always arrives after the activity
        // is gone.
        synchronized (store()) {
            sign.findViewById(R.id.btn_sign).performClick();
            opened.pause().stop().destroy();
        }
        aSecondWithoutACrash();
        assertTrue(store().first("courseTeacherSigns", "signDate", LocalDate.now().toString()) != null);
        // The late answer must neither crash nor start the signed-in screen again, though the
        // sign-in row is still written.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void historyByTeacherAndByStudent() {
        AttendanceSignActivity sign = signScreen("13800000006", "S");
        clickRight(sign, R.id.signin_toolbar);
        HistoricalRecordActivity history = follow(HistoricalRecordActivity.class);
        View teacher = fragment(history, TeacherHistoryFragment.class).getView();
        View teacherRows = teacher.findViewById(R.id.signin_stu_rv);
        waitFor("teacher rows", () -> shown(teacherRows).contains("已签到 | 赵磊 | 15:41"));
        assertTrue(shown(teacherRows).contains("15:20") && shown(teacherRows).contains("未签到"));
        // late or missed only
        pick(teacher.findViewById(R.id.signin_choose_sigin_status), 1);
        // The status filter at position 1 drops rows whose time is normal, so the earlier on-time
        // row must disappear while the late row and the unsigned row stay.
        waitFor("abnormal rows", () -> !shown(teacherRows).contains("15:20"));
        assertTrue(shown(teacherRows).contains("15:41") && shown(teacherRows).contains("未签到"));

        View student = fragment(history, StuHistoryFragment.class).getView();
        ViewGroup studentRows = student.findViewById(R.id.signin_stu_rv);
        waitFor("student rows", () -> shown(studentRows).contains("围棋兴趣班"));
        // today's lesson (all present), then yesterday's
        studentRows.getChildAt(1).performClick();
        // Child 1 of the student list is the earlier lesson; its detail grid shows each student
        // with their recorded flag.
        StudentAttendanceHistoryActivity detail = follow(StudentAttendanceHistoryActivity.class);
        waitFor("the students", () -> shown(detail, R.id.gv).contains("事假 | 陈晨"));
        assertTrue(shown(detail, R.id.gv).contains("迟到 | 刘洋"));

        ((EditText) student.findViewById(R.id.et_search_name)).setText("刘洋");
        // Searching a name opens that student's attendance screen, titled with the name.
        student.findViewById(R.id.iv_search).performClick();
        MyAttendanceActivity mine = follow(MyAttendanceActivity.class);
        assertEquals("刘洋的考勤", title(mine, R.id.signin_my_att));
        waitFor("his rows", () -> shown(mine.findViewById(R.id.my_attr_rv)).contains("迟到"));
    }

    @Test
    public void leaderSeesEveryTeachersSignInsUnderTheirTab() {
        AttendanceSignActivity sign = signScreen("13800000002", "M");
        TabLayout tabs = sign.findViewById(R.id.basic_tabLayout_tl);
        assertTrue(visibleTexts(tabs.getTabAt(0).getCustomView()).startsWith("老师签到"));
        ViewPager pager = sign.findViewById(R.id.basic_tabLayout_mvp);
        // For this role, the first pager page of the sign-in screen is the teachers' history, and
        // its rows list more than one teacher.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof TeacherHistoryFragment);
        View rows = fragment(sign, TeacherHistoryFragment.class).getView().findViewById(R.id.signin_stu_rv);
        waitFor("every teacher", () -> shown(rows).contains("王芳") && shown(rows).contains("赵磊"));
    }

    @Test
    public void parentSeesOwnAttendanceAndPerformance() {
        ChooseWebActivity choose = choose("13800000003", "P");
        tapPopup("我的考勤");
        MyAttendanceActivity mine = follow(MyAttendanceActivity.class);
        waitFor("the rows", () -> shown(mine.findViewById(R.id.my_attr_rv)).contains("书法社"));
        String attendance = shown(mine.findViewById(R.id.my_attr_rv));
        assertTrue(attendance.contains("正常") && attendance.contains("迟到"));
        assertFalse(attendance.contains("围棋兴趣班"));

        // The popup closes after each pick, so the right button is tapped again on the course page
        // to reach the performance entry.
        clickRight(choose, R.id.web_toolbar);
        tapPopup("我的表现");
        MyPerformanceActivity performance = follow(MyPerformanceActivity.class);
        assertEquals("我的表现", title(performance, R.id.my_per_tb));
        waitFor("the rows", () -> shown(performance.findViewById(R.id.preformance_ListView)).contains("优秀"));
        assertTrue(shown(performance.findViewById(R.id.preformance_ListView)).contains("暂无评语"));
    }

    @Test
    public void classMasterSeesClassAttendanceAStudentAndNoLessonNow() {
        // Lessons of published course 5 are removed before login, which leaves this user with no
        // lesson to sign at the current time in the last step.
        store().removeWhere("courseLessons", lesson -> num(lesson, "publishCourseId") == 5);
        ChooseWebActivity choose = choose("13800000001", "Z");
        tapPopup("学生考勤");
        StudentAttendanceForHeadTeacherActivity own = follow(StudentAttendanceForHeadTeacherActivity.class);
        waitFor("the rows", () -> shown(own.findViewById(R.id.signin_stu_rv)).contains("书法社"));
        assertTrue(shown(own.findViewById(R.id.signin_stu_rv)).contains("围棋兴趣班"));

        // The page's bridge call opens the performance screen for the student id and name it
        // passes, with the name in the title.
        js(web(choose), "goToMyPerformanceActivity", "2003", "刘洋");
        MyPerformanceActivity performance = follow(MyPerformanceActivity.class);
        assertEquals("刘洋的表现", title(performance, R.id.my_per_tb));
        waitFor("his rows", () -> shown(performance.findViewById(R.id.preformance_ListView)).contains("上课走神"));
        // The contact call starts a screen whose "user_bean" extra carries the student's details.
        js(web(choose), "toContact", "2003");
        assertEquals("刘洋", ((UserInfoBean) nextStarted().getSerializableExtra("user_bean")).getName());

        // she teaches no lesson today
        js(web(choose), "putRole", "Z,S");
        // Switching the role on the same page changes what the popup offers, so the sign-in entry
        // is available here without logging in again.
        clickRight(choose, R.id.web_toolbar);
        tapPopup("考勤签到");
        AttendanceSignActivity sign = follow(AttendanceSignActivity.class);
        waitFor("the tip", () -> shown(sign, R.id.signin_tipsview).contains("当前时段暂无签到信息"));
    }

    static void tick(GridView grid, int position) {
        // The item view is built from the adapter with no view to reuse, so the click listener
        // gets a real row. Position and id are both the index, and ticking the same position again
        // goes through the same path.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Searches only the fragments the activity's own support manager holds, and returns the
        // first instance of the type. Nested child fragments are not searched, and an
        // AssertionError is thrown when none matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
