/*
 * Base fragment for a sign-in tab. It inflates one shared layout, keeps its views in
 * package-visible fields, and fills a grid with the sign-type entries that a subclass supplies.
 * After the activity is created it asks the subclass for the list and lets initData set up the
 * views. Only then, if the list has entries, does it bind the grid adapter and click handling. A
 * grid tap on the JSQDSP flag opens the approval screen, and any other tap goes to the subclass's
 * goToNextActivity; subclasses use addChildrenToFlowLayout to show the same kind of list as
 * tappable labels.
 */
package net.allerex.zaomeng.signin.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantsGridView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SigninApproveActivity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.ui.FlowLayout;
import net.allerex.zaomeng.signin.ui.SigninDotIndicator;
import net.allerex.zaomeng.signin.ui.SigninRoundProgressBar;
import net.allerex.zaomeng.signin.ui.SigninStateView;

/**
 * @描述 教师扫码签到 页面 fragment
 **/
public abstract class SigninTabBaseFragment extends BaseFragment {

    /**
     * Intent extra key under which a selected SigninRightEntity is passed to the next screen, as
     * StudentTabFragment does.
     */
    public static final String  NAME =  "rightBean";
    /**
     * Intent extra key for the boolean that tells the next screen whether it serves a teacher;
     * StudentTabFragment passes false.
     */
    public static final String  KEY = "isTeacher";

    /**
     * Host activity captured in onCreate and used as the context for inflating, adapters, intents
     * and colours, so it is null before onCreate runs.
     */
    protected Activity    mActivity;

    /**
     * The views below are looked up in onCreateView and then read by subclasses in initData and in
     * network callbacks, so they stay null until the view exists.
     */
    BasicTipsView              mLoadingView;
    RadioGroup                 mRadioGroup;
    RadioButton                mRadioButton;
    RadioButton                mRadioButton_my;
    LinearLayout               ll_sign;
    LinearLayout               ll_rb1;
    LinearLayout               ll_rb2;
    FlowLayout                 mFlowLayout_mySign;
    FlowLayout                 mFlowLayout_todaySign;

