/*
 * Checks the workbench grid of the logged-in account against an in-process backend. The first test
 * seeds unread message rows, reads every cell with cells() and taps menus to see which activity
 * each one starts. The second test drives the adapter's drag callbacks to reorder cells, build a
 * folder and rename it, then launches the app again and expects the same layout. Both tests get
 * their grid through grid(), which waits for the menus to arrive. tap() scrolls before it clicks,
 * because a holder exists only for a cell that has been laid out.
 */
package net.allerex.zaomeng.module.workbeach;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;
import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.simple.PrimitiveSimpleAdapter;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.component_notice.NoticeActivity;
import net.allerex.zaomeng.component_web.module.filemanger.FileManageWebActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The workbench tab: the role's menus with their unread numbers, taps, folders and their order. */
public class WorkbenchJobsTest extends AppTestBase {
    /**
     * This is what cells() gives for this account after two TZ rows and one ZY row are added.
     * "通知公告 2" is the name followed by a visible badge of 2. Positions are 0-based, so 17 is 文件管理
     * and 18 is 订餐.
     */
    private static final String TEACHER_MENUS = "[通知公告 2, 作业 1, 学生作业, 考勤, 签到, 课程表, 成绩, 在校表现, 故事, 请假, 保健室, "
            + "晨检午检, 成长手册, 故障报修, 班级评分, 德育评价, 校园发布, 文件管理, 订餐, 选课社团]";

    /** The workbench grid of a newly started MainActivity (logged in or not). */
    private static RecyclerView grid(Activity main) {
        RecyclerView grid = ((ClassifyView) main.findViewById(R.id.workbeach_classify_view)).getMainRecyclerView();
        // The menus arrive after the activity starts, so an empty adapter at first is expected.
        // The test polls until the adapter has any items.
        waitFor("the menus", () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Each cell's name, and its unread number where one shows. */
    private static List<String> cells(RecyclerView grid) {
        List<String> cells = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a new detached holder instead of reading on-screen views,
            // so cells that are off screen are read too. Every cell is created as view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(grid.getContext()), 0);
            adapter.bindViewHolder(holder, i);
            TextView num = holder.itemView.findViewById(R.id.i_work_folder_num);
            // A hidden badge adds nothing to the text, so a cell with no unread messages reads as
            // its bare name.
            cells.add(((TextView) holder.itemView.findViewById(R.id.i_work_folder_name)).getText()
                    + (num.getVisibility() == View.VISIBLE ? " " + num.getText() : ""));
        }
        return cells;
    }

    private static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the grid scrolls and idles first. The second idle lets the click's effects settle before
        // the caller checks them.
        grid.scrollToPosition(position);
        idle(100);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /**
     * Each call stores one unread message row for user 1001, which raises by one the badge of the
     * menu tied to that flag.
     */
    private static void unread(String flag) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", 1001);
        row.addProperty("flag", flag);
        row.addProperty("read", false);
        BackendServer.get().store().insert("messages", row);
    }

    /**
     * Launches the app and logs in on the screen that opens. It returns the activity started after
     * the login.
     */
    private static Activity main() {
        launch();
        logIn(follow(), "13800000001", PASSWORD);
        return follow();
    }

    @Test
    public void menusShowUnreadNumbersAndOpenTheirModules() {
        assumeObjectBox();
        unread("TZ");
        unread("TZ");
        unread("ZY");
        RecyclerView grid = grid(main());
        // Polls until the whole list matches, names and badges alike.
        waitFor("the unread numbers", () -> cells(grid).toString().equals(TEACHER_MENUS));

        tap(grid, 0);
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // opening the menu reads its messages: the number goes
        waitFor("the read notices", () -> cells(grid).get(0).equals("通知公告"));
        assertEquals(0, BackendServer.get().store().filter("messages",
                r -> "TZ".equals(Store.str(r, "flag")) && !Store.flag(r, "read")).size());

        // The entity of the tapped menu travels in the "open_flag" extra, and its URL is what the
        // web page loads.
        tap(grid, 17);
        Intent web = nextStarted();
        assertEquals(FileManageWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://school.example/h5/appWebPage/fileManage.html",
                ((WorkBeachEntity) web.getSerializableExtra("open_flag")).getUrl());
    }

    @Test
    public void foldersAndOrderAreKeptAfterAReload() {
        assumeObjectBox();
        RecyclerView grid = grid(main());
        // Each call uses positions as they stand after the previous call, so the order of these
        // calls matters.
        PrimitiveSimpleAdapter<?, ?>.MainAdapter drop = (PrimitiveSimpleAdapter<?, ?>.MainAdapter) grid.getAdapter();
        drop.onMove(18, 17);            // 订餐 before 文件管理
        // The two cells collapse into one folder at position 1. 考勤 moves up from 3 to 2.
        drop.onMerged(1, 2);            // 作业 onto 学生作业: a new folder
        drop.onMerged(2, 1);            // 考勤 into the folder
        // onMerged returns false here, and nothing is merged.
        assertEquals(false, drop.onMerged(1, 0)); // a folder is not dropped onto a menu

        // rename: tap the folder, tap its name, type, tap beside the field
        tap(grid, 1);
        Dialog folder = ShadowDialog.getLatestDialog();
        ViewGroup content = folder.getWindow().findViewById(android.R.id.content);
        // A new folder shows the default name 分类1.
        assertEquals("分类1", ((TextView) content.findViewById(R.id.text_title)).getText().toString());
        content.findViewById(R.id.text_title).performClick();
        ((EditText) content.findViewById(R.id.edit_title)).setText("教学");
        // Clicking outside the field commits the typed name. The reload later shows it as 教学.
        content.performClick();
        idle(100);
        // After the merges the list is 通知公告, folder, 签到, 课程表, 成绩, 在校表现, 故事, 请假 and so on. Moving 7
        // to 0 puts 请假 first, and then moving 3 to 1 gives 请假, 签到, 通知公告, folder.
        drop.onMove(7, 0);              // 请假 first
        drop.onMove(3, 1);              // 签到 second

        // the app starts again: the menus come anew from the server and the grid is rebuilt
        launch();
        RecyclerView again = grid(follow());
        waitFor("the stored order", () -> cells(again).toString().equals("[请假, 签到, 通知公告, 教学, 课程表, 成绩, 在校表现, "
                + "故事, 保健室, 晨检午检, 成长手册, 故障报修, 班级评分, 德育评价, 校园发布, 订餐, 文件管理, 选课社团]"));
        // Position 3 is the folder. Tapping it fills the sub list, where the last cell merged in
        // comes first.
        tap(again, 3);
        assertEquals("[考勤, 作业, 学生作业]", cells(((ClassifyView) again.getParent()).getSubRecyclerView()).toString());
    }
}
