/*
 * Drives the main screen's tabs end to end with Robolectric and checks two things: what the
 * screens show, and what the BackendServer store holds afterwards. Every test calls
 * assumeObjectBox first, then reaches the main screen through mainAs. The rows helper reads
 * RecyclerView text by binding fresh view holders. The nthView helper picks one of several views
 * that share an id. The popup helper reaches into BasicDropDownMenu's private pop-up by
 * reflection. The publishing tests share publishScreen and writeArticle. Each article is looked up
 * in the store by the title it was given.
 */
package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.module.login.LoginActivity;
import net.allerex.zaomeng.component_user.module.publish.SchoolPublishActivity;
import net.allerex.zaomeng.component_web.WebActivity;
import net.allerex.zaomeng.main.MainActivity;
import net.allerex.zaomeng.module.workbeach.WorkMenu;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home, workbench and personal tabs and the screens of component_user they open. */
public class TabsJobsTest extends AppTestBase {

    /**
     * Launches the app, logs the given user in with the shared PASSWORD and asserts that the next
     * activity is MainActivity. It then waits until MenusService holds a menu flagged TZ and idles
     * another 500 ms. Callers therefore start only after the menu cache has been filled.
     */
    private static Activity mainAs(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("TZ") != null);
        idle(500);
        return main;
    }

    /**
     * The backend's data store. The tests query it with first, find, filter and where to check
     * what the app sent.
     */
    private static Store store() {
        return BackendServer.get().store();
    }

    /**
     * Collects every view with this id under the window's decor view and returns the one at index.
     * The home tab's catalog pages each carry a home_rv, and the tests pick them by position. An
     * index past the last match throws IndexOutOfBoundsException.
     */
    private static View nthView(Activity a, int id, int index) {
        return all(a.getWindow().getDecorView(), id).get(index);
    }

    /**
     * Reads each data row's text by creating and binding a throwaway holder for each position,
     * instead of reading the RecyclerView's laid-out children, so rows off screen count too.
     * Holders without a view of textId are skipped. An empty adapter gives an empty list, because
     * getItemViewType(0) is only called inside the loop.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Position 0's view type counts as the data-row type, so any position with a different
            // type is left out.
            if (adapter.getItemViewType(i) != adapter.getItemViewType(0)) {
                continue; // the list's load-more footer
            }
            // The holder gets a fresh FrameLayout as its parent and is never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Tab indexes as these tests use them: 0 opens the home tab and 4 the personal tab. The 200 ms
     * idle follows each selection.
     */
    private static void selectTab(Activity main, int index) {
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(index).select();
        idle(200);
    }

    /**
     * As user ...06: the home tab shows three catalogs, the first catalog lists 20 articles and
     * then 23 after scrolling to the end, and an article opens in WebActivity with its id in the
     * URL. A catalog with a URL shows a web page instead of a list.
     */
    @Test
    public void homeTabListsArticlesPageByPageAndOpensThem() {
        assumeObjectBox();
        Activity main = mainAs("13800000006");
        selectTab(main, 0);
        TabLayout catalogs = (TabLayout) find(main.findViewById(R.id.home_tabview), TabLayout.class);
        // The catalog tabs appear asynchronously. The test waits for three of them and checks the
        // titles of the first and third through their custom views.
        waitFor("the catalogs", () -> catalogs.getTabCount() == 3);
        assertEquals("学校新闻", ((TextView) catalogs.getTabAt(0).getCustomView().findViewById(R.id.basic_tab_item_tv)).getText().toString());
        assertEquals("校园风采", ((TextView) catalogs.getTabAt(2).getCustomView().findViewById(R.id.basic_tab_item_tv)).getText().toString());
        RecyclerView news = (RecyclerView) nthView(main, R.id.home_rv, 0);
        waitFor("page 1", () -> news.getAdapter() != null && rows(news, R.id.school_notice_subject).size() == 20);
        assertEquals("校园新闻第23期", rows(news, R.id.school_notice_subject).get(0));
        // the list's end asks for the next page
        news.smoothScrollToPosition(news.getAdapter().getItemCount() - 1);
        // The second page brings the count from 20 to 23, so it holds three rows.
        waitFor("page 2", () -> rows(news, R.id.school_notice_subject).size() == 23);

        // an article opens in the web view with its page
        RecyclerView.ViewHolder first = news.getAdapter().createViewHolder(news, 0);
        // Binding a new holder for position 0 and clicking its item view stands in for tapping the
        // first article. The intent it starts is then read with nextStarted.
        news.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL ends with the article's store id, so the id is looked up by the
        // article's title.
        long id = Store.num(store().first("articles", "title", "校园新闻第23期"), "id");
        assertEquals("https://school.example/h5/appWebPage/schoolPage.html?flag=BXLN&id=" + id,
                ((WorkBeachEntity) web.getSerializableExtra("open_flag")).getUrl());

        // a catalog with a URL shows its page in the tab
        catalogs.getTabAt(2).select();
        idle(200);
        // Several views share home_webview. The loop keeps the last one that is an X5WebView and
        // visible. If none matches, page stays null and the assertion below throws.
        X5WebView page = null;
        for (View view : all(main.getWindow().getDecorView(), R.id.home_webview)) {
            page = view instanceof X5WebView && view.getVisibility() == View.VISIBLE ? (X5WebView) view : page;
        }
        // The X5WebView's inner view is cast to android.webkit.WebView so that Robolectric's
        // shadow can report the last URL it loaded.
        assertEquals("https://school.example/h5/appWebPage/schoolPage.html?flag=XYFC",
                shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
    }

    /**
     * As user ...01, publishes an article with one photo. The store must receive it with moduleId
     * 2, a picsummary that starts with http and also appears in the content. The second home
     * catalog then lists the article.
     */
    @Test
    public void publishedArticleShowsInTheHomeList() throws Exception {
        assumeObjectBox();
        Activity main = mainAs("13800000001");
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("FB"));
        Activity publish = follow();
        assertEquals(SchoolPublishActivity.class, publish.getClass());
        assertEquals(publish.getString(R.string.shell_publish_title), title(publish));
        BasicToolBar bar = publish.findViewById(R.id.publish_toolbar);
        // Sending before anything has been typed must be refused with the title tip toast.
        bar.getMyToolBar().getRightTextView().performClick();
        assertEquals(publish.getString(R.string.user_school_publish_title_tips), ShadowToast.getTextOfLatestToast());

        writeArticle(publish);
        File photo = new File(app().getCacheDir(), "sports.jpg");
        // A small file in the cache dir serves as the picked photo. This test never inspects its
        // bytes.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("photo".getBytes());
        }
        publish.findViewById(R.id.publish_photo).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Answers the picker activity that the photo button started. It returns RESULT_OK and a
        // select_result list holding the file's path.
        shadowOf(publish).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        idle(10);
        bar.getMyToolBar().getRightTextView().performClick();
        waitFor("the article", () -> store().first("articles", "title", "运动会通知") != null);
        JsonObject article = store().first("articles", "title", "运动会通知");
        assertEquals(2, Store.num(article, "moduleId"));
        // The stored picsummary must be a remote address rather than the local path, and the
        // content must embed that same value.
        assertTrue(Store.str(article, "picsummary").startsWith("http"));
        assertTrue(Store.str(article, "content").contains(Store.str(article, "picsummary")));

        selectTab(main, 0);
        TabLayout catalogs = (TabLayout) find(main.findViewById(R.id.home_tabview), TabLayout.class);
        waitFor("the catalogs", () -> catalogs.getTabCount() == 3);
        catalogs.getTabAt(1).select();
        idle(200);
        // Index 1 is the list of the second catalog, which was selected just above.
        RecyclerView teachers = (RecyclerView) nthView(main, R.id.home_rv, 1);
        waitFor("the new article", () -> teachers.getAdapter() != null
                && rows(teachers, R.id.school_notice_subject).contains("运动会通知"));
    }

    /** The publish screen, opened from its workbench menu, with a title and the 教师园地 column. */
    private static Activity publishScreen() {
        mainAs("13800000001");
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("FB"));
        Activity publish = follow();
        writeArticle(publish);
        return publish;
    }

    /** Types the title and the text of the sports-day article and picks the 教师园地 column. */
    private static void writeArticle(Activity publish) {
        ((EditText) publish.findViewById(R.id.publish_title)).setText("运动会通知");
        // The column menu's entries arrive asynchronously, so the click is retried until its
        // pop-up is showing.
        BasicDropDownMenu column = publish.findViewById(R.id.acticle_sle_view);
        waitFor("the columns", () -> {
            // Each attempt idles 1100 ms before clicking again.
            idle(1100);
            column.performClick();
            return popup(column) != null && popup(column).isShowing();
        });
        // Position 1 is clicked with a null view. The published test finds moduleId 2 in the store
        // for this choice.
        popup(column).getListView().performItemClick(null, 1, 1); // 教师园地
        ((EditText) publish.findViewById(R.id.publish_content)).setText("本周五下午举行秋季运动会，请各班做好准备。");
    }

    /**
     * With ten photos already picked, a further tap on the photo button must show the pic tip
     * toast and start no activity.
     */
    @Test
    public void theEleventhPhotoOfAnArticleIsRefused() {
        assumeObjectBox();
        Activity publish = publishScreen();
        ArrayList<String> photos = photos("article", 10);
        publish.findViewById(R.id.publish_photo).performClick();
        // Two picks are made: four photos first, then the full list of ten.
        pickPhotos(publish, photos.subList(0, 4));
        publish.findViewById(R.id.publish_photo).performClick();
        pickPhotos(publish, photos); // the picker hands back the earlier four with the new six
        publish.findViewById(R.id.publish_photo).performClick();
        assertEquals(publish.getString(R.string.user_school_publish_pic_tips), ShadowToast.getTextOfLatestToast());
        // A null next-started activity means the picker was not opened for an eleventh photo.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    /** A photo needs the camera alone: with the microphone refused, the camera still opens. */
    @Test
    public void aPhotoIsTakenWithTheMicrophoneRefused() {
        assumeObjectBox();
        Activity publish = publishScreen();
        // Only CAMERA is granted and RECORD_AUDIO is denied before the tap. The next started
        // intent must still be the image-capture action.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        publish.findViewById(R.id.publish_camer).performClick();
        assertEquals("android.media.action.IMAGE_CAPTURE", nextStarted().getAction());
    }

    /**
     * The first send fails because the second photo's file has been removed. Once the file is
     * restored, a second send must store content without any cache-dir path. A following article
     * that reuses the first photo must still embed its picsummary in the content.
     */
    @Test
    public void publishingAgainOrTheNextArticleSendsEveryPhotoAsAUrl() throws Exception {
        assumeObjectBox();
        Activity publish = publishScreen();
        ArrayList<String> photos = photos("article", 2);
        publish.findViewById(R.id.publish_photo).performClick();
        pickPhotos(publish, photos);
        // The bytes are read before the delete so that the same file can be written back after the
        // failed send.
        byte[] second = Files.readAllBytes(Paths.get(photos.get(1)));
        new File(photos.get(1)).delete(); // away while the first one uploads
        TextView send = ((BasicToolBar) publish.findViewById(R.id.publish_toolbar)).getMyToolBar().getRightTextView();
        send.performClick();
        // The latest dialog closing marks the failed attempt as over, and only then is the file
        // restored.
        waitFor("the failed upload", () -> !ShadowDialog.getLatestDialog().isShowing());
        Files.write(Paths.get(photos.get(1)), second);
        send.performClick();
        waitFor("the article", () -> store().first("articles", "title", "运动会通知") != null);
        String content = Store.str(store().first("articles", "title", "运动会通知"), "content");
        // A cache-dir path in the content would mean a photo went out as a local file. The message
        // argument prints the content when the check fails.
        assertFalse(content, content.contains(app().getCacheDir().getPath()));

        // the next article, with the first photo again
        waitFor("the cleared form", () -> text(publish, R.id.publish_title).isEmpty());
        ((EditText) publish.findViewById(R.id.publish_title)).setText("运动会改期");
        ((EditText) publish.findViewById(R.id.publish_content)).setText("秋季运动会改到下周一下午，请各班做好准备。");
        // The first photo was already sent by the earlier article. Picking it again must still put
        // its picsummary into the new content.
        publish.findViewById(R.id.publish_photo).performClick();
        pickPhotos(publish, photos.subList(0, 1));
        send.performClick();
        waitFor("the next article", () -> store().first("articles", "title", "运动会改期") != null);
        JsonObject next = store().first("articles", "title", "运动会改期");
        assertTrue(Store.str(next, "content").contains(Store.str(next, "picsummary")));
    }

    /**
     * As user ...06: the personal tab shows the user's name and role and hides the account entry.
     * About opens a WebActivity URL, and settings shows V1.0.0, clears the cache and offers 1.1.0.
     * Logging out returns to LoginActivity with the log-in flag off.
     */
    @Test
    public void personalTabShowsTheUserAboutSettingsAndLogsOut() {
        assumeObjectBox();
        Activity main = mainAs("13800000006");
        selectTab(main, 4);
        assertEquals("赵磊", text(main, R.id.person_user_name));
        assertEquals("教师", text(main, R.id.person_user_role));
        // The account entry is GONE for this teacher. The student test below taps the same entry.
        assertEquals(View.GONE, main.findViewById(R.id.center_account_layout).getVisibility());
        main.findViewById(R.id.center_about_layout).performClick();
        Intent about = nextStarted();
        assertEquals("https://school.example/h5/appWebPage/about.html",
                ((WorkBeachEntity) about.getSerializableExtra("open_flag")).getUrl());

        idle(100);
        main.findViewById(R.id.center_setting_layout).performClick();
        Activity settings = follow();
        assertEquals("V1.0.0", text(settings, R.id.setting_version));
        click(settings, R.id.setting_clear_cache_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        // Clearing the cache is confirmed through the dialog's OK button, after which the size
        // label must start with 0.
        waitFor("the cleared cache", () -> text(settings, R.id.setting_cache_size).startsWith("0"));
        click(settings, R.id.setting_check_version);
        // The version check must put a dialog on screen whose update_vername text contains 1.1.0.
        waitFor("the offered version", () -> {
            TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.update_vername);
            return name != null && name.getText().toString().contains("1.1.0");
        });
        click(settings, R.id.setting_exit_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();

        assertEquals(LoginActivity.class, follow().getClass());
        // pref is read with a default of true, so false shows that user_isLogin was written as
        // false.
        assertEquals(false, pref("user_isLogin", true));
    }

    /**
     * Changes the nickname and the short number and opens the history record. A password change
     * fails once with a wrong old password, then succeeds, and leads back to LoginActivity.
     */
    @Test
    public void personalInfoChangesNicknameShortNumberAndPassword() {
        assumeObjectBox();
        Activity main = mainAs("13800000006");
        selectTab(main, 4);
        main.findViewById(R.id.person_user_name).performClick();
        Activity info = follow();
        assertTrue(screen(info).contains("赵磊"));

        click(info, R.id.personal_username);
        Intent nickIntent = nextStarted();
        // nickIntent is kept so that the nickname screen's result code can be delivered to info
        // with receiveResult. After that delivery, info must show the new nickname.
        Activity nick = open(nickIntent);
        ((EditText) nick.findViewById(R.id.modfiy_info_text)).setText("zhaolei");
        ((BasicToolBar) nick.findViewById(R.id.modfiy_info_toolbar)).getMyToolBar().getRightTextView().performClick();
        waitFor("the nickname saved", nick::isFinishing);
        // Only nickName changes in user 1003's record; loginName keeps its value.
        assertEquals("zhaolei", Store.str(store().find("users", 1003), "nickName"));
        assertEquals("赵磊", Store.str(store().find("users", 1003), "loginName"));
        shadowOf(info).receiveResult(nickIntent, shadowOf(nick).getResultCode(), null);
        assertTrue(screen(info).contains("zhaolei"));

        click(info, R.id.personal_short_num);
        Activity shortNum = follow();
        ((EditText) shortNum.findViewById(R.id.modfiy_info_text)).setText("666");
        ((BasicToolBar) shortNum.findViewById(R.id.modfiy_info_toolbar)).getMyToolBar().getRightTextView().performClick();
        waitFor("the short number saved", shortNum::isFinishing);
        // The short-number screen is not fed back to info; only the store is checked.
        assertEquals("666", Store.str(store().find("users", 1003), "shortNum"));

        click(info, R.id.personal_my_history);
        Activity history = follow();
        // The history screen must show the class name that the store holds for class 102.
        waitFor("the record", () -> screen(history).contains(Store.str(store().find("classes", 102), "classname")));
        assertEquals(history.getString(R.string.shell_history_title), title(history));

        click(info, R.id.personal_password);
        Activity pwd = follow();
        assertEquals(pwd.getString(R.string.shell_modify_pwd_title), title(pwd));
        ((EditText) pwd.findViewById(R.id.mofiy_pwd_old)).setText("654321");
        ((EditText) pwd.findViewById(R.id.modfiy_pwd_new)).setText("abc12345");
        ((EditText) pwd.findViewById(R.id.modfiy_pwd_again)).setText("abc12345");
        click(pwd, R.id.modify_pwd_btn);
        // With 654321 as the old password, the tip view shows user_modfiy_tips3 and the password
        // stays as it was.
        assertEquals(pwd.getString(R.string.user_modfiy_tips3), text(pwd, R.id.modfiy_pwd_tips));
        ((EditText) pwd.findViewById(R.id.mofiy_pwd_old)).setText(PASSWORD);
        idle(600);
        click(pwd, R.id.modify_pwd_btn);
        // The new password is checked on the store's account with id 6.
        waitFor("the new password", () -> "abc12345".equals(Store.str(store().find("accounts", 6), "password")));
        waitFor("the tip to log in again", () -> pwd.getString(R.string.user_personal_password_login)
                .equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_msg_tv)).getText())));
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        assertEquals(LoginActivity.class, follow().getClass());
    }

    /**
     * As the student user: the personal info screen dials the class teacher with ACTION_CALL. The
     * account manager then adds a family account, is refused once for a number already registered,
     * edits the new account and deletes it.
     */
    @Test
    public void studentManagesFamilyAccountsAndCallsTheClassTeacher() {
        assumeObjectBox();
        Activity main = mainAs("13800000004");
        selectTab(main, 4);
        main.findViewById(R.id.person_user_name).performClick();
        Activity info = follow();
        waitFor("the class teacher", () -> screen(info).contains("王芳"));
        click(info, R.id.personal_teacher_tel);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        main.findViewById(R.id.center_account_layout).performClick();
        Activity accounts = follow();
        assertEquals(accounts.getString(R.string.shell_account_title), title(accounts));
        android.widget.ListView list = accounts.findViewById(R.id.my_account_list);
        // The list starts with one account, and the adapter is null until it loads.
        waitFor("the accounts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ((BasicToolBar) accounts.findViewById(R.id.account_manager_toolbar)).getMyToolBar().getRightTextView().performClick();
        Activity add = follow();
        assertEquals(add.getString(R.string.shell_account_add_title), title(add));
        ((EditText) add.findViewById(R.id.add_account_mobile)).setText("13800000001");
        ((EditText) add.findViewById(R.id.add_account_password)).setText("112233");
        BasicDropDownMenu relation = add.findViewById(R.id.add_account_relation);
        relation.performClick();
        // Relation item 0 is stored as the relation of the added account, checked below.
        popup(relation).getListView().performItemClick(null, 0, 0);
        click(add, R.id.my_account_btn);
        // The first number is already registered, so the server's toast refuses it and a second
        // number is tried.
        waitFor("the server's tip", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.add_account_mobile)).setText("13900000009");
        click(add, R.id.my_account_btn);
        waitFor("the added account", add::isFinishing);
        assertEquals("妈妈", Store.str(store().first("accounts", "userName", "13900000009"), "relation"));
        // The add screen's result is delivered by hand with request code 1001. The list must then
        // reload to two rows.
        shadowOf(accounts).receiveResult(new Intent(accounts, add.getClass()), 1001, null);
        waitFor("two accounts", () -> list.getAdapter().getCount() == 2);

        // edit the new one: the list is loaded again after it
        list.getAdapter().getView(1, null, list).findViewById(R.id.account_modfiy).performClick();
        Intent editIntent = nextStarted();
        Activity edit = open(editIntent);
        ((EditText) edit.findViewById(R.id.add_account_mobile)).setText("13900000008");
        ((EditText) edit.findViewById(R.id.add_account_password)).setText("112233");
        click(edit, R.id.my_account_btn);
        waitFor("the edit", edit::isFinishing);
        shadowOf(accounts).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        waitFor("the edited phone", () -> screen(accounts).contains("13900000008"));

        // Row 1 is the account that was added and edited above. Its delete takes effect only after
        // the dialog's OK.
        list.getAdapter().getView(1, null, list).findViewById(R.id.account_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        waitFor("the deleted account", () -> store().first("accounts", "userName", "13900000008") == null);
    }

    /**
     * BasicDropDownMenu keeps its ListPopupWindow in a private field named menu. Reading it by
     * reflection lets the tests check isShowing and click items. If the field cannot be found or
     * read, the test fails with an AssertionError.
     */
    private static ListPopupWindow popup(BasicDropDownMenu menu) {
        try {
            java.lang.reflect.Field field = BasicDropDownMenu.class.getDeclaredField("menu");
            field.setAccessible(true);
            return (ListPopupWindow) field.get(menu);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