    BasicConstantsGridView mGv;
    TextView      mTvWeek;
    TextView      mTvDate;
    ViewPager     vp_sign;
    SigninRoundProgressBar mRoundProgressBar_todaySign;
    SigninRoundProgressBar mRoundProgressBar_mySign;
    SigninStateView        SignStateView_teacher;
    SigninStateView        SignStateView_my;
    View          view_one;
    View          view_two;
    LinearLayout  ll;
    SigninDotIndicator dotIndicator;
    LinearLayout  ll_todaySign_click;
    LinearLayout  ll_mySign_click;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.signin_tab_base_fragment, null);

        mGv = view.findViewById(R.id.gv);
        mTvWeek = (TextView) view.findViewById(R.id.tv_week);
        mTvDate = (TextView) view.findViewById(R.id.tv_date);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        mRadioButton = (RadioButton) view.findViewById(R.id.rb_today_sign);
        mRadioButton_my = (RadioButton) view.findViewById(R.id.rb_my_sign);
        ll_sign = (LinearLayout) view.findViewById(R.id.ll_sign);
        ll_rb1 = (LinearLayout) view.findViewById(R.id.ll_rb1);
        ll_rb2 = (LinearLayout) view.findViewById(R.id.ll_rb2);
        mFlowLayout_mySign = (FlowLayout) view.findViewById(R.id.flowlayout_my_sign);
        mFlowLayout_todaySign = (FlowLayout) view.findViewById(R.id.flowlayout_today_sign);

        vp_sign = (ViewPager) view.findViewById(R.id.vp_sign);
        mRoundProgressBar_todaySign = (SigninRoundProgressBar) view.findViewById(R.id.roundProgressBar_rb1);
        mRoundProgressBar_mySign = (SigninRoundProgressBar) view.findViewById(R.id.roundProgressBar_rb2);
        SignStateView_teacher = (SigninStateView) view.findViewById(R.id.sign_teacher);
        // Both state views start with a radius of zero; StudentTabFragment sets it again after its
        // data loads.
        SignStateView_teacher.setRadius(0);
        SignStateView_my= (SigninStateView) view.findViewById(R.id.sign_my);
        SignStateView_my.setRadius(0);
        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        mLoadingView = (BasicTipsView) view.findViewById(R.id.loadingView);
        ll_todaySign_click = (LinearLayout)view.findViewById(R.id.ll_todaySign_click);
        ll_mySign_click = (LinearLayout)view.findViewById(R.id.ll_mySign_click);
        dotIndicator = (SigninDotIndicator) view.findViewById(R.id.dotIndicator);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched before initData so that this one list backs both the grid adapter and the click
        // handler below.
        final List<SigninRightEntity> signTypeList = getSignTypeList(true);

        // initData runs even when the list is empty, so a subclass can show its empty state before
        // the early return below skips the grid setup.
        initData();

        if (signTypeList == null || signTypeList.size() == 0) return;
        // Each grid cell shows the entry's image, whose getImgUrl value is used as a drawable
        // resource id, and its name, using the signin_item_sign_type layout.
        mGv.setAdapter(new BasicCommonAdapter<SigninRightEntity>(mActivity, signTypeList, R.layout.signin_item_sign_type) {
            @Override
            public void convert(ViewHolder holder, SigninRightEntity signTypesBean, int position) {
                ((ImageView) holder.getItemView(R.id.iv)).setImageResource(signTypesBean.getImgUrl());
                holder.setTextView(R.id.tv_name, signTypesBean.getName());
            }
        });
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes signTypeList directly, because the adapter was built from that
                // same list in the same order.
                String flag = signTypeList.get(position).getFlag();
                // The JSQDSP flag is handled here for every subclass and opens
                // SigninApproveActivity; every other flag is passed on to goToNextActivity.
                if (TextUtils.equals(RightConstants.Common.JSQDSP.toString(), flag)) {
                    goToSignApproveActivity();
                } else {
                    goToNextActivity(signTypeList.get(position));
                }
            }
        });
    }

    private void goToSignApproveActivity() {
        Intent intent = new Intent(mActivity, SigninApproveActivity.class);
        startActivity(intent);
    }

    /**
     * 添加子view
     */
    protected void addChildrenToFlowLayout(FlowLayout mFlowLayout,final List<SigninRightEntity> list){
        // Spacing is converted from dp on each call: every label gets 10dp on the left, none on
        // the right and 5dp above and below, with 7dp by 3.5dp inner padding.
        int dp5 = ResourceUtils.dp2px(5);
        int dp10 = ResourceUtils.dp2px(10);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp10;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = dp5;
        layoutParams.bottomMargin = dp5;
        int dp7 = ResourceUtils.dp2px(7);
        int dp3_5 = ResourceUtils.dp2px(3.5f);
        // Entries with the JSQDSP flag get no label, and every other entry becomes a TextView
        // appended in list order.
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            String flag = list.get(i).getFlag();
            if(TextUtils.equals(RightConstants.Common.JSQDSP.toString(),flag)){//跳过签到审批
                continue;
            }
            TextView textView = new TextView(mActivity);
            textView.setText(name);
            textView.setPadding(dp7,dp3_5,dp7,dp3_5);
            // List index 0 starts highlighted as white text on the green shape, and the rest start
            // as green text on the white shape; subclass click handlers swap between these two
            // looks.
            if (i == 0) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.signin_shape_rec_green);
            } else {
                textView.setTextColor(ContextCompat.getColor(mActivity,R.color.basic_green));
                textView.setBackgroundResource(R.drawable.signin_shape_rec_white);
            }
            mFlowLayout.addView(textView, layoutParams);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    } ;



    /**
     * 初始化按钮及界面显示
     */
    protected abstract void initData();

    /**
     * 获取 考勤图标列表
     */
    protected abstract List<SigninRightEntity> getSignTypeList(boolean isTeacher);

    /**
     * Gridview 点击跳转到下一级界面
     */
    protected abstract void goToNextActivity(SigninRightEntity bean);
}
