/*
 * Shows sign-in status for one sign-in item in two tabs, signed and not yet signed, each backed by
 * a SigninStatusFragment. onCreate reads the SigninDataEntity and scope extras, splits the time
 * range, and takes the two counts for the tab badges; init then builds the tabs. The toolbar's
 * right button flips the static SigninStatusAdatper.flag and posts an empty SigninData event on
 * EventBus so subscribers redraw. The ISignStateView callbacks here do nothing, and getParam
 * returns null.
 */
package net.allerex.zaomeng.signin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.adapter.SigninStatusAdatper;
import net.allerex.zaomeng.signin.data.GetLeaveParam;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.event.SigninData;
import net.allerex.zaomeng.signin.presenter.SignStatusPresenter;
import net.allerex.zaomeng.signin.view.ISignStateView;

import org.greenrobot.eventbus.EventBus;

/**
 * 年级签到状态
 */

public class SignStatusInfoActivity extends BaseActivity<ISignStateView, SignStatusPresenter> implements ISignStateView {
    private static final String TAG = SignStatusInfoActivity.class.getSimpleName();

    @BindView(R.id.signin_status_tab_view)
    TabLayoutView mTabView;
    @BindView(R.id.sign_state_tb)
    BasicToolBar mToolbar;

    /**
     * Intent extra keys that callers use when launching this page.
     */
    public static final String SIGIN_ENTITY = "sign_entity";//签到数据
    public static final String SIGN_TYPE = "sign_type";//老师还是班级
    public static final String SIGN_CLASSID = "sign_classId";//班级id
    public static final String SIGN_CLASSNAME = "sign_className";//班级名称
    public static final String SIGN_DEPARTID = "sign_departId";//老师年级id
    public static final String SIGN_DATE = "sign_date";//查询签到日期
    private String startTime;//传过来的开始时间
    private String endTime;//传过来的结束时间
    private String currentType = "1";
    private String currentClassId;
    public String currentClassName = "";
    private String currentDepartId;
    private String[] tabs;
    public boolean isTeacher;//设置一个type类型，为了区分是老师还是班级，如果是true老师，false是班级
    public String date;
    public SigninDataEntity dataEntity;
    private int singedNum;//已签到人数
    private int unsignNum;//未签到人数
    private int signId;//签到表id

    @Override
    protected SignStatusPresenter createPresenter() {
        return new SignStatusPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_status_info_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setRightTitle("切换");
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                //切换显示方式并通知刷新
                if (SigninStatusAdatper.flag)
                    SigninStatusAdatper.flag = false;
                else
                    SigninStatusAdatper.flag = true;
                // The event is posted after the flip so EventBus subscribers redraw with the new
                // mode.
                EventBus.getDefault().post(new SigninData(""));
            }
        });

        Intent intent = getIntent();
        dataEntity = (SigninDataEntity) intent.getSerializableExtra(SIGIN_ENTITY);
        //获取开始时间和结束时间
        String timeRange = dataEntity.getSignTimeRange();
        // "07:30-08:00" gives startTime "07:30" and endTime "08:00". Without a "-", both stay
        // null.
        if (timeRange.contains("-")) {
            startTime = timeRange.split("-")[0];
            endTime = timeRange.split("-")[1];
        }

        date = intent.getStringExtra(SIGN_DATE);
        singedNum = dataEntity.getSignInNum();
        unsignNum = dataEntity.getUnSignInNum();
        // The item's config id is kept as the sign table id.
        signId = dataEntity.getConfigId();

        // A missing SIGN_TYPE defaults to true, the teacher branch, which reads only
        // SIGN_DEPARTID. The class branch reads SIGN_CLASSID and SIGN_CLASSNAME, and
        // currentClassName becomes null if that extra is absent.
        isTeacher = intent.getBooleanExtra(SIGN_TYPE, true);
        if (isTeacher) {
            //老师
            currentDepartId = intent.getStringExtra(SIGN_DEPARTID);

        } else {
            //班级
            currentClassId = intent.getStringExtra(SIGN_CLASSID);
            currentClassName = intent.getStringExtra(SIGN_CLASSNAME);

        }
        init();
    }

    private void init() {
        // Tab order matters. Index 0 is the signed tab with a true fragment and index 1 the
        // unsigned tab with a false fragment, matching the setCountNum indexes below.
        tabs = new String[]{getString(R.string.signin_sigined), getString(R.string.signin_siginning)};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SigninStatusFragment.newInstance(true));
        fragments.add(SigninStatusFragment.newInstance(false));
        mTabView.setTabView(tabs, fragments);
        mTabView.initTabLayoutView();
        // The badge counts come from the entity as passed in and are not refreshed on this page.
        mTabView.setCountNum(0, singedNum);
        mTabView.setCountNum(1, unsignNum);
    }

    @Override
    public GetLeaveParam getParam() {
        return null;
    }

    @Override
    public void showUser(List<Integer> userIds) {

    }

    @Override
    public void loading() {

    }

    @Override
    public void tips(String msg) {

    }

}
