/*
 * Hosts a two-tab sign-in screen whose pages depend on the boolean KEY_IS_GLY extra. When that
 * extra is true, the tabs are built at once from the two history fragments. Otherwise, a teacher
 * sign-in request goes out through SigninModel and a loading tip covers the tabs. The default
 * pages (TeacherSignFragment and an attendance fragment created with false) then wait in
 * mFragmentList until the callback decides whether to swap them for the signed-in pair and build
 * the tabs. ChooseAttendanceDialogFragment reaches the attendance page through callFragmentMethod.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.model.SigninModel;
import net.allerex.zaomeng.component_web.module.data.response.SiginTeacherDataResponse;

/**
 * 老师签到
 */
public class AttendanceSignActivity extends BaseActivity {

    private FragmentPagerAdapter mFragmentPagerAdapter;
    private static final String[] TABS = new String[]{"老师签到", "学生考勤"};
    private BasicToolBar mToolbar;
    private TabLayoutView mTabView;
    private BasicTipsView mTipsView;
    private FragmentManager mSupportFragmentManager;
    /**
     * Pages for the tab view, matched by position to TABS; every path puts exactly two fragments
     * here.
     */
    private List<Fragment> mFragmentList;
    public static final String KEY_IS_GLY = "key_is_gly";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_choose_sign);

        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.signin_toolbar);
        mTabView = findViewById(R.id.signin_tabview);

        mTipsView = findViewById(R.id.signin_tipsview);

        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        mFragmentList = new ArrayList<>();

        // A missing extra reads as false, so the teacher path is the default.
        boolean is_gly = getIntent().getBooleanExtra(KEY_IS_GLY, false);

        mToolbar.setAppToolBarListener(toolbarListener);

        if (is_gly) {
            //是管理员
            mFragmentList.add(TeacherHistoryFragment.newInstance());

            mFragmentList.add(StuHistoryFragment.newInstance());

            mTabView.setTabView(TABS, mFragmentList);

            mTabView.initTabLayoutView();

        } else {
            //是老师
            getSiginInfo();

            // The request is issued before this tip and the default pages are set up; the callback
            // builds tabs from whatever mFragmentList holds when it runs.
            setTipsView(mTipsView, BasicTipsView.LOADING, mTabView);

            mFragmentList.add(TeacherSignFragment.newInstance());

            mFragmentList.add(StudentAttendanceFragment.newInstance(false));

            // Only the teacher path sets a right title; its click opens HistoricalRecordActivity
            // through toolbarListener.
            mToolbar.setRightTitle(R.string.web_sigin_historical_record);
        }
    }

    /**
     * call the method in the student attendance fragment
     *
     * @param time
     */
    public void callFragmentMethod(String time) {
        //call the method in the fragment
        StudentAttendanceFragment fragment = (StudentAttendanceFragment) mFragmentList.get(1);
        // Index 1 is the attendance page in both teacher lists (created with false by default,
        // with true after sign-in); time is the 1-based choice string from
        // ChooseAttendanceDialogFragment, for example "2" for its second item.
        fragment.addStudentSignByTeacher(time);
    }

    public void notifyDataSetChanged() {

        // Relaunches with a bare Intent, so the new instance has no KEY_IS_GLY extra, takes the
        // teacher path and requests sign-in info again.
        AttendanceSignActivity.this.finish();

        startActivity(new Intent(AttendanceSignActivity.this,AttendanceSignActivity.class));
    }

    /**
     * get sigin info
     */
    private void getSiginInfo() {
        // Offline, only a toast is shown; the loading tip set right after this call stays up and
        // the tabs are never built.
        if (NetworkUtils.isConnected()) {
            SigninModel model = new SigninModel(AttendanceSignActivity.this);
            model.getTeacherSiginInfo(new ResultCallback<SiginTeacherDataResponse>() {
                @Override
                public void onSuccess(SiginTeacherDataResponse response) {
                    // Code.SUCCESS is the only case that builds the tabs. Any other code, or
                    // onError, leaves only the error tip.
                    if (response.getCode() == Code.SUCCESS) {
                        setTipsView(mTipsView, BasicTipsView.NORMAL, mTabView);

                        // A success code with no data still shows the error tip, but execution
                        // continues and builds the tabs from the default pages.
                        if (response.data == null) {
                            mTipsView.setErrorMsg("当前时段暂无签到信息");
                            setTipsView(mTipsView, BasicTipsView.ERROR, mTabView);
                        } else {
                            // Only a non-empty status equal to the signed-in label swaps the
                            // pages; any other status keeps the defaults.
                            if (!StringUtils.isNull(response.data.getStatus())) {
                                if (response.data.getStatus().equals("已签到")) {
                                    // Clearing first keeps the list at two pages, in line with
                                    // TABS and with index 1 used by callFragmentMethod.
                                    mFragmentList.clear();
                                    mFragmentList.add(SignSuccessFragment.newInstance(response.data));
                                    mFragmentList.add(StudentAttendanceFragment.newInstance(true));
                                }
                            }
                        }

                        mTabView.setTabView(TABS, mFragmentList);

                        mTabView.initTabLayoutView();

                    } else {
                        // no sign info available
                        mTipsView.setErrorMsg("当前时段暂无签到信息");
                        setTipsView(mTipsView, BasicTipsView.ERROR, mTabView);
                    }
                }

                @Override
                public void onError(String returnMsg) {
                    // no sign info available
                    mTipsView.setErrorMsg("当前时段暂无签到信息");
                    setTipsView(mTipsView, BasicTipsView.ERROR, mTabView);
                }
            });
        } else {
            AppToast.showToast(R.string.basic_no_net);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the one request goes straight through SigninModel.
        return null;
    }

    /**
     * Left click closes the screen, right click opens the history screen, and the middle click
     * does nothing.
     */
    BasicToolBar.AppToolBarListener toolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
            Intent intent = new Intent(AttendanceSignActivity.this, HistoricalRecordActivity.class);
            startActivity(intent);
        }

        @Override
        public void onMiddClick(View v) {

        }
    };

}
