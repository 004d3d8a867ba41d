/*
 * Drives the growth handbook through Robolectric for three logins, a leader, a class master and a
 * parent, and checks both the visible text and the rows the in-process backend store holds
 * afterwards. Each test logs in through openGrowth, then finds views by id, by adapter position or
 * through page, which locates a fragment's view by its class and one int argument. pickSemester
 * opens the semester picker, taps a row and hands the picker's result intent back to the calling
 * activity. Loading is asynchronous, so checks poll with waitFor or waitShows rather than
 * asserting at once. Store rows are re-read on every poll, so later writes are seen.
 */
package net.allerex.zaomeng.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The growth handbook (menu XSCZSC) as a leader, a class master and a parent use it. */
public class GrowthJobsTest extends AppTestBase {
    /**
     * Log-in names whose role decides which screen the routing opens: the leader list, the
     * class-master list or the student handbook.
     */
    static final String TEACHER = "13800000001", LEADER = "13800000002", PARENT = "13800000003";

    /** Logs in, taps XSCZSC and follows the routing screen to the role's screen. */
    private static Activity openGrowth(String user) {
        openMenu(user, "XSCZSC");
        // The menu first starts a routing screen; follow moves on to the activity that screen
        // starts, so callers get the role's own screen.
        return follow();
    }

