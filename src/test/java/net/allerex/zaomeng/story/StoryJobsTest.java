/*
 * Drives the story screens of menu GS end to end under Robolectric: each test logs in as the
 * teacher or the student, taps views, reads screen text and checks the records of the in-process
 * backend Store or values read through pref(...). The helpers make lists readable by laying out a
 * RecyclerView at a fixed size and joining the text of every TextView under a view, each followed
 * by '|'. Row order is then asserted with regular expressions over that text. Several tests keep
 * an ActivityController taken from opened, so they can pause and resume a screen around the child
 * screen it starts.
 */
package net.allerex.zaomeng.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.billy.cc.core.component.CC;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.view.flow.FlowGalleryTopView;
import net.allerex.zaomeng.story.data.entity.StoryBean;
import net.allerex.zaomeng.story.fragment.StoryOpusSubjectFragment;
import net.allerex.zaomeng.story.student.StoryFileScrollTabs;
import net.allerex.zaomeng.story.teacher.StoryPublishSubjectActivity;
import net.allerex.zaomeng.story.teacher.StorySubjectDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The story jobs of menu GS, each from the start as a user does them. */
public class StoryJobsTest extends AppTestBase {
    /**
     * Every test logs in as one of these two ids. Which works, classes and subjects a screen shows
     * depends on the data the backend holds for each id.
     */
    static final String TEACHER = "13800000001", STUDENT = "13800000004";

    /** Logs in, lets the main screen load the menus and taps GS as the workbench does. */
    private static StoryActivity openStory(String user) {
        // The cast only holds if the GS menu opens a StoryActivity; otherwise the test fails here
        // with a ClassCastException.
        return (StoryActivity) openMenu(user, "GS");
    }

    private static Store store() {
        // Tests read and insert JSON records in this store directly, both to seed data and to
        // check what a screen sent.
        return BackendServer.get().store();
    }

    /** Taps row pos of the "more" menu. */
    private static Activity more(StoryActivity story, int pos) {
        ((ViewGroup) story.mItemClickQuickAction.getContentView()).getChildAt(pos).performClick();
        // The popup's content view must be a ViewGroup whose children are the menu rows in order.
        // The row a position opens depends on the user: for the student, 0 is own works, 1 local
        // files, 2 class works and 4 search; for the teacher, 0 opens the class works list.
        return follow();
    }

    private static View row(Activity a, int listId, int position) {
        // The list is searched from the window's decor view, so its id must pick out the intended
        // list in the whole window.
        return row(a.getWindow().getDecorView(), listId, position);
    }

