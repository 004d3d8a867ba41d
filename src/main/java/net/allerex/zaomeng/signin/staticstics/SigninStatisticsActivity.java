/*
 * Hosts the sign-in statistics screen as a toolbar over a tab view whose tabs depend on the
 * caller's role. onCreate binds the views and then calls init. init reads the "rightBean" entity
 * and the "isTeacher" flag from the launching Intent. It then builds parallel arrays of tab titles
 * and fragments and hands them to TabLayoutView. The public bean field is shared state that the
 * tab fragments read back from this activity when they build their views.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.R2;
import net.allerex.zaomeng.signin.SignMyRecordActivity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;

public class SigninStatisticsActivity extends BaseActivity {
    @BindView(R2.id.signin_statis_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.signin_statis_tabview)
    TabLayoutView mTabView;

    private String[] tabs;
    private List<Fragment> fragmentList;
    /**
     * Read directly by TodaySignTabFragment.initData through a cast of getActivity(), so it must
     * be assigned in init before the tab view creates any fragment views.
     */
    public SigninRightEntity bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_statistics_activity);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because mToolbar is null until binding has filled it.
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        mToolbar.setAppToolBarListener(toolBarListener);
        bean = (SigninRightEntity) getIntent().getSerializableExtra("rightBean");
        // The flag defaults to false, so an Intent without "isTeacher" gets the two-tab student
        // layout.
        boolean isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        fragmentList = new ArrayList<>();

        // Teachers get three tabs (today, history, my sign-in) and a right-hand toolbar action
        // that opens the record screen. Students get only the first two tabs and no right title.
        if (isTeacher) {
            mToolbar.setTitle("老师" + bean.getName());
            tabs = new String[]{
                    getString(R.string.signin_today),
                    getString(R.string.signin_history),
                    getString(R.string.signin_my_sigin)};

            fragmentList.add(TodaySignTabFragment.newInstance(true));
            fragmentList.add(HistorySignTabFragment.newInstance(true));
            fragmentList.add(MySignTabFragment.newInstance());
            mToolbar.setRightTitle(R.string.signin_record);
        } else {
            mToolbar.setTitle("学生" + bean.getName());
            tabs = new String[]{
                    getString(R.string.signin_today),
                    getString(R.string.signin_history),};

            fragmentList.add(TodaySignTabFragment.newInstance(false));
            fragmentList.add(HistorySignTabFragment.newInstance(false));
        }
        // tabs and fragmentList are parallel, so index i of one must match index i of the other.
        // The listener below relies on this when it casts fragmentList entries by tab position.
        mTabView.setTabView(tabs, fragmentList);
        mTabView.initTabLayoutView();
        mTabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 needs nothing here, because TodaySignTabFragment loads in its own
                // onCreateView. Position 2 exists only in the teacher layout, so a student never
                // reaches that branch.
                if (tab.getPosition() == 0) {
                } else if (tab.getPosition() == 1) {
                    HistorySignTabFragment fragment = (HistorySignTabFragment) fragmentList.get(tab.getPosition());
                    fragment.init();
                } else if (tab.getPosition() == 2) {
                    MySignTabFragment fragment = (MySignTabFragment) fragmentList.get(tab.getPosition());
                    fragment.init();

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    BasicToolBar.AppToolBarListener toolBarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onMiddClick(View view) {
        }

        @Override
        public void onRightClick(View view) {
            Intent intent = new Intent(SigninStatisticsActivity.this, SignMyRecordActivity.class);
            // The sign type from the entity is passed as a String under "sconfig_flag". The
            // teacher flag is always true here, matching the teacher-only right title.
            intent.putExtra("sconfig_flag", String.valueOf(bean.getType()));
            intent.putExtra("key_of_isteacher", true);
            startActivity(intent);
        }
    };

}
