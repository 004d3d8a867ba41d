/*
 * Shows repair orders as one tab per status, each tab a RepairFragment. onCreate reads the push
 * map, the workbench entry and the initial tab index from the intent, then requests the status
 * list and base type data from RepairPresenter. showStatusList builds the tabs and showBaseData
 * sorts the types into device and place lists, also handing place types to tabs that already
 * exist, whether or not tabs are built yet. The backHome flag decides whether leaving also calls
 * the ComponentApp to_login_action, and a PushRepairEvent on the bus restarts the screen.
 */
package net.allerex.zaomeng.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.R2;
import net.allerex.zaomeng.repair.data.entity.RepairStatisicEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.old.presenter.RepairPresenter;
import net.allerex.zaomeng.repair.old.ui.RepairSearchView;
import net.allerex.zaomeng.repair.old.view.IRepairView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RepairActivity extends BaseActivity<IRepairView, RepairPresenter> implements IRepairView {
    /**
     * Intent extra key for the index of the tab to select once tabs are built; when absent it
     * defaults to 0, the first tab.
     */
    public static final String REPAIR_UPDATE = "update_repair";

    @BindView(R2.id.repair_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.repair_tb)
    TabLayoutView mTabView;
    @BindView(R2.id.repair_old_tipsview)
    BasicTipsView mBasicTipsView;

    /**
     * The left button repeats the hardware back key logic in onKeyDown; the middle and right
     * clicks do nothing.
     */
    BasicToolBar.AppToolBarListener toobarListener = new BasicToolBar.AppToolBarListener() {

        @Override
        public void onLeftClick(View view) {
            // When the screen was opened from a push with backHome true, the ComponentApp
            // to_login_action call runs before finishing.
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
        }

        @Override
        public void onMiddClick(View view) {

        }

        @Override
        public void onRightClick(View view) {

        }
    };
    private String[] titles;
    private List<Fragment> fragments;
    private WorkBeachEntity workBeachEntity;
    /**
     * Set only from the push_data_flag map; stays false when the activity is opened without it.
     */
    private boolean backHome;
    /**
     * Filled by showBaseData: entries of type "1" go to deviceTypes, entries of type "2" to
     * placeTypes.
     */
    private List<RepairBaseTypeResponse.RepairTypeBean> deviceTypes;
    private List<RepairBaseTypeResponse.RepairTypeBean> placeTypes;

    private int update_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setAppToolBarListener(toobarListener);
        EventBus.getDefault().register(this);
        // The push payload arrives as a serialized map; when present it must hold a Boolean under
        // push_back_home, since the cast unboxes that value.
        Map<String, Object> msg = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (msg != null) {
            backHome = (boolean) msg.get("push_back_home");
        }

        workBeachEntity = (WorkBeachEntity)getIntent().getSerializableExtra("open_flag");
        // The workbench entry's name is saved under TITLE so that a later launch without
        // open_flag, such as the restart in pushRepair, can reuse it; with nothing saved the title
        // is empty.
        if(workBeachEntity != null){
            AppSharPre.put(this,"TITLE",workBeachEntity.getName());
            mToolbar.setTitle(workBeachEntity.getName());
        }
        else {
            String title = (String) AppSharPre.get(this,"TITLE","");
            mToolbar.setTitle(title);
        }

        update_status = getIntent().getIntExtra(REPAIR_UPDATE, 0);

        // Created before the presenter requests so that showBaseData has lists to append to.
        deviceTypes = new ArrayList<>();
        placeTypes = new ArrayList<>();

        presenter.getStatusList();
        presenter.getBaseData();
    }

    @Override
    public boolean isAll() {
        // True only when RightService reports that the user holds the
        // RightConstants.Repair.GZCKSYBX right.
        return RightService.getInstance().hasRight(RightConstants.Repair.GZCKSYBX.toString());
    }

    @Override
    public void showStatusList(List<RepairStatisicEntity> list) {
        // When CollUtils.isNull reports the list as missing, the empty tips view is shown and no
        // tabs are built.
        if (CollUtils.isNull(list)) {
            setTipsView(mBasicTipsView, BasicTipsView.EMPTY, mTabView);
            return;
        }
        setTipsView(mBasicTipsView, BasicTipsView.NORMAL, mTabView);

        // titles, fragments and counts are filled index by index, so tab i shows entry i's name,
        // its RepairFragment and its count. Each call replaces fragments, so a later showBaseData
        // reaches only the new set.
        int number = list.size();
        titles = new String[number];
        fragments = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            RepairStatisicEntity entity = list.get(i);
            titles[i] = entity.getName();
            fragments.add(RepairFragment.newInstance(entity.getStatus(), entity.getName()));
            counts.add(list.get(i).getCount());
        }

        mTabView.setTabView(titles, fragments);
        mTabView.initTabLayoutView();
        mTabView.setMode(TabLayout.MODE_SCROLLABLE);
        mTabView.setCountNums(counts);
        // Selects the tab given by REPAIR_UPDATE: with the default 0 the first status tab opens,
        // and with three statuses a value of 2 opens the third.
        mTabView.setCurrentItem(update_status);
    }

    @Override
    public void showBaseData(List<RepairBaseTypeResponse.RepairTypeBean> data) {
        // Types other than "1" and "2" are ignored; entries are appended, so a second call adds
        // them again rather than replacing the lists.
        for (RepairBaseTypeResponse.RepairTypeBean entity : data) {
            if (entity.getType().equals("1")) {
                deviceTypes.add(entity);
            } else if (entity.getType().equals("2")) {
                placeTypes.add(entity);
            }
        }
        // Tabs built before the types arrived get the place list for their search views here.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // The cast holds because every fragment in the list comes from
                // RepairFragment.newInstance in showStatusList; a fragment whose search view is
                // still null is skipped and gets no place types here.
                RepairSearchView search = ((RepairFragment) fragment).repairSearchView;
                if (search != null) {
                    search.setPlaceTypeBean(placeTypes);
                }
            }
        }
    }

    /**
     * Returned by reference, so callers see entries that showBaseData adds later.
     */
    public List<RepairBaseTypeResponse.RepairTypeBean> getDeviceTypes() {
        return deviceTypes;
    }

    public List<RepairBaseTypeResponse.RepairTypeBean> getPlaceTypes() {
        return placeTypes;
    }

    @Override
    public void loading() {
        setTipsView(mBasicTipsView, BasicTipsView.LOADING, mTabView);
    }

    /**
     * Errors reuse the empty state, with the message set before the view switches to it.
     */
    @Override
    public void tips(String msg) {
        mBasicTipsView.setErrorMsg(msg);
        setTipsView(mBasicTipsView, BasicTipsView.EMPTY, mTabView);
    }

    @Override
    protected RepairPresenter createPresenter() {
        return new RepairPresenter(this);
    }

    /**
     * Delivered on the main thread: the activity finishes with no transition and starts a fresh
     * copy whose intent has no extras, so the new one has backHome false, takes its title from the
     * saved TITLE and opens the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushRepair(PushRepairEvent repair) {
        finish();
        overridePendingTransition(0, 0);
        Intent intent = new Intent(RepairActivity.this, RepairActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics can pair them, alongside the
        // session calls in onResume and onPause.
        MobclickAgent.onPageStart("RepairActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RepairActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops holding and calling this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after the same backHome check as the toolbar's left
        // button; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class PushRepairEvent {

    }
}
