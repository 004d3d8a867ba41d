/*
 * Builds a tabbed pager of notice lists for teachers: two fixed tabs, mine and my publish, plus a
 * third for other notices only when RightService reports the needed right. initFragment fills
 * mFragments and tabList in matching order before the pager adapter is built from them, so each
 * index pairs a fragment with its title. setCurrentItemToPublish depends on my-publish sitting at
 * index 1.
 */
package net.allerex.zaomeng.component_notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;

public class NoticeFragmentTeacher extends BaseFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Mine and my-publish are kept as fields for direct access; the optional other-notices list is
     * only reachable through mFragments.
     */
    NoticeFragmentList fragmentMine, fragmentMyPublish, fragmentOther;
    private CommentFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_teacher_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = view.findViewById(R.id.notice_teacher_fragment_tabLayout);
        mViewPager = view.findViewById(R.id.notice_teacher_fragment_viewPager);
        initFragment();
        mAdapter = new CommentFragmentPagerAdapter(getChildFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initFragment() {
        // The right is checked each time the view is created, so the third tab reflects the right
        // at that moment.
        boolean hasRight = RightService.getInstance().hasRight(RightConstants.Common.TZXSSY.toString());
        fragmentMine = new NoticeFragmentList();
        fragmentMyPublish = new NoticeFragmentList();
        Bundle bundleMine = new Bundle();
        Bundle bundleMyPub = new Bundle();
        bundleMine.putInt("KEY_NOTICE_TYPE", NoticeActivity.NOTICE_TYPE_MINE);
        bundleMyPub.putInt("KEY_NOTICE_TYPE", NoticeActivity.NOTICE_TYPE_MY_PUBLISH);
        fragmentMine.setArguments(bundleMine);
        fragmentMyPublish.setArguments(bundleMyPub);
        // Both lists are fields that outlive the view, so they are cleared before refilling;
        // otherwise a recreated view would append a second set of tabs.
        mFragments.clear();
        tabList.clear();
        mFragments.add(0, fragmentMine);
        mFragments.add(1, fragmentMyPublish);
        tabList.add(0, getString(R.string.notice_wb_tab_mynotice));
        tabList.add(1, getString(R.string.notice_wb_tab_mypublish));
        if (hasRight) {
            NoticeFragmentList fragmentListOther = new NoticeFragmentList();
            Bundle bundleOther = new Bundle();
            bundleOther.putInt("KEY_NOTICE_TYPE", NoticeActivity.NOTICE_TYPE_OTHER);
            fragmentListOther.setArguments(bundleOther);
            mFragments.add(2, fragmentListOther);
            tabList.add(2, getString(R.string.notice_wb_tab_other));
        }
    }

    /**
     * Switches to the my-publish tab and reloads it. The null checks let it be called before
     * onViewCreated has found the pager or initFragment has created the list.
     */
    public void setCurrentItemToPublish() {
        if (mViewPager != null)
            mViewPager.setCurrentItem(1);
        if (fragmentMyPublish != null)
            fragmentMyPublish.reloadDate();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
