/*
 * Hosts the sign-in home screen with two tabs, student sign-in first and teacher sign-in second,
 * each backed by its own fragment. onCreate binds the views and takes the toolbar title from the
 * workbench entry in the open_flag extra. It also reads an optional push map that decides whether
 * leaving the screen first calls the app component's login action. The toolbar's right button
 * opens the sign-in record screen in teacher mode. Both the left button and the hardware back key
 * go through goback.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.billy.cc.core.component.CC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SignMyRecordActivity;

/**
 * 扫码签到 --- 教师端从首页点击功能 进入的首页
 * 考勤统计
 * 教师扫码签到
 */
public class SigninTeacherActivity extends BaseActivity {

    private List<Fragment> fragments;
    private String[] tabs = null;

    //工作台信息
    private WorkBeachEntity workBeachEntity;
    /**
     * Set only from the push map; when it is true, goback calls the ComponentApp login action
     * before finishing.
     */
    private boolean backHome;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    /**
     * 标题栏
     */
    @BindView(R.id.sigin_teacher_toolbar)
    BasicToolBar mBasicToolbar;
    /**
     * tab切换栏
     */
    @BindView(R.id.sigin_tab_layout_view)
    TabLayoutView mTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_teacher_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mBasicToolbar.getMyToolBar(),null);
        // The open_flag extra is required, because its name is used as the toolbar title a few
        // lines below.
        workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");
        if (map != null) {
            // The push_back_home value is unboxed to boolean, so whenever the map is present it
            // must hold a Boolean under that key.
            backHome = (boolean) map.get("push_back_home");
        }
        mBasicToolbar.setTitle(workBeachEntity.getName());
        init();
        //初始化地图sdk
        SDKInitializer.initialize(getApplicationContext());
    }

    private void init(){
        mBasicToolbar.setAppToolBarListener(mToolListener);
        mBasicToolbar.setRightTitle(R.string.signin_record);
        // Titles are matched to getFragments by index: the student tab comes first and the teacher
        // tab second.
        tabs = new String[]{getString(R.string.signin_student_sigin),getString(R.string.signin_teacher_sigin)};
        mTabView.setTabView(tabs, getFragments());
        mTabView.initTabLayoutView();

    }


    private List<Fragment> getFragments() {
        fragments = new ArrayList<>();
        fragments.add(StudentTabFragment.newInstance());
        fragments.add(TeacherTabFragment.newInstance());
        return fragments;
    }

    BasicToolBar.AppToolBarListener mToolListener =new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            goback();
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(SigninTeacherActivity.this, SignMyRecordActivity.class);
            // true marks the record screen as opened from the teacher side.
            intent.putExtra("key_of_isteacher",true);
            startActivity(intent);
        }

        @Override
        public void onMiddClick(View v) {

        }



    };

    private void goback() {
        if (backHome) {
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it takes the same route as the toolbar's left button,
        // including the optional login action.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            goback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
