/*
 * Shows two tabs of repair lists, each backed by a SimpleRepairFragment, under a toolbar titled
 * from the WorkBeachEntity passed in the "open_flag" extra. onCreate binds the views, registers
 * with EventBus and reads an optional push-data map, then init builds the tabs and keeps typed
 * references to both fragments. Reject, update and transfer events are delivered on the main
 * thread and make those fragments reload. Leaving through the back key or the toolbar's left
 * button finishes the activity, first calling the "to_login_action" action when push_back_home was
 * set, and onDestroy may ask MessageManager to refresh the message count.
 */
package net.allerex.zaomeng.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.message.MessageManager;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.R2;
import net.allerex.zaomeng.repair.simple.event.RejectSuccessEvent;
import net.allerex.zaomeng.repair.simple.event.TransferSuccessEvent;
import net.allerex.zaomeng.repair.simple.event.UpdateRepairEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleRepairActivity extends BaseActivity {
    private static final String TAG = SimpleRepairActivity.class.getSimpleName();

    @BindView(R2.id.simple_repair_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.simple_repair_tb)
    TabLayoutView mTabLayout;

    /**
     * Tab titles, filled in init; the title at index i labels fragments.get(i).
     */
    public String[] tabs = null;
    /**
     * getFragment appends to this list, so it holds exactly two entries only because init runs
     * once per activity instance.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private SimpleRepairFragment mRepairFragment0;
    private SimpleRepairFragment mRepairFragment1;
    private WorkBeachEntity workBeachEntity;
    /**
     * Stays false unless push data is present, so a normal launch just finishes on back.
     */
    private boolean backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_activity);

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the whole life of the activity.
        EventBus.getDefault().register(this);

        setOrChangeTranslucentColor(mToolbar.getMyToolBar(),null);
        // The toolbar title and the count check in onDestroy both read this entity, so every
        // launch needs the "open_flag" extra.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mToolbar.setTitle(workBeachEntity.getName());
        mToolbar.setAppToolBarListener(toolbarListener);
        Map<String,Object> pushData = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if(pushData != null) {
            backHome = (Boolean) pushData.get("push_back_home");
        }
        init();
    }

    private void init() {
        tabs = new String[]{getString(R.string.repair_no_action), getString(R.string.repair_has_action)};
        mTabLayout.setTabView(tabs, getFragment());
        mTabLayout.initTabLayoutView();
        //获取fragments
        mRepairFragment0 = (SimpleRepairFragment) fragments.get(0);
        mRepairFragment1 = (SimpleRepairFragment) fragments.get(1);
    }

    private List<Fragment> getFragment() {
        fragments.add(SimpleRepairFragment.newInstance("1"));
        fragments.add(SimpleRepairFragment.newInstance("4"));
        return fragments;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rejectSuccess(RejectSuccessEvent event) {
        AppLog.i(TAG, "驳回成功,重新请求数据");
        // Both tabs are refreshed, on the main thread as ThreadMode.MAIN requires, because the
        // handler touches fragment views.
        mRepairFragment0.update();
        mRepairFragment1.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRepair(UpdateRepairEvent event) {
        AppLog.i(TAG, "修改报修成功,重新请求数据");
        mRepairFragment0.update();
        mRepairFragment1.update();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferSuccess(TransferSuccessEvent event) {
        AppLog.i(TAG, "转交成功,重新请求数据");
        // A transfer reloads only the first tab and leaves the second as it is.
        mRepairFragment0.update();
    }

    @OnClick(R2.id.btn_repair)
    public void repairBtn(View view) {
        startActivity(new Intent(this, SimpleRepairApplyActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Refreshes the message count only when num is a non-empty positive integer: "3" calls
        // updateMessageNum, while "0" or an empty value does not, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if(!StringUtils.isNull(workBeachEntity.getNum()) && Integer.parseInt(workBeachEntity.getNum()) > 0) {
            MessageManager.getInstance().updateMessageNum();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not run as well; the
        // steps match onLeftClick in toolbarListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(backHome) {
                CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same TAG so the
        // analytics agent can time this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }

    /**
     * Only the left button acts; the middle and right callbacks are empty.
     */
    BasicToolBar.AppToolBarListener toolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            if(backHome) {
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
}
