/*
 * Robolectric tests of the score menu flagged CJ, opened through openMenu for a teacher and for a
 * student. shows waits until all of the given texts are on the screen, so each step reads as "pick
 * a filter, expect these rows". The teacher test works the class, course, semester and exam-type
 * pickers and checks both the rows and the empty message. The student test opens an exam from the
 * expandable list, checks the per-course rows and the total, opens their details, and then opens a
 * unit test that shows grades without marks.
 */
package net.allerex.zaomeng.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import net.allerex.zaomeng.AppTestBase;

import org.junit.Test;

/** The score jobs of menu CJ, each from the start as a user does them. */
public class ScoreJobsTest extends AppTestBase {

    private static void shows(Activity a, String... texts) {
        // The joined texts only label the wait. The check fails at the first text that screen(a)
        // lacks and passes once all are present, including when no texts are given.
        waitFor(String.join(", ", texts), () -> {
            for (String text : texts) {
                if (!screen(a).contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void teacherFiltersByClassCourseSemesterAndExam() throws Exception {
        assumeObjectBox();
        Activity scores = openMenu("13800000001", "CJ");
        shows(scores, "第三单元测验", "张小明 | 语文 | 90.5 优秀", "刘洋 | 语文 | 76.5 及格");
        // Pickers are changed one at a time, and each change is followed by its own wait, so every
        // expectation is checked against the list for that pick.
        pick(scores, R.id.score_fragment_teacher_dmType, 1);
        shows(scores, "期中考试", "张小明 | 语文 | 92.5 优秀");
        pick(scores, R.id.score_fragment_teacher_dmClass, 1);
        shows(scores, "王小红 | 语文 | 88.5 良好", "陈晨 | 语文 | 59.5 待及格");
        // The class switch must remove the first class's rows, not just add the new class's rows.
        assertFalse(screen(scores).contains("张小明"));
        pick(scores, R.id.score_fragment_teacher_dmCourse, 2);
        // This course has no scores for the chosen class and semester, so only the empty message
        // shows. Changing the semester first and then the course brings rows back.
        shows(scores, scores.getString(R.string.basic_data_empty_msg));
        pick(scores, R.id.score_fragment_teacher_dmSemester, 1);
        pick(scores, R.id.score_fragment_teacher_dmCourse, 1);
        shows(scores, "期末考试", "王小红 | 数学 | 93.0 优秀");
    }

    @Test
    public void studentOpensExamScoresTotalAndDetail() {
        assumeObjectBox();
        Activity scores = openMenu("13800000004", "CJ");
        ExpandableListView exams = scores.findViewById(R.id.score_fragment_student_expandableListView);
        // Group 0 is waited on until it holds its two exams before it is expanded and clicked.
        waitFor("this semester's exams", () -> exams.getExpandableListAdapter().getChildrenCount(0) == 2);
        exams.expandGroup(0);
        // With group 0 expanded at the top, flat position 0 is the group row itself, so 2 picks
        // its second child and 1 its first.
        exams.performItemClick(null, 2, 0);
        Activity list = follow();
        shows(list, "期中考试", "语文 | 92.5 优秀 | 王芳", "数学 | 95.0 优秀 | 赵磊",
                list.getString(R.string.score_total) + " | 187.5 优秀 | 王芳");
        RecyclerView rows = list.findViewById(R.id.score_fragment_teacher_recyclerView);
        // Adapter position 2 is the total row, which comes after the course rows at 0 and 1.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity detail = follow();
        assertEquals("187.5 优秀", text(detail, R.id.score_details_activity_tvCourse));
        assertEquals("本次考试发挥稳定，继续努力！", text(detail, R.id.score_details_activity_tvRemark));
        // The list screen's row is clicked again after details were opened; position 0 opens the
        // first course's details.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("书写工整，阅读理解有进步。", text(follow(), R.id.score_details_activity_tvRemark));

        // the unit test shows evaluations only
        exams.performItemClick(null, 1, 0);
        shows(follow(), "单元测验", "语文 | 优秀 | 王芳");
    }
}
