/*
 * Hosts two WorkSubmitFragment tabs for one homework: submitted (type 1) at position 0 and
 * unsubmitted (type 0) at position 1. init builds both fragments from the same WorkInfo and builds
 * the tab titles by putting the counts from getBak4 and getBak5 into the string's %s placeholder.
 * The fragments later call setTabCount after each load to replace those starting counts with
 * server totals.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkInfo;

public class WorkSubmitListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private CommentFragmentPagerAdapter mAdapter;

    private WorkInfo workInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_submit_list);
        // The WorkInfo is required, because init and both fragments read it without a null check.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");

        BasicToolBar mToolBar = findViewById(R.id.work_activity_submit_detail_toolBar);
        mToolBar.setTitle(getString(R.string.work_wb_work_detail_title));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);

        mTabLayout = findViewById(R.id.work_activity_submit_detail_tabLayout);
        mViewPager = findViewById(R.id.work_activity_submit_detail_viewPager);

        // init must run before the adapter is built, since the adapter receives the fragment and
        // title lists that init fills.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        WorkSubmitFragment submitFragment = new WorkSubmitFragment();
        WorkSubmitFragment unSubmitFragment = new WorkSubmitFragment();

        Bundle submit = new Bundle();
        Bundle unsubmit = new Bundle();
        submit.putInt("type", 1);

        submit.putParcelable("EXTRA_WORK_INFO", workInfo);
        unsubmit.putInt("type", 0);
        unsubmit.putParcelable("EXTRA_WORK_INFO", workInfo);

        submitFragment.setArguments(submit);
        unSubmitFragment.setArguments(unsubmit);

        mFragments.add(0, submitFragment);
        mFragments.add(1, unSubmitFragment);

        // A missing count is shown as "0" in the tab title.
        if(workInfo.getBak4()!=null){
            tabList.add(0, getString(R.string.work_wb_work_submit).replace("%s", workInfo.getBak4()));
        }else{
            tabList.add(0, getString(R.string.work_wb_work_submit).replace("%s", "0"));
        }
        if(workInfo.getBak5()!=null){
            tabList.add(1, getString(R.string.work_wb_work_unsubmit).replace("%s", workInfo.getBak5()));
        }else{
            tabList.add(1, getString(R.string.work_wb_work_unsubmit).replace("%s", "0"));
        }
    }

    /**
     * Type 1 updates tab 0 and any other type updates tab 1, which matches the order set in init.
     * The tabs exist only after setupWithViewPager has run in onCreate.
     */
    public void setTabCount(int type, int count) {
        if (type == 1) {
            mTabLayout.getTabAt(0).setText(getString(R.string.work_wb_work_submit).replace("%s", "" + count) );
        } else {
            mTabLayout.getTabAt(1).setText(getString(R.string.work_wb_work_unsubmit).replace("%s", "" + count));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter of its own.
        return null;
    }
}
