/*
 * Robolectric tests that drive the recommend feature through the real screens: each logs a user
 * in, selects a tab of the main screen, then taps, scrolls or types as a user would. openTab is
 * the shared entry, tappable and withText find the view to tap by its shown text, and comment
 * drives the popup input of the comment bar. Checks read both the screen texts and the backend's
 * Store rows, so the view and the saved data are proven together.
 */
package allerex.school.net.component_recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;


import allerex.school.net.component_recommend.ui.RecommContentView;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recommend jobs, each from the start as a user does them: log in, the recommend tab. */
@Config(qualifiers = "w360dp-h2000dp") // a tall screen: the tab's header and first type fit
public class RecommendJobsTest extends AppTestBase {
    /**
     * Log-in names of two seeded users, both signing in with AppTestBase's PASSWORD.
     */
    static final String LEADER = "13800000002", PARENT = "13800000003";

    @Before
    public void needsObjectBox() {
        // Skips, rather than fails, each test on a machine without the x86_64 ObjectBox library.
        assumeObjectBox();
    }

    /** Logs in, waits for the cached rights and opens a tab of the main screen (2 recommend, 4 personal). */
    private static Activity openTab(String user, int tab) {
        launch();
        logIn(follow(), user, PASSWORD);
        Activity main = follow();
        // Polls for up to 30 seconds, as every waitFor does, until the cached rights include this
        // code.
        waitFor("the rights", () -> RightService.getInstance().hasRight("JPTJPLFB"));
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(tab).select();
        idle(100);
        return main;
    }

    private static Store store() {
        return BackendServer.get().store();
    }