    private static JsonObject manual(String name, long semesterId) {
        // Re-queried on each call, so polling callers such as waitFor see the backend's latest
        // write.
        for (JsonObject m : BackendServer.get().store().where("growthManuals", "stuName", name)) {
            if (Store.num(m, "semesterid") == semesterId) {
                return m;
            }
        }
        // No match fails the test here with the student's name, instead of handing null to
        // Store.str.
        throw new AssertionError(name);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String count(Activity a, int submitted, int all) {
        // Formats the submitted-of-all text from resources, e.g. count(a, 2, 4), so the
        // expectations follow the resource wording.
        return a.getString(R.string.growth_count_person, submitted, all);
    }

    private static void waitShows(Activity a, String text) {
        // Polls until the screen text contains the given text; expectations put " | " between
        // neighbouring texts.
        waitFor(text, () -> screen(a).contains(text));
    }

    /** A fragment of the activity (or of its fragments) whose class and arguments match. */
    private static View page(Activity a, Class<?> type, String key, int value) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // Child fragments are checked before their host, so a page nested in a pager fragment
            // is found. A null key skips the argument check; otherwise getInt(key) must equal
            // value.
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && (key == null || child.getArguments().getInt(key) == value)) {
                    return child.getView();
                }
            }
            if (type.isInstance(f) && (key == null || f.getArguments().getInt(key) == value)) {
                return f.getView();
            }
        }
        // Fails with the wanted class name when neither level holds a match.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks a semester in the semester screen the activity opened with its right title. */
    private static void pickSemester(Activity a, int position) {
        click(a, R.id.my_tb_txt_right_title);
        // The started intent is kept because receiveResult must be given the same request to route
        // the answer.
        Intent picker = nextStarted();
        Activity semesters = open(picker);
        RecyclerView rv = semesters.findViewById(R.id.growth_semester_activity_recyclerView);
        // Tapping the row sets the picker's result; position 1 is the second row in the list.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(semesters).getResultIntent());
        // Lets the activity reload for the chosen semester before the caller checks the screen.
        idle(10);
    }

    @Test
    public void leaderSeesCountsAndSearchesByName() {
        assumeObjectBox();
        Activity a = openGrowth(LEADER);
        // Grade totals: the first grade has 2 of 4 handed in and the second grade 0 of 1.
        waitShows(a, "一年级 | " + count(a, 2, 4) + " | 二年级 | " + count(a, 0, 1));
        ExpandableListView list = a.findViewById(R.id.growth_leader_fragment_listView);
        list.expandGroup(0);
        idle(100);
        // Expanding group 0 shows its two classes at 1 of 2 each, which adds up to the grade's 2
        // of 4.
        assertTrue(screen(a).contains("一年级(1)班 | " + count(a, 1, 2) + " | 一年级(2)班 | " + count(a, 1, 2)));
        click(a, R.id.growth_leader_fragment_ivSearch);
        // An empty name stops at a toast and starts no screen.
        assertEquals(a.getString(R.string.growth_input_name), toast());
        ((EditText) a.findViewById(R.id.growth_leader_fragment_etName)).setText("刘");
        click(a, R.id.growth_leader_fragment_ivSearch);
        // A name matching one student opens that student's score screen directly.
        Activity one = open(nextStarted());
        waitShows(one, "刘洋 | " + one.getString(R.string.growth_tab_student_score));
        waitShows(one, "语文 | 88 | 90 | 89 | 数学 | 95 | 97 | 96");
        ((EditText) a.findViewById(R.id.growth_leader_fragment_etName)).setText("小");
        click(a, R.id.growth_leader_fragment_ivSearch);
        Activity two = open(nextStarted());
        // A name matching two students opens a list screen grouped by initial.
        waitShows(two, "W | 王小红 | 一年级(2)班");
        ((RecyclerView) two.findViewById(R.id.growth_teacher_fragment_rv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.growth_teacher_list_item_llExpandable).performClick();
        waitShows(two, "Z | 张小明 | 一年级(1)班 | 未提交");
        ((EditText) a.findViewById(R.id.growth_leader_fragment_etName)).setText("周");
        click(a, R.id.growth_leader_fragment_ivSearch);
        // No match leaves the leader screen and shows the empty-data toast.
        waitFor("no match", () -> a.getString(R.string.basic_data_empty_msg).equals(toast()));
    }

    @Test
    public void leaderSearchWithoutSemestersShowsTheTip() {
        assumeObjectBox();
        // Removing every semester row makes the search stop at the no-semester toast, even for a
        // name that matches.
        BackendServer.get().store().removeWhere("semesters", row -> true);
        Activity a = openGrowth(LEADER);
        ((EditText) a.findViewById(R.id.growth_leader_fragment_etName)).setText("刘");
        click(a, R.id.growth_leader_fragment_ivSearch);
        assertEquals(a.getString(R.string.basic_no_semester), toast());
    }

    @Test
    public void classMasterRemindsCommentsAndPicksSemester() {
        assumeObjectBox();
        Activity a = openGrowth(TEACHER);
        // The class master sees 1 of 2 handed in for the class.
        waitShows(a, count(a, 1, 2) + " | L | 刘洋 | 一年级(1)班");
        RecyclerView rv = a.findViewById(R.id.growth_teacher_fragment_rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.growth_teacher_list_item_llExpandable).performClick();
        waitShows(a, "已提交 | Z | 张小明 | 一年级(1)班 | 未提交");
        click(a, R.id.growth_teacher_fragment_tvCount);
        Activity commits = open(nextStarted());
        ((ViewPager) commits.findViewById(R.id.growth_commit_activity_viewPager)).setCurrentItem(1);
        idle(100);
        View unsubmitted = page(commits, GrowthCommitFragment.class, GrowthCommitActivity.KEY_TYPE, 1);
        waitFor("the list", () -> screen(commits).contains("张小明"));
        unsubmitted.findViewById(R.id.growth_commit_fragment_tvNotify).performClick();
        // One reminder row is written for the tapped list, and after that the button is hidden.
        waitFor("the reminder", () -> BackendServer.get().store().list("growthReminders").size() == 1);
        waitFor("the button gone", () -> unsubmitted.findViewById(R.id.growth_commit_fragment_tvNotify).getVisibility() == View.GONE);

        // The reminder lists only the one student who has not handed in.
        assertEquals("[2001]", Store.str(BackendServer.get().store().list("growthReminders").get(0), "studentIds"));
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.growth_teacher_list_item_llItemView).performClick();
        Activity student = open(nextStarted());
        ((ViewPager) student.findViewById(R.id.growth_student_fragment_viewPager)).setCurrentItem(1);
        idle(100);
        // Page 1 of the student screen is the comment fragment with type 1, the class master's
        // comment.
        View comment = page(student, GrowthStudentCommentFragment.class, GrowthStudentCommentFragment.KEY_TYPE_COMMENT, 1);
        waitFor("the handbook", () -> screen(student).contains(student.getString(R.string.growth_no_write)));
        ((EditText) comment.findViewById(R.id.growth_stu_comment_fragment_tvComment)).setText("上课专心，字写得工整。");
        comment.findViewById(R.id.growth_stu_comment_fragment_btnCommit).performClick();
        // The comment is saved on that student's handbook row for semester 2.
        waitFor("the comment", () -> "上课专心，字写得工整。".equals(Store.str(manual("张小明", 2), "headTeacherComments")));
        waitFor("the tip", () -> student.getString(R.string.basic_submit_success).equals(toast()));

        // Position 1 in the picker; after this the header shows 2 of 2.
        pickSemester(a, 1); // the earlier semester: all handed in
        waitShows(a, "2023-2024学年第二学期 | " + a.getString(R.string.growth_earlier_report) + " | 一年级(1)班 | " + count(a, 2, 2));
    }

    @Test
    public void parentWritesInsideTheTermWindowOnly() {
        assumeObjectBox();
        Activity a = openGrowth(PARENT);
        waitShows(a, "语文 | 86 | 88 | 87 | 数学 | 93 | 95 | 94");
        ViewPager pager = a.findViewById(R.id.growth_student_fragment_viewPager);
        pager.setCurrentItem(2);
        idle(100);
        // For the parent, page 2 holds the comment fragment with type 2, which writes
        // parentsComments.
        View comment = page(a, GrowthStudentCommentFragment.class, GrowthStudentCommentFragment.KEY_TYPE_COMMENT, 2);
        ((EditText) comment.findViewById(R.id.growth_stu_comment_fragment_tvComment)).setText("在家每天读书半小时。");
        comment.findViewById(R.id.growth_stu_comment_fragment_btnCommit).performClick();
        waitFor("the comment", () -> "在家每天读书半小时。".equals(Store.str(manual("张小明", 2), "parentsComments")));
        assertTrue(Store.str(manual("张小明", 2), "bak4").startsWith("20")); // now handed in
        pager.setCurrentItem(3);
        idle(100);
        View evaluation = page(a, GrowthStudentEvaluationFragment.class, null, 0);
        RecyclerView rv = evaluation.findViewById(R.id.growth_stu_evaluation_fragment_rv);
        // The options load asynchronously; the row must exist and hold all three radio buttons
        // before one is checked.
        waitFor("the options", () -> rv.findViewHolderForAdapterPosition(0) != null
                && ((RadioGroup) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.growth_stu_evaluation_list_item_edit_radioGroup)).getChildCount() == 3);
        ((RadioButton) ((RadioGroup) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.growth_stu_evaluation_list_item_edit_radioGroup)).getChildAt(1)).setChecked(true);
        evaluation.findViewById(R.id.growth_stu_evaluation_fragment_btnCommit).performClick();
        // Checking the second of the three options stores evaId 2 in the handbook's evaluations
        // text.
        waitFor("the evaluation", () -> Store.str(manual("张小明", 2), "evaluations").contains("\"evaId\":2"));

        pickSemester(a, 1); // its term window closed long ago: read-only
        waitShows(a, "2023-2024学年第二学期 | " + a.getString(R.string.growth_my_growth));
        // The views kept from before the semester change are checked again, so this relies on the
        // fragments being reused rather than recreated.
        waitFor("read-only", () -> evaluation.findViewById(R.id.growth_stu_evaluation_fragment_btnCommit).getVisibility() == View.GONE);
        waitShows(a, "张小明这学期很努力");
        pager.setCurrentItem(2);
        idle(100);
        assertEquals(View.GONE, comment.findViewById(R.id.growth_stu_comment_fragment_btnCommit).getVisibility());
        // In the closed term the comment box is disabled and the submit button is hidden.
        assertEquals(false, comment.findViewById(R.id.growth_stu_comment_fragment_tvComment).isEnabled());
    }
}