    private static View row(View parent, int listId, int position) {
        RecyclerView rv = parent.findViewById(listId);
        // MeasureSpec 0 means UNSPECIFIED with size 0, and the layout then gives 480 by 4000
        // pixels. Only rows that fit in that height get view holders.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        // A position beyond the laid-out rows has no view holder, so this returns null and the
        // call throws NullPointerException. Lists that may be long go through listed or rowWith
        // instead.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of the type under view. */
    private static <T> T child(View view, Class<T> type) {
        // Pre-order, depth first: the view itself is tested before its children, and the first
        // match in child order wins. The method returns null if nothing under view has the type.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a failing cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = child(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void confirm() {
        // Throws NullPointerException if no dialog was shown or the latest dialog has no basic OK
        // button. The idle(10) after it gives work posted by the click a chance to run before the
        // caller checks its result.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok_btn).performClick();
        idle(10);
    }

    /** The texts of all rows of a list, laid out tall enough to hold every row. */
    private static String listed(View parent, int listId) {
        RecyclerView rv = parent.findViewById(listId);
        // EXACTLY specs force a 480 by 30000 pixel layout, so every row up to that height becomes
        // a child. With a shorter height, rows out of view would not be children and their text
        // would be missing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        // The result follows layout order; for example, two rows each holding a title and a count
        // give "A|1|B|2|".
        return texts(rv, new StringBuilder()).toString();
    }

    private static String listed(Activity a, int listId) {
        return listed(a.getWindow().getDecorView(), listId);
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // EditText and Button extend TextView, so typed text and button labels are collected as
        // well.
        if (view instanceof TextView) {
            // An empty TextView still adds '|', so prefix checks such as "name|class|2|" depend on
            // the exact number of TextViews in a row.
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The view of tab i of the story home. */
    private static View tab(StoryActivity story, int i) {
        // The tests take fragment index 0 as the subjects tab, 1 as newest and 2 as best.
        // getView() is null until the fragment has created its view.
        return story.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static boolean shows(Activity a, String text) {
        // A plain substring test over screen(a), so a title also matches inside longer text.
        return screen(a).contains(text);
    }

    /** Subjects, newest (only subjects shown as new), my works with delete, my class, search. */
    @Test
    public void studentBrowsesTheStoryHome() {
        // Every test here calls this first, before any screen opens.
        assumeObjectBox();
        StoryActivity story = openStory(STUDENT);
        waitFor("subjects", () -> shows(story, "春天的故事") && shows(story, "寓言新说"));
        // The first TabLayout under mTabView is taken as the home's tab strip.
        TabLayout tabs = child(story.mTabView, TabLayout.class);
        tabs.getTabAt(1).select();
        waitFor("newest", () -> listed(tab(story, 1), R.id.story_opus_news_lv).contains("小燕子"));
        // The same work must be missing from newest yet present under best, which is how the test
        // shows that newest leaves out works whose subject is not shown as new.
        assertFalse(listed(tab(story, 1), R.id.story_opus_news_lv).contains("守株待兔"));
        tabs.getTabAt(2).select();
        waitFor("best", () -> listed(tab(story, 2), R.id.story_opus_news_lv).contains("守株待兔"));

        Activity mine = more(story, 0);
        // The pattern needs both titles, in this order. Row 0 below is therefore the first of
        // them, the one whose store record must go.
        waitFor("my works", () -> listed(mine, R.id.story_list_lv).matches(".*守株待兔.*小燕子.*"));
        row(mine, R.id.story_list_lv, 0).performLongClick();
        confirm();
        waitFor("the delete", () -> store().first("stories", "title", "守株待兔") == null);
        mine.finish();

        // The class works list must show two works in order and leave out a third one that the
        // store holds.
        Activity mineClass = more(story, 2);
        waitFor("class works", () -> listed(mineClass, R.id.story_list_lv).matches(".*春雨.*小燕子.*"));
        assertFalse(listed(mineClass, R.id.story_list_lv).contains("柳树姑娘"));
        mineClass.finish();

        // The search text "春" matches titles containing it: "春雨" is found and "小燕子" is not.
        Activity search = more(story, 4);
        ((EditText) search.findViewById(R.id.search_text)).setText("春");
        click(search, R.id.search_btn);
        waitFor("found", () -> listed(search, R.id.story_search_rv).contains("春雨"));
        assertFalse(listed(search, R.id.story_search_rv).contains("小燕子"));
    }

    /** The best tab opened without a network shows the error tip; back online, a tap on the tip loads the list. */
    @Test
    public void studentRetriesTheBestTabAfterNoNetwork() {
        assumeObjectBox();
        StoryActivity story = openStory(STUDENT);
        // The active NetworkInfo is kept so it can be restored. Setting null makes
        // getActiveNetworkInfo return null, which a connectivity check reads as offline.
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        child(story.mTabView, TabLayout.class).getTabAt(2).select();
        idle(10);
        // The tip view is taken while offline, so the click after going back online hits the same
        // view that showed the error.
        View tips = tab(story, 2).findViewById(R.id.story_opus_tipsview);
        assertTrue(shows(story, story.getString(R.string.basic_no_net)));
        shadowOf(network).setActiveNetworkInfo(online);
        tips.performClick();
        waitFor("best", () -> listed(tab(story, 2), R.id.story_opus_news_lv).contains("守株待兔"));
    }

    /** Hands what a finished screen set as result to the screen that started it. */
    private static void result(Activity from, Intent started, Activity to) {
        // receiveResult passes the code and intent the finished screen set to onActivityResult of
        // the starting screen, matched by the intent that started it.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(10);
    }

    private static String picture() throws IOException {
        // Each call overwrites the same cache file, so deleting it also removes any earlier path
        // this returned.
        File file = new File(app().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40 by 30 ARGB_8888 bitmap as PNG; PNG is lossless, so the quality of 100
            // has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Subject with cover, all classes, check on, not among the new; uploads; statistics. */
    @Test
    public void teacherPublishesASubjectAndFollowsTheUploads() throws IOException {
        assumeObjectBox();
        StoryActivity story = openStory(TEACHER);
        waitFor("subjects", () -> shows(story, "春天的故事"));
        click(story, R.id.story_publish_button);
        // The started intent is kept so the publish screen's result can be handed back to the home
        // later.
        Intent toPublish = nextStarted();
        Activity publish = open(toPublish);
        type(publish, R.id.story_subject_title_name, "动物朋友");
        ((EditText) publish.findViewById(R.id.story_intro_edittext)).setText("  ");
        // An intro made only of spaces counts as empty: the button shows the input tip as a toast
        // instead of publishing.
        click(publish, R.id.story_subject_publish_btn);
        assertEquals(publish.getString(R.string.story_tips_input), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.story_intro_edittext)).setText("讲讲你的动物朋友。");
        click(publish, R.id.story_subject_choose_class);
        Intent toClasses = nextStarted();
        Activity classes = open(toClasses);
        waitFor("classes", () -> shows(classes, "一年级"));
        // "All classes" makes the button read "全部", and the saved subject's classId is the empty
        // string.
        click(classes, R.id.cb_all);
        click(classes, R.id.story_subject_class_ok);
        result(classes, toClasses, publish);
        assertEquals("全部", text(publish, R.id.story_subject_choose_class));
        // Each click flips a toggle from its starting state. The checks below expect isNeedCheck
        // "Y" and isDisplayNewStory "N" afterwards.
        click(publish, R.id.story_subject_shenhe_toggle);
        click(publish, R.id.story_subject_show_toggle);
        click(publish, R.id.story_subject_select_img);
        // The image picker is answered directly with a "select_result" list holding one generated
        // PNG path. A jpgUrl starting with "http" shows the cover was uploaded before the subject
        // was saved.
        shadowOf(publish).receiveResult(nextStarted(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture()))));
        click(publish, R.id.story_subject_publish_btn);
        // The publish screen finishing is the sign that it got an answer for the subject.
        waitFor("the publish", () -> publish.isFinishing());
        JsonObject theme = store().first("storyThemes", "title", "动物朋友");
        assertEquals("", Store.str(theme, "classId"));
        assertEquals("Y", Store.str(theme, "isNeedCheck"));
        assertEquals("N", Store.str(theme, "isDisplayNewStory"));
        assertTrue(Store.str(theme, "jpgUrl").startsWith("http"));
        result(publish, toPublish, story);
        waitFor("the new subject", () -> shows(story, "动物朋友"));

        // 春天的故事: who has uploaded and who has not
        StoryOpusSubjectFragment subjects = (StoryOpusSubjectFragment) story.getSupportFragmentManager().getFragments().get(0);
        // Position 2 of the subjects list is the subject whose works the detail screen lists next.
        row(subjects.getView(), R.id.story_opus_news_lv, 2).performClick();
        Activity detail = follow();
        waitFor("works of the subject", () -> listed(detail, R.id.story_list_lv).contains("柳树姑娘"));
        click(detail, R.id.story_upload_detail);
        FragmentActivity uploads = (FragmentActivity) follow();
        // The pattern needs two matches of either uploader name, in any order.
        waitFor("uploaded", () -> listed(uploads.getSupportFragmentManager().getFragments().get(0).getView(),
                R.id.story_opus_news_lv).matches(".*(陈晨|刘洋).*(陈晨|刘洋).*"));
        // Tab 1 of the uploads screen lists who has not uploaded.
        child(uploads.findViewById(R.id.story_tab_layout), TabLayout.class).getTabAt(1).select();
        waitFor("not uploaded", () -> listed(uploads.getSupportFragmentManager().getFragments().get(1).getView(),
                R.id.story_opus_news_lv).contains("王小红"));

        // statistics of the first class
        Activity list = more(story, 0);
        // For the teacher, menu row 0 opens the class works list; its right title button opens the
        // statistics.
        waitFor("class works", () -> listed(list, R.id.story_list_lv).contains("小燕子"));
        click(list, R.id.my_tb_txt_right_title);
        Activity statistics = follow();
        waitFor("statistics", () -> listed(statistics, R.id.story_statistics_lv).contains("张小明"));
        // The first statistics row must read name, class and the count 2, in that order.
        assertTrue(listed(statistics, R.id.story_statistics_lv).startsWith("张小明|一年级(1)班|2|"));
    }

    /** Picks subject row i on the publish screen. */
    private static void chooseSubject(Activity publish, int i) {
        // The subject list uses a ListView, so rows are built through the adapter instead of being
        // laid out.
        click(publish, R.id.story_subject_sel);
        Intent toSubjects = nextStarted();
        Activity subjects = open(toSubjects);
        ListView lv = subjects.findViewById(R.id.story_sel_subject_lv);
        // Waits until exactly two subjects are listed; the tests use index 0 and 1.
        waitFor("subjects", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row view; clicking its item view also
        // starts the detail screen checked next.
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.story_subject_item).performClick();
        // the row also shows the subject's detail
        assertEquals(StorySubjectDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only the intent of the detail screen is read, never opened. The subject screen's result
        // then goes back to the publish screen.
        result(subjects, toSubjects, publish);
    }

    private static void fill(Activity publish, String title, String helper) {
        // helper may be empty to reach the helper tip. The intro is built from the title; for
        // example "春晓" gives "春晓的简介".
        type(publish, R.id.story_title_name, title);
        type(publish, R.id.story_teacher, helper);
        ((EditText) publish.findViewById(R.id.story_intro_edittext)).setText(title + "的简介");
    }

    /** A student's story screen, with the write entry of its publish menu tapped. */
    private static void tapWrite() {
        // Opens a new story home each call; the caller's follow() picks up the write screen that
        // the write entry starts.
        click(openStory(STUDENT), R.id.story_publish_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.story_menu_write).performClick();
    }

    /** A text work under a subject that needs a check, then an audio and a video from the recorders. */
    @Test
    public void studentPublishesTextAudioAndVideo() {
        assumeObjectBox();
        tapWrite();
        Activity write = follow();
        type(write, R.id.story_title_name, "小蝌蚪找妈妈");
        // With a title but no subject, the subject tip comes first.
        click(write, R.id.story_publish_btn);
        assertEquals(write.getString(R.string.story_publish_subject_tips), ShadowToast.getTextOfLatestToast());
        chooseSubject(write, 0);
        assertEquals("寓言新说", text(write, R.id.story_subject));
        // With the subject chosen and an empty helper, the help tip follows, so the subject is
        // checked before the helper.
        fill(write, "小蝌蚪找妈妈", "");
        click(write, R.id.story_publish_btn);
        assertEquals(write.getString(R.string.story_publish_help_tips), ShadowToast.getTextOfLatestToast());
        type(write, R.id.story_teacher, "王芳");
        click(write, R.id.story_publish_btn);
        // The valid publish leads on to the student's works list.
        Activity mine = follow();
        // The text work has status "N" and an empty mediaType. That status differs from the "Y" of
        // the video published below under subject 1.
        JsonObject text = store().first("stories", "title", "小蝌蚪找妈妈");
        assertEquals("N", Store.str(text, "status"));
        assertEquals("", Store.str(text, "mediaType"));
        waitFor("my works", () -> listed(mine, R.id.story_list_lv).contains("小蝌蚪找妈妈"));

        // Media paths point at the backend's /oss/ path, so the stored mediaUrl can be compared
        // with the path as given.
        String oss = BackendServer.get().baseUrl() + "/oss/";
        // This CC call stands in for the recorder handing a finished audio file, with its size,
        // time and name, to the publish screen.
        CC.obtainBuilder("ComponentStory").setActionName("to_story_publish_audio").addParam("audio_path", oss + "a.mp3")
                .addParam("audio_size", 2048).addParam("audio_time", "00:12").addParam("audio_name", "a.mp3").build().call();
        Activity audio = follow();
        chooseSubject(audio, 1);
        fill(audio, "春晓", "王芳");
        click(audio, R.id.story_publish_btn);
        waitFor("the audio work", () -> store().first("stories", "title", "春晓") != null);
        assertEquals(oss + "a.mp3", Store.str(store().first("stories", "title", "春晓"), "mediaUrl"));

        // Same for a video; the check below expects the saved mediaType "mp4".
        CC.obtainBuilder("ComponentStory").setActionName("to_story_publish_video").addParam("video_path_flag", oss + "v.mp4")
                .addParam("video_size_flag", 4096).addParam("video_time_flag", "00:20").addParam("video_from_flag", false)
                .addParam("video_file_name_flag", "v.mp4").build().call();
        Activity video = follow();
        chooseSubject(video, 1);
        fill(video, "春天的小河", "王芳");
        click(video, R.id.story_publish_btn);
        waitFor("the video work", () -> store().first("stories", "title", "春天的小河") != null);
        JsonObject v = store().first("stories", "title", "春天的小河");
        assertEquals("mp4", Store.str(v, "mediaType"));
        assertEquals("Y", Store.str(v, "status"));
    }

    /** Picks a cover that is gone from the phone before it uploads, publishes, and sees the wait close with a tip. */
    private static void coverUploadFails(Activity a, int pickButton, int publishButton) throws IOException {
        click(a, pickButton);
        // The cover is written, picked, then deleted before publishing, so the upload finds no
        // file.
        String cover = picture();
        pickPhotos(a, Arrays.asList(cover));
        new File(cover).delete();
        click(a, publishButton);
        // The wait ends only when the upload-failed toast is the latest toast; the latest dialog
        // must then be closed.
        waitFor("the tip", () -> a.getString(R.string.story_upload_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The picked cover is gone from the phone when the work is sent: the wait closes with a tip, nothing is sent. */
    @Test
    public void studentPublishesWhileTheCoverUploadFails() throws IOException {
        assumeObjectBox();
        tapWrite();
        Activity write = follow();
        chooseSubject(write, 1);
        fill(write, "春晓", "王芳");
        coverUploadFails(write, R.id.story_select_img, R.id.story_publish_btn);
        assertEquals(null, store().first("stories", "title", "春晓"));
    }

    /** The same for a teacher's subject whose cover is gone. */
    @Test
    public void teacherPublishesASubjectWhileTheCoverUploadFails() throws IOException {
        assumeObjectBox();
        StoryActivity story = openStory(TEACHER);
        click(story, R.id.story_publish_button);
        Activity publish = open(nextStarted());
        type(publish, R.id.story_subject_title_name, "动物朋友");
        ((EditText) publish.findViewById(R.id.story_intro_edittext)).setText("讲讲你的动物朋友。");
        coverUploadFails(publish, R.id.story_subject_select_img, R.id.story_subject_publish_btn);
        assertEquals(null, store().first("storyThemes", "title", "动物朋友"));
    }

    /**
     * The write screen opened is not reported paused; offline, a work sent without and then with a cover
     * closes the wait with the no-network tip each time; the screen left lets go of the event bus.
     */
    @Test
    public void studentPublishesWhileOffline() throws IOException {
        assumeObjectBox();
        tapWrite();
        List<String> told = new ArrayList<>();
        // A dynamic Proxy implements ActivityLifecycleCallbacks and records each callback's method
        // name, in order. These methods return void, so the boolean the lambda returns is ignored.
        app().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                Application.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> told.add(method.getName())));
        Activity write = follow();
        // The controller of the write screen, kept to destroy it at the end.
        ActivityController<? extends Activity> screen = opened;
        // The list is the failure message, so a failure shows the whole callback sequence.
        assertFalse(told.toString(), told.contains("onActivityPaused"));
        chooseSubject(write, 1);
        fill(write, "春晓", "王芳");
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the first publish has no cover and must end with the no-network tip and a
        // closed wait dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        click(write, R.id.story_publish_btn);
        assertEquals(write.getString(R.string.basic_no_net), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With a cover picked, the same offline publish must end with the cannot-connect tip
        // instead.
        click(write, R.id.story_select_img);
        pickPhotos(write, Arrays.asList(picture()));
        click(write, R.id.story_publish_btn);
        assertEquals(write.getString(R.string.basic_cannot_connect), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the full teardown, the write screen must no longer be registered on the default
        // EventBus.
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(write));
    }

    /** The last row of a list whose texts hold text (the banner above the rows may too). */
    private static View rowWith(View parent, int listId, String text) {
        // Called for its layout alone: the tall layout makes every row a child of the
        // RecyclerView.
        listed(parent, listId);
        RecyclerView rv = parent.findViewById(listId);
        // Children are scanned from last to first, so a real row wins over the banner above it,
        // which is an earlier child. If no child has the text, an AssertionError is thrown.
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            if (texts(rv.getChildAt(i), new StringBuilder()).toString().contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Plays the work titled title from the newest tab of the story home, which goes to the background. */
    private static StoryPlayActivity playNewest(StoryActivity story, String title) {
        // Taken before the tap, so it is the home's controller and not the play screen's.
        ActivityController<? extends Activity> home = opened;
        child(story.mTabView, TabLayout.class).getTabAt(1).select();
        waitFor("newest", () -> listed(tab(story, 1), R.id.story_opus_news_lv).contains(title));
        rowWith(tab(story, 1), R.id.story_opus_news_lv, title).performClick();
        // The home is paused before follow() returns the play screen.
        home.pause();
        return (StoryPlayActivity) follow();
    }

    /** Play count, praise, favourite, comments (sensitive word, template, delete), next work, counts back. */
    @Test
    public void teacherPlaysPraisesAndComments() throws Exception {
        assumeObjectBox();
        StoryActivity story = openStory(TEACHER);
        ActivityController<? extends Activity> home = opened;
        StoryPlayActivity play = playNewest(story, "小燕子");
        waitFor("comments", () -> listed(play, R.id.story_detail_lv).contains("讲得真好！"));
        JsonObject swallow = store().first("stories", "title", "小燕子");
        // The play-state listener is called directly in place of a real playback event.
        play.onPlayStateListener.hasPlay();
        waitFor("play count", () -> Store.num(swallow, "playCount") == 13);
        click(play, R.id.comment_like_iv);
        waitFor("praise", () -> Store.num(swallow, "praiseCount") == 4);
        click(play, R.id.comment_fav_iv);
        waitFor("favourite", () -> store().list("storyCollections").size() == 1);

        // The comment bar is a PopupWindow read by field name; its content view is kept to reach
        // the input and buttons.
        View bar = ((PopupWindow) field(play, "commentBar")).getContentView();
        click(play, R.id.comment_to_publish_layout);
        EditText input = bar.findViewById(R.id.comment_edittext);
        // Content with a blocked word must bring the keyword tip instead of being sent.
        input.setText("你是笨蛋");
        bar.findViewById(R.id.comment_send).performClick();
        waitFor("the refusal", () -> play.getString(R.string.story_play_keyword_tips).equals(ShadowToast.getTextOfLatestToast()));
        // The template button must load templates into the bar; sending one adds a comment and
        // raises discussCount to 2.
        bar.findViewById(R.id.commnet_tmep_btn).performClick();
        waitFor("templates", () -> texts(bar, new StringBuilder()).toString().contains("继续加油"));
        input.setText("继续加油");
        bar.findViewById(R.id.comment_send).performClick();
        waitFor("the comment", () -> listed(play, R.id.story_detail_lv).contains("继续加油"));
        assertEquals(2, Store.num(swallow, "discussCount"));
        // A long press on comment row 0 plus confirm deletes it, bringing discussCount back to 1.
        row(play, R.id.story_detail_lv, 0).performLongClick();
        confirm();
        waitFor("the delete", () -> Store.num(swallow, "discussCount") == 1);

        // back on the newest tab the row shows the new praise count
        play.finish();
        // The play screen's controller is taken down before the home resumes. A row text ending in
        // "|4|" means its last TextView shows the praise count 4.
        opened.pause().stop().destroy();
        home.resume();
        waitFor("the new count", () -> texts(rowWith(tab(story, 1), R.id.story_opus_news_lv, "小燕子"),
                new StringBuilder()).toString().endsWith("|4|"));
    }

    private static String rows(ListView lv) {
        StringBuilder out = new StringBuilder();
        // Every row is built through the adapter, whether or not it is laid out. The result is
        // empty while the adapter is null.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            texts(lv.getAdapter().getView(i, null, lv), out);
        }
        return out.toString();
    }

    /** My recordings: listed newest first, one deleted (the next tap opens the row shown), searched. */
    @Test
    public void studentKeepsLocalRecordings() throws IOException {
        assumeObjectBox();
        StoryActivity story = openStory(STUDENT);
        // All three records share one record date, so the expected order 咏鹅, 静夜思, 春晓 is the
        // reverse of the save order.
        for (String name : new String[]{"春晓", "静夜思", "咏鹅"}) {
            File file = new File(app().getCacheDir(), name + ".mp3");
            // Creates an empty file, so the delete can later be checked with exists().
            new FileOutputStream(file).close();
            FileEntity entity = new FileEntity();
            entity.setFile_name(name);
            entity.setFile_path(file.getPath());
            entity.setFile_stuid("2001");
            entity.setFile_type("audio");
            entity.setFile_time("00:10");
            entity.setRecord_date("2026-01-01");
            FileService.getInstance().saveFile(entity);
        }
        // Student menu row 1 opens the local files screen.
        Activity files = more(story, 1);
        ListView lv = files.findViewById(R.id.story_audio_lv);
        assertTrue(rows(lv).matches(".*咏鹅.*静夜思.*春晓.*"));
        StoryFileScrollTabs tabs = files.findViewById(R.id.story_sel_file_stv);
        // Two tabs; the audio tab is reselected before the list is used.
        assertEquals(2, tabs.getTabCount());
        tabs.getTab(1).performClick();
        assertTrue(tabs.getTab(1).isSelected());
        tabs.getTab(0).performClick();

        // Position 1 is 静夜思. Delete plus confirm must remove its record and its file, taking the
        // count from 3 to 2.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.audio_delete).performClick();
        confirm();
        // The login id is passed as the number 2001 and must match the stuid "2001" saved above.
        assertEquals(2, FileService.getInstance().getFilesByLoginId(2001, "audio").size());
        assertFalse(new File(app().getCacheDir(), "静夜思.mp3").exists());
        assertFalse(rows(lv).contains("静夜思"));
        // After the delete, row 1 is 春晓. The upload entry's "story_local" extra must be the same
        // file, so the tap follows the list as it now stands.
        View second = lv.getAdapter().getView(1, null, lv);
        lv.performItemClick(second, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.audio_upload).performClick();
        FileEntity chosen = (FileEntity) nextStarted().getSerializableExtra("story_local");
        assertEquals(((TextView) second.findViewById(R.id.audio_title)).getText(), chosen.getFile_name());
        // The search text "春" must keep 春晓 and drop 咏鹅.
        EditText search = files.findViewById(R.id.audio_search_view).findViewById(R.id.search_text);
        search.setText("春");
        assertTrue(rows(lv).contains("春晓"));
        assertFalse(rows(lv).contains("咏鹅"));
    }

    /** A work with two pages of comments plays to its end; the next work shows its own comment. */
    @Test
    public void nextWorkShowsItsOwnComments() {
        assumeObjectBox();
        JsonObject rain = store().first("stories", "title", "春雨");
        // 21 comments: the first load shows 春雨评论1 and OnLoadMore brings 春雨评论21. The trailing '|'
        // in the checks keeps "1|" from matching inside "10|" to "19|".
        for (int i = 1; i <= 21; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("storyId", Store.num(rain, "id"));
            comment.addProperty("userId", 1001);
            comment.addProperty("content", "春雨评论" + i);
            comment.addProperty("bak1", "王芳");
            comment.addProperty("discussTime", String.valueOf(System.currentTimeMillis()));
            store().insert("storyComments", comment);
        }
        StoryPlayActivity play = playNewest(openStory(TEACHER), "春雨");
        waitFor("comments", () -> listed(play, R.id.story_detail_lv).contains("春雨评论1|"));
        // The refresh listener is called directly in place of a pull-up gesture.
        play.myRefreshListener.OnLoadMore();
        waitFor("more comments", () -> listed(play, R.id.story_detail_lv).contains("春雨评论21|"));

        // Ending playback moves to the next work. Its list must show that work's comment and none
        // of the 春雨 ones.
        play.onPlayStateListener.finish();
        waitFor("the next work's comment", () -> listed(play, R.id.story_detail_lv).contains("讲得真好！"));
        assertFalse(listed(play, R.id.story_detail_lv).contains("春雨评论"));
    }

    /** Praise and favourite tapped before either answer: both counts and icons follow. */
    @Test
    public void teacherPraisesAndCollectsAtOnce() {
        assumeObjectBox();
        StoryPlayActivity play = playNewest(openStory(TEACHER), "小燕子");
        JsonObject swallow = store().first("stories", "title", "小燕子");
        // Both taps happen with no idle between, so neither answer has arrived when the second tap
        // is made.
        play.findViewById(R.id.comment_like_iv).performClick();
        play.findViewById(R.id.comment_fav_iv).performClick();
        waitFor("praise and favourite", () -> Store.num(swallow, "praiseCount") == 4
                && store().list("storyCollections").size() == 1);
        // Time for any updates that follow the two answers.
        idle(500);
        TextView praised = play.findViewById(R.id.story_play_fav_pairse_num);
        // The label and both pref values must reflect both answers: praise 4 and favourite 1.
        assertTrue(praised.getText().toString(), praised.getText().toString().startsWith("4人点赞"));
        assertEquals(4, pref("comment_praise_flag", 0));
        assertEquals(1, pref("comment_fav_flag", 0));
    }

    /** Back from a row, then from the banner's work praised and collected: the rows of both tabs stay as they were. */
    @Test
    @SuppressWarnings("unchecked")
    public void teacherPraisesAndCollectsTheBannerWork() {
        assumeObjectBox();
        StoryActivity story = openStory(TEACHER);
        ActivityController<? extends Activity> home = opened;
        // Best is opened and a newest row played and closed first, so both tabs have their lists
        // loaded before the banner work.
        child(story.mTabView, TabLayout.class).getTabAt(2).select();
        waitFor("best", () -> listed(tab(story, 2), R.id.story_opus_news_lv).contains("柳树姑娘"));
        playNewest(story, "柳树姑娘").finish();
        opened.pause().stop().destroy();
        home.resume();
        Object newest = story.getSupportFragmentManager().getFragments().get(1);
        // recommentList being set means the banner has data. Gallery item 0 is then clicked
        // directly with a null view.
        waitFor("the banner", () -> field(newest, "recommentList") != null);
        ((FlowGalleryTopView) field(newest, "mTopView")).mFlowGallery.performItemClick(null, 0, 0);
        // As in playNewest, the home is paused before the play screen is taken.
        home.pause();
        StoryPlayActivity play = (StoryPlayActivity) follow();
        click(play, R.id.comment_like_iv);
        // The pref values serve as the sign that each answer arrived.
        waitFor("praise", () -> (int) pref("comment_praise_flag", 0) == 4);
        click(play, R.id.comment_fav_iv);
        waitFor("favourite", () -> (int) pref("comment_fav_flag", 0) == 1);
        play.finish();
        opened.pause().stop().destroy();
        home.resume();
        // Row 0 of newest must still show its own praise count 2 and not collected, and row 0 of
        // best must not be collected either.
        StoryBean willow = ((List<StoryBean>) field(newest, "storyList")).get(0);
        assertEquals("柳树姑娘", willow.getTitle());
        assertEquals(2, willow.getPraiseCount());
        assertFalse(willow.isCollect());
        Object best = story.getSupportFragmentManager().getFragments().get(2);
        assertFalse(((List<StoryBean>) field(best, "storyList")).get(0).isCollect());
    }

    /** A work opened from a subject's uploads and collected there: the subject's first row stays as it was. */
    @Test
    @SuppressWarnings("unchecked")
    public void teacherCollectsAWorkFromTheUploadsOfASubject() {
        assumeObjectBox();
        StoryActivity story = openStory(TEACHER);
        waitFor("subjects", () -> shows(story, "春天的故事"));
        rowWith(tab(story, 0), R.id.story_opus_news_lv, "春天的故事").performClick();
        Activity detail = follow();
        ActivityController<? extends Activity> detailScreen = opened;
        waitFor("works of the subject", () -> listed(detail, R.id.story_list_lv).contains("柳树姑娘"));
        click(detail, R.id.story_upload_detail);
        // The detail screen is paused while the uploads and play screens are in front.
        detailScreen.pause();
        FragmentActivity uploads = (FragmentActivity) follow();
        View uploaded = uploads.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor("uploaded", () -> listed(uploaded, R.id.story_opus_news_lv).contains("刘洋"));
        rowWith(uploaded, R.id.story_opus_news_lv, "刘洋").performClick();
        Activity works = follow();
        waitFor("his works", () -> listed(works, R.id.story_list_lv).contains("春雨"));
        rowWith(works.getWindow().getDecorView(), R.id.story_list_lv, "春雨").performClick();
        Activity play = follow();
        click(play, R.id.comment_fav_iv);
        waitFor("favourite", () -> (int) pref("comment_fav_flag", 0) == 1);
        // Resumed after the favourite; the detail screen's first bean must keep its title and stay
        // not collected.
        detailScreen.resume();
        StoryBean first = ((List<StoryBean>) field(detail, "storyList")).get(0);
        assertEquals("柳树姑娘", first.getTitle());
        assertFalse(first.isCollect());
    }

    /** Without the video right, typing in the video page's search keeps the right tip (no crash). */
    @Test
    public void studentSearchesVideosWithoutTheRight() {
        assumeObjectBox();
        StoryActivity story = openStory(STUDENT);
        Activity files = more(story, 1);
        ((StoryFileScrollTabs) files.findViewById(R.id.story_sel_file_stv)).getTab(1).performClick();
        // Tab 1 is the video page.
        idle(10);
        View video = files.findViewById(R.id.video_search_view);
        ((EditText) video.findViewById(R.id.search_text)).setText("春");
        idle(10);
        TextView tip = files.findViewById(R.id.story_video_file_tips);
        // After the search text, the tip must still show the video-right text and stay visible.
        assertEquals(files.getString(R.string.story_publish_video_right), tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** A class ticked, the app switched away and back, then OK: the class goes back to the subject. */
    @Test
    public void teacherPicksAClassAcrossAPause() {
        assumeObjectBox();
        // a fresh install: no classes were picked before
        StoryPublishSubjectActivity.groupCheckBox0 = null;
        // These statics outlive activity instances in the test process, so picks from an earlier
        // test would otherwise carry over.
        StoryPublishSubjectActivity.childCheckBox0 = null;
        StoryPublishSubjectActivity.isChecked0 = false;
        StoryActivity story = openStory(TEACHER);
        click(story, R.id.story_publish_button);
        Activity publish = open(nextStarted());
        click(publish, R.id.story_subject_choose_class);
        Intent toClasses = nextStarted();
        Activity classes = open(toClasses);
        ExpandableListView lv = classes.findViewById(R.id.story_subject_class_lv);
        lv.expandGroup(0);
        // Expanding group 0 gives its first child the flat list position 1, which is the position
        // passed to performItemClick.
        View row = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        String name = ((TextView) row.findViewById(R.id.childText)).getText().toString();
        lv.performItemClick(row, 1, 0);
        // The controller from open() runs the classes screen through a full pause, stop, restart
        // and resume before OK is pressed.
        opened.pause().stop().restart().start().resume();
        click(classes, R.id.story_subject_class_ok);
        // The picked class name must reach the publish screen's class button.
        shadowOf(publish).receiveResult(toClasses, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        idle(10);
        assertEquals(name, text(publish, R.id.story_subject_choose_class));
    }

    /** The subject menu of the class works offers every subject after "all"; the first one picked lists its works only. */
    @Test
    public void teacherFiltersClassWorksByTheFirstSubject() {
        assumeObjectBox();
        StoryListActivity list = (StoryListActivity) more(openStory(TEACHER), 0);
        // A non-null "lists" field on the subject menu means its entries have loaded.
        waitFor("subjects", () -> field(list.mSubjectView, "lists") != null);
        waitFor("every work", () -> listed(list, R.id.story_list_lv).contains("小燕子"));
        // Index 0 is "all", so index 1 is the first subject, 寓言新说.
        pick(list, R.id.story_list_subject_view, 1);
        assertEquals("寓言新说", list.mSubjectView.getMenuText());
        // After the pick, only that subject's works remain: 守株待兔 shows and 小燕子 does not.
        waitFor("its works", () -> listed(list, R.id.story_list_lv).contains("守株待兔"));
        assertFalse(listed(list, R.id.story_list_lv).contains("小燕子"));
    }
}
