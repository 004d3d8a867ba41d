/*
 * Shows the submission status as two tabs, each holding a GrowthCommitFragment whose KEY_TYPE
 * argument is 0 or 1. The tab titles come from string resources whose "%s" is filled with counts.
 * Those counts first come from the KEY_COMMIT and KEY_UNCOMMIT extras, and later from the
 * fragments through setCommitCount and setUncommitCount. A fragment can also replace the toolbar
 * title with a class name through setClassesEntity.
 */
package net.allerex.zaomeng.growth;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;

/**
 * 作业提交情况
 */

public class GrowthCommitActivity extends BaseActivity {

    /**
     * Argument key read by GrowthCommitFragment to choose its list.
     */
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TITLE = "key_title";
    /**
     * The fragment reads this extra through the literal "Key_select_class", so the two spellings
     * must stay identical.
     */
    public static final String KEY_SELECT_CLASS = "Key_select_class";
    public static final String KEY_COMMIT = "key_commit";
    public static final String KEY_UNCOMMIT = "key_uncommit";
    private BasicToolBar mToolBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CommentFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.growth_commit_activity);

        String title = getIntent().getStringExtra(KEY_TITLE);

        mToolBar = findViewById(R.id.growth_commit_activity_toolBar);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(), null);
        // The KEY_TITLE extra overrides the default title resource.
        if (title != null) {
            mToolBar.setTitle(title);
        } else {
            mToolBar.setTitle(getString(R.string.growth_submit_deitals));
        }
        mTabLayout = findViewById(R.id.growth_commit_activity_tabLayout);
        mViewPager = findViewById(R.id.growth_commit_activity_viewPager);

        // Must run before the adapter is built, because the adapter is handed the fragment and
        // title lists that init fills.
        init();

        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        // Missing count extras default to 0, so the tabs start as the resource text with "0".
        int count = getIntent().getIntExtra(KEY_COMMIT, 0);
        int count2 = getIntent().getIntExtra(KEY_UNCOMMIT, 0);
        Fragment fragment1 = new GrowthCommitFragment();
        Fragment fragment2 = new GrowthCommitFragment();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        bundle1.putInt(KEY_TYPE, 0);
        bundle2.putInt(KEY_TYPE, 1);
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        mFragments.add(0, fragment1);
        mFragments.add(1, fragment2);
        // Every "%s" in the resource text is replaced by the count, for example 12 becomes "12".
        tabList.add(0, getString(R.string.growth_wb_work_submit).replace("%s", "" + count + ""));
        tabList.add(1, getString(R.string.growth_wb_work_unsubmit).replace("%s", "" + count2 + ""));
    }

    /**
     * Tab 0 is the submitted tab. It only exists after onCreate has linked the TabLayout to the
     * ViewPager.
     */
    public void setCommitCount(int count) {
        TabLayout.Tab tab0 = mTabLayout.getTabAt(0);
        tab0.setText(getString(R.string.growth_wb_work_submit).replace("%s", "" + count + ""));
    }

    /**
     * Tab 1 is the unsubmitted tab.
     */
    public void setUncommitCount(int count) {
        TabLayout.Tab tab1 = mTabLayout.getTabAt(1);
        tab1.setText(getString(R.string.growth_wb_work_unsubmit).replace("%s", "" + count + ""));
    }

    /**
     * Replaces whatever title onCreate set with the selected class name.
     */
    public void setClassesEntity(ClassesEntity classesEntity) {
        mToolBar.setTitle(classesEntity.getClassname());
    }
}
