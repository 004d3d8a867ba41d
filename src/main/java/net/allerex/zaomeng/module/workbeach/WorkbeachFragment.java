package net.allerex.zaomeng.module.workbeach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anarchy.classify.ClassifyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkCategoryEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.event.MessageEvent;
import net.allerex.zaomeng.compoent_basic.event.WorkMenuEvent;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:工作台
 * The menus of the logged-in role, as the cache stored them, in a grid; the folders the user made
 * hold their menus. A tap opens the menu's module through WorkMenu.
 */
public class WorkbeachFragment extends BaseFragment {
    private static final String TAG = "WorkbeachFragment";
    private ClassifyView mClassifyView;
    private BasicTipsView mTipsView;
    private WorkAdapter mAdapter;

    public static WorkbeachFragment newInstance() {
        Bundle bundle = new Bundle();
        WorkbeachFragment fragment = new WorkbeachFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Menus saved by the cache and new unread counts arrive as events.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_workbeach_fragment, container, false);
        mClassifyView = (ClassifyView) view.findViewById(R.id.workbeach_classify_view);
        mTipsView = (BasicTipsView) view.findViewById(R.id.workbeach_tips_view);
        mAdapter = new WorkAdapter(getActivity());
        mAdapter.setOnItemClickListener(new WorkAdapter.OnItemClickListener() {
            @Override
            public void onMenuClick(WorkBeachEntity beachEntity) {
                WorkMenu.gotoMenu(beachEntity);
            }
        });
        // A folder opens in this dialog: its name (tap to rename) above its menus.
        mClassifyView.setSubLayout(R.layout.main_work_sub_dialog, R.id.sub_container);
        mClassifyView.setAdapter(mAdapter);
        initWorkMenus();
        // MainActivity starts a cache refresh with the screen, which brings the menus of a first
        // log-in; until they arrive the grid shows it is loading.
        if (CollUtils.isNull(mAdapter.getMenuSource())) {
            setTipsView(mTipsView, BasicTipsView.LOADING, mClassifyView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Reloads the grid from the stored menus of the logged-in role. Before the view exists this
     * does nothing; onCreateView loads them then.
     */
    public void initWorkMenus() {
        if (mAdapter == null) {
            return;
        }
        List<WorkBeachEntity> menus = loadMenus();
        AppLog.d(TAG, "工作台菜单数目：" + menus.size());
        if (CollUtils.isNull(menus)) {
            setTipsView(mTipsView, BasicTipsView.EMPTY, mClassifyView);
        } else {
            setTipsView(mTipsView, BasicTipsView.NORMAL, mClassifyView);
        }
        mAdapter.setMenuSource(menus);
    }

    /**
     * After a role switch: the next getLoginUser reads the new role, and the old role's menus
     * leave the grid until initWorkMenus loads the new ones.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (mAdapter != null) {
            mAdapter.setMenuSource(new ArrayList<WorkBeachEntity>());
        }
    }

    /**
     * The stored menus in their stored order, each folder taking its menus out of the list and
     * standing at its own position.
     */
    private List<WorkBeachEntity> loadMenus() {
        MenusService service = MenusService.getInstance();
        List<WorkBeachEntity> menus = new ArrayList<>();
        List<WorkBeachEntity> stored = service.getMenusByLoginId(getLoginUser().getId());
        if (stored != null) {
            menus.addAll(stored);
        }
        List<WorkCategoryEntity> groups = new ArrayList<>();
        List<WorkCategoryEntity> storedGroups = service.getMenusGroups();
        if (storedGroups != null) {
            groups.addAll(storedGroups);
        }
        Collections.sort(groups, new Comparator<WorkCategoryEntity>() {
            @Override
            public int compare(WorkCategoryEntity o1, WorkCategoryEntity o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });
        for (WorkCategoryEntity category : groups) {
            if (StringUtils.isNull(category.getFlags())) {
                continue;
            }
            WorkBeachGroupEntity group = new WorkBeachGroupEntity();
            group.setCategory(category.getCategory());
            group.setFlag(category.getFlags());
            // WorkAdapter puts a newly merged menu first in the folder but last in its flags, so
            // the flags are read back to front.
            String[] flags = category.getFlags().split(",");
            for (int i = flags.length - 1; i >= 0; i--) {
                WorkBeachEntity menu = takeMenu(menus, flags[i]);
                if (menu != null) {
                    group.addChild(menu);
                }
            }
            // A folder whose menus the role no longer has stays hidden.
            if (group.getChildCount() > 0) {
                menus.add(Math.min(Math.max(category.getPosition(), 0), menus.size()), group);
            }
        }
        setMessageNum(menus);
        return menus;
    }

    private WorkBeachEntity takeMenu(List<WorkBeachEntity> menus, String flag) {
        for (int i = 0; i < menus.size(); i++) {
            WorkBeachEntity menu = menus.get(i);
            if (!(menu instanceof WorkBeachGroupEntity) && flag.equals(menu.getFlag())) {
                return menus.remove(i);
            }
        }
        return null;
    }

    /**
     * Puts the latest unread count on every menu, inside folders too.
     */
    private void setMessageNum(List<WorkBeachEntity> menus) {
        MessageManager manager = MessageManager.getInstance();
        for (WorkBeachEntity menu : menus) {
            if (menu instanceof WorkBeachGroupEntity) {
                WorkBeachGroupEntity group = (WorkBeachGroupEntity) menu;
                for (int i = 0; i < group.getChildCount(); i++) {
                    WorkBeachEntity child = group.getChild(i);
                    child.setNum(String.valueOf(manager.getMessageNum(child.getFlag())));
                }
            } else {
                menu.setNum(String.valueOf(manager.getMessageNum(menu.getFlag())));
            }
        }
    }

    /**
     * MenusService saved the menus of the role.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkMenuEvent(WorkMenuEvent event) {
        initWorkMenus();
    }

    /**
     * New unread counts from MessageManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (mAdapter == null || mAdapter.getMenuSource() == null) {
            return;
        }
        setMessageNum(mAdapter.getMenuSource());
        mAdapter.notifyDataSetChanged();
    }
}
