/*
 * Hosts a two-page tab screen of leave lists, plus a scrolling banner of today's leave entries.
 * onViewCreated binds the views and fills the page and title lists through init. It wires those
 * lists into a pager adapter and the TabLayout, then requests today's leave. The page order
 * depends on two rights checked in init. A PushTeacherEvent on the default EventBus rebuilds the
 * pages the same way, so the registration in onCreate and the unregistration in onDestroy bracket
 * that handling. The banner gets one inflated view per leave record, queued into the marquee
 * before scrolling starts.
 */
package net.allerex.zaomeng.leave;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.bean.LeaveTodayResponse;
import net.allerex.zaomeng.leave.data.LeaveBiz;
import net.allerex.zaomeng.leave.view.MarqueeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveTeacherFragment extends BaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommentFragmentPagerAdapter mAdapter;
    /**
     * Parallel to tabList: index i here is the page whose title sits at index i there. Both lists
     * are handed to the adapter as they are.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private MarqueeView mMarqueeView;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; today's leave is fetched through LeaveBiz directly.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so leavePush can be delivered while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_teacher_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.leave_teacher_fragment_tabLayout);
        mViewPager = view.findViewById(R.id.leave_teacher_fragment_viewPager);
        mMarqueeView = view.findViewById(R.id.leave_teacher_fragment_marquee_view);

        // The lists are instance fields and onViewCreated can run again for the same fragment.
        // Without clearing, init would append a second pair and the pager would show four pages.
        mFragments.clear();
        tabList.clear();
        init();
        // The child fragment manager keeps the two pages nested under this fragment.
        mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        getTodayLeave();
    }

    private void init() {
        LeaveTabStudentFragment leaveTabStudentFragment = new LeaveTabStudentFragment();
        LeaveTabTeacherFragment leaveTabTeacherFragment = new LeaveTabTeacherFragment();
        //老师有请假审批权限时，第一页显示为老师页
        boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.QJSZJSPJ.toString());
        boolean hasRight2 = RightService.getInstance().hasRight(RightConstants.Common.QJXSSYLSYPZ.toString());
        // Either right alone moves the teacher page to index 0 and changes both titles. Only when
        // both are missing does the student page come first.
        if (!hasRight && !hasRight2) {
            mFragments.add(0, leaveTabStudentFragment);
            mFragments.add(1, leaveTabTeacherFragment);

            tabList.add(0, getString(R.string.leave_tab_student));
            tabList.add(1, getString(R.string.leave_tab_my));
        } else {
            mFragments.add(0, leaveTabTeacherFragment);
            mFragments.add(1, leaveTabStudentFragment);

            tabList.add(0, getString(R.string.leave_tab_teacher));
            tabList.add(1, getString(R.string.leave_tab_student));
        }
    }

    /**
     * Delivered on the main thread because it replaces the pager adapter and re-links the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leavePush(PushTeacherEvent event) {

        // Same sequence as in onViewCreated: clear, refill with new fragment instances, then build
        // a new adapter so the pager and tabs pick up the new order.
        mFragments.clear();
        tabList.clear();
        init();
        mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getTodayLeave() {
        // A new LeaveBiz is created for each request; nothing keeps it afterwards.
        LeaveBiz mLeaveBiz = new LeaveBiz();
        mLeaveBiz.getTodayLeave(new ResultCallback<LeaveTodayResponse>() {
            @Override
            public void onSuccess(LeaveTodayResponse object) {
                // Stops building banner views once the hosting activity is finishing.
                if (mActivity.isFinishing()) return;
                if (object.getCode() == Code.SUCCESS) {
                    // Null or empty data leaves the marquee untouched, so it is only shown when at
                    // least one entry exists.
                    if (object.data != null && object.data.size() > 0) {
                        for (LeaveListItemInfo leaveInfo : object.data) {
                            // Inflated with no parent because the marquee takes the view through
                            // addViewInQueue.
                            View view = LayoutInflater.from(mActivity).inflate(R.layout.leave_scroll_view, null, false);
                            TextView textView = (TextView) view.findViewById(R.id.leave_scroll_view_tvName);
                            BasicImageView basicImageView = view.findViewById(R.id.leave_scroll_view_ivAvatar);
                            // The avatar is only loaded when one is present; otherwise the
                            // layout's own image stays.
                            if (!StringUtils.isNull(leaveInfo.getAvatar())) {
                                basicImageView.setUrl(leaveInfo.getAvatar(), 16);
                            }
                            textView.setText(leaveInfo.getName());
                            mMarqueeView.addViewInQueue(view);
                        }
                        // Visibility, speed and direction are set only after every entry is
                        // queued, and scrolling starts last.
                        mMarqueeView.setVisibility(View.VISIBLE);
                        mMarqueeView.setScrollSpeed(12);
                        mMarqueeView.setScrollDirection(MarqueeView.RIGHT_TO_LEFT);
                        mMarqueeView.startScroll();


                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Carries no data; posting one only triggers the page rebuild in leavePush.
     */
    public static class PushTeacherEvent {

    }
}
