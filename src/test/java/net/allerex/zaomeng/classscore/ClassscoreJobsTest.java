/*
 * Runs the class scoring jobs of menu BJPF as three users. A leader ranks classes by date and
 * grade. A scorer scores classes, publishes a remark with photos and handles a failed upload. A
 * class teacher reads the score bars, the details and the ranking. openScoring logs in and waits
 * until the cache holds the BJPF menu, the user's right, two grades and more than one class, and
 * only then taps the menu. Stored results are read through record, which matches today's
 * scoringRecords by class and commentary id.
 */
package net.allerex.zaomeng.classscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.classscore.date.entity.CommentaryListEntity;
import net.allerex.zaomeng.classscore.ui.TextProgressBar;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class scoring jobs of menu BJPF, each from the start as a user does them. */
public class ClassscoreJobsTest extends AppTestBase {
    /**
     * The three users the tests log in as. Each one selects a different right in openScoring.
     */
    static final String TEACHER = "13800000001", LEADER = "13800000002", SCORER = "13800000006";

    /** Logs in and taps BJPF once the cache is in (the grades and classes too). */
    private static Activity openScoring(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        follow();
        // The right checked for each user: LEADER needs BJPFLD, SCORER needs BJPFDYZR, and any
        // other user, here TEACHER, needs BJPFBZR.
        waitFor("the cache", () -> MenusService.getInstance().getMenusByFlag("BJPF") != null
                && RightService.getInstance().hasRight(LEADER.equals(user) ? "BJPFLD" : "BJPF" + (SCORER.equals(user) ? "DYZR" : "BZR"))
                && GradeService.getInstance().getDataList().size() == 2
                && ClassService.getInstance().getDataList().size() > 1);
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("BJPF"));
        return follow();
    }

    /**
     * Calls shown on the list before asking for the holder at position. A position with no holder
     * throws when itemView is read.
     */
    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The rating of the RatingBar in row position of classscore_rv.
     */
    private static float stars(Activity a, int position) {
        return ((RatingBar) row(a, R.id.classscore_rv, position).findViewById(R.id.item_rank_ratingBar)).getRating();
    }

    /** Sets the date dialog the screen shows to a day and confirms it, or cancels it (null). */
    private static void chooseDate(Activity a, int menuId, LocalDate day) {
        // Idles 1100 ms before opening the menu, then works on the latest dialog. updateDate takes
        // a month counted from 0.
        idle(1100);
        a.findViewById(menuId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (day == null) {
            dialog.findViewById(R.id.date_picker_cancle).performClick();
        } else {
            ((DatePicker) dialog.findViewById(R.id.datePicker))
                    .updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            dialog.findViewById(R.id.date_picker_ok).performClick();
        }
        idle(10);
    }

    /**
     * Scans the scoringRecords with this commentaryId for the row of classId dated today in
     * yyyy-MM-dd form. It returns null when none matches, which the waitFor conditions depend on.
     */
    private static JsonObject record(long classId, long commentaryId) {
        for (JsonObject row : BackendServer.get().store().where("scoringRecords", "commentaryId", commentaryId)) {
            if (Store.num(row, "classId") == classId && LocalDate.now().toString().equals(Store.str(row, "scoretime"))) {
                return row;
            }
        }
        return null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void leaderRanksClassesByDate() {
        assumeObjectBox();
        Activity rank = openScoring(LEADER);
        assertEquals("班级评分", text(rank, R.id.my_tb_txt_main_title));
        // the first grade's classes
        waitFor("today's ranking", () -> shown(rank.findViewById(R.id.classscore_rv))
                .startsWith("1 | 一年级(1)班 | 王芳 | 2 | 一年级(2)班 | 赵磊"));
        assertFalse(shown(rank.findViewById(R.id.classscore_rv)).contains("二年级(1)班"));
        assertEquals(2.0f, stars(rank, 0), 0);
        assertEquals(0.5f, stars(rank, 1), 0);

        chooseDate(rank, R.id.classscore_date_sel, LocalDate.now().minusDays(1));
        waitFor("yesterday's ranking", () -> stars(rank, 0) == 3.0f);
        assertEquals(0f, stars(rank, 1), 0);
        // Cancelling the date dialog must bring back today's ratings, with 2.0 on the first row.
        chooseDate(rank, R.id.classscore_date_sel, null);
        waitFor("today again", () -> stars(rank, 0) == 2.0f);
    }

    /** The scoring types of 一年级(1)班 on the scorer's screen. */
    private static ExpandableListView types(Activity zr) {
        // A one-element array lets the lambda store its result. Of the fragments that have a view,
        // the one whose CLASS argument has id 101 supplies the list; if several do, the last one
        // wins.
        ExpandableListView[] list = new ExpandableListView[1];
        waitFor("the class tabs", () -> {
            for (Fragment f : ((FragmentActivity) zr).getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && ((ClassesEntity) f.getArguments().getSerializable("CLASS")).getId() == 101) {
                    list[0] = f.getView().findViewById(R.id.item_cs_dyzr_vp_exView);
                }
            }
            return list[0] != null;
        });
        waitFor("the types", () -> list[0].getExpandableListAdapter() != null);
        return list[0];
    }

    /** Opens the remark on 卫生 and chooses its first kind. */
    private static Activity remark(Activity zr) {
        ExpandableListView types = types(zr);
        // Builds group 0's view fresh and clicks its edit button, which must open the remark
        // screen.
        types.getExpandableListAdapter().getGroupView(0, true, null, types).findViewById(R.id.item_cs_dyzr_group_Edit).performClick();
        Activity publish = follow();
        idle(1100);
        publish.findViewById(R.id.a_cs_publish_tvScoreType).performClick();
        // Item 0 of the score-type pop-up is the first kind.
        shadowOf(app()).getLatestListPopupWindow().performItemClick(0);
        return publish;
    }

    @Test
    public void scorerScoresClassesPublishesRemarkAndRanksByGrade() throws Exception {
        assumeObjectBox();
        Activity zr = openScoring(SCORER);
        ExpandableListView types = types(zr);
        ExpandableListAdapter adapter = types.getExpandableListAdapter();
        // The shown text joins group and child names: group 0 lists two children before group 1
        // begins.
        assertTrue(shown(types).startsWith("卫生评比 | 教室地面 | 门窗黑板 | 纪律检查 | 课间秩序 | 两操"));

        // "A" on 门窗黑板 adds at once with every A option
        adapter.getChildView(0, 1, false, null, types).findViewById(R.id.item_cs_dyzr_child_imageA).performClick();
        // An A score is stored at once under commentary id 2. Its methodIds holds two
        // comma-separated ids.
        waitFor("the A score", () -> record(101, 2) != null);
        assertEquals("A", Store.str(record(101, 2), "method"));
        assertEquals(2, Store.str(record(101, 2), "methodIds").split(",").length);

        // "C" on 两操 asks which options: 打闹 only
        adapter.getChildView(1, 1, false, null, types).findViewById(R.id.item_cs_dyzr_child_imageC).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.dialog_cs_GridView);
        View[] options = new View[1];
        // The grid's options load asynchronously. Position 1 must read 打闹, and the view built for
        // it is kept so it can be clicked.
        waitFor("the C options", () -> "打闹".equals(((TextView) (options[0] = grid.getAdapter().getView(1, null, grid))
                .findViewById(R.id.item_dialog_cs_dyzr_CheckBox)).getText().toString()));
        View option = options[0];
        option.findViewById(R.id.item_dialog_cs_dyzr_CheckBox).performClick();
        dialog.findViewById(R.id.dialog_cs_btmConfirm).performClick();
        waitFor("the C score", () -> "C".equals(((CommentaryListEntity) adapter.getChild(1, 1)).getScoringMethod()));
        // Two waits follow: one for the adapter's child (1, 1) to show C, then one for methodIds
        // under commentary 4 to be non-empty in the store.
        waitFor("the C options stored", () -> record(101, 4) != null && !Store.str(record(101, 4), "methodIds").isEmpty());
        JsonObject c = record(101, 4);
        // methodIds holds a single option id, and that id must name 打闹 in scoringOptions.
        assertEquals("打闹", Store.str(BackendServer.get().store().find("scoringOptions",
                Long.parseLong(Store.str(c, "methodIds"))), "name"));

        // a remark with three photos on 卫生
        adapter.getGroupView(0, true, null, types).findViewById(R.id.item_cs_dyzr_group_Edit).performClick();
        Activity publish = follow();
        click(publish, R.id.a_cs_publish_btnCommit);
        // The first commit, made without a type, is refused with select_type.
        assertEquals(publish.getString(R.string.classscore_tips_select_type), toast());
        idle(1100);
        publish.findViewById(R.id.a_cs_publish_tvScoreType).performClick();
        shadowOf(app()).getLatestListPopupWindow().performItemClick(0);
        click(publish, R.id.a_cs_publish_btnCommit);
        // The second commit has a type but no text and is refused with tips_input.
        assertEquals(publish.getString(R.string.classscore_tips_input), toast());
        ((EditText) publish.findViewById(R.id.a_cs_publish_textContent)).setText("地面有纸屑已清理");
        ArrayList<String> paths = photos("score", 3);
        click(publish, R.id.a_cs_publish_addImage); // one photo, then the picker again for all three
        pickPhotos(publish, paths.subList(0, 1));
        click(publish, R.id.a_cs_publish_addImage);
        pickPhotos(publish, paths);
        // With three photos picked, the add button is GONE.
        assertEquals(View.GONE, publish.findViewById(R.id.a_cs_publish_addImage).getVisibility());
        click(publish, R.id.a_cs_publish_btnCommit);
        waitFor("the remark", () -> "地面有纸屑已清理".equals(Store.str(record(101, 1), "content")));
        // The stored picsummary holds three comma-separated entries, one for each photo.
        assertEquals(3, Store.str(record(101, 1), "picsummary").split(",").length);
        waitFor("the cleared form", () -> text(publish, R.id.a_cs_publish_textContent).isEmpty());

        publish.finish();
        click(zr, R.id.classscore_ationbar_next);
        Activity rank = follow();
        waitFor("grade 1", () -> shown(rank.findViewById(R.id.classscore_rv)).startsWith("1 | 一年级(1)班 | 王芳 | 2 |"));
        idle(1100);
        rank.findViewById(R.id.classscore_grade_sel).performClick();
        shadowOf(app()).getLatestListPopupWindow().performItemClick(1);
        waitFor("grade 2", () -> shown(rank.findViewById(R.id.classscore_rv)).startsWith("1 | 二年级(1)班"));
    }

    @Test
    public void aFailedUploadKeepsThePhotosShownAndARepickSendsOnlyThose() {
        assumeObjectBox();
        Activity publish = remark(openScoring(SCORER));
        ((EditText) publish.findViewById(R.id.a_cs_publish_textContent)).setText("地面有纸屑已清理");
        ArrayList<String> paths = photos("score", 4);
        click(publish, R.id.a_cs_publish_addImage);
        pickPhotos(publish, paths.subList(0, 3));
        new File(paths.get(2)).delete(); // the third is gone before it uploads
        click(publish, R.id.a_cs_publish_btnCommit);
        // The failed upload keeps all three photo slots shown. Deleting slot 3 hides it and leaves
        // slot 2 visible.
        waitFor("the upload error", () -> publish.getString(R.string.classscore_upload_pic_error).equals(toast()));
        assertEquals(View.VISIBLE, publish.findViewById(R.id.a_cs_publish_layoutImage3).getVisibility());
        click(publish, R.id.a_cs_publish_delImage3);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.a_cs_publish_layoutImage2).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.a_cs_publish_layoutImage3).getVisibility());

        // the first two were uploaded; the picker's new choice is all that goes out
        click(publish, R.id.a_cs_publish_addImage);
        pickPhotos(publish, paths.subList(3, 4));
        click(publish, R.id.a_cs_publish_btnCommit);
        waitFor("the remark", () -> record(101, 1) != null);
        // Splitting picsummary on commas gives exactly one entry.
        assertEquals(1, Store.str(record(101, 1), "picsummary").split(",").length);
    }

    @Test
    public void aFirstGradeWithoutClassesShowsTheNoClassTip() {
        assumeObjectBox();
        // the first grade's classes move up to the second grade
        for (long id : new long[] {101, 102}) {
            // Classes 101 and 102 get gid 2 in the store before the log-in, so the first grade has
            // no classes when the scorer's screen loads.
            BackendServer.get().store().find("classes", id).addProperty("gid", 2);
        }
        Activity zr = openScoring(SCORER);
        View tips = zr.findViewById(R.id.class_score_tipview);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(zr.getString(R.string.classscore_no_class_text),
                ((TextView) tips.findViewById(R.id.basic_tips_tv)).getText().toString());
    }

    @Test
    public void classTeacherSeesBarsDetailsAndRanking() throws Exception {
        assumeObjectBox();
        // TEACHER reaches ClassScoreBzrActivity, not the scorer or ranking screen.
        Activity bzr = openScoring(TEACHER);
        assertEquals(ClassScoreBzrActivity.class, bzr.getClass());
        waitFor("the bars", () -> shown(bzr.findViewById(R.id.classscore_rv)).contains("16 | 1 | 7 | -2"));
        assertEquals("一年级(1)班", ((TextView) row(bzr, R.id.classscore_rv, 0)
                .findViewById(R.id.item_cs_bzr_head_tvTitle)).getText().toString());
        // Row 0 is the head, rows 1 and 2 are the bars, and row 3 carries the details button.
        int[][] bars = {{4, 7}, {3, 2}}; // 卫生, 纪律: today, yesterday
        for (int i = 0; i < 2; i++) {
            View bar = row(bzr, R.id.classscore_rv, i + 1);
            assertEquals(bars[i][0], ((TextProgressBar) bar.findViewById(R.id.item_classscore_bzr_todayScore)).getProgress());
            assertEquals(bars[i][1], ((TextProgressBar) bar.findViewById(R.id.item_classscore_bzr_yesterdayScore)).getProgress());
        }

        row(bzr, R.id.classscore_rv, 3).findViewById(R.id.f_classscore_bzr_btnDetails).performClick();
        Activity details = follow();
        View groups = details.findViewById(R.id.a_classscore_details_listView);
        waitFor("the details", () -> shown(groups).contains("纪律 | "));
        String text = shown(groups);
        // The details text must start with the first group's row and contain the second group's
        // row.
        assertTrue(text, text.startsWith("卫生 | 教室地面 | A | 干净整洁、无杂物 | "));
        assertTrue(text, text.contains("纪律 | 课间秩序 | B | 有喧哗 | 课间有同学追跑 | "));

        details.finish();
        click(bzr, R.id.my_tb_txt_right_title);
        Activity rank = follow();
        // The ranking is opened from the toolbar's right title and must list the teacher's class
        // first.
        waitFor("the ranking", () -> shown(rank.findViewById(R.id.classscore_rv)).startsWith("1 | 一年级(1)班 | 王芳"));
    }
}
