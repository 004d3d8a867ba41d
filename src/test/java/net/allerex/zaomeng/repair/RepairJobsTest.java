/*
 * Runs both repair flows end to end against the in-process backend. The full flow of menu GZ
 * covers reporting, filtering, editing, cancelling, arranging, starting, finishing and rejecting.
 * The simple flow of menu GZBXN covers applying, editing, repairing, messaging, transferring and
 * rejecting. Helpers find views by their text rather than by position, wait for pager tabs and
 * background loads, and read the backend store directly; tests also change the store mid-flow to
 * play another user's concurrent action. Further tests cover refusals, failed uploads and a
 * stopped server, checking that the submitting dialog closes, and pushes that open or reload each
 * list.
 */
package net.allerex.zaomeng.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicChooseTextView;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.repair.old.RepairActivity;
import net.allerex.zaomeng.repair.old.RepairDetailActivity;
import net.allerex.zaomeng.repair.old.RepairSerManActivity;
import net.allerex.zaomeng.repair.simple.SimpleMessageActivity;
import net.allerex.zaomeng.repair.simple.SimpleRepairActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The repair jobs of menus GZ (full flow, the leader 李明) and GZBXN (simple flow), each as a user does them. */
public class RepairJobsTest extends AppTestBase {
    /**
     * The phone numbers the two users log in with.
     */
    static final String TEACHER = "13800000001", LEADER = "13800000002";

    private static Store store() {
        return BackendServer.get().store();
    }

    /**
     * The first document in the collection whose field equals value, or null when none does, as
     * the assertNull checks below rely on.
     */
    private static JsonObject row(String collection, String field, Object value) {
        return store().first(collection, field, value);
    }

