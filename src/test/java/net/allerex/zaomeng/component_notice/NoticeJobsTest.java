/*
 * Runs the notice jobs from the launched app, as a user would. logInAs logs in, asks the user
 * component to cache data, and waits until that data is local; openNotices then opens menu TZ. The
 * helpers find list fragments, receiver tabs, texts and list rows by walking fragment managers and
 * view trees. back hands a finished screen's result code and intent to the screen that started it.
 * Each test checks the screens against the backend store tables: publishing, reading, receipts,
 * read states, editing, deleting, system notices and pushes.
 */
package net.allerex.zaomeng.component_notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The notice jobs, each from the log-in and the workbench menu TZ as a user does them. */
public class NoticeJobsTest extends AppTestBase {
    /**
     * Log-in phones of the teacher and parent accounts used throughout; both log in with PASSWORD.
     */
    private static final String TEACHER = "13800000001";
    private static final String PARENT = "13800000003";

    private static void logInAs(String phone) {
        assumeObjectBox();
        launch();
        logIn(follow(), phone, PASSWORD);
        nextStarted();
        // what the main screen asks for once it shows
        CC.obtainBuilder("ComponentUser").setActionName("cache_action").build().call();
        // Because && binds tighter than ||, a parent waits only for the TZ menu. A teacher also
        // needs the TZFB right, two students in class 101, and at least one group for login 1001.
        waitFor("the cache", () -> MenusService.getInstance().getMenusByFlag("TZ") != null && (PARENT.equals(phone)
                || RightService.getInstance().hasRight("TZFB") && StudentService.getInstance().getStudent4ClassId(101).size() == 2
                && !GroupService.getInstance().getGroupByLoginId(1001).isEmpty()));
    }

