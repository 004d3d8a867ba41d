/*
 * Tests the contacts, chat and group screens under Robolectric as logged-in users, with the
 * backend and the chat client's local server in the process. mainAs logs in and turns the main
 * pager to the contacts tab; colleagues and chatWith赵磊 build on it to reach the colleagues list
 * and a chat with 赵磊. rows and row bind adapter items into fresh view holders rather than reading
 * laid-out children, so every item is read whether or not it would be on screen. The local chat
 * server is cleared before each test, so no messages carry over from one test to the next.
 */
package net.allerex.zaomeng.module.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.LocalServer;
import cn.jpush.im.android.api.model.Message;
import com.billy.cc.core.component.CC;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.view.BasicBadgeView;
import net.allerex.zaomeng.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Contacts by rights, contact detail, chat, groups and the detail opened from another module. */
public class ContactJobsTest extends AppTestBase {

    private static Activity mainAs(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        Activity main = follow();
        // The log-in must lead straight to the main screen.
        assertEquals(MainActivity.class, main.getClass());
        // The TZ menu being cached is taken as the sign that the menus have loaded.
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("TZ") != null);
        idle(500);
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(3, false);
        idle(300);
        return main;
    }

    /** The texts of one view id in every row of a list. */
    private static List<String> rows(RecyclerView list, int textId) {
        // Each item is bound into its own new holder, so no state from a reused row can leak into
        // the texts.
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A list with no adapter yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            // A text counts only when it and its direct parent are visible, so section letters
            // hidden for a row are left out; that is how the colleagues' letters come out as just
            // "L" and "Z".
            if (text != null && text.getVisibility() == View.VISIBLE && ((View) text.getParent()).getVisibility() == View.VISIBLE) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        // The holder is created with the list as its parent and bound at the position, so a click
        // on the returned view runs that item's listener.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Before
    public void freshChatServer() {
        // Clears the chat client's local server so that conversations and messages from a previous
        // test are gone.
        LocalServer.clear();
    }

    /** Long-presses a shown message and taps an item of its menu; fails when the item isn't offered. */
    private static void menuTap(RecyclerView rv, int position, int itemId) {
        idle(100);
        // The holder must already be laid out; for a position that is not shown,
        // findViewHolderForAdapterPosition returns null and this line throws.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_item_content).performLongClick();
        idle(100);
        // The menu is the latest popup window; its AbsListView's items are matched by menu item
        // id.
        AbsListView items = (AbsListView) find(shadowOf(app()).getLatestPopupWindow().getContentView(), AbsListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                idle(100);
                return;
            }
        }
        fail("no menu item " + itemId);
    }

    /** The colleagues list a teacher opens from the contacts tab. */
    private static Activity colleagues(Activity main) {
        // The teacher entry must be visible before it is clicked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.im_teacher_layout).getVisibility());
        click(main, R.id.im_teacher_layout);
        Activity list = follow();
        RecyclerView rv = list.findViewById(R.id.contact_list_lv);
        // More than one name means the list has loaded beyond a single entry.
        waitFor("the colleagues", () -> rows(rv, R.id.address_name).size() > 1);
        return list;
    }

    @Test
    public void teacherSeesColleaguesByRightsSearchesAndGetsTheEmptyTip() {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        // For this teacher the parents' entry is shown and the groups' entry is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.im_parent_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.im_group_layout).getVisibility());
        Activity list = colleagues(main);
        System.out.println(screen(list));
        RecyclerView rv = list.findViewById(R.id.contact_list_lv);
        // Names come sorted by the letter of their section: 李明 under L, 赵磊 under Z.
        assertEquals(Arrays.asList("李明", "赵磊"), rows(rv, R.id.address_name));
        assertEquals(Arrays.asList("L", "Z"), rows(rv, R.id.address_sort));
        ((EditText) list.findViewById(R.id.contact_name_text)).setText("赵");
        waitFor("the match", () -> rows(rv, R.id.address_name).equals(Arrays.asList("赵磊")));
        ((EditText) list.findViewById(R.id.contact_name_text)).setText("无此人");
        waitFor("the empty tip", () -> list.findViewById(R.id.contact_loading).getVisibility() == View.VISIBLE
                && screen(list).contains(list.getString(R.string.basic_data_empty_msg)));
    }

    @Test
    public void parentSeesTheClassTeachers() {
        assumeObjectBox();
        Activity main = mainAs("13800000003");
        assertEquals(main.getString(R.string.im_contact_teacher), text(main, R.id.im_tongshi));
        click(main, R.id.im_teacher_layout);
        Activity list = follow();
        RecyclerView rv = list.findViewById(R.id.contact_list_lv);
        waitFor("the teachers", () -> !rows(rv, R.id.address_name).isEmpty());
        System.out.println(screen(list));
        // Parents get no search box on this list.
        assertEquals(View.GONE, list.findViewById(R.id.contact_name_text).getVisibility());
        assertEquals(Arrays.asList("王芳", "赵磊"), rows(rv, R.id.address_name));
    }

    @Test
    public void detailDialsTextsAndOpensTheChat() {
        assumeObjectBox();
        Activity list = colleagues(mainAs("13800000001"));
        // Row 1 is 赵磊, the second colleague.
        row(list.findViewById(R.id.contact_list_lv), 1).findViewById(R.id.address_layout).performClick();
        Activity detail = follow();
        assertEquals("赵磊", text(detail, R.id.address_name));
        assertEquals("13800000006", text(detail, R.id.address_tel));
        assertEquals(detail.getString(R.string.im_contact_detail_title), title(detail));
        assertEquals("602", text(detail, R.id.im_detail_text2));
        click(detail, R.id.to_tel);
        // The dial only starts once the confirmation dialog's OK button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000006", dial.getDataString());
        click(detail, R.id.to_msg);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000006", sms.getDataString());
        click(detail, R.id.im_send_msg);
        Intent chat = nextStarted();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the contact's user id as a string, and the detail closes once the
        // chat is started.
        assertEquals("1003", chat.getStringExtra("userName"));
        assertTrue(detail.isFinishing());
    }

    private static Activity chatWith赵磊(Activity main) {
        Activity list = colleagues(main);
        row(list.findViewById(R.id.contact_list_lv), 1).findViewById(R.id.address_layout).performClick();
        click(follow(), R.id.im_send_msg);
        return follow();
    }

    @Test
    public void chatSendsTextVoiceAndImageAndListsTheConversation() throws Exception {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        Activity chat = chatWith赵磊(main);
        // The screen dump has a "title: " line; the text from it up to the end of the line is the
        // chat's title.
        assertEquals("赵磊", screen(chat).split("title: ")[1].split("\n")[0]);
        RecyclerView rv = chat.findViewById(R.id.recyclerView);
        ((EditText) chat.findViewById(R.id.edit_text_content)).setText("明天开会");
        click(chat, R.id.button_send);
        assertEquals(Arrays.asList("明天开会"), rows(rv, R.id.text_content));
        // voice: switch to the record button, hold it a second and a half
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.btnVoiceKeyboard);
        View voice = chat.findViewById(R.id.btnVoice);
        waitFor("the record button", () -> voice.getVisibility() == View.VISIBLE);
        long t = SystemClock.uptimeMillis();
        // A press held for 1500 ms: the down event at t and the up event at t + 1500 with the
        // clock idled in between.
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1500);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        // image: the picker hands back a path
        click(chat, R.id.btnAddMenu);
        click(chat, R.id.btnChoosePhone);
        Intent picker = nextStarted();
        // A three-byte file stands in for the photo; its path is returned under select_result, as
        // the picker would return it.
        File photo = new File(chat.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath()));
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        idle(100);
        assertEquals(3, rv.getAdapter().getItemCount());
        // rows keeps only visible durations, so the first is the voice message's: 1.5 s held shows
        // as 1".
        assertEquals("1\"", rows(rv, R.id.text_duration).get(0).trim());
        // 赵磊 has the three messages, unread
        List<Message> sent = JMessageClient.getSingleConversation("1003").getAllMessage();
        // The third message, the image, must reach send_success in 赵磊's conversation.
        assertEquals(MessageStatus.send_success, sent.get(2).getStatus());
        // the chats tab lists the conversation with its latest message and time
        chat.finish();
        idle(100);
        // The first view with this id under the main window is the list of conversations.
        RecyclerView convs = (RecyclerView) all(main.getWindow().getDecorView(), R.id.recyclerView).get(0);
        // The conversation's latest message is the image, shown as [图片].
        waitFor("the conversation", () -> rows(convs, R.id.text_content).equals(Arrays.asList("[图片]")));
        assertEquals(Arrays.asList("赵磊"), rows(convs, R.id.text_name));
        assertTrue(!rows(convs, R.id.text_time).get(0).isEmpty());
    }

    @Test
    public void aMessageFromAnotherChatStaysOutOfTheOpenChat() {
        assumeObjectBox();
        Activity chat = chatWith赵磊(mainAs("13800000001"));
        RecyclerView rv = chat.findViewById(R.id.recyclerView);
        JMessageClient.deliver("1002", "李校长的消息");
        JMessageClient.deliver("1003", "收到");
        idle(100);
        // Only the message from 1003 appears in the chat with 1003; the one from 1002 is left out.
        assertEquals(Arrays.asList("收到"), rows(rv, R.id.text_content));
    }

    @Test
    public void voiceButtonShowsTheRecorderOnceTheMicrophoneIsAllowed() {
        assumeObjectBox();
        Activity chat = chatWith赵磊(mainAs("13800000001"));
        View voice = chat.findViewById(R.id.btnVoice);
        // the first tap asks for the microphone, which is allowed only afterwards
        click(chat, R.id.btnVoiceKeyboard);
        // The first tap only asks for the microphone, so the record button stays hidden.
        assertEquals(View.GONE, voice.getVisibility());
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.btnVoiceKeyboard);
        waitFor("the record button", () -> voice.getVisibility() == View.VISIBLE);
    }

    @Test
    public void messageMenuCopiesResendsDeletesAndTheTabBadgeCounts() {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        Activity chat = chatWith赵磊(main);
        RecyclerView rv = chat.findViewById(R.id.recyclerView);
        ((EditText) chat.findViewById(R.id.edit_text_content)).setText("第一条");
        click(chat, R.id.button_send);
        // a message sent while logged out fails, and is sent again from the menu
        JMessageClient.logout();
        ((EditText) chat.findViewById(R.id.edit_text_content)).setText("第二条");
        click(chat, R.id.button_send);
        idle(100);
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.image_warning).getVisibility());
        // Logging back in as 1001 lets the resend from the menu succeed, and the warning then
        // hides.
        JMessageClient.login("1001", "1001", null);
        menuTap(rv, 1, R.id.item_send);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.image_warning).getVisibility());
        // copy the first, delete it
        menuTap(rv, 0, R.id.item_copy);
        assertEquals("第一条", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        menuTap(rv, 0, R.id.item_delete);
        assertEquals(Arrays.asList("第二条"), rows(rv, R.id.text_content));
        // Deleting removes the message from the conversation as well as from the list.
        assertEquals(1, JMessageClient.getSingleConversation("1003").getAllMessage().size());
        chat.finish();
        idle(100);
        // 赵磊 answers twice: the contacts tab shows 2
        JMessageClient.deliver("1003", "收到");
        JMessageClient.deliver("1003", "好的");
        idle(100);
        // The first badge found in the main window is the contacts tab's; the two messages
        // delivered while the chat was closed count as 2.
        BasicBadgeView badge = (BasicBadgeView) find(main.getWindow().getDecorView(), BasicBadgeView.class);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void groupsListOpensTheGroupChat() {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        CC.obtainBuilder("ComponentUser").setActionName("to_im_group").build().call();
        Activity groups = follow();
        RecyclerView rv = groups.findViewById(R.id.im_group_list_rv);
        assertEquals(Arrays.asList("合唱团"), rows(rv, R.id.im_group_item_name));
        assertEquals(groups.getString(R.string.shell_im_group), title(groups));
        row(rv, 0).performClick();
        Intent chat = nextStarted();
        // A group row starts a rong conversation URI with the group's id and its URL-encoded name.
        assertEquals("rong://net.allerex.zaomeng/conversation/group?targetId=301&title=%E5%90%88%E5%94%B1%E5%9B%A2", chat.getDataString());
        // The URI is resolved to the activity that handles it, and the intent is given that class
        // so open can start it.
        chat.setClassName(app(), app().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        System.out.println(screen(open(chat)));
    }

    /** A row reused for a group without a picture shows the default, not the last group's picture. */
    @Test
    public void aReusedRowShowsTheDefaultForAGroupWithoutAPicture() {
        assumeObjectBox();
        // Department 1 gets a picture URL, so at least one group has a picture.
        BackendServer.get().store().find("depts", 1).addProperty("picsummary", BackendServer.get().baseUrl() + "/dept1.png");
        mainAs("13800000001");
        RecyclerView rv = open(new Intent(app(), IMGroupActivity.class)).findViewById(R.id.im_group_list_rv);
        List<String> names = rows(rv, R.id.im_group_item_name);
        // One holder is bound to 语文教研组 and then to 一年级(1)班, as when scrolling reuses a row.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, names.indexOf("语文教研组"));
        rv.getAdapter().bindViewHolder(holder, names.indexOf("一年级(1)班"));
        Drawable icon = ((ImageView) holder.itemView.findViewById(R.id.im_group_item_icon)).getDrawable();
        // A null drawable counts as 0 and fails; otherwise the drawable must come from
        // contact_pic_default.
        assertEquals(R.mipmap.contact_pic_default, icon == null ? 0 : shadowOf(icon).getCreatedFromResId());
    }

    @Test
    public void imDetailFromAnotherModuleShowsTheStudent() {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        // The ID parameter 2001 opens the detail of the student 张小明, which shows the parent's
        // phone and the class.
        CC.obtainBuilder("ComponentUser").setActionName("to_im_detail").addParam("ID", 2001).build().call();
        Activity detail = follow();
        assertEquals("张小明", text(detail, R.id.address_name));
        assertEquals("13800000003", text(detail, R.id.address_tel));
        assertEquals(detail.getString(R.string.im_contact_detail_title), title(detail));
        assertEquals("一年级(1)班", text(detail, R.id.im_detail_text1));
    }
}
