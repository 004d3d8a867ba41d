package net.allerex.zaomeng.story;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.AppTestBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Story jobs whose results the mends of issue 34 changed, each from the start as a user does it. */
public class StoryMendsATest extends AppTestBase {
    static final String TEACHER = "13800000001";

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

    /** The texts of all rows of a list, laid out tall enough to hold every row. */
    private static String listed(View parent, int listId) {
        RecyclerView rv = parent.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        return texts(rv, new StringBuilder()).toString();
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

    /** The view of tab i of the story home. */
    private static View tab(StoryActivity story, int i) {
        return story.getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** The last row of a list whose texts hold text (the banner above the rows may too). */
    private static View rowWith(View parent, int listId, String text) {
        listed(parent, listId);
        RecyclerView rv = parent.findViewById(listId);
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            if (texts(rv.getChildAt(i), new StringBuilder()).toString().contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** A work with two pages of comments plays to its end; the next work shows its own comment. */
    @Test
    public void nextWorkShowsItsOwnComments() {
        assumeObjectBox();
        Store store = BackendServer.get().store();
        JsonObject rain = store.first("stories", "title", "春雨");
        for (int i = 1; i <= 21; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("storyId", Store.num(rain, "id"));
            comment.addProperty("userId", 1001);
            comment.addProperty("content", "春雨评论" + i);
            comment.addProperty("bak1", "王芳");
            comment.addProperty("discussTime", String.valueOf(System.currentTimeMillis()));
            store.insert("storyComments", comment);
        }
        StoryActivity story = (StoryActivity) openMenu(TEACHER, "GS");
        ActivityController<? extends Activity> home = opened;
        child(story.mTabView, TabLayout.class).getTabAt(1).select();
        waitFor("newest", () -> listed(tab(story, 1), R.id.story_opus_news_lv).matches(".*春雨.*小燕子.*"));
        rowWith(tab(story, 1), R.id.story_opus_news_lv, "春雨").performClick();
        home.pause();
        StoryPlayActivity play = (StoryPlayActivity) follow();
        View root = play.getWindow().getDecorView();
        waitFor("comments", () -> listed(root, R.id.story_detail_lv).contains("春雨评论1|"));
        play.myRefreshListener.OnLoadMore();
        waitFor("more comments", () -> listed(root, R.id.story_detail_lv).contains("春雨评论21|"));

        play.onPlayStateListener.finish();
        waitFor("the next work's comment", () -> listed(root, R.id.story_detail_lv).contains("讲得真好！"));
        assertFalse(listed(root, R.id.story_detail_lv).contains("春雨评论"));
    }
}