    /** Taps the workbench menu TZ. */
    private static Activity openNotices() {
        // gotoMenu starts the notice screen; follow then yields that started activity.
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("TZ"));
        return follow();
    }

    private static Store store() {
        return BackendServer.get().store();
    }

    private static JsonObject notice(String title) {
        return store().first("notices", "title", title);
    }

    private static boolean readBy(String title, long userId) {
        // True when the notice's "reads" array holds this user id; notice must exist, or nums gets
        // null.
        return Store.nums(notice(title), "reads").contains(userId);
    }

    private static NoticeFragmentList list(Activity a, int type) {
        return find(((FragmentActivity) a).getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search: each fragment is checked first, then the fragments nested inside it. The
     * first list fragment whose KEY_NOTICE_TYPE argument matches is returned, or null if none
     * does.
     */
    private static NoticeFragmentList find(FragmentManager fm, int type) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NoticeFragmentList && f.getArguments().getInt(NoticeActivity.KEY_NOTICE_TYPE) == type) {
                return (NoticeFragmentList) f;
            }
            // Child managers are searched only for added fragments, so detached pages are skipped.
            NoticeFragmentList inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The view of the receiver chooser's tab of this type. */
    private static View tab(Activity chooser, int type) {
        for (Fragment f : ((FragmentActivity) chooser).getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped; the first whose KEY_TYPE matches gives its
            // view.
            if (f.getArguments() != null && f.getArguments().getInt(NoticeChooseReceiverFragment.KEY_TYPE) == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static TextView textView(View view, String text) {
        // Only a TextView whose text is exactly this and that is shown counts, so hidden copies of
        // the same label are passed over. Children are then searched in order, depth-first.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until the text shows, then taps it (or the row around it that takes taps). */
    private static void tap(View root, String text) {
        waitFor(text, () -> textView(root, text) != null);
        View view = textView(root, text);
        // Climbs from the label to the nearest ancestor with a click listener, so a label inside a
        // clickable row taps the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(10);
    }

    /** Taps an entry of the pop-up menu on screen. */
    private static void tapMenu(String text) {
        waitFor("the menu", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** The row of a list that shows the title. */
    private static View row(View root, String title) {
        View view = textView(root, title);
        // Climbs to the RecyclerView's direct child, which is the row itself; the title must be
        // shown, or view is null.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The read state a list row shows, or null while the row is not shown. */
    private static String state(View list, String title) {
        // Returns null while the title is off screen, so callers can poll until the row appears.
        return textView(list, title) == null ? null
                : ((TextView) row(list, title).findViewById(R.id.notice_list_item_general_tvState)).getText().toString();
    }

    /** Hands the result of a finished screen to the one that started it. */
    private static void back(Activity from, Activity to, Intent started) {
        // A screen that has not finished has no result to hand over, so this fails first.
        assertTrue(from.isFinishing());
        // Robolectric does not deliver results itself, so the starter gets the finished screen's
        // code and intent here.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(10);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void teacherPublishesNotice() throws Exception {
        logInAs(TEACHER);
        Activity notices = openNotices();
        notices.findViewById(R.id.my_tb_txt_right_title).performClick();
        Intent started = nextStarted();
        Activity publish = open(started);
        // Submitting empty must stop at the first tip and not publish.
        click(publish, R.id.notice_publish_activity_btnSubmit);
        assertEquals(publish.getString(R.string.notice_tips_1), toast());

        ((EditText) publish.findViewById(R.id.notice_publish_activity_tvTitle)).setText("运动会通知");
        ((EditText) publish.findViewById(R.id.notice_publish_activity_tvContent)).setText("周五举行秋季运动会。");
        // a picture from the picker
        click(publish, R.id.notice_publish_activity_ivPhoto);
        Intent picker = nextStarted();
        File photo = new File(publish.getCacheDir(), "track.png");
        // An 8 by 8 PNG written to the cache stands as the picked photo.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Answers the picker intent as the picker would, with the path list under "select_result".
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        // receivers: class 101 whole, and 孙悦 of the choir found by name
        click(publish, R.id.notice_publish_activity_llReceiver);
        Intent chooserIntent = nextStarted();
        Activity chooser = open(chooserIntent);
        ViewPager pager = chooser.findViewById(R.id.notice_choose_receiver_activity_viewPager);
        // Page 1 is shown so the class tab's fragment has its view.
        pager.setCurrentItem(1);
        View classes = tab(chooser, NoticeChooseReceiverFragment.TYPE_CLASS);
        waitFor("the classes", () -> textView(classes, "一年级(1)班") != null);
        ((ViewGroup) textView(classes, "一年级(1)班").getParent()).getChildAt(0).performClick();
        pager.setCurrentItem(2);
        // Lets the switch to page 2 settle before the group tab is looked up.
        idle(100);
        View clubs = tab(chooser, NoticeChooseReceiverFragment.TYPE_GROUP);
        ((EditText) clubs.findViewById(R.id.notice_choose_receiver_etSearch)).setText("孙悦");
        tap(clubs, "孙悦(合唱团)");
        click(chooser, R.id.my_tb_txt_right_title);
        back(chooser, publish, chooserIntent);
        // The receiver field lists the whole class and then the chosen member, joined by a comma.
        assertEquals("一年级(1)班,孙悦", text(publish, R.id.notice_publish_activity_tvReceiver));

        ((CompoundButton) publish.findViewById(R.id.notice_publish_activity_switchButton)).performClick();
        ((EditText) publish.findViewById(R.id.tvReceipt1)).setText("参加");
        ((EditText) publish.findViewById(R.id.tvReceipt2)).setText("参加");
        click(publish, R.id.notice_publish_activity_btnSubmit);
        // Two identical receipt options give the third tip and block the submit.
        assertEquals(publish.getString(R.string.notice_tips_3), toast());
        ((EditText) publish.findViewById(R.id.tvReceipt2)).setText("不参加");
        ((CompoundButton) publish.findViewById(R.id.notice_publish_activity_switchButton2)).performClick();
        // After the second option is changed and the second switch turned on, the submit goes
        // through.
        click(publish, R.id.notice_publish_activity_btnSubmit);
        waitFor("the notice published", publish::isFinishing);

        JsonObject stored = notice("运动会通知");
        // The whole class and the chosen member are stored as their ids. "isOther" reads "Y", one
        // choice row is stored per receipt option, and the html embeds the uploaded picture's
        // address.
        assertEquals("[2001,2003,2005]", stored.get("receivers").toString());
        assertEquals("Y", Store.str(stored, "isOther"));
        assertEquals(2, store().where("noticeChoices", "noticeId", Store.num(stored, "id")).size());
        assertTrue(Store.str(stored, "html").contains("<img src=\"" + Store.str(stored, "picsummary")));
        // back on the list, "my published" shows it first
        back(publish, notices, started);
        // After the result is handed back, the "my published" list must show the new notice.
        NoticeFragmentList mine = list(notices, NoticeActivity.NOTICE_TYPE_MY_PUBLISH);
        waitFor("my published", () -> textView(mine.getView(), "运动会通知") != null);
    }

    @Test
    public void parentReadsNotices() {
        logInAs(PARENT);
        Activity notices = openNotices();
        NoticeFragmentList list = list(notices, NoticeActivity.NOTICE_TYPE_MINE);
        // The first page holds 16 notices; scrolling to the last row loads a second page of 2
        // more.
        waitFor("the first page", () -> list.mList.size() == 16);
        RecyclerView rv = list.getView().findViewById(R.id.notice_list_fragment_recyclerView);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> list.mList.size() == 18);

        list.getView().findViewById(R.id.notice_list_fragment_dmDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, like Calendar.
        date.updateDate(2024, 8, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the day", () -> list.mList.size() == 1 && textView(rv, "秋游安排") != null);
        list.getView().findViewById(R.id.notice_list_fragment_dmDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor("every day", () -> list.mList.size() == 16);

        ((EditText) list.getView().findViewById(R.id.notice_list_fragment_etSearch)).setText("家长会");
        list.getView().findViewById(R.id.notice_list_fragment_ivSearch).performClick();
        waitFor("the search", () -> list.mList.size() == 1);
        // Before the notice is opened, its row shows the unread state.
        assertEquals(notices.getString(R.string.notice_unread2), state(rv, "家长会通知"));

        tap(rv, "家长会通知");
        Intent started = nextStarted();
        Activity details = open(started);
        // the list refreshes once the details are in: the page then answers RESULT_OK
        waitFor("read", () -> readBy("家长会通知", 2001) && shadowOf(details).getResultCode() == Activity.RESULT_OK);
        // Tapping the attachment opens a pop-up menu; its open entry starts an ACTION_VIEW intent.
        tap(root(details), "家长会议程.txt");
        tapMenu(details.getString(R.string.notice_open));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        click(details, R.id.my_tb_txt_left_iv);
        back(details, notices, started);
        // Once the result is back, the list refreshes and the row shows the read state.
        waitFor("read on the list", () -> notices.getString(R.string.notice_readed2).equals(state(rv, "家长会通知")));

        list.getView().findViewById(R.id.notice_list_fragment_btnRead).performClick();
        // The read-all button marks each remaining notice of this parent as read in the store.
        waitFor("all read", () -> readBy("秋游安排", 2001) && readBy("第1周班级周报", 2001) && readBy("校园安全提示", 2001));

        // clearing the search shows every notice again
        ((EditText) list.getView().findViewById(R.id.notice_list_fragment_etSearch)).setText("");
        list.getView().findViewById(R.id.notice_list_fragment_ivSearch).performClick();
        // An empty search is a search with no filter, so all 16 first-page notices return.
        waitFor("every notice again", () -> list.mList.size() == 16);
    }

    @Test
    public void parentAnswersReceipt() {
        logInAs(PARENT);
        Activity notices = openNotices();
        tap(list(notices, NoticeActivity.NOTICE_TYPE_MINE).getView(), "家长会通知");
        Activity details = follow();
        click(details, R.id.btnSubmitReceipt);
        // Submitting without a choice gives the choose tip; with a choice but no signature, the
        // sign tip follows.
        assertEquals(details.getString(R.string.notice_select_receipt_item), toast());
        tap(root(details), "参加");
        click(details, R.id.btnSubmitReceipt);
        assertEquals(details.getString(R.string.notice_sign), toast());

        View pad = details.findViewById(R.id.signatureView);
        // A down, move and up sequence draws one stroke on the signature pad, which lets the third
        // submit pass.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 40, 0));
        click(details, R.id.btnSubmitReceipt);
        waitFor("the receipt", details::isFinishing);
        assertEquals(details.getString(R.string.notice_submit_success), toast());
        long id = Store.num(notice("家长会通知"), "id");
        // The receipt of this notice from student 2001; get(0) fails if none was stored.
        JsonObject receipt = store().filter("noticeReceipts", r -> Store.num(r, "noticeId") == id && Store.num(r, "studentId") == 2001).get(0);
        // The receipt points at the stored choice named "参加" and keeps the signature as a .jpg
        // file.
        assertEquals("参加", Store.str(store().find("noticeChoices", Store.num(receipt, "choiceId")), "name"));
        assertTrue(Store.str(receipt, "autograph").endsWith(".jpg"));
    }

    @Test
    public void teacherSeesReadStateAndStatistics() {
        logInAs(TEACHER);
        Activity notices = openNotices();
        ((ViewPager) notices.findViewById(R.id.notice_teacher_fragment_viewPager)).setCurrentItem(1);
        NoticeFragmentList mine = list(notices, NoticeActivity.NOTICE_TYPE_MY_PUBLISH);
        tap(mine.getView(), "家长会通知");
        Activity details = follow();
        // One unread and one read receiver are expected, shown as counts at the end of each text.
        waitFor("the counts", () -> text(details, R.id.notice_details_activity_tvUnreadCount).endsWith("1"));
        assertTrue(text(details, R.id.notice_details_activity_tvReadCount).endsWith("1"));

        click(details, R.id.notice_details_activity_tvUnreadCount);
        Activity unread = follow();
        waitFor("the unread", () -> textView(root(unread), "张小明") != null);
        click(unread, R.id.notice_read_state_activity_tvRemind);
        // Reminding the unread receivers stores one reminder, for user 2001.
        waitFor("the reminder", () -> store().list("noticeReminders").size() == 1);
        assertEquals(2001, Store.num(store().list("noticeReminders").get(0), "userId"));

        // The receipt block shows only after the details load; its count opens the statistics
        // screen.
        waitFor("the receipt block", () -> details.findViewById(R.id.tvCount).isShown());
        click(details, R.id.tvCount);
        Activity statistics = follow();
        waitFor("the receipts", () -> textView(root(statistics), "刘洋") != null);
        assertNotNull(textView(root(statistics), "不参加"));
    }

    @Test
    public void teacherEditsAndDeletes() {
        logInAs(TEACHER);
        Activity notices = openNotices();
        ((ViewPager) notices.findViewById(R.id.notice_teacher_fragment_viewPager)).setCurrentItem(1);
        NoticeFragmentList mine = list(notices, NoticeActivity.NOTICE_TYPE_MY_PUBLISH);
        waitFor("my published", () -> textView(mine.getView(), "秋游安排") != null);
        // one with receipts cannot be changed
        row(mine.getView(), "家长会通知").findViewById(R.id.notice_list_item_general_ivMenu).performClick();
        tapMenu(notices.getString(R.string.notice_update));
        assertEquals(notices.getString(R.string.notice_tips_cannot_modify), toast());

        row(mine.getView(), "秋游安排").findViewById(R.id.notice_list_item_general_ivMenu).performClick();
        tapMenu(notices.getString(R.string.notice_update));
        Intent started = nextStarted();
        Activity edit = open(started);
        ((EditText) edit.findViewById(R.id.notice_edit_activity_tvTitle)).setText("秋游安排（改期）");
        click(edit, R.id.notice_edit_activity_btnSubmit);
        waitFor("the edit", edit::isFinishing);
        // Only the title was changed, so the stored content stays as it was.
        assertEquals("下周三全班秋游，请穿运动鞋，自带午餐。", Store.str(notice("秋游安排（改期）"), "content"));
        back(edit, notices, started);

        waitFor("the new title", () -> textView(mine.getView(), "秋游安排（改期）") != null);
        row(mine.getView(), "第16周班级周报").findViewById(R.id.notice_list_item_general_ivMenu).performClick();
        tapMenu(notices.getString(R.string.notice_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> notice("第16周班级周报") == null && textView(mine.getView(), "第16周班级周报") == null);
    }

    @Test
    public void systemNoticesWithUnreadCount() {
        logInAs(PARENT);
        Activity notices = openNotices();
        View list = list(notices, NoticeActivity.NOTICE_TYPE_MINE).getView();
        // The system-notice entry shows an unread count, 2 here, dropping to 1 after one is read.
        waitFor("two unread", () -> textView(list, "2") != null);
        tap(list, notices.getString(R.string.notice_system));
        Intent started = nextStarted();
        Activity system = open(started);
        tap(root(system), "校园安全提示");
        Intent detailsIntent = nextStarted();
        Activity details = open(detailsIntent);
        // the list refreshes once the details are in: the page then answers RESULT_OK
        waitFor("read", () -> readBy("校园安全提示", 2001) && shadowOf(details).getResultCode() == Activity.RESULT_OK);
        click(details, R.id.my_tb_txt_left_iv);
        back(details, system, detailsIntent);
        // Leaving the system list finishes it, so its result can go back to the notice screen.
        system.onBackPressed();
        back(system, notices, started);
        waitFor("one unread", () -> textView(list, "1") != null);
        // The other system notice stays unread: opening one notice marks only that one.
        assertFalse(readBy("关于寒假放假安排的通知", 2001));
    }

    @Test
    public void pushOpensNotice() {
        logInAs(PARENT);
        Map<String, Object> push = new HashMap<>();
        // The id goes in as an int, cut down from the store's long.
        push.put("push_notice_id", (int) Store.num(notice("秋游安排"), "id"));
        push.put("push_back_home", false);
        push.put("push_role_type", "P");
        push.put("push_title", "秋游安排");
        // The push action opens the notice's details; with role "P", as the parent, it is read at
        // once.
        CC.obtainBuilder("ComponentNotice").setActionName("push_flag").setParams(push).build().call();
        follow();
        waitFor("read", () -> readBy("秋游安排", 2001));

        // a push for the teacher role asks to switch roles first
        push.put("push_notice_id", (int) Store.num(notice("家长会通知"), "id"));
        push.put("push_role_type", "T");
        // With role "T", the details screen shows a switch-role tip and leaves the notice unread.
        CC.obtainBuilder("ComponentNotice").setActionName("push_flag").setParams(push).build().call();
        Activity details = follow();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(textView(tip.getWindow().getDecorView(), "当前角色为：家长, 如需查看请先切换角色"));
        assertFalse(readBy("家长会通知", 2001));
    }
}
