/*
 * Checks that workbench menus open H5 pages in web screens and that the pages' JavaScript bridge
 * calls control those screens. Menu rows in the backend store are edited before sign-in, and js
 * plays bridge calls on the X5WebView. The tests cover the toolbar, dialling, downloads, pushes,
 * tabbed statistics, the downloaded-file manager and file upload. Results are read back from
 * Robolectric shadows: started intents, dialogs, toasts, WebView reload counts and activity
 * results.
 */
package net.allerex.zaomeng.component_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.billy.cc.core.component.CC;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.download.DownloadUtils;
import net.allerex.zaomeng.compoent_basic.download.FileHelper;
import net.allerex.zaomeng.compoent_basic.tbs.X5WebView;
import net.allerex.zaomeng.component_web.module.booking.BookingWebActivity;
import net.allerex.zaomeng.component_web.module.booking.OrderStatisticsActivity;
import net.allerex.zaomeng.component_web.module.filemanger.FileManageWebActivity;
import net.allerex.zaomeng.component_web.module.filemanger.FileManagerActivity;
import net.allerex.zaomeng.component_web.module.filemanger.FileUploadWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A workbench menu with a URL is an H5 page in WebActivity, driven by the page's bridge. */
public class WebPagesTest extends WebTestBase {
    static final String PAGE = "https://school.example/h5/appWebPage/doctor.html";

    @Test
    public void menuOpensPageAndItsBridgeCallsDriveTheScreen() throws Exception {
        // The BJ menu row gets PAGE as its url before sign-in, which makes the workbench open it
        // as a web page in WebActivity.
        store().first("menus", "flag", "BJ").addProperty("url", PAGE);
        signIn("13800000006");
        tapMenu("BJ");
        WebActivity web = follow(WebActivity.class);
        X5WebView view = web.findViewById(R.id.web_x5web);
        assertEquals(PAGE, lastUrl(view));
        assertEquals("保健室", title(web, R.id.web_toolbar));

        js(view, "showTitleText", "病假记录");
        // The right-button argument is "label,url": text before the comma becomes the button
        // label, and tapping the button loads the url in the same view.
        js(view, "showRightBtn", false, "下一页,https://school.example/h5/next.html");
        assertEquals("病假记录", title(web, R.id.web_toolbar));
        assertEquals("下一页", toolbar(web, R.id.web_toolbar).getRightTextView().getText().toString());
        clickRight(web, R.id.web_toolbar);
        assertEquals("https://school.example/h5/next.html", lastUrl(view));
        // Passing false hides the whole toolbar.
        js(view, "showTitleBar", false);
        assertEquals(View.GONE, web.findViewById(R.id.web_toolbar).getVisibility());

        // The bridge only opens the dialler with a tel: URI; it does not place a call.
        js(view, "callPhone", "13800000001");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        String host = fileHost();
        js(view, "toDownloadFile", host + "/files/notice.txt", "notice.txt");
        // Downloads land under the phone root path in the file-manager download folder, named as
        // the page asked. The wait lasts until the file has bytes.
        File file = new File(FileHelper.getPhoneRootPath(web) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH, "notice.txt");
        waitFor("the download", () -> file.length() > 0);
        // Asking again for a file that is already on disk must end in a toast that begins with the
        // file name and the success text.
        js(view, "toDownloadFile", host + "/files/notice.txt", "notice.txt");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("notice.txt下载成功"));

        // a push for this menu while the page is on top reloads it
        js(view, "refresh");
        CC.obtainBuilder("ComponentWeb").setActionName("push_flag")
                .addParam("open_model", MenusService.getInstance().getMenusByFlag("BJ"))
                .addParam("push_role_type", "T").addParam("push_title", "保健室")
                .addParam("push_back_home", false).build().call();
        idle(100);
        // Two reloads are expected after the page's refresh call and the push for the same menu
        // while the page is on top.
        assertEquals(2, shadowOf((android.webkit.WebView) view.getView()).getReloadInvocations());

