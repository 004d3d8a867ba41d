package net.allerex.zaomeng.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.story.student.StoryFileScrollTabs;
import net.allerex.zaomeng.story.teacher.StoryPublishSubjectActivity;

import org.junit.Test;

/** Story jobs that went wrong before issue 34's mends, each from the start as a user does it. */
public class StoryMendsBTest extends AppTestBase {
    static final String TEACHER = "13800000001", STUDENT = "13800000004";

    private static StoryActivity openStory(String user) {
        return (StoryActivity) openMenu(user, "GS");
    }

    /** Taps row pos of the "more" menu. */
    private static Activity more(StoryActivity story, int pos) {
        ((ViewGroup) story.mItemClickQuickAction.getContentView()).getChildAt(pos).performClick();
        return follow();
    }

    private static <T> T child(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = child(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The last row of a list laid out tall enough to hold every row whose texts hold text. */
    private static View rowWith(View parent, int listId, String text) {
        RecyclerView rv = parent.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            if (texts(rv.getChildAt(i), new StringBuilder()).toString().contains(text)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Without the video right, typing in the video page's search keeps the right tip (no crash). */
    @Test
    public void studentSearchesVideosWithoutTheRight() {
        assumeObjectBox();
        StoryActivity story = openStory(STUDENT);
        Activity files = more(story, 1);
        ((StoryFileScrollTabs) files.findViewById(R.id.story_sel_file_stv)).getTab(1).performClick();
        idle(10);
        View video = files.findViewById(R.id.video_search_view);
        ((EditText) video.findViewById(R.id.search_text)).setText("春");
        idle(10);
        TextView tip = files.findViewById(R.id.story_video_file_tips);
        assertEquals(files.getString(R.string.story_publish_video_right), tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** Praise and favourite tapped before either answer: both counts and icons follow. */
    @Test
    public void teacherPraisesAndCollectsAtOnce() {
        assumeObjectBox();
        StoryActivity story = openStory(TEACHER);
        child(story.mTabView, TabLayout.class).getTabAt(1).select();
        View newest = story.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor("newest", () -> rowWith(newest, R.id.story_opus_news_lv, "小燕子") != null);
        rowWith(newest, R.id.story_opus_news_lv, "小燕子").performClick();
        StoryPlayActivity play = (StoryPlayActivity) follow();
        JsonObject swallow = BackendServer.get().store().first("stories", "title", "小燕子");
        play.findViewById(R.id.comment_like_iv).performClick();
        play.findViewById(R.id.comment_fav_iv).performClick();
        waitFor("praise and favourite", () -> Store.num(swallow, "praiseCount") == 4
                && BackendServer.get().store().list("storyCollections").size() == 1);
        idle(500);
        TextView praised = play.findViewById(R.id.story_play_fav_pairse_num);
        assertTrue(praised.getText().toString(), praised.getText().toString().startsWith("4人点赞"));
        assertEquals(4, pref("comment_praise_flag", 0));
        assertEquals(1, pref("comment_fav_flag", 0));
    }

    /** A class ticked, the app switched away and back, then OK: the class goes back to the subject. */
    @Test
    public void teacherPicksAClassAcrossAPause() {
        assumeObjectBox();
        // a fresh install: no classes were picked before
        StoryPublishSubjectActivity.groupCheckBox0 = null;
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
        View row = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        String name = ((TextView) row.findViewById(R.id.childText)).getText().toString();
        lv.performItemClick(row, 1, 0);
        opened.pause().stop().restart().start().resume();
        click(classes, R.id.story_subject_class_ok);
        shadowOf(publish).receiveResult(toClasses, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        idle(10);
        assertEquals(name, text(publish, R.id.story_subject_choose_class));
    }
}