    /** The nearest view around the one showing this text that reacts to a tap (or long tap). */
    private static View tappable(View root, String text, boolean longTap) {
        View v = withText(root, text);
        // Climbs parents until one has a click listener, or for a long tap is long-clickable;
        // gives null if no view shows the text.
        while (v != null && !(longTap ? v.isLongClickable() : v.hasOnClickListeners())) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View withText(View v, String text) {
        // Depth-first in child order, so the first view showing exactly this text wins; partial
        // matches don't count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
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

    @Test
    public void tabShowsTheBannerAndTheRolesTypesWithTheirNewestArticles() {
        Activity main = openTab(PARENT, 2);
        // Article 23 showing means the types list has arrived; the checks then read one snapshot
        // of the screen.
        waitFor("the types", () -> screen(main).contains("家庭教育第23篇"));
        String shown = screen(main);
        assertTrue(shown, shown.contains("家校共育月") && shown.contains("亲子阅读") && shown.contains("家庭教育第21篇"));
        // A type outside this role's types and the older article 20 must both be absent.
        assertFalse(shown, shown.contains("教师成长") || shown.contains("家庭教育第20篇"));
    }

    @Test
    public void aFailedLoadShowsTheTabsErrorTip() {
        // a row the server cannot read makes it fail
        store().find("recomTypes", 1).add("roleIds", JsonParser.parseString("[\"x\"]"));
        Activity main = openTab(PARENT, 2);
        TextView tip = main.findViewById(R.id.recommend_tips_view).findViewById(R.id.basic_tips_tv);
        waitFor("the error tip", () -> main.getString(R.string.basic_loaded_error_msg).equals(tip.getText().toString()));
        // On failure the list is hidden, not just left empty.
        assertEquals(View.GONE, main.findViewById(R.id.recommend_rv).getVisibility());
    }

    @Test
    public void aTypesListLoadsPageByPage() {
        Activity main = openTab(PARENT, 2);
        waitFor("the types", () -> main.findViewById(R.id.recommend_type_more) != null);
        main.findViewById(R.id.recommend_type_more).performClick();
        Activity list = follow();
        assertTrue(list instanceof RecommendActivity);
        RecyclerView rv = list.findViewById(R.id.recomm_list_rv);
        waitFor("the first page", () -> screen(list).contains("家庭教育第23篇"));
        int first = rv.getAdapter().getItemCount();
        // Scrolling to the last row asks for the next page.
        rv.smoothScrollToPosition(first - 1);
        // The second page adds exactly three rows; e.g. a first page of 20 must grow to 23.
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == first + 3);
        // first + 2 is the last row of the grown list, which must show the oldest article, number
        // 1.
        rv.scrollToPosition(first + 2);
        idle(100);
        assertTrue(screen(list), screen(list).contains("家庭教育第1篇"));
    }

    /** Writes a comment in the input the comment bar opens, and sends it. */
    private static void comment(Activity detail, String text) {
        click(detail, R.id.basic_comment_to_publish_layout);
        // The comment bar opens its input as a popup window, so its views are found in the latest
        // popup, not in the activity.
        View input = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.basic_comment_edittext)).setText(text);
        input.findViewById(R.id.basic_comment_send).performClick();
    }

    @Test
    public void detailPraisesFavouritesAndCommentsAndTheCountsFlowBack() throws Exception {
        Activity main = openTab(LEADER, 2);
        waitFor("the types", () -> screen(main).contains("家庭教育第23篇"));
        View row = tappable(root(main), "家庭教育第23篇", false);
        row.performClick();
        Activity detail = follow();
        // The article's id as stored, which the page URL and all later Store lookups use.
        long id = Store.num(store().first("recomArticles", "title", "家庭教育第23篇"), "id");
        // the page loads, then the comments and the detail (one more browse)
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                ((RecommContentView) field(detail, "mContentView")).findViewById(R.id.recomm_content_web)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("recommend.html?id=" + id));
        // Robolectric's WebView never finishes loading a page, so the test reports full progress
        // itself to start the next steps.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        waitFor("the comments", () -> screen(detail).contains("受益匪浅。"));
        assertEquals(1, Store.num(store().find("recomArticles", id), "browse"));

        click(detail, R.id.basic_comment_like);
        // The like button's text is the praise count, so 1 means the praise was saved.
        waitFor("the praise", () -> "1".equals(text(detail, R.id.basic_comment_like)));
        click(detail, R.id.basic_comment_like);
        click(detail, R.id.basic_comment_collection);
        waitFor("the favourite", () -> detail.getString(R.string.recomm_fav_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, store().where("recomPraises", "noticeId", id).size());
        assertEquals(1, store().where("recomCollections", "noticeId", id).size());

        for (String comment : new String[] {"第一条评论", "第二条评论"}) {
            comment(detail, comment);
            // Each comment is awaited on screen, so the next one is sent only after the first has
            // landed.
            waitFor("the comment", () -> screen(detail).contains(comment));
        }
        // 李明 deletes his own comment
        tappable(root(detail), "第一条评论", true).performLongClick();
        // The long tap opens a confirm dialog; its OK button sends the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        waitFor("the deletion", () -> !screen(detail).contains("第一条评论"));
        assertEquals(3, store().where("recomComments", "noticeId", id).size());
        assertEquals("3", text(detail, R.id.basic_comment_comment_num));
        // three spaces enable sending; the server refuses the empty comment
        comment(detail, "   ");
        waitFor("the tip", () -> screen(detail).contains("评论内容不能为空"));

        // Closing the detail activity lets the list row take the new counts, read back from row,
        // the view tapped earlier.
        opened.pause().stop().destroy();
        idle(100);
        assertEquals("1", ((TextView) row.findViewById(R.id.recomm_item_like)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.recomm_item_comment)).getText().toString());
        // Each count matches the store checks above: one praise, three comments, one browse.
        assertEquals("1", ((TextView) row.findViewById(R.id.recomm_item_see)).getText().toString());
    }

    @Test
    public void aCommentSentBeforeTheCommentsLoadIsShown() {
        Activity main = openTab(LEADER, 2);
        waitFor("the types", () -> screen(main).contains("家庭教育第23篇"));
        tappable(root(main), "家庭教育第23篇", false).performClick();
        Activity detail = follow();
        // the page has not finished loading, so the comments are not requested yet
        comment(detail, "先说一句");
        waitFor("the comment", () -> screen(detail).contains("先说一句"));
    }

    @Test
    public void myFavouritesOpenFromThePersonalTab() {
        // Marks two articles as favourites of user 2001 directly in the Store, in this order,
        // before the app starts.
        for (String title : new String[] {"绘本推荐", "家庭教育第5篇"}) {
            JsonObject mark = new JsonObject();
            mark.addProperty("noticeId", Store.num(store().first("recomArticles", "title", title), "id"));
            mark.addProperty("userId", 2001);
            store().insert("recomCollections", mark);
        }
        // Tab 4 is the personal tab, whose favourites entry opens the list.
        Activity main = openTab(PARENT, 4);
        click(main, R.id.center_fav_layout);
        Activity fav = follow();
        assertTrue(fav instanceof RecommFavActivity);
        waitFor("the favourites", () -> screen(fav).contains("家庭教育第5篇"));
        String shown = screen(fav);
        // The article marked second is listed first, so later marks come on top.
        assertTrue(shown, shown.indexOf("家庭教育第5篇") < shown.indexOf("绘本推荐"));
        assertFalse(shown, shown.contains("家庭教育第6篇"));
    }
}
