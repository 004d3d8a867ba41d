/*
 * Drives the homework module through Robolectric for a teacher and a student, starting each test
 * from log-in and the workbench menu, then checks toasts, dialogs, list rows and the rows written
 * to the in-process backend store. Screens are chained with next, which opens the next started
 * activity and keeps its intent in the static request; back and answer feed results to a caller
 * the way the system would. Pickers and recorders are never opened: answer replies to their start
 * intent directly, with paths of files written to the cache directory. The task and submission
 * helpers insert store rows before the screens load them. Asynchronous work is awaited by polling,
 * through waitFor, rows, toast and dialog.
 */
package net.allerex.zaomeng.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.media.WorkAudioRecordActivity;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.homework.student.WorkDetailForStudentActivity;
import net.allerex.zaomeng.homework.student.WorkStudentCompleteActivity;
import net.allerex.zaomeng.homework.teacher.WorkChooseCommentTemplateActivity;
import net.allerex.zaomeng.homework.teacher.WorkDetailForTeacherActivity;
import net.allerex.zaomeng.homework.teacher.WorkReadStateActivity;
import net.allerex.zaomeng.homework.teacher.WorkSubmitDetailActivity;
import net.allerex.zaomeng.homework.teacher.WorkSubmitListActivity;
import net.allerex.zaomeng.homework.teacher.WorkUpdateActivity;
import net.allerex.zaomeng.homework.teacher.WorkUpdateCommentTemplateActivity;
import net.allerex.zaomeng.homework.view.WorkContentView;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The homework jobs (menu XSZY), each from the log-in and the workbench menu as a user does them. */
public class HomeworkJobsTest extends AppTestBase {
    /**
     * Log-in names; openHomework waits for course classes only for the teacher.
     */
    private static final String TEACHER = "13800000001";
    private static final String STUDENT = "13800000004";
    /** Where the recorders' uploads would be; OSSUtils reads its setting once the backend is up. */
    private static String audio() {
        // Reached through a method so the path is read after OSSUtils has its setting, not at
        // class load.
        return OSSUtils.ALI_PATH + "/audio/a1.mp3";
    }

    private static String video() {
        return OSSUtils.ALI_PATH + "/video/v1.mp4";
    }
    /**
     * Decoded with Base64 and written to a cache file, whose path the photo picker result hands
     * back.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * Overwritten by every next call, so a test copies it to a local before opening another screen
     * and later passing it to back.
     */
    private static Intent request;

    private static Store store() {
        return BackendServer.get().store();
    }

