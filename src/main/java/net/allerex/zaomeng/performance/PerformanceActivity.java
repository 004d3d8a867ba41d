/*
 * Hosts PerformanceFragment under a toolbar titled with the name of the WorkBeachEntity passed as
 * "open_flag". When the launch carried push data with "push_back_home" set, leaving the page runs
 * the app component's login action before finishing. Users holding the RightConstants.Common.BXFB
 * right get a right-hand toolbar button that opens PerformanceEditActivity. An OK result from that
 * screen refreshes the fragment's list. Page views are reported to Umeng analytics in onResume and
 * onPause.
 */
package net.allerex.zaomeng.performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class PerformanceActivity extends BaseActivity{
    private PerformanceFragment fragment;
    public static final String EXTRA_KEY_PER = "EXTRA_KEY_PER";
    private boolean backHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_activity);
        BasicToolBar toolBar = findViewById(R.id.performance_activity_toolBar);
        // The push map is absent on launches without a "push_data_flag" extra, and backHome then
        // stays false.
        Map<String, Object> pushData = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (pushData != null)
            backHome = (boolean) pushData.get("push_back_home");
        WorkBeachEntity data = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolBar.setTitle(data.getName());
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        // The toolbar listener is set only inside this branch, so the left-button backHome
        // handling applies only to users with this right. The Back key handling in onKeyDown
        // applies to every user.
        if (RightService.getInstance().hasRight(RightConstants.Common.BXFB.toString())) {
            toolBar.setRightTitle(getString(R.string.performance_publish2));
            toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View v) {
                    if (backHome)
                        CC.obtainBuilder("ComponentApp")
                                .setActionName("to_login_action")
                                .build().call();
                    finish();
                }

                @Override
                public void onMiddClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    Intent intent1 = new Intent(mActivity, PerformanceEditActivity.class);
                    // The request code is not checked in onActivityResult; any RESULT_OK refreshes
                    // the list.
                    startActivityForResult(intent1, 0);
                }
            });
        }

        fragment = new PerformanceFragment();
        // The field keeps the fragment reference that onActivityResult uses for the refresh.
        getSupportFragmentManager().beginTransaction().replace(R.id.performance_activity_fl,fragment).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            fragment.refreshList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the login action can run before finishing, in place of the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHome)
                CC.obtainBuilder("ComponentApp")
                        .setActionName("to_login_action")
                        .build().call();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PerformanceActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PerformanceActivity");
        MobclickAgent.onPause(this);
    }
}
