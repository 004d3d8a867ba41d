package net.allerex.zaomeng.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.AppTestBase;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.module.workbeach.WorkMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The story jobs of menu GS, each from the start as a user does them. */
public class StoryJobsTest extends AppTestBase {
    static final String TEACHER = "13800000001", STUDENT = "13800000004";

    /** Logs in, lets the main screen load the menus and taps GS as the workbench does. */
    private static StoryActivity openStory(String user) {
        launch();
        logIn(follow(), user, PASSWORD);
        follow();
        waitFor("menus", () -> MenusService.getInstance().getMenusByFlag("GS") != null);
        WorkMenu.gotoMenu(MenusService.getInstance().getMenusByFlag("GS"));
        return (StoryActivity) follow();
    }

    private static Store store() {
        return BackendServer.get().store();
    }

    /** Taps row pos of the "more" menu. */
    private static Activity more(StoryActivity story, int pos) {
        ((ViewGroup) story.mItemClickQuickAction.getContentView()).getChildAt(pos).performClick();
        return follow();
    }

    private static int rows(View parent, int listId) {
        RecyclerView rv = parent.findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void explore() {
        assumeObjectBox();
        StoryActivity story = openStory(STUDENT);
        idle(2000);
        System.out.println(screen(story));
        Activity mine = more(story, 0);
        idle(2000);
        System.out.println(screen(mine));
    }
}