        js(view, "goBack");
        // The page's back call finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void rightButtonTextWithoutAUrlShowsTheLabel() {
        store().first("menus", "flag", "BJ").addProperty("url", PAGE);
        signIn("13800000006");
        tapMenu("BJ");
        WebActivity web = follow(WebActivity.class);
        // With nothing after the comma, the label still shows on the right button.
        js(web.findViewById(R.id.web_x5web), "showRightBtn", false, "完成,");
        assertEquals("完成", toolbar(web, R.id.web_toolbar).getRightTextView().getText().toString());
    }

    @Test
    public void bookingTabsFromThePageOpenTheStatistics() {
        signIn("13800000003");
        tapMenu("DC");
        BookingWebActivity booking = follow(BookingWebActivity.class);
        X5WebView view = booking.findViewById(R.id.web_x5web);
        assertEquals("https://school.example/h5/appWebPage/booking.html", lastUrl(view));
        // tabControl takes two JSON arrays, labels and urls, paired by index. Tapping the right
        // button opens the statistics screen with one tab per label, each loading its url.
        js(view, "tabControl", "[\"今日订餐\",\"本周订餐\"]",
                "[\"https://school.example/h5/order/day.html\",\"https://school.example/h5/order/week.html\"]");
        clickRight(booking, R.id.web_toolbar);
        OrderStatisticsActivity stats = follow(OrderStatisticsActivity.class);
        TabLayout tabs = stats.findViewById(R.id.basic_tabLayout_tl);
        assertEquals(2, tabs.getTabCount());
        assertEquals("本周订餐", visibleTexts(tabs.getTabAt(1).getCustomView()).split(" ")[0]);
        // The web views are collected in view-tree order, so index 0 is the first tab's page and
        // index 1 the second's.
        List<X5WebView> pages = webViews(stats.getWindow().getDecorView(), new ArrayList<>());
        assertEquals("https://school.example/h5/order/day.html", lastUrl(pages.get(0)));
        assertEquals("https://school.example/h5/order/week.html", lastUrl(pages.get(1)));
        // the tab pages' bridge reaches the statistics screen
        js(pages.get(0), "showTitleText", "订餐统计");
        assertEquals("订餐统计", title(stats, R.id.web_booking_tb));
    }

    @Test
    public void filesDownloadedFromThePageAreListedOpenedAndDeleted() throws Exception {
        signIn("13800000006");
        tapMenu("WJZZ");
        FileManageWebActivity files = follow(FileManageWebActivity.class);
        X5WebView view = files.findViewById(R.id.web_x5web);
        String host = fileHost();
        js(view, "toDownloadFile", host + "/a.txt", "作业.txt");
        js(view, "toDownloadFile", host + "/b.txt", "课表.txt");
        File dir = new File(FileHelper.getPhoneRootPath(files) + "/" + DownloadUtils.FILE_MANAGER_DOWNLOAD_PATH);
        waitFor("two downloads", () -> new File(dir, "作业.txt").length() > 0 && new File(dir, "课表.txt").length() > 0);

        clickRight(files, R.id.web_toolbar);
        tapPopup("文件管理");
        FileManagerActivity manager = follow(FileManagerActivity.class);
        ListView list = manager.findViewById(R.id.file_manger_lv);
        assertEquals(2, list.getAdapter().getCount());
        // A stand-alone viewer activity is registered for ACTION_VIEW on any type, so the open
        // intent resolves under Robolectric and can be read back.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(manager.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(manager.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        File first = (File) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.file_open).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("net.allerex.school.component_web.WebFileProvider", open.getData().getAuthority());
        // The file is shared through a content URI from the web FileProvider, whose path is
        // "/root" followed by the file's canonical path.
        assertEquals("/root" + first.getCanonicalPath(), open.getData().getPath());

        list.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.file_delete).performClick();
        // Deleting needs the confirm dialog. Afterwards the file is gone from disk and the list
        // holds one entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void uploadPagePicksAFileAndReloadsTheFilesPage() throws Exception {
        signIn("13800000006");
        tapMenu("WJZZ");
        FileManageWebActivity files = follow(FileManageWebActivity.class);
        X5WebView view = files.findViewById(R.id.web_x5web);
        js(view, "showRightBtn", false, "文件操作,https://school.example/h5/appWebPage/upload.html");
        clickRight(files, R.id.web_toolbar);
        tapPopup("文件上传");
        Intent started = nextStarted();
        FileUploadWebActivity upload = (FileUploadWebActivity) open(started);
        X5WebView uploadView = upload.findViewById(R.id.web_x5web);
        assertEquals("https://school.example/h5/appWebPage/upload.html", lastUrl(uploadView));

        // the page's <input type="file">, as the WebView asks for it
        Uri[][] picked = new Uri[1][];
        android.webkit.WebView page = (android.webkit.WebView) uploadView.getView();
        // The chrome client's file chooser is called as the WebView would call it, and its
        // callback stores the chosen URIs in a one-slot array. The array is needed because a
        // lambda can only write through an effectively final holder.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, null);
        Intent choose = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        Uri file = Uri.parse("content://com.example.docs/document/7");
        // Returning the picker's result to the upload screen must reach that callback, with the
        // returned URI first.
        shadowOf(upload).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);

        js(uploadView, "fileSubmitSuccess");
        assertTrue(upload.isFinishing());
        // The page's submit-success call finishes the upload screen with result code 1001. That
        // result is handed back to the files screen, as the system would do for the intent that
        // started the upload.
        assertEquals(1001, shadowOf(upload).getResultCode());
        shadowOf(files).receiveResult(started, 1001, shadowOf(upload).getResultIntent());
        page = (android.webkit.WebView) view.getView();
        // The files page must be reloaded once and have its cache cleared on that result.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertTrue(shadowOf(page).wasClearCacheCalled());
    }

    /**
     * A depth-first walk that adds each X5WebView and does not look inside it. The same list is
     * returned so calls can be nested, and other leaf views are skipped.
     */
    static List<X5WebView> webViews(View view, List<X5WebView> found) {
        if (view instanceof X5WebView) {
            found.add((X5WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
