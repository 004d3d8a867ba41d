/*
 * Hosts two WorkSubmitFragment tabs for one assignment, submitted first and unsubmitted second,
 * both built from the TeacherWorkInfo in the intent. Tab titles start with a count of 0, and each
 * fragment updates its own title through setTabCount once its list loads.
 */
package net.allerex.zaomeng.homework.teacher;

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
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;

public class WorkSubmitListActivity extends BaseActivity {

    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();
    private TeacherWorkInfo workInfo;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommentFragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_submit_list);
        // Passed unchanged to both fragments.
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");

        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_submit_detail_toolBar);
        toolBar.setTitle(getString(R.string.homework_wb_work_detail_title));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mTabLayout = findViewById(R.id.work_activity_submit_detail_tabLayout);
        mViewPager = findViewById(R.id.work_activity_submit_detail_viewPager);

        // init must fill both lists before the pager adapter is built from them.
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void init() {
        WorkSubmitFragment submit = new WorkSubmitFragment();
        WorkSubmitFragment unSubmit = new WorkSubmitFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putParcelable("EXTRA_WORK_INFO", workInfo);
        bundle2.putInt("type", 0);
        bundle2.putParcelable("EXTRA_WORK_INFO", workInfo);
        submit.setArguments(bundle1);
        unSubmit.setArguments(bundle2);

        // Positions 0 and 1 must match the mapping in setTabCount.
        mFragments.add(0, submit);
        mFragments.add(1, unSubmit);
        // The "%s" placeholder is filled by plain text replacement, starting at 0.
        tabList.add(0, getString(R.string.homework_wb_work_submit).replace("%s", "0"));
        tabList.add(1, getString(R.string.homework_wb_work_unsubmit).replace("%s", "0"));
    }

    //刷新tab文字
    public void setTabCount(int type, int count) {
        // Type 1 maps to tab 0 and any other value to tab 1, e.g. setTabCount(0, 5) puts 5 into
        // the unsubmitted title.
        if (type == 1) {
            mTabLayout.getTabAt(0).setText(getString(R.string.homework_wb_work_submit).replace("%s", "" + count));
        } else {
            mTabLayout.getTabAt(1).setText(getString(R.string.homework_wb_work_unsubmit).replace("%s", "" + count));
        }
    }
}
