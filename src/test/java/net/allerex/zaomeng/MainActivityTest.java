/*
 * Logs in as the teacher account from the launch screen and checks the main screen's five tab
 * labels, that the pager starts on index 1, and the names in the workbench grid. The expected
 * names come from the backend store. The menu flags of every role of user 1003 are gathered into a
 * set, then the store's menus list is walked in its own order, keeping each menu whose flag is in
 * that set. The grid's order must therefore follow the menus list, not the roles.
 */
package net.allerex.zaomeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.anarchy.classify.ClassifyView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.allerex.zaomeng.compoent_basic.view.MainViewPager;
import net.allerex.zaomeng.main.MainActivity;
import net.allerex.zaomeng.main.MainTabAdapter;
import net.allerex.zaomeng.module.workbeach.WorkbeachFragment;

import org.junit.Test;

/** The main screen after a teacher's log-in: five tabs, the workbench first, the role's menus. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void showsFiveTabsWithTheRolesMenusOnTheWorkbench() {
        assumeObjectBox();
        launch();
        logIn(follow(), "13800000006", PASSWORD);
        Activity main = follow();
        assertEquals(MainActivity.class, main.getClass());

        TabLayout tabs = main.findViewById(R.id.main_tab);
        int[] texts = {R.string.main_tab_home, R.string.main_tab_workbench, R.string.main_tab_recom,
                R.string.main_tab_contact, R.string.main_tab_person};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            TextView tv = tabs.getTabAt(i).getCustomView().findViewById(R.id.main_tab_tv);
            assertEquals(main.getString(texts[i]), tv.getText().toString());
        }
        MainViewPager pager = main.findViewById(R.id.main_vp);
        // The pager opens on index 1, the workbench, not on the first tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((MainTabAdapter) pager.getAdapter()).getItem(1) instanceof WorkbeachFragment);

        // the menus of 赵磊's roles (2 and 3), in the server's order
        Store store = BackendServer.get().store();
        // A set, so a flag shared by two roles counts once; its own order does not matter, because
        // the menus loop decides the order.
        Set<String> flags = new LinkedHashSet<>();
        for (long roleId : Store.nums(store.find("users", 1003), "roleId")) {
            flags.addAll(Store.strs(store.find("roles", roleId), "menus"));
        }
        List<String> expected = new ArrayList<>();
        for (com.google.gson.JsonObject menu : store.list("menus")) {
            if (flags.contains(Store.str(menu, "flag"))) expected.add(Store.str(menu, "name"));
        }
        RecyclerView grid = ((ClassifyView) main.findViewById(R.id.workbeach_classify_view)).getMainRecyclerView();
        // Polls the item count first, since comparing names against a half-filled grid would fail.
        waitFor("the workbench menus", () -> grid.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, names(grid));
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView grid) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(grid.getContext()), 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.i_work_folder_name)).getText().toString());
        }
        return names;
    }
}