    private static void toast(Activity a, int text) {
        // Waits for the toast rather than asserting once, since most submits answer from the
        // background.
        waitFor(a.getString(text), () -> a.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void confirm() {
        // Taps OK on the confirmation dialog shown last, then lets the request it starts get under
        // way.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        idle(10);
    }

    private static void edit(Activity a, int id, String text) {
        View view = a.findViewById(id);
        // Some inputs are wrapped in a BasicChooseTextView, and its inner EditText takes the text;
        // plain EditTexts are set directly.
        EditText field = view instanceof BasicChooseTextView ? ((BasicChooseTextView) view).getEditeText() : (EditText) view;
        field.setText(text);
    }

    /** The view of the pager's fragment whose arguments hold STATUS=status. */
    private static View tab(Activity a, String status) {
        // A one-element array, so that the lambda can hand back the view it found.
        View[] found = new View[1];
        waitFor("tab " + status, () -> {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                // Fragments are matched by their STATUS argument rather than by pager position,
                // and only once their view exists, so a tab not yet created keeps the wait going.
                if (status.equals(f.getArguments().getString("STATUS")) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View listRow(View parent, int listId, int position) {
        // Null while the row at that position is not bound yet, so waits can poll it without
        // failing; texts reads null as empty.
        RecyclerView.ViewHolder holder = ((RecyclerView) parent.findViewById(listId)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden or gone subtrees add nothing, so text that a screen holds but does not show
        // cannot satisfy a wait.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Each visible TextView adds its text and a " | " separator in layout order; a row
                // with the labels "投影仪" and "待审核" reads "投影仪 | 待审核 | ".
                out.append(((TextView) view).getText()).append(" | ");
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Taps the row of the last popup that shows the text. */
    private static void tapPopup(String text) {
        // A popup's entries may not exist yet when its anchor is tapped, so this waits until the
        // latest popup holds the text.
        waitFor(text, () -> shadowOf(app()).getLatestPopupWindow() != null
                && withText(shadowOf(app()).getLatestPopupWindow().getContentView(), text) != null);
        View view = withText(shadowOf(app()).getLatestPopupWindow().getContentView(), text);
        // The matched label often has no listener of its own; climbing the parents reaches the row
        // that handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(10);
    }

    /** Opens a choice whose entries load in the background (again until they are there) and taps one. */
    private static void choose(Activity a, int id, String text) {
        // Each try taps the anchor again and gives the load 100 ms, because a popup opened before
        // the entries arrived does not show them.
        waitFor(text, () -> {
            click(a, id);
            idle(100);
            return withText(shadowOf(app()).getLatestPopupWindow().getContentView(), text) != null;
        });
        tapPopup(text);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text whatever CharSequence type the view holds; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** The detail of an old-flow repair, opened as its list row does, once its actions and log show. */
    private static Activity detail(int id, int button) {
        // Opened directly with the id extra, as the list row would open it, so a test can reach a
        // repair in any state without going through the list.
        Activity detail = open(new Intent(app(), RepairDetailActivity.class).putExtra("repair_bean", id));
        // Waiting for both the action button and the status date means the repair and its log have
        // both loaded, so the caller can tap at once.
        waitFor("the actions and the log", () -> detail.findViewById(button).getVisibility() == View.VISIBLE
                && !text(detail, R.id.repair_status_date).isEmpty());
        assertEquals(detail.getString(R.string.repair_title_detail), title(detail));
        return detail;
    }

    private static List<String> logStatuses(int id) {
        List<String> list = new ArrayList<>();
        // Statuses come in the order the store returns the logs, which the assertions read as the
        // repair's history.
        for (JsonObject log : store().where("repairLogs", "refId", id)) {
            list.add(Store.str(log, "status"));
        }
        return list;
    }

    @Test
    public void leaderReportsARepairWithPhoto() {
        assumeObjectBox();
        Activity repair = openMenu(LEADER, "GZ");
        // The first tab holds the pending projector report, and its count label shows one.
        waitFor("the list", () -> texts(tab(repair, "1")).contains("电教设备 - 投影仪"));
        assertTrue(screen(repair).contains("待审核 | (1)"));
        // The publish button sits in the tab's own view, not in the activity's.
        tab(repair, "1").findViewById(R.id.repair_to_publish_btn).performClick();
        Activity publish = follow();
        click(publish, R.id.repair_publish_device);
        tapPopup("电教设备");
        click(publish, R.id.repair_publish_device_child);
        tapPopup("电脑");
        click(publish, R.id.repair_publish_space);
        tapPopup("办公区");
        click(publish, R.id.repair_publish_space_child);
        tapPopup("会议室");
        // With device and place chosen but no fault, publishing is refused with the intro-empty
        // tip.
        click(publish, R.id.repair_bottom_publish_btn);
        toast(publish, R.string.repair_publish_intro_empty);

        // The fault list and the servicemen load from the server, so these use choose rather than
        // a single popup tap.
        choose(publish, R.id.repair_publish_intro, "不能上网");
        edit(publish, R.id.repair_publish_detail_intro, "会议室电脑连不上校园网");
        choose(publish, R.id.repair_publish_serverman, "李明");
        // The assertion below expects priority 1 once this has been tapped.
        click(publish, R.id.repair_publish_ep);
        click(publish, R.id.repair_publish_pic);
        pickPhotos(publish, photos("repair", 1));
        click(publish, R.id.repair_bottom_publish_btn);
        toast(publish, R.string.repair_publish_success);
        // The new report is found by its description; status 2 and the joined fields show that
        // each choice reached the server.
        JsonObject added = row("repairs", "faultDescription", "会议室电脑连不上校园网");
        assertEquals("2", Store.str(added, "status"));
        assertEquals("电脑|不能上网|会议室|1|李明", Store.str(added, "equipmentname") + "|" + Store.str(added, "faultname")
                + "|" + Store.str(added, "placename") + "|" + Store.str(added, "priority") + "|" + Store.str(added, "specifiedserviceman"));
        // The picked photo was uploaded and its URL stored in place of the local path.
        assertTrue(Store.str(added, "picsummary").startsWith("http"));

        // Publishing returns to the list, where the new report sits in the second tab, which now
        // counts two.
        Activity list = follow();
        waitFor("the new repair in 待维修", () -> texts(tab(list, "2")).contains("办公区 - 会议室"));
        assertTrue(screen(list).contains("待维修 | (2)"));
    }

    @Test
    public void listFiltersAndDetailWithLog() {
        assumeObjectBox();
        Activity repair = openMenu(LEADER, "GZ");
        waitFor("the list", () -> texts(tab(repair, "1")).contains("投影仪"));
        View tab = tab(repair, "1");
        idle(1100); // the menus take one tap a second
        click(repair, R.id.repair_level_menu);
        // Item 2 of the level menu hides the normal-level projector report; item 0 brings every
        // level back.
        shadowOf(app()).getLatestListPopupWindow().performItemClick(2);
        waitFor("no normal ones", () -> !texts(tab).contains("投影仪"));
        idle(1100);
        click(repair, R.id.repair_level_menu);
        shadowOf(app()).getLatestListPopupWindow().performItemClick(0);
        waitFor("all again", () -> texts(tab).contains("投影仪"));

        tab.findViewById(R.id.repair_space_menu).performClick();
        ExpandableListView places = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.place_expandableListView);
        // Group 3, child 0 is a place with no repairs; group 1, child 0 below is the projector's
        // classroom.
        places.expandGroup(3);
        places.performItemClick(null, places.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        // the list is hidden while it loads too: wait for the empty tip, so no answer is still on its way
        String none = app().getString(R.string.basic_data_empty_msg);
        waitFor("none in 教师办公室", () -> !texts(tab).contains("投影仪") && texts(tab).contains(none));
        tab.findViewById(R.id.repair_space_menu).performClick();
        places = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.place_expandableListView);
        places.expandGroup(1);
        places.performItemClick(null, places.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        waitFor("the classroom's", () -> texts(tab).contains("投影仪"));

        // Repair 1's repairtime is turned into a local day, so the date filter matches it in any
        // time zone.
        LocalDate day = Instant.ofEpochMilli(Store.num(store().find("repairs", 1), "repairtime")).atZone(ZoneId.systemDefault()).toLocalDate();
        tab.findViewById(R.id.repair_data_menu).performClick();
        BasicDateDialog date = (BasicDateDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.findViewById(R.id.date_picker_ok).performClick();
        idle(100);
        // The menu's label shows the picked day in ISO form once the separators that texts adds
        // are removed.
        assertEquals(day.toString(), texts(tab.findViewById(R.id.repair_data_menu)).replace(" | ", ""));
        waitFor("that day's", () -> texts(tab).contains("投影仪"));

        // Row 0 of the filtered tab is the projector report.
        listRow(tab, R.id.repair_old_lv, 0).performClick();
        Activity detail = follow();
        waitFor("the detail", () -> text(detail, R.id.repair_intro_info).equals("无法开机 / 投影仪开机后没有画面"));
        assertEquals("王芳", text(detail, R.id.repair_name));
        assertEquals("教室 / 一年级(1)班", text(detail, R.id.repair_place_name));
        waitFor("the log", () -> !text(detail, R.id.repair_status_date).isEmpty());
        click(detail, R.id.repair_approve_status_layout);
        Activity log = follow();
        assertEquals(log.getString(R.string.repair_title_status), title(log));
        waitFor("the timeline", () -> texts(log.findViewById(R.id.repair_detail_status_list)).contains("王芳"));
        // Only one log entry exists so far.
        assertEquals(1, ((ListView) log.findViewById(R.id.repair_detail_status_list)).getCount());
    }

    @Test
    public void workflowEditCancelArrangeStartFinishRejectUndo() {
        assumeObjectBox();
        Activity repair = openMenu(LEADER, "GZ");
        // After the edit this path must be unchanged, since the edit picks no new photo.
        String photo = OSSUtils.ALI_PATH + "/image/repair/1.jpg";
        store().find("repairs", 1).addProperty("picsummary", photo); // reported with a photo
        waitFor("the list", () -> texts(tab(repair, "1")).contains("投影仪"));
        listRow(tab(repair, "1"), R.id.repair_old_lv, 0).performClick();
        Activity shown = follow();
        // The edit button shows only once the detail has loaded.
        waitFor("the edit button", () -> shown.findViewById(R.id.repair_detail_update_btn).getVisibility() == View.VISIBLE);
        click(shown, R.id.repair_detail_update_btn);
        Activity edit = follow();
        assertEquals("投影仪开机后没有画面", ((BasicChooseTextView) edit.findViewById(R.id.repair_publish_detail_intro)).getEditeText().getText().toString());
        edit(edit, R.id.repair_publish_detail_intro, "投影仪指示灯不亮");
        click(edit, R.id.repair_publish_space);
        tapPopup("功能室");
        click(edit, R.id.repair_publish_space_child);
        tapPopup("音乐室");
        click(edit, R.id.repair_bottom_publish_btn);
        toast(edit, R.string.repair_update_success);
        JsonObject edited = store().find("repairs", 1);
        // The text and the place changed, and the stored photo was kept.
        assertEquals("投影仪指示灯不亮|功能室|音乐室|" + photo, Store.str(edited, "faultDescription") + "|"
                + Store.str(edited, "placeTypeName") + "|" + Store.str(edited, "placename") + "|" + Store.str(edited, "picsummary"));

        // Each step reopens the detail and waits for the one button expected in that state, since
        // the actions shown change with the status.
        Activity detail = detail(1, R.id.repair_detail_cancel_btn);
        click(detail, R.id.repair_detail_cancel_btn);
        confirm();
        toast(detail, R.string.repair_publish_cancel_success);
        // After the cancel, only the undo button is expected.
        detail = detail(1, R.id.repair_detail_cancel_cancel_btn);
        click(detail, R.id.repair_detail_cancel_cancel_btn);
        confirm();
        toast(detail, R.string.repair_cancel_cancel_success);

        Activity arrange = detail(1, R.id.repair_detail_tab_btn);
        click(arrange, R.id.repair_detail_tab_btn);
        // Arranging without a serviceman chosen is refused with the choose-serviceman tip.
        toast(arrange, R.string.repair_choose_approve_man_tips);
        click(arrange, R.id.repair_approve_choose_severman);
        Intent toMen = nextStarted();
        Activity men = open(toMen);
        assertEquals(men.getString(R.string.repair_title_choose_man), title(men));
        ListView list = men.findViewById(R.id.repair_approve_man_lv);
        waitFor("the servicemen", () -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(men, R.id.my_tb_txt_right_title);
        // The chooser's result is delivered by hand with RepairSerManActivity's own result code.
        shadowOf(arrange).receiveResult(toMen, RepairSerManActivity.SERVERMAN_CODE, shadowOf(men).getResultIntent());
        assertEquals("李明", text(arrange, R.id.repair_approve_choose_severman));
        edit(arrange, R.id.repair_approve_comment_et_top, "明早处理");
        click(arrange, R.id.repair_detail_tab_btn);
        toast(arrange, R.string.repair_tab_success);

        detail = detail(1, R.id.repair_detail_start_btn);
        click(detail, R.id.repair_detail_start_btn);
        toast(detail, R.string.repair_start_success);
        detail = detail(1, R.id.repair_detail_finish_btn);
        click(detail, R.id.repair_detail_finish_btn);
        toast(detail, R.string.repair_done_success);
        // Seven statuses, one per step after the first: the edit logs 1, cancel 6, its undo 1,
        // arranging 2, start 3 and finish 4.
        assertEquals("[1, 1, 6, 1, 2, 3, 4]", logStatuses(1).toString());
        // Repair 2 already has a status-2 log before this test acts, as its statuses below show,
        // so the arranging comment is the second status-2 log.
        assertEquals("明早处理", Store.str(store().where("repairLogs", "status", "2").get(1), "comment"));

        detail = detail(2, R.id.repair_detail_rejected_btn);
        // Rejecting without a comment gives the comment hint rather than asking to confirm.
        click(detail, R.id.repair_detail_rejected_btn);
        toast(detail, R.string.repair_approve_comment_hint);
        edit(detail, R.id.repair_approve_comment_et, "不属于报修范围");
        click(detail, R.id.repair_detail_rejected_btn);
        confirm();
        toast(detail, R.string.repair_reject_success);
        detail = detail(2, R.id.repair_detail_cancel_rejected_btn);
        click(detail, R.id.repair_detail_cancel_rejected_btn);
        confirm();
        toast(detail, R.string.repair_cancel_reject_success);
        // The reject logs 5 and its undo logs 2, which puts the repair back at status 2.
        assertEquals("[1, 2, 5, 2]", logStatuses(2).toString());
        assertEquals("2", Store.str(store().find("repairs", 2), "status"));
    }

    @Test
    public void teacherAppliesAndEditsSimpleRepair() {
        assumeObjectBox();
        Activity repair = openMenu(TEACHER, "GZBXN");
        waitFor("her application", () -> texts(tab(repair, "1")).contains("办公室电脑无法开机"));
        click(repair, R.id.btn_repair);
        Activity apply = follow();
        assertEquals(apply.getString(R.string.repair_apply), title(apply));
        RadioGroup types = apply.findViewById(R.id.rg);
        // The four repair types load in the background.
        waitFor("the types", () -> types.getChildCount() == 4);
        click(apply, R.id.btn_publish);
        // The checks run in order: first the content is missing.
        toast(apply, R.string.repair_input_content);
        edit(apply, R.id.t_content, "投影幕布拉不下来");
        types.getChildAt(0).performClick();
        click(apply, R.id.btn_publish);
        // With content and type but no serviceman, the serviceman tip.
        toast(apply, R.string.repair_choose_approve_man_tips);
        ((RadioGroup) apply.findViewById(R.id.rg_service_man)).getChildAt(0).performClick();
        click(apply, R.id.iv_photo);
        pickPhotos(apply, photos("repair", 1));
        click(apply, R.id.btn_publish);
        toast(apply, R.string.repair_publish_success);
        JsonObject added = row("repairApplications", "content", "投影幕布拉不下来");
        // Choice 0 of the servicemen is number 1002.
        assertEquals(1002, Store.num(added, "repairServicemanId"));
        assertTrue(Store.str(added, "picsummary1").startsWith("http"));
        // The application's logs are found by its num, and applying writes two of them.
        assertEquals(2, store().where("repairAppLogs", "refNum", Store.num(added, "num")).size());

        View list = tab(repair, "1");
        // The list shows the newest first, so the new application becomes row 0.
        waitFor("the new one first", () -> texts(listRow(list, R.id.simple_repair_lv, 0)).contains("投影幕布拉不下来"));
        listRow(list, R.id.simple_repair_lv, 0).performClick();
        Activity detail = follow();
        // The detail's log shows the two entries that applying wrote.
        waitFor("the log", () -> ((ViewGroup) detail.findViewById(R.id.ll_container)).getChildCount() == 2);
        assertTrue(texts(detail.findViewById(R.id.ll_container)).contains("李明"));
        assertEquals(detail.getString(R.string.repair_title_detail), title(detail));
        click(detail, R.id.my_tb_txt_right_title);
        Activity update = follow();
        assertEquals(update.getString(R.string.repair_update_actionbar_title), title(update));
        RadioGroup men = update.findViewById(R.id.rg_service_man);
        waitFor("the choices", () -> men.getChildCount() == 2);
        edit(update, R.id.t_content, "投影幕布拉不下来，卡住了");
        // Choice 1 is serviceman 1003, as checked below.
        men.getChildAt(1).performClick();
        added.addProperty("status", "3"); // rejected meanwhile: the applicant may still edit it
        click(update, R.id.btn_publish);
        toast(update, R.string.basic_modify_success);
        assertEquals("投影幕布拉不下来，卡住了|1003", Store.str(added, "content") + "|" + Store.num(added, "repairServicemanId"));
        // Only the edit's log names the new serviceman.
        assertEquals(1, store().filter("repairAppLogs", r -> Store.num(r, "refNum") == Store.num(added, "num")
                && Store.num(r, "repairmanid") == 1003).size());
    }

    @Test
    public void servicemanRepairsMessagesTransfersAndRejects() {
        assumeObjectBox();
        Activity repair = openMenu(LEADER, "GZBXN");
        View list = tab(repair, "1");
        waitFor("the waiting ones", () -> texts(listRow(list, R.id.simple_repair_lv, 1)).contains("打印机卡纸"));
        // newest first: the computer, the printer, the window (王芳's, then 赵磊's two)
        listRow(list, R.id.simple_repair_lv, 1).findViewById(R.id.tv_wx_status).performClick();
        // Tapping the status mark on the printer row marks application 4 repaired in the store.
        waitFor("repaired", () -> "2".equals(Store.str(row("repairApplications", "num", 4), "status")));
        // Repaired entries leave the list, so row 1 becomes the window.
        waitFor("off the list", () -> texts(listRow(list, R.id.simple_repair_lv, 1)).contains("三楼走廊窗户关不上"));

        listRow(list, R.id.simple_repair_lv, 0).performClick();
        Activity detail = follow();
        ViewGroup log = detail.findViewById(R.id.ll_container);
        waitFor("the log", () -> log.getChildCount() == 2);
        // Tapping a log entry opens the message screen.
        log.getChildAt(0).performClick();
        Intent toMessage = nextStarted();
        Activity message = open(toMessage);
        assertEquals(message.getString(R.string.repair_title_message), title(message));
        edit(message, R.id.et_message, "明天上午带配件过来");
        click(message, R.id.btn_ok);
        toast(message, R.string.repair_message_success);
        // The message screen's result code, with no data, makes the detail reload its log.
        shadowOf(detail).receiveResult(toMessage, SimpleMessageActivity.RESULT_CODE, null);
        waitFor("the message", () -> texts(log).contains("明天上午带配件过来"));

        click(detail, R.id.btn_transfer);
        Activity choose = follow();
        assertEquals(choose.getString(R.string.repair_title_choose_transfer), title(choose));
        ExpandableListView men = choose.findViewById(R.id.expandableListView);
        waitFor("the servicemen", () -> men.getExpandableListAdapter() != null && men.isGroupExpanded(0));
        // Group 0, child 1 is the other serviceman, whose name the remark screen shows.
        men.performItemClick(null, men.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Activity remark = follow();
        assertEquals(remark.getString(R.string.repair_title_transfer_remark), title(remark));
        assertEquals("赵磊", text(remark, R.id.tv_teacher));
        click(remark, R.id.btn_ok);
        // An empty remark is refused.
        toast(remark, R.string.repair_not_entity_msg);
        edit(remark, R.id.et_content, "需要换主板，转赵老师");
        click(remark, R.id.iv_photo);
        pickPhotos(remark, photos("repair", 1));
        click(remark, R.id.btn_ok);
        toast(remark, R.string.repair_transfer_success);
        // The application now belongs to serviceman 1003.
        assertEquals(1003, Store.num(row("repairApplications", "num", 1), "repairServicemanId"));
        JsonObject handedOn = row("repairAppLogs", "comment", "需要换主板，转赵老师");
        // bak5 keeps the name of the serviceman who handed it on.
        assertEquals("李明", Store.str(handedOn, "bak5"));
        assertTrue(Store.str(handedOn, "picsummary1").startsWith("http"));

        // Waits for the reload after the transfer before tapping row 1.
        waitFor("the reloaded list", () -> texts(listRow(list, R.id.simple_repair_lv, 1)).contains("三楼走廊窗户关不上"));
        listRow(list, R.id.simple_repair_lv, 1).performClick();
        Activity other = follow();
        waitFor("its buttons", () -> other.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        click(other, R.id.btn_rejecte);
        Activity reject = follow();
        assertEquals(reject.getString(R.string.repair_title_rejected), title(reject));
        click(reject, R.id.btn_ok);
        // A rejection without a reason is refused.
        toast(reject, R.string.repair_input_opposition);
        edit(reject, R.id.et_content, "窗户属于物业维修");
        click(reject, R.id.btn_ok);
        toast(reject, R.string.repair_reject_success);
        // The reject sets status 3, and its log carries the reason under dealstatus 3.
        assertEquals("3", Store.str(row("repairApplications", "num", 3), "status"));
        assertEquals("窗户属于物业维修", Store.str(row("repairAppLogs", "dealstatus", "3"), "comment"));
    }

    /** The detail of 王芳's computer, opened by user from the first row of the repair list, with its log. */
    private static Activity computerDetail(String user) {
        Activity repair = openMenu(user, "GZBXN");
        View list = tab(repair, "1");
        // Row 0 is the newest application, the office computer.
        waitFor("the list", () -> texts(listRow(list, R.id.simple_repair_lv, 0)).contains("办公室电脑无法开机"));
        listRow(list, R.id.simple_repair_lv, 0).performClick();
        Activity detail = follow();
        waitFor("the log", () -> ((ViewGroup) detail.findViewById(R.id.ll_container)).getChildCount() == 2);
        return detail;
    }

    /** 李明 hands 王芳's computer on to 赵磊: the remark screen, reached from the list. */
    private static Activity transferRemark() {
        click(computerDetail(LEADER), R.id.btn_transfer);
        Activity choose = follow();
        ExpandableListView men = choose.findViewById(R.id.expandableListView);
        waitFor("the servicemen", () -> men.getExpandableListAdapter() != null && men.isGroupExpanded(0));
        // Group 0, child 1 is the serviceman who receives the transfer.
        men.performItemClick(null, men.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        return follow();
    }

    /** Whether the submitting dialog is still up. */
    private static boolean submitting() {
        // Idles first, so that a dismissal queued by the last response has run before the check.
        idle(10);
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Picks a photo that is gone before it uploads, submits, and sees the upload fail. */
    private static void failedUpload(Activity a, int photoButton, int submitButton) {
        List<String> photo = photos("repair", 1);
        click(a, photoButton);
        pickPhotos(a, photo);
        // The file is removed after it is picked, so the upload fails while the form still holds
        // its path.
        new File(photo.get(0)).delete();
        click(a, submitButton);
        toast(a, R.string.basic_upload_failed);
        // The failure must also close the submitting dialog.
        assertFalse(submitting());
    }

    /** Submits and sees the server's refusal, with the dialog gone. */
    private static void refused(Activity a, int submitButton, String message) {
        click(a, submitButton);
        // The toast carries the server's own message text.
        waitFor(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submitting());
    }

    /** Submits while the network is down and sees the dialog close; the server then comes back on its port. */
    private static void whileTheServerIsDown(Runnable submit) {
        String url = BackendServer.get().baseUrl();
        BackendServer.stop();
        try {
            submit.run();
            waitFor("the dialog closed", () -> !submitting());
        } finally {
            BackendServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }
    }

    @Test
    public void aFailedUploadOrTransferEndsTheSubmittingDialog() {
        assumeObjectBox();
        Activity remark = transferRemark();
        edit(remark, R.id.et_content, "需要换主板，转赵老师");
        failedUpload(remark, R.id.iv_photo, R.id.btn_ok);
        // The failed upload wrote no transfer log.
        assertNull(row("repairAppLogs", "comment", "需要换主板，转赵老师"));

        click(remark, R.id.rl_image); // without the photo
        // Confirms removing the photo, so the next submits skip the upload.
        confirm();
        row("repairApplications", "num", 1).addProperty("status", "2"); // repaired meanwhile
        refused(remark, R.id.btn_ok, "该报修已处理");
        // With the server stopped, the dialog must close too.
        whileTheServerIsDown(() -> click(remark, R.id.btn_ok));
    }

    @Test
    public void aFailedUploadOrApplicationEndsTheSubmittingDialog() {
        assumeObjectBox();
        Activity repair = openMenu(TEACHER, "GZBXN");
        click(repair, R.id.btn_repair);
        Activity apply = follow();
        RadioGroup types = apply.findViewById(R.id.rg);
        waitFor("the types", () -> types.getChildCount() == 4);
        edit(apply, R.id.t_content, "投影幕布拉不下来");
        types.getChildAt(0).performClick();
        ((RadioGroup) apply.findViewById(R.id.rg_service_man)).getChildAt(0).performClick();
        // The type picked above is expected to be the first entry of repairDevices.
        JsonObject kind = store().list("repairDevices").get(0);
        store().removeWhere("repairDevices", d -> d == kind); // taken off the list meanwhile
        refused(apply, R.id.btn_publish, "请选择报修种类");
        failedUpload(apply, R.id.iv_photo, R.id.btn_publish);
        // Neither attempt created the application.
        assertNull(row("repairApplications", "content", "投影幕布拉不下来"));
    }

    /** 王芳's computer opened for editing from her list, its text changed. */
    private static Activity editedApplication() {
        click(computerDetail(TEACHER), R.id.my_tb_txt_right_title);
        Activity update = follow();
        RadioGroup men = update.findViewById(R.id.rg_service_man);
        waitFor("the choices", () -> men.getChildCount() == 2);
        edit(update, R.id.t_content, "电脑无法开机，电源灯不亮");
        return update;
    }

    @Test
    public void aFailedUploadOrEditEndsTheSubmittingDialog() {
        assumeObjectBox();
        Activity update = editedApplication();
        row("repairApplications", "num", 1).addProperty("status", "2"); // repaired meanwhile
        refused(update, R.id.btn_publish, "只能修改自己未修好的报修");
        failedUpload(update, R.id.iv_photo, R.id.btn_publish);
        // Neither the refusal nor the failed upload changed the stored content.
        assertEquals("办公室电脑无法开机", Store.str(row("repairApplications", "num", 1), "content"));
    }

    /** Leaving the picker without a choice keeps the photo that the application has. */
    @Test
    public void aCancelledPickKeepsThePhotoOfAnEditedApplication() {
        assumeObjectBox();
        String photo = OSSUtils.ALI_PATH + "/image/repair/1.jpg";
        // The application already has a stored photo before it is edited.
        row("repairApplications", "num", 1).addProperty("picsummary1", photo);
        Activity update = editedApplication();
        click(update, R.id.iv_photo);
        // Leaving the picker returns a cancelled result with no data.
        shadowOf(update).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        click(update, R.id.btn_publish);
        toast(update, R.string.basic_modify_success);
        // The stored photo survives the edit.
        assertEquals(photo, Store.str(row("repairApplications", "num", 1), "picsummary1"));
    }

    @Test
    public void aFailedUploadOrEditOfAReportEndsTheSubmittingDialog() {
        assumeObjectBox();
        openMenu(LEADER, "GZ");
        Activity shown = detail(1, R.id.repair_detail_update_btn);
        click(shown, R.id.repair_detail_update_btn);
        Activity edit = follow();
        edit(edit, R.id.repair_publish_detail_intro, "投影仪指示灯不亮");
        store().find("repairs", 1).addProperty("status", "2"); // approved meanwhile
        refused(edit, R.id.repair_bottom_publish_btn, "报修已审核，不能修改");
        failedUpload(edit, R.id.repair_publish_pic, R.id.repair_bottom_publish_btn);
        // The stored description is still the one from before the edit.
        assertEquals("投影仪开机后没有画面", Store.str(store().find("repairs", 1), "faultDescription"));
    }

    @Test
    public void stepOnARepairChangedMeanwhileShowsTheServerMessage() {
        assumeObjectBox();
        Activity simple = openMenu(LEADER, "GZBXN");
        View list = tab(simple, "1");
        waitFor("the list", () -> texts(listRow(list, R.id.simple_repair_lv, 0)).contains("办公室电脑无法开机"));
        // 赵磊 has repaired it on his phone in the meantime
        row("repairApplications", "num", 1).addProperty("status", "2");
        // With status 2 set above, the server refuses this step with its own message.
        listRow(list, R.id.simple_repair_lv, 0).findViewById(R.id.tv_wx_status).performClick();
        waitFor("the tip", () -> "该报修已处理".equals(ShadowToast.getTextOfLatestToast()));

        Activity detail = detail(2, R.id.repair_detail_start_btn);
        // Status 6 is set on repair 2 while its detail is open, so the start is refused.
        store().find("repairs", 2).addProperty("status", "6");
        refused(detail, R.id.repair_detail_start_btn, "该报修已取消，不能进行此操作");
        // The refused step added no log.
        assertEquals("[1, 2]", logStatuses(2).toString());

        // A step tapped on the list while the server is down must also close the dialog.
        whileTheServerIsDown(() -> listRow(list, R.id.simple_repair_lv, 1).findViewById(R.id.tv_wx_status).performClick());
    }

    private static void push(String title, String flag) {
        assertTrue(JPushInterface.deliver(app(), title, "请及时处理", "{\"serviceCode\":\"" + flag + "\",\"roleType\":\"T\"}"));
        // The wait checks the title, since a dialog from an earlier push can still be the latest
        // one.
        waitFor("the push dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView shown = dialog == null ? null : dialog.findViewById(R.id.push_dialog_title);
            return dialog.isShowing() && shown != null && title.equals(shown.getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.push_dialog_ok_btn).performClick();
        idle(100);
    }

    @Test
    public void repairPushOpensOrReloadsTheList() {
        assumeObjectBox();
        launch();
        logIn(follow(), TEACHER, PASSWORD);
        follow();
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("GZBXN") != null);
        push("报修已处理", "GZBXN");
        Activity simple = follow();
        assertEquals(SimpleRepairActivity.class, simple.getClass());
        waitFor("the list", () -> texts(tab(simple, "1")).contains("办公室电脑无法开机"));

        // A copy of application 1 with id and num 5 and new content, so it is a separate
        // application that only a reload can show.
        JsonObject app = row("repairApplications", "num", 1).deepCopy();
        app.addProperty("id", 5);
        app.addProperty("num", 5);
        app.addProperty("content", "篮球架松动");
        store().insert("repairApplications", app);
        // While the simple list is open, a push with its own flag reloads it; no new screen is
        // followed.
        push("报修有新进展", "GZBXN");
        waitFor("the reloaded list", () -> texts(tab(simple, "1")).contains("篮球架松动"));

        // A push for GZ opens the full-flow list.
        push("报修待审核", "GZ");
        Activity full = follow();
        assertEquals(RepairActivity.class, full.getClass());
        waitFor("her repairs", () -> texts(tab(full, "1")).contains("投影仪"));
    }
}