    /** Logs in, fills the cache as the main screen does and opens the menu XSZY. */
    private static Activity openHomework(String phone) {
        assumeObjectBox();
        launch();
        logIn(follow(), phone, PASSWORD);
        // The main screen's intent is taken but not opened, so its cache work is done by the
        // component call below instead.
        nextStarted();
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        // Students need only the menu, while the teacher's publish form also needs the course
        // classes in the cache.
        waitFor("menus and classes", () -> MenusService.getInstance().getMenusByFlag("XSZY") != null
                && (!TEACHER.equals(phone) || !ClassService.getInstance().getCourseClass().isEmpty()));
        // Starts the module activity, which next opens.
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("XSZY"));
        return next();
    }

    /** Opens the next activity the program starts and keeps its intent for the result. */
    private static Activity next() {
        request = nextStarted();
        Activity a = open(request);
        // Gives the new screen time for its first load.
        idle(100);
        return a;
    }

    /** Hands what the finished callee set back to the caller, as the system does. */
    private static void back(Activity caller, Intent call, Activity callee) {
        // The callee sets its result before finishing, so handing it back any earlier could pass
        // no result.
        waitFor("the callee to finish", callee::isFinishing);
        // Replies to the caller's original request intent with the callee's code and data.
        shadowOf(caller).receiveResult(call, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle(100);
    }

    /** What a picker or recorder started by the screen answers. */
    private static void answer(Activity caller, int resultCode, Intent data) {
        // Answers the picker or recorder's start intent without opening that screen.
        shadowOf(caller).receiveResult(nextStarted(), resultCode, data);
        idle(100);
    }

    private static View fragment(Activity a, int index) {
        // Index into the fragment manager's list in the order the fragments were added; tests use
        // 0 and 1 for the pager's first two pages.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static void page(Activity a, int pagerId, int index) {
        ((ViewPager) a.findViewById(pagerId)).setCurrentItem(index);
        idle(100);
    }

    /** The list, once it holds count rows (the refresh view adds a footer row) and shows them. */
    private static RecyclerView rows(View root, int listId, int count) {
        RecyclerView list = root.findViewById(listId);
        // Counts adapter items, leaving out a last item whose view type is Integer.MAX_VALUE / 2:
        // three items ending in one gives 2. It also requires at least one child laid out.
        waitFor(count + " rows", () -> {
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            int n = adapter == null ? 0 : adapter.getItemCount();
            if (n > 0 && adapter.getItemViewType(n - 1) == Integer.MAX_VALUE / 2) {
                n--;
            }
            return n == count && list.getChildCount() > 0;
        });
        return list;
    }

    private static RecyclerView rows(Activity a, int listId, int count) {
        return rows(a.getWindow().getDecorView(), listId, count);
    }

    private static String rowText(RecyclerView list, int index, int id) {
        // Index is a laid-out child, not an adapter position; it matches the position only while
        // the list starts at row 0.
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void clickRight(Activity a) {
        click(a, R.id.my_tb_txt_right_title);
    }

    private static void toast(String expected) {
        // Polls the latest toast; an equal toast still showing from earlier also passes.
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog dialog() {
        // Only a dialog that is still showing counts.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Taps opener until its choice dialog shows, ticks the rows and confirms. */
    private static void choose(Activity a, int openerId, int listId, int rowId, int confirmId, int... rows) {
        // Clearing the last dialog keeps an older one from passing the wait.
        ShadowDialog.reset();
        waitFor("the choice dialog", () -> {
            // Taps again on every poll until a dialog shows, so a tap that opened nothing is
            // simply repeated.
            click(a, openerId);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog d = ShadowDialog.getLatestDialog();
        idle(100);
        ListView list = d.findViewById(listId);
        // Rows are laid-out children of the dialog's list, ticked by clicking their own check or
        // radio control.
        for (int row : rows) {
            list.getChildAt(row).findViewById(rowId).performClick();
        }
        d.findViewById(confirmId).performClick();
        idle(100);
    }

    private static File file(String name, byte[] data) {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        } catch (IOException e) {
            // Rethrown unchecked so the helpers stay free of throws clauses.
            throw new IllegalStateException(e);
        }
        return f;
    }

    private static Intent picked(File... photos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : photos) {
            paths.add(f.getAbsolutePath());
        }
        // The picker answers with the absolute paths under "select_result".
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    /** Waits for the picked photo's upload (the user sees its progress). */
    private static void uploaded(WorkContentView content) {
        // Done once the first image has a URL and the view has stopped loading.
        waitFor("the photo upload", () -> !content.getImageLists().isEmpty()
                && content.getImageLists().get(0).getUrl() != null && !content.isLoading());
    }

    /** What the audio recorder answers after its upload. */
    private static Intent recorded(int seconds) {
        // The screens store this as the path, a comma and the seconds: recorded(5) becomes audio()
        // + ",5".
        return new Intent().putExtra("audio_path", audio()).putExtra("audio_time", seconds);
    }

    /** A task of class 101 (course 1) published by 王芳 ageMs ago. */
    private static JsonObject task(String content, int isSubmit, String document, long ageMs) {
        JsonObject t = new JsonObject();
        t.addProperty("teacherId", 1001);
        t.addProperty("classId", 101);
        t.addProperty("courseId", 1);
        t.addProperty("isSubmit", isSubmit);
        t.addProperty("content", content);
        for (String key : new String[]{"audio", "picsummary", "video"}) {
            t.addProperty(key, "");
        }
        t.addProperty("document", document);
        // The publish time is now minus ageMs, so a larger age makes an older task.
        t.addProperty("inputtime", System.currentTimeMillis() - ageMs);
        t.add("readers", new JsonArray());
        // The returned row carries the id the store assigned, which studentReadsHomeworkAndComment
        // reads as the task id.
        return store().insert("hwTasks", t);
    }

    private static JsonObject submission(long taskId, long stuId, String name, String content, String audio) {
        JsonObject s = new JsonObject();
        s.addProperty("taskId", taskId);
        s.addProperty("stuId", stuId);
        s.addProperty("stuName", name);
        s.addProperty("classId", 101);
        s.addProperty("content", content);
        s.addProperty("audio", audio);
        s.addProperty("picsummary", "");
        s.addProperty("video", "");
        s.addProperty("subtime", System.currentTimeMillis());
        // Starts at 0; a teacher's edit of the task sets it to 1, and a student's edit sets it to
        // 2.
        s.addProperty("updateStatus", 0);
        return store().insert("hwSubmits", s);
    }

    /** Classes, course, text, a photo, audio, video and a document, within the server's limits. */
    @Test
    public void teacherPublishesWithinLimitsAndSavesTemplate() {
        // Allows one picture, so the second photo tap below hits the limit toast with the number
        // 1.
        store().object("homeworkResourceNum").addProperty("pictureNum", 1);
        Activity work = openHomework(TEACHER);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Each commit with a field missing stops at a toast: first with no class, then with no
        // course, then with the text still empty.
        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        toast(work.getString(R.string.homework_text_27));
        choose(work, R.id.work_fragment_teacher_publish_llClass, R.id.dialog_multiple_choice_ListView,
                R.id.list_item_multiple_choice_CheckBox, R.id.dialog_multiple_choice_btnConfirm, 0, 1);
        // Ticking rows 0 and 1 joins both class names with a comma.
        assertEquals("一年级(1)班,一年级(2)班", text(work, R.id.work_fragment_teacher_publish_tvClass));
        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        toast(work.getString(R.string.homework_text_28));
        choose(work, R.id.work_fragment_teacher_publish_llCourse, R.id.dialog_single_choice_ListView,
                R.id.list_item_single_choice_radioButton, R.id.dialog_single_choice_btnConfirm, 0);
        assertEquals("语文", text(work, R.id.work_fragment_teacher_publish_tvCourse));
        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        toast(work.getString(R.string.homework_text_12));

        // a template saved, then picked again from the template list
        setText(work, R.id.homework_publish_etContent, "预习第四课。");
        click(work, R.id.work_fragment_teacher_publish_btnSaveTemp);
        toast(work.getString(R.string.basic_save_success));
        setText(work, R.id.homework_publish_etContent, "");
        click(work, R.id.work_fragment_teacher_publish_llMould);
        Activity templates = next();
        // Copied now, because later next calls replace request.
        Intent call = request;
        rows(templates, R.id.work_activity_template_recyclerView, 1)
                .getChildAt(0).performClick();
        back(work, call, templates);
        assertEquals("预习第四课。", text(work, R.id.homework_publish_etContent));

        click(work, R.id.homework_publish_ivPhoto);
        answer(work, Activity.RESULT_OK, picked(file("p1.png", Base64.decode(PNG, Base64.DEFAULT))));
        WorkContentView content = work.findViewById(R.id.work_fragment_teacher_publish_workView);
        uploaded(content);
        click(work, R.id.homework_publish_ivAudio);
        // The recorder answers with its own result code rather than RESULT_OK.
        answer(work, WorkAudioRecordActivity.AUDIO_RESULT, recorded(5));
        click(work, R.id.homework_publish_ivVideo);
        answer(work, Activity.RESULT_OK, new Intent().putExtra("video_url_flag", video()));
        click(work, R.id.homework_publish_ivFile);
        answer(work, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file("plan.pdf", "%PDF-1.4".getBytes()))));
        click(work, R.id.homework_publish_ivPhoto);
        // The second photo is refused with the limit of 1 from the store's setting.
        toast(work.getString(R.string.basic_max_picture2, 1));
        waitFor("the document upload", () -> content.getFileLists().get(0).getUrl() != null && !content.isLoading());

        click(work, R.id.work_fragment_teacher_publish_btnCommit);
        toast(work.getString(R.string.basic_publish_success));
        // The store already held three tasks; the new one is the fourth, with id 4.
        assertEquals(4, store().list("hwTasks").size());
        JsonObject sent = store().find("hwTasks", 4);
        assertEquals("预习第四课。", Store.str(sent, "content"));
        assertEquals(audio() + ",5", Store.str(sent, "audio"));
        assertEquals(video(), Store.str(sent, "video"));
        // The picked PNG is stored under a .jpg name.
        assertTrue(Store.str(sent, "picsummary").endsWith(".jpg"));
        assertTrue(Store.str(sent, "document").endsWith(".pdf"));
        // A successful publish switches the pager to the record page, which now lists all 4 tasks
        // and clears the text box.
        assertEquals(1, ((ViewPager) work.findViewById(R.id.work_activity_viewPager)).getCurrentItem());
        rows(fragment(work, 1), R.id.work_fragment_teacher_record_recyclerView, 4);
        assertEquals("", text(work, R.id.homework_publish_etContent));
    }

    /** Record list, details, read state, submissions with a reminder, and an edit. */
    @Test
    public void teacherFollowsAssignedHomework() {
        JsonObject task = store().find("hwTasks", 1);
        // The row from find is changed in place, and the screens read it, so one reader and one
        // non-reader make the counts 1 and 1.
        task.getAsJsonArray("readers").add(2001);
        Activity work = openHomework(TEACHER);
        page(work, R.id.work_activity_viewPager, 1);
        RecyclerView list = rows(work, R.id.work_fragment_teacher_record_recyclerView, 2);
        assertEquals("朗读课文第三课，背诵第二段。", rowText(list, 0, R.id.work_list_item_record_tvContent));
        assertEquals(View.VISIBLE,
                list.getChildAt(0).findViewById(R.id.work_list_item_record_tvSubmit).getVisibility());

        list.getChildAt(0).performClick();
        Activity detail = next();
        assertEquals(WorkDetailForTeacherActivity.class, detail.getClass());
        waitFor("counts", () -> text(detail, R.id.work_activity_detail_for_teacher_tvRead)
                .equals(detail.getString(R.string.homework_read_count, 1)));
        assertEquals(detail.getString(R.string.homework_unread_count, 1),
                text(detail, R.id.work_activity_detail_for_teacher_tvUnread));

        click(detail, R.id.work_activity_detail_for_teacher_tvUnread);
        Activity read = next();
        assertEquals(WorkReadStateActivity.class, read.getClass());
        // The unread link lists the class's one student who has not read the task.
        assertEquals("刘洋", rowText(rows(read, R.id.work_fragment_read_rv, 1),
                0, R.id.basic_list_item_simple_tvLeft));

        click(detail, R.id.work_activity_detail_for_teacher_btnCheck);
        Activity submits = next();
        assertEquals(WorkSubmitListActivity.class, submits.getClass());
        assertEquals("刘洋", rowText(rows(fragment(submits, 0), R.id.work_fragment_submit_rv, 1), 0,
                R.id.work_list_item_submit_tvName));
        page(submits, R.id.work_activity_submit_detail_viewPager, 1);
        View unsubmitted = fragment(submits, 1);
        assertEquals("张小明", rowText(rows(unsubmitted, R.id.work_fragment_submit_rv, 1), 0,
                R.id.work_list_item_submit_tvName));
        View remind = unsubmitted.findViewById(R.id.work_fragment_submit_tvNotify);
        remind.performClick();
        waitFor("the reminder", () -> remind.getVisibility() == View.GONE);
        // The reminder writes one push row for the student who has not submitted and hides its
        // button.
        assertEquals(1, store().where("pushes", "userId", 2001).size());

        waitFor("the edit action", () -> text(detail, R.id.my_tb_txt_right_title)
                .equals(detail.getString(R.string.homework_modify)));
        clickRight(detail);
        Activity edit = next();
        assertEquals(WorkUpdateActivity.class, edit.getClass());
        setText(edit, R.id.homework_publish_etContent, "背诵全文。");
        click(edit, R.id.work_activity_update_btnCommit);
        waitFor("the edit", edit::isFinishing);
        assertEquals("背诵全文。", Store.str(task, "content"));
        // Editing the task marks its existing submission with status 1.
        assertEquals(1, Store.num(store().find("hwSubmits", 1), "updateStatus"));
    }

    /** Comments with their limits, comment templates, next and auto-next. */
    @Test
    public void teacherGradesSubmissions() {
        // A second submission for task 1, so the list holds two and grading can move on to the
        // next one.
        submission(1, 2001, "张小明", "第二段背好了。", audio() + ",1");
        // Gives the recording a 1000 ms length so its playback reaches the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity work = openHomework(TEACHER);
        page(work, R.id.work_activity_viewPager, 1);
        rows(fragment(work, 1), R.id.work_fragment_teacher_record_recyclerView, 2)
                .getChildAt(0).performClick();
        Activity detail = next();
        click(detail, R.id.work_activity_detail_for_teacher_btnCheck);
        Activity submits = next();
        rows(fragment(submits, 0), R.id.work_fragment_submit_rv, 2).getChildAt(0).performClick();
        Activity grade = next();
        assertEquals(WorkSubmitDetailActivity.class, grade.getClass());
        waitFor("张小明's work", () -> text(grade, R.id.work_activity_submit_detail_tvName).equals("张小明"));

        // auto-next: the end of the recording opens the next submission
        AdapterView<?> audios = grade.findViewById(R.id.homework_audio_gv);
        waitFor("the recording", () -> audios.getChildCount() == 1);
        audios.performItemClick(audios.getChildAt(0), 0, 0);
        // Runs the clock past the recording's end so auto-next fires.
        idle(1500);
        waitFor("刘洋's work", () -> text(grade, R.id.work_activity_submit_detail_tvName).equals("刘洋"));
        click(grade, R.id.work_activity_submit_detail_btnNext);
        // On the last submission, Next stops at a toast.
        toast(grade.getString(R.string.homework_text_35));
        clickRight(grade);
        // Tapping the right title switches its label to the other auto-next text.
        assertEquals(grade.getString(R.string.homework_text_34), text(grade, R.id.my_tb_txt_right_title));

        // 256 characters is over the comment limit and gets its own toast, and a lone space gets
        // another.
        char[] tooLong = new char[256];
        Arrays.fill(tooLong, '好');
        setText(grade, R.id.work_activity_submit_detail_etComment, new String(tooLong));
        click(grade, R.id.work_activity_submit_detail_btnSubmitComment);
        toast(grade.getString(R.string.homework_text_38));
        setText(grade, R.id.work_activity_submit_detail_etComment, " ");
        click(grade, R.id.work_activity_submit_detail_btnSubmitComment);
        toast(grade.getString(R.string.homework_text_37));
        setText(grade, R.id.work_activity_submit_detail_etComment, "背得很熟。");
        click(grade, R.id.work_activity_submit_detail_btnSubmitComment);
        toast(grade.getString(R.string.basic_submit_success));
        setText(grade, R.id.work_activity_submit_detail_etComment, "背得很熟，声音再大一些。");
        click(grade, R.id.work_activity_submit_detail_btnSubmitComment);
        // A second submit edits the existing comment; no new row is added, and the count stays 1.
        waitFor("the edit", () -> "背得很熟，声音再大一些。"
                .equals(Store.str(store().first("hwComments", "stId", 1), "content")));
        assertEquals(1, store().list("hwComments").size());

        // comment templates: save, list, delete, edit, pick
        ShadowToast.reset();
        click(grade, R.id.work_activity_submit_detail_btnExportTemp);
        toast(grade.getString(R.string.basic_save_success));
        click(grade, R.id.work_activity_submit_detail_btnImportTemp);
        Activity chooser = next();
        Intent pickCall = request;
        assertEquals(WorkChooseCommentTemplateActivity.class, chooser.getClass());
        // Two rows: the template just saved plus the one already in the store.
        RecyclerView temps = rows(chooser, R.id.work_activity_template_recyclerView, 2);
        assertEquals("背得很熟，声音再大一些。", rowText(temps, 0, R.id.work_list_item_template_tvContent));
        temps.getChildAt(1).findViewById(R.id.work_list_item_template_tvDel).performClick();
        // Deleting asks for confirmation before the row goes from both the list and the store.
        confirm();
        rows(chooser, R.id.work_activity_template_recyclerView, 1);
        assertEquals(1, store().list("commentTemplates").size());
        temps.getChildAt(0).findViewById(R.id.work_list_item_template_tvModify).performClick();
        Activity edit = next();
        Intent editCall = request;
        assertEquals(WorkUpdateCommentTemplateActivity.class, edit.getClass());
        setText(edit, R.id.work_activity_update_template_etContent, "声音洪亮。");
        clickRight(edit);
        // The edit screen's result makes the chooser reload, so row 0 shows the new text.
        back(chooser, editCall, edit);
        assertEquals("声音洪亮。", rowText(temps, 0, R.id.work_list_item_template_tvContent));
        temps.getChildAt(0).performClick();
        // Tapping a template returns it to the grading screen's comment box.
        back(grade, pickCall, chooser);
        assertEquals("声音洪亮。", text(grade, R.id.work_activity_submit_detail_etComment));
    }

    /** The student lists with their chips, read-all, a document and the teacher's comment. */
    @Test
    public void studentReadsHomeworkAndComment() throws IOException {
        String doc = OSSUtils.ALI_PATH + "/documents/plan.pdf";
        // A task with a document, submitted, one minute old; together with its submission and
        // comment it gives the student two rows today.
        JsonObject t = task("看附件里的计划。", 1, doc, 60_000);
        JsonObject mine = submission(Store.num(t, "id"), 2001, "张小明", "我看完了。", "");
        JsonObject c = new JsonObject();
        c.addProperty("stId", Store.num(mine, "id"));
        c.addProperty("content", "很认真！");
        store().insert("hwComments", c);

        Activity work = openHomework(STUDENT);
        View today = fragment(work, 0);
        RecyclerView list = rows(today, R.id.work_fragment_student_today_recyclerView, 2);
        int chip = R.id.work_list_item_student_record_tvSubmit, read = R.id.work_list_item_student_record_tvRead;
        // Row 0 and row 1 show different submit chips, and row 1 starts unread.
        assertEquals(work.getString(R.string.homework_text_21), rowText(list, 0, chip));
        assertEquals(work.getString(R.string.homework_text_23), rowText(list, 1, chip));
        assertEquals(work.getString(R.string.homework_text_19), rowText(list, 1, read));
        page(work, R.id.work_activity_viewPager, 1);
        // Page 1 holds one further task.
        rows(fragment(work, 1), R.id.work_fragment_student_today_recyclerView, 1);

        View readAll = today.findViewById(R.id.work_fragment_student_today_tvRead);
        readAll.performClick();
        // Read-all hides its button, marks row 1 read and adds the student to every task's
        // readers.
        waitFor("all read", () -> readAll.getVisibility() == View.GONE);
        assertEquals(work.getString(R.string.homework_text_18), rowText(list, 1, read));
        for (JsonObject task : store().list("hwTasks")) {
            assertTrue(Store.nums(task, "readers").contains(2001L));
        }

        list.getChildAt(0).performClick();
        Activity detail = next();
        assertEquals(WorkDetailForStudentActivity.class, detail.getClass());
        waitFor("the comment", () -> text(detail, R.id.work_activity_detail_for_student_tvComment).equals("很认真！"));
        View my = detail.findViewById(R.id.work_activity_detail_for_student_tvMyContent);
        assertEquals("我看完了。", text(my, R.id.homework_publish_etContent));
        // the teacher's document, uploaded as the publish screen does, is downloaded and then opened
        MyOSS.getInstance().uploadSync("documents/plan.pdf", file("plan.pdf", "%PDF-1.4".getBytes()).getPath());
        ListView files = detail.findViewById(R.id.work_activity_detail_for_student_tvContent)
                .findViewById(R.id.homework_annex_list);
        files.getChildAt(0).findViewById(R.id.homework_list_item).performClick();
        Intent open = nextStarted();
        // The download lands under the phone root in the homework download folder, keeping its
        // name.
        File saved = new File(FileHelper.getPhoneRootPath(detail) + "/"
                + DownloadUtils.HOME_WORK_FILE_DOWNLOAD_PATH, "plan.pdf");
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(saved.toPath())));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is opened with ACTION_VIEW through the homework file provider's authority.
        assertEquals("net.allerex.school.homework.utils.HomeworkFileProvider", open.getData().getAuthority());
    }

    /** A student submits pictures, audio and video, then edits the submission. */
    @Test
    public void studentSubmitsAndEdits() {
        Activity work = openHomework(STUDENT);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        rows(fragment(work, 0), R.id.work_fragment_student_today_recyclerView, 1)
                .getChildAt(0).performClick();
        Activity detail = next();
        click(detail, R.id.work_activity_detail_for_student_btnModify);
        Activity complete = next();
        Intent doCall = request;
        assertEquals(WorkStudentCompleteActivity.class, complete.getClass());
        // The student's form has no document button.
        assertEquals(View.GONE, complete.findViewById(R.id.homework_publish_ivFile).getVisibility());
        click(complete, R.id.work_activity_student_complete_btnCommit);
        // Even an empty commit first asks for confirmation, then stops at the toast.
        confirm();
        toast(complete.getString(R.string.homework_text_12));

        setText(complete, R.id.homework_publish_etContent, "第三课读了三遍。");
        click(complete, R.id.homework_publish_ivPhoto);
        answer(complete, Activity.RESULT_OK, picked(file("s1.png", Base64.decode(PNG, Base64.DEFAULT))));
        uploaded(complete.findViewById(R.id.work_activity_student_complete_workView));
        click(complete, R.id.homework_publish_ivAudio);
        answer(complete, WorkAudioRecordActivity.AUDIO_RESULT, recorded(3));
        click(complete, R.id.homework_publish_ivVideo);
        answer(complete, Activity.RESULT_OK, new Intent().putExtra("video_url_flag", video()));
        click(complete, R.id.work_activity_student_complete_btnCommit);
        confirm();
        toast(complete.getString(R.string.basic_submit_success));
        // The new submission is the first row for this student; the later edit changes this same
        // row.
        JsonObject sub = store().first("hwSubmits", "stuId", 2001);
        assertEquals("第三课读了三遍。", Store.str(sub, "content"));
        assertEquals(audio() + ",3", Store.str(sub, "audio"));
        assertEquals(video(), Store.str(sub, "video"));
        assertTrue(Store.str(sub, "picsummary").endsWith(".jpg"));

        back(detail, doCall, complete);
        // After returning, the detail button switches to its text for work already handed in.
        waitFor("my work", () -> text(detail, R.id.work_activity_detail_for_student_btnModify)
                .equals(detail.getString(R.string.homework_text_4)));
        click(detail, R.id.work_activity_detail_for_student_btnModify);
        Activity edit = next();
        assertEquals(detail.getString(R.string.homework_text_9), text(edit, R.id.my_tb_txt_main_title));
        setText(edit, R.id.homework_publish_etContent, "第三课读了五遍。");
        click(edit, R.id.work_activity_student_complete_btnCommit);
        confirm();
        toast(edit.getString(R.string.basic_modify_success));
        assertEquals("第三课读了五遍。", Store.str(sub, "content"));
        // A student's edit sets status 2 and adds no row, so the store keeps two submissions.
        assertEquals(2, Store.num(sub, "updateStatus"));
        assertEquals(2, store().list("hwSubmits").size());
    }

    /** A homework push opens the module, and one while it shows reloads the list. */
    @Test
    public void pushOpensHomework() {
        Activity work = openHomework(STUDENT);
        View today = fragment(work, 0);
        rows(today, R.id.work_fragment_student_today_recyclerView, 1);
        // Destroys the module screen so the push has to start it again.
        opened.pause().stop().destroy();

        Map<String, Object> push = new HashMap<>();
        // The push opens the homework menu and does not return home afterwards.
        push.put("open_model", MenusService.getInstance().getMenusByFlag("XSZY"));
        push.put("push_back_home", false);
        CC.obtainBuilder("ComponentHomework").setActionName("push_flag").setParams(push).build().call();
        Activity again = next();
        assertEquals(WorkActivity.class, again.getClass());
        View list = fragment(again, 0);
        rows(list, R.id.work_fragment_student_today_recyclerView, 1);

        task("新作业：练习册第5页。", 0, "", 1000);
        // A second push while the module shows reloads its list to two rows instead of starting
        // another activity.
        CC.obtainBuilder("ComponentHomework").setActionName("push_flag").setParams(push).build().call();
        rows(list, R.id.work_fragment_student_today_recyclerView, 2);
        assertFalse(again.isFinishing());
    }
}
