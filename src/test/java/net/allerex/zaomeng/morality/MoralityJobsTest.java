/*
 * Runs the moral scoring page (menu DY) end to end against the in-process backend. openMorality
 * logs a user in and waits until the DY menu entity and the class lookup for 1 are cached. Only
 * then does it open the page through WorkMenu.gotoMenu, which needs that menu entity. step,
 * dialogText and ok press rule steppers and answer the confirm dialogs, and records reads the
 * score rows the backend stored for a class. The first test goes through the empty and
 * out-of-range submits, a scored submit, a comment-only submit, a grade with one class and the
 * ranking link. The second test removes the scoring roles with roleId 3 and expects the tip and no
 * submit button.
 */
package net.allerex.zaomeng.morality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;
import net.allerex.zaomeng.morality.ui.MoralityView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moral scoring (menu DY), from the start as a user scores classes. */
public class MoralityJobsTest extends AppTestBase {
    /**
     * These are the login ids of two seeded accounts. MASTER scores classes, and TEACHER is the
     * account left without the right in the second test.
     */
    static final String MASTER = "13800000001", TEACHER = "13800000006";

    private static Activity openMorality(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        follow();
        // Both caches fill asynchronously after login. Calling gotoMenu before the DY entity
        // exists would pass it null.
        waitFor("menus and classes", () -> MenusService.getInstance().getMenusByFlag("DY") != null
                && !ClassService.getInstance().getClass4Gid(1).isEmpty());
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("DY"));
        return follow();
    }

    /** Taps a rule's plus (times > 0) or minus stepper. */
    private static View step(MoralityView page, int rule, int times) {
        ListView lv = page.findViewById(R.id.morality_lv);
        // getView with a null convertView builds a fresh row for the rule. The clicks go to that
        // row's listeners, which update the page's scores, and the returned row is where the
        // caller reads the tip text.
        View row = lv.getAdapter().getView(rule, null, lv);
        for (int i = 0; i < Math.abs(times); i++) {
            // The sign of times picks plus or minus, and its absolute value is the number of taps.
            // A times of 0 taps nothing.
            row.findViewById(times > 0 ? R.id.score_plus_btn : R.id.score_minus_btn).performClick();
        }
        return row;
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_msg_tv)).getText().toString();
    }

    private static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.basic_dialog_ok_btn).performClick();
        // A short idle lets the submit the button starts get under way.
        idle(10);
    }

    private static List<JsonObject> records(long classId) {
        return BackendServer.get().store().where("scoreRecords", "classid", classId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void classMasterScoresClassesOfTwoGrades() throws Exception {
        assumeObjectBox();
        // This teaching row gives the master's login a second grade, and class 201 is the only
        // class in that grade.
        JsonObject music = new JsonObject(); // she also teaches 二年级(1)班, the one class of its grade
        music.addProperty("loginId", 1001);
        music.addProperty("classId", 201);
        music.addProperty("courseId", 3);
        BackendServer.get().store().insert("teaching", music);
        Activity a = openMorality(MASTER);
        waitFor("the class tabs", () -> a.findViewById(R.id.morality_view_tab).getVisibility() == View.VISIBLE);
        // The screen text joins the visible texts with " | ". A fresh stepper shows 00.
        assertTrue(screen(a), screen(a).contains("一年级 | " + a.getString(R.string.morality_ranking) + " | 一年级(1)班 | 一年级(2)班 | 课堂纪律 | − | 00 | + | 卫生保洁"));
        // The page views are read from a private field of the activity through reflection.
        List<MoralityView> pages = (List<MoralityView>) field(a, "moralityViews");

        click(a, R.id.morality_submit_btn);
        // A submit with no score and no comment is refused with a toast.
        assertEquals(a.getString(R.string.morality_num_error_tips), ShadowToast.getTextOfLatestToast());
        step(pages.get(0), 0, 2);
        // Four minus taps on rule 1 give -4, which is outside -3..3, so the row shows the range
        // tip. Three plus taps then bring the rule back to -1.
        View hygiene = step(pages.get(0), 1, -4); // 卫生保洁 allows -3..3
        assertEquals(a.getString(R.string.morality_comment_error, "-3.0~3.0"),
                ((TextView) hygiene.findViewById(R.id.morality_tips_tv)).getText().toString());
        step(pages.get(0), 1, 3);
        // Five plus taps on rule 2 give +5, which is above its maximum of 4. The submit is stopped
        // by the bound dialog.
        step(pages.get(0), 2, 5); // 文明礼仪 allows -2..4
        click(a, R.id.morality_submit_btn);
        assertEquals(a.getString(R.string.morality_score_bound_tips), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        step(pages.get(0), 2, -1);
        click(a, R.id.morality_submit_btn);
        // The scores are now +2, -1 and +4. That makes the minus total -1 and the plus total +6,
        // so the record's total is 5, as checked below.
        assertEquals(a.getString(R.string.morality_publish_tips, "一年级(1)班", "-1", "+6", "+5"), dialogText());
        ok();
        waitFor("the record", () -> records(101).size() == 1);
        assertEquals(5, Store.num(records(101).get(0), "total"));
        // After a successful publish the page resets its steppers to 0.
        waitFor("the scores cleared", () -> pages.get(0).getScoreNum().get(0).getScoreNum() == 0f);

        // second tab: a comment alone
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.morality_class_tab)).getChildAt(0);
        // The tab child at index 2 opens the second class, whose page is pages.get(1) and whose
        // records are stored under 102.
        tabs.getChildAt(2).performClick();
        idle(10);
        ((TextView) pages.get(1).findViewById(R.id.morality_class_comment_edittext)).setText("午休纪律很好");
        click(a, R.id.morality_submit_btn);
        // A submit with only a comment shows its own confirm text instead of the score summary.
        assertEquals(a.getString(R.string.morality_class_comment_tips), dialogText());
        ok();
        waitFor("the comment", () -> records(102).size() == 1);
        // Waits for the progress dialog to close before reading the record.
        waitFor("the progress gone", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("午休纪律很好", Store.str(records(102).get(0), "comments"));

        // 二年级 has one class: no tabs, the page is the container
        click(a, R.id.morality_grade_layout);
        // The grade menu is a PopupWindow held in a private field. Its item 1 is 二年级.
        ListView grades = (ListView) ((PopupWindow) field(a, "scoreGradeSelView")).getContentView();
        grades.performItemClick(null, 1, 1);
        waitFor("the single class", () -> a.findViewById(R.id.morality_classname).getVisibility() == View.VISIBLE);
        assertEquals("二年级(1)班", text(a, R.id.morality_classname));
        // With one class there are no tabs, and the rule list sits in morality_container. Two
        // minus taps on rule 1 make the total -2.
        step(a.findViewById(R.id.morality_container), 1, -2);
        click(a, R.id.morality_submit_btn);
        ok();
        waitFor("the record of 201", () -> records(201).size() == 1);
        assertEquals(-2, Store.num(records(201).get(0), "total"));

        click(a, R.id.morality_ationbar_next);
        // The ranking page receives its entity in "open_flag".
        WorkBeachEntity ranking = (WorkBeachEntity) nextStarted().getSerializableExtra("open_flag");
        assertTrue(ranking.getUrl().contains("deyuappraise"));
    }

    @Test
    public void roleWithoutTheRightSeesTheTip() {
        assumeObjectBox();
        // Removes every moralityRoles row with roleId 3 before the TEACHER account logs in.
        BackendServer.get().store().removeWhere("moralityRoles", r -> Store.num(r, "roleId") == 3);
        Activity a = openMorality(TEACHER);
        waitFor("the tip", () -> screen(a).contains(a.getString(R.string.morality_no_right)));
        assertEquals(View.GONE, a.findViewById(R.id.morality_submit_btn).getVisibility());
    }
}
