/*
 * Drives the homework screens of workbench menu ZY end to end against the in-process backend. Each
 * test logs a seeded teacher or parent in, opens ZY, and works the screens through taps, dialogs
 * and returned activity results. It then checks both what the screens show and the rows the
 * backend Store now holds. When the app starts a screen for a result, the test opens the started
 * Intent itself and later hands the child's result intent back with receiveResult. The private
 * helpers read the latest toast and dialog, confirm alert dialogs, answer the recorder, wait for
 * uploads, and find pager pages and recycler rows.
 */
package net.allerex.zaomeng.component_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.view.ImageUploadView;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The homework jobs of menu ZY, each from the start as a user does them. */
public class WorkJobsTest extends AppTestBase {
    /**
     * Phone numbers of seeded users: TEACHER reaches the publish, template and record pages of ZY,
     * and PARENT reaches the student-side today and past lists.
     */
    static final String TEACHER = "13800000001", PARENT = "13800000003";

    /** Logs in, lets the main screen load the menus and taps ZY as the workbench does. */

    private static Store store() {
        // Asks BackendServer for its store on every call, so each check reads the rows the app's
        // requests have written so far.
        return BackendServer.get().store();
    }

    /**
     * Text of the most recent toast in the run, so a check right after a tap only means something
     * if that tap showed a toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Most recently shown dialog, which may already be dismissed; callers that need an open one
     * also test isShowing.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The latest dialog must be an AppCompat AlertDialog, or the cast fails; the short idle lets
     * the positive button's work run before the caller checks its effect.
     */
    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    private static void edit(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Answers the recorder the screen started last with its uploaded audio. */
    private static void recorded(Activity a, String name, int seconds) {
        // Answers the Intent the screen started last with RESULT_OK, audio_path set to the
        // backend's /oss/ path for name, and audio_time in seconds; for example a1.mp3 and 12
        // later come back as audioDuration 12 on the stored task.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra("audio_path", BackendServer.get().baseUrl() + "/oss/" + name).putExtra("audio_time", seconds));
        idle(10);
    }

    private static void uploaded(Activity a, int... slots) {
        // Polls until every listed ImageUploadView reports an image URL starting with http, so a
        // commit after this no longer meets the still-uploading refusal.
        waitFor("the uploads", () -> {
            for (int id : slots) {
                if (!((ImageUploadView) a.findViewById(id)).getImageUrl().startsWith("http")) {
                    return false;
                }
            }
            return true;
        });
    }

    private static void chooseAllClasses(Activity work) {
        // Retaps the class row inside waitFor until a showing dialog appears, so the step waits
        // for the class list to be ready instead of sleeping for a fixed time. It then ticks
        // select-all and confirms.
        waitFor("classes", () -> {
            click(work, R.id.work_fragment_teacher_publish_llClass);
            return dialog() != null && dialog().isShowing();
        });
        dialog().findViewById(R.id.dialog_multiple_choice_cbAll).performClick();
        dialog().findViewById(R.id.dialog_multiple_choice_btnConfirm).performClick();
    }

    private static void chooseCourse(Activity work, int index) {
        // Does not wait, so the course list must already be loaded, either after chooseAllClasses
        // or after an explicit wait. It builds the row for index through the adapter's getView and
        // clicks that row's radio button, which works whether or not the ListView has laid the row
        // out. Index 0 is 语文 for the seeded teacher.
        click(work, R.id.work_fragment_teacher_publish_llCourse);
        ListView courses = dialog().findViewById(R.id.dialog_single_choice_ListView);
        courses.getAdapter().getView(index, null, courses).findViewById(R.id.list_item_single_choice_radioButton)
                .performClick();
        dialog().findViewById(R.id.dialog_single_choice_btnConfirm).performClick();
    }

    /** The view of the pager's fragment whose arguments hold key=value. */
    private static View page(Activity a, String key, Object value) {
        // Returns the view of the first fragment whose arguments map key to something equal to
        // value. equals is called on value, so a Boolean false only matches a stored Boolean, and
        // every fragment checked must have arguments.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (value.equals(f.getArguments().get(key))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page with " + key + "=" + value);
    }

    private static View row(View parent, int listId, int position) {
        // Null when the RecyclerView has no holder for that position yet; callers either wait for
        // a non-null row or call this after a waitFor on the screen text.
        RecyclerView.ViewHolder holder = ((RecyclerView) parent.findViewById(listId))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View row(Activity a, int listId, int position) {
        // Searches from the decor view, so where several pager pages share a list id the first
        // match wins; the View overload combined with page narrows the search to one page.
        return row(a.getWindow().getDecorView(), listId, position);
    }

    /** A text of a list row, "" while the row is not laid out. */
    private static String rowText(View parent, int listId, int position, int id) {
        // Returns "" rather than null, so waitFor conditions can call equals on the result while
        // the row is still missing.
        View row = row(parent, listId, position);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPublishesToTwoClassesAndDraftSurvives() {
        assumeObjectBox();
        // Both permissions are granted before the voice and photo buttons are tapped, so those
        // taps lead to the recorder and the picker.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity work = openMenu(TEACHER, "ZY");
        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        // With nothing chosen the missing class is reported first; only after classes and course
        // are set does the next commit report the missing content.
        assertEquals("请添加班级", toast());
        chooseAllClasses(work);
        chooseCourse(work, 0);
        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        assertEquals("请添加作业内容", toast());
        edit(work, R.id.work_fragment_teacher_publish_etContent, "背诵《静夜思》，明天抽查。");
        click(work, R.id.work_fragment_teacher_publish_ivVoice);
        recorded(work, "a1.mp3", 12);
        click(work, R.id.work_fragment_teacher_publish_ivPhoto);
        pickPhotos(work, photos("photo", 2));
        uploaded(work, R.id.work_fragment_teacher_publish_iv1, R.id.work_fragment_teacher_publish_iv2);
        // The switch is turned on here; the stored issubmit of 1 checks that it reached the
        // server.
        click(work, R.id.work_fragment_teacher_publish_switch);

        // leave and come back: the draft is still there
        work.finish();
        // Reopens ZY the way the workbench does; every field checked below must come back from the
        // kept draft, including the recording and the second photo slot.
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("ZY"));
        Activity again = follow();
        assertEquals("一年级(1)班,一年级(2)班", text(again, R.id.work_fragment_teacher_publish_tvClass));
        assertEquals("语文", text(again, R.id.work_fragment_teacher_publish_tvCourse));
        assertEquals("背诵《静夜思》，明天抽查。", text(again, R.id.work_fragment_teacher_publish_etContent));
        assertEquals(View.VISIBLE, again.findViewById(R.id.work_fragment_teacher_publish_audioPlaying).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.work_fragment_teacher_publish_iv2).getVisibility());

        // One publish to the two chosen classes writes two zyTasks rows with the same content and
        // four push rows for ZY.
        click(again, R.id.work_fragment_teacher_publish_btnCommit);
        waitFor("the publish", () -> "作业发布成功".equals(toast()));
        List<JsonObject> tasks = store().where("zyTasks", "content", "背诵《静夜思》，明天抽查。");
        assertEquals(2, tasks.size());
        assertEquals(12, Store.num(tasks.get(0), "audioDuration"));
        assertEquals(1, Store.num(tasks.get(1), "issubmit"));
        assertTrue(Store.str(tasks.get(0), "picsummary2").startsWith("http"));
        assertEquals(4, store().where("pushes", "serviceCode", "ZY").size());
        // A successful publish clears the content, and the record page then lists the new homework
        // as class and course.
        assertEquals("", text(again, R.id.work_fragment_teacher_publish_etContent));
        waitFor("the records", () -> screen(again).contains("一年级(2)班 | 语文"));
    }

    @Test
    public void publishWaitsWhileAPhotoIsStillUploading() {
        assumeObjectBox();
        Activity work = openMenu(TEACHER, "ZY");
        chooseAllClasses(work);
        chooseCourse(work, 0);
        click(work, R.id.work_fragment_teacher_publish_ivPhoto);
        pickPhotos(work, photos("photo", 1));
        // Commits without calling uploaded, so the photo slot has no http URL yet and the screen
        // answers with the uploading toast instead of publishing.
        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        assertEquals("正在上传图片，请稍候", toast());
    }

    @Test
    public void teacherSavesEditsDeletesAndPicksTemplates() throws Exception {
        assumeObjectBox();
        Activity work = openMenu(TEACHER, "ZY");
        // Retaps the course row until its dialog with the ListView is showing, then dismisses it,
        // so the non-waiting chooseCourse below finds the courses loaded.
        waitFor("courses", () -> {
            click(work, R.id.work_fragment_teacher_publish_llCourse);
            return dialog() != null && dialog().isShowing()
                    && dialog().findViewById(R.id.dialog_single_choice_ListView) != null;
        });
        dialog().dismiss();
        chooseCourse(work, 0);
        edit(work, R.id.work_fragment_teacher_publish_etContent, "抄写生字两遍");
        // Each save-as-template tap stores one zyTemplates row with the current course and
        // content; saving under course 0 and then course 1 gives two rows.
        click(work, R.id.work_fragment_teacher_publish_tvSaveModul);
        chooseCourse(work, 1);
        edit(work, R.id.work_fragment_teacher_publish_etContent, "口算练习20道");
        click(work, R.id.work_fragment_teacher_publish_tvSaveModul);
        waitFor("two templates", () -> store().list("zyTemplates").size() == 2);
        assertEquals(work.getString(R.string.basic_save_success), toast());

        click(work, R.id.work_fragment_teacher_publish_llMould);
        // The chooser is started for a result; the Intent is kept so the picked template can be
        // returned to work at the end.
        Intent chooser = nextStarted();
        Activity templates = open(chooser);
        waitFor("the list", () -> screen(templates).contains("抄写生字两遍"));
        // Template filter item 1 hides the 口算 template saved under course 1, and item 0 shows all
        // again.
        pick(templates, R.id.work_activity_template_dmTemplate, 1);
        waitFor("语文 only", () -> !screen(templates).contains("口算练习20道"));
        click(templates, R.id.work_activity_template_dmDate);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // Months are zero-based, so this filters on 1 January 2020, a day with no templates, which
        // shows the no-more-data footer; the neutral button and filter item 0 then bring both
        // templates back.
        date.updateDate(2020, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("none that day", () -> screen(templates).contains("没有更多数据了"));
        click(templates, R.id.work_activity_template_dmDate);
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        pick(templates, R.id.work_activity_template_dmTemplate, 0);
        waitFor("both", () -> screen(templates).contains("抄写生字两遍") && screen(templates).contains("口算练习20道"));

        // newest first: 口算练习20道 is edited, 抄写生字两遍 deleted
        row(templates, R.id.work_activity_template_recyclerView, 0).findViewById(R.id.work_list_item_template_tvModify)
                .performClick();
        // The editor is opened by hand; once it finishes, its result intent is passed back to
        // templates, and the store already holds the new content.
        Intent toEditor = nextStarted();
        Activity editor = open(toEditor);
        edit(editor, R.id.work_activity_update_template_etContent, "口算练习30道");
        click(editor, R.id.my_tb_txt_right_title);
        waitFor("the edit", editor::isFinishing);
        shadowOf(templates).receiveResult(toEditor, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, store().where("zyTemplates", "content", "口算练习30道").size());
        row(templates, R.id.work_activity_template_recyclerView, 1).findViewById(R.id.work_list_item_template_tvDel)
                .performClick();
        // Confirms the delete dialog opened by the row's delete button; the store must then drop
        // to one template and show the success toast.
        confirm();
        waitFor("the delete", () -> store().list("zyTemplates").size() == 1 && "删除成功".equals(toast()));

        // Tapping a row ends the chooser with that template; returning its result to work fills
        // the content field with the edited text 口算练习30道.
        row(templates, R.id.work_activity_template_recyclerView, 0).performClick();
        shadowOf(work).receiveResult(chooser, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        idle(10);
        assertEquals("口算练习30道", text(work, R.id.work_fragment_teacher_publish_etContent));
    }

    @Test
    public void teacherChecksReadersSubmissionsAndEditsHomework() {
        assumeObjectBox();
        Activity work = openMenu(TEACHER, "ZY");
        ((ViewPager) work.findViewById(R.id.work_activity_viewPager)).setCurrentItem(1);
        // Pager item 1 is the record page, where the seeded homework 朗读课文《秋天》 is listed.
        waitFor("the records", () -> screen(work).contains("朗读课文《秋天》"));
        click(work, R.id.work_fragment_teacher_record_dmDate);
        DatePickerDialog date = (DatePickerDialog) dialog();
        // Months are zero-based, so this filters on 1 January 2020, which has no records; the
        // neutral button then lists everything again.
        date.updateDate(2020, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("none that day", () -> screen(work).contains("没有更多数据了"));
        click(work, R.id.work_fragment_teacher_record_dmDate);
        ((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor("all again", () -> screen(work).contains("朗读课文《秋天》"));

        // today's homework: 刘洋 has read it, 张小明 not; remind him
        row(work, R.id.work_fragment_teacher_record_recyclerView, 0).performClick();
        Activity detail = follow();
        // The counts arrive asynchronously, so the test waits on the unread label before reading
        // the read label.
        waitFor("the counts", () -> text(detail, R.id.work_activity_detail_for_teacher_tvUnread).equals("未读(1)"));
        assertEquals("已读(1)", text(detail, R.id.work_activity_detail_for_teacher_tvRead));
        click(detail, R.id.work_activity_detail_for_teacher_tvUnread);
        Activity readers = follow();
        // The readers screen holds one page per state, and the page whose isRead argument is false
        // carries the remind button.
        View unread = page(readers, "isRead", false);
        waitFor("the unread list", () -> screen(readers).contains("张小明"));
        unread.findViewById(R.id.work_fragment_read_tvNotify).performClick();
        // The remind button hides once the request succeeds, and exactly one push row for user
        // 2001 on task 2 must exist.
        waitFor("the reminder", () -> unread.findViewById(R.id.work_fragment_read_tvNotify).getVisibility() == View.GONE);
        assertEquals(1, store().filter("pushes", p -> Store.num(p, "userId") == 2001 && Store.num(p, "taskId") == 2).size());

        // the older homework: both handed in; step through them
        row(work, R.id.work_fragment_teacher_record_recyclerView, 1).performClick();
        Activity older = follow();
        waitFor("the detail", () -> text(older, R.id.work_activity_detail_for_teacher_tvRead).equals("已读(2)"));
        click(older, R.id.work_activity_detail_for_teacher_btnCheck);
        Activity lists = follow();
        // The unsubmitted label is the format string with %s set to 0. The condition also waits
        // for row 0 of the page with type 1, so the tap below has a row to hit.
        String none = work.getString(R.string.work_wb_work_unsubmit).replace("%s", "0");
        waitFor("the submissions", () -> screen(lists).contains(none)
                && row(page(lists, "type", 1), R.id.work_fragment_submit_rv, 0) != null);
        row(page(lists, "type", 1), R.id.work_fragment_submit_rv, 0).performClick();
        Activity one = follow();
        waitFor("刘洋's work", () -> text(one, R.id.work_activity_submit_detail_tvContent).equals("朗读三遍，家长已签字。"));
        assertEquals("刘洋", text(one, R.id.work_activity_submit_detail_tvName));
        // Next moves from 刘洋 to 张小明; pressed on the last submission, it finishes the screen.
        click(one, R.id.work_activity_submit_detail_btnNext);
        waitFor("张小明's work", () -> text(one, R.id.work_activity_submit_detail_tvName).equals("张小明"));
        click(one, R.id.work_activity_submit_detail_btnNext);
        assertTrue(one.isFinishing());

        // edit it: the children have to hand in again
        click(older, R.id.my_tb_txt_right_title);
        // Saving the edit rewrites content on zyTasks 1 and sets bak1 to update on zySubmits 1;
        // older only shows the new text after the result is returned to it.
        Intent toEdit = nextStarted();
        Activity update = open(toEdit);
        edit(update, R.id.work_activity_update_etContent, "朗读课文《秋天》五遍。");
        click(update, R.id.work_activity_update_btnCommit);
        waitFor("the edit", update::isFinishing);
        assertEquals("朗读课文《秋天》五遍。", Store.str(store().find("zyTasks", 1), "content"));
        assertEquals("update", Store.str(store().find("zySubmits", 1), "bak1"));
        shadowOf(older).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        waitFor("the new text", () -> text(older, R.id.work_activity_detail_for_teacher_tvContent)
                .equals("朗读课文《秋天》五遍。"));
    }

    @Test
    public void teacherDropsAnEditAndTheRecordingStays() {
        assumeObjectBox();
        // Seeds a stored OSS object and points task 1 at it through OSSUtils.ALI_PATH with an
        // 8-second duration, so the edit screen opens with a recording to remove.
        JsonObject recording = new JsonObject();
        recording.addProperty("bucket", "szym");
        recording.addProperty("key", "audio/r1.mp3");
        recording.addProperty("data", "");
        store().insert("ossObjects", recording);
        store().find("zyTasks", 1).addProperty("audioPath", OSSUtils.ALI_PATH + "/audio/r1.mp3");
        store().find("zyTasks", 1).addProperty("audioDuration", 8);
        Activity work = openMenu(TEACHER, "ZY");
        ((ViewPager) work.findViewById(R.id.work_activity_viewPager)).setCurrentItem(1);
        // Waits for row 1, task 1, to be laid out, since the click needs a holder and not just
        // text.
        waitFor("the records", () -> row(work, R.id.work_fragment_teacher_record_recyclerView, 1) != null);
        row(work, R.id.work_fragment_teacher_record_recyclerView, 1).performClick();
        Activity detail = follow();
        waitFor("the detail", () -> text(detail, R.id.work_activity_detail_for_teacher_tvRead).equals("已读(2)"));
        click(detail, R.id.my_tb_txt_right_title);
        Activity update = follow();

        // the recording is removed, then the edit is given up
        update.findViewById(R.id.work_activity_update_audioPlaying).performLongClick();
        // The first confirm accepts removing the recording. The back key then asks whether to give
        // up the edit, and the second confirm does so.
        confirm();
        update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        assertTrue(update.isFinishing());
        // The idle gives any request started by the removal time to run; the object must still be
        // stored because the edit was dropped.
        idle(1000);
        assertEquals(1, store().where("ossObjects", "key", "audio/r1.mp3").size());
    }

    @Test
    public void parentReadsTodaysAndPastHomework() {
        assumeObjectBox();
        Activity work = openMenu(PARENT, "ZY");
        // The page whose work_type argument is 1 is today's list, and work_type 2 is the past list
        // checked at the end.
        View today = page(work, "work_type", 1);
        int list = R.id.work_fragment_student_today_recyclerView;
        waitFor("today's list", () -> screen(work).contains("赵磊"));
        row(today, list, 0).performClick();
        Intent toDetail = nextStarted();
        Activity detail = open(toDetail);
        assertEquals("口算本第5页。", text(detail, R.id.work_activity_detail_for_student_tvContent));
        // Opening the detail marks the homework read and sets RESULT_OK; one zyReads row for task
        // 3 shows the request was made.
        waitFor("marked read", () -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, store().filter("zyReads", r -> Store.num(r, "taskId") == 3).size());
        detail.finish();
        // The result is fed back to work by hand, after which row 0 switches to the read label
        // work_text_18.
        shadowOf(work).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor("the read mark", () -> rowText(today, list, 0, R.id.work_list_item_student_record_tvRead)
                .equals(work.getString(R.string.work_text_18)));

        // Read-all hides itself once done, leaving three zyReads rows for child 2001; the past
        // list's first row then shows work_text_20 as its submit state.
        today.findViewById(R.id.work_fragment_student_today_tvRead).performClick();
        waitFor("all read", () -> today.findViewById(R.id.work_fragment_student_today_tvRead).getVisibility() == View.GONE);
        assertEquals(3, store().where("zyReads", "stuid", 2001).size());
        assertEquals(work.getString(R.string.work_text_20),
                rowText(page(work, "work_type", 2), list, 0, R.id.work_list_item_student_record_tvSubmit));
    }

    @Test
    public void parentHandsInAndEditsWorkAndTeacherSeesIt() {
        assumeObjectBox();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity work = openMenu(PARENT, "ZY");
        waitFor("today's list", () -> screen(work).contains("王芳"));
        // Row 1 of today's list is task 2, the homework the stored hand-in is looked up by below.
        row(page(work, "work_type", 1), R.id.work_fragment_student_today_recyclerView, 1).performClick();
        Activity detail = follow();
        click(detail, R.id.work_activity_detail_for_student_btnModify);
        Intent toComplete = nextStarted();
        Activity complete = open(toComplete);
        // Commit on an empty form still asks for confirmation, and only after confirming does the
        // missing-content toast appear.
        click(complete, R.id.work_activity_student_complete_btnCommit);
        confirm();
        assertEquals("请添加作业内容", toast());
        edit(complete, R.id.work_activity_student_complete_etContent, "练习册已完成，听写错了两个字。");
        click(complete, R.id.work_activity_student_complete_ivVoice);
        recorded(complete, "s1.mp3", 8);
        click(complete, R.id.work_activity_student_complete_ivPhoto);
        pickPhotos(complete, photos("photo", 1));
        uploaded(complete, R.id.work_activity_student_complete_iv1);
        click(complete, R.id.work_activity_student_complete_btnCommit);
        confirm();
        waitFor("the hand-in", complete::isFinishing);
        assertEquals("提交成功", toast());
        // The hand-in writes a zySubmits row for task 2 with child 2001, the 8-second recording
        // and an http photo URL.
        JsonObject mine = store().where("zySubmits", "taskId", 2).get(0);
        assertEquals(2001, Store.num(mine, "stuid"));
        assertEquals(8, Store.num(mine, "audioDuration"));
        assertTrue(Store.str(mine, "picsummary1").startsWith("http"));
        shadowOf(detail).receiveResult(toComplete, Activity.RESULT_OK, shadowOf(complete).getResultIntent());
        waitFor("my work", () -> text(detail, R.id.work_activity_detail_for_student_tvMyContent)
                .equals("练习册已完成，听写错了两个字。"));
        long reloaded = System.currentTimeMillis() + 500; // then the screen loads the stored copy
        // Waits on wall-clock time rather than on a screen change, because the reload shows the
        // same text that is already on screen.
        waitFor("the stored copy", () -> System.currentTimeMillis() > reloaded);

        click(detail, R.id.work_activity_detail_for_student_btnModify);
        Activity again = follow();
        assertEquals("练习册已完成，听写错了两个字。", text(again, R.id.work_activity_student_complete_etContent));
        edit(again, R.id.work_activity_student_complete_etContent, "练习册已完成，错字已订正。");
        click(again, R.id.work_activity_student_complete_btnCommit);
        confirm();
        waitFor("the edit", again::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("练习册已完成，错字已订正。", Store.str(mine, "content"));

        // the teacher logs in and opens the submissions of that homework
        AppSharPre.put(app(), "user_isLogin", false);
        // The parent's login flag was cleared just before this, and the same ZY record list must
        // now show the submission under 张小明.
        Activity teacherWork = openMenu(TEACHER, "ZY");
        ((ViewPager) teacherWork.findViewById(R.id.work_activity_viewPager)).setCurrentItem(1);
        waitFor("the records", () -> screen(teacherWork).contains("完成练习册第12页"));
        row(teacherWork, R.id.work_fragment_teacher_record_recyclerView, 0).performClick();
        Activity teacherDetail = follow();
        click(teacherDetail, R.id.work_activity_detail_for_teacher_btnCheck);
        Activity lists = follow();
        waitFor("张小明 handed in", () -> screen(lists).contains("张小明"));
    }

    /** A homework push as the school's server sends it, tapped in its dialog. */
    private static void push(String title) {
        // Delivers a push whose extras name service ZY and role P and asserts it was accepted. The
        // helper then waits for the dialog whose title matches and taps OK.
        assertTrue(JPushInterface.deliver(app(), title, "请及时查看", "{\"serviceCode\":\"ZY\",\"roleType\":\"P\"}"));
        waitFor("the push dialog", () -> {
            TextView shown = dialog().findViewById(R.id.push_dialog_title);
            return dialog().isShowing() && shown != null && title.equals(shown.getText().toString());
        });
        dialog().findViewById(R.id.push_dialog_ok_btn).performClick();
        idle(100);
    }

    @Test
    public void homeworkPushOpensTheListOrReloadsIt() {
        assumeObjectBox();
        launch();
        logIn(follow(), PARENT, PASSWORD);
        // Opens the main screen that follows log-in, and the push below is sent only once the ZY
        // menu is cached.
        follow();
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("ZY") != null);
        push("新的语文作业");
        Activity work = follow();
        assertEquals(WorkActivity.class, work.getClass());
        waitFor("today's list", () -> screen(work).contains("王芳"));

        // a new homework arrives while the list is open: its push reloads the list
        JsonObject task = store().find("zyTasks", 3).deepCopy();
        task.addProperty("id", 0);
        task.addProperty("courseName", "音乐");
        store().insert("zyTasks", task);
        push("新的音乐作业");
        waitFor("the reloaded list", () -> screen(work).contains("音乐"));
    }
}
