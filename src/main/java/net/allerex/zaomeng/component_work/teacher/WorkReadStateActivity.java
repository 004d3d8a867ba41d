package net.allerex.zaomeng.component_work.teacher;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommentFragmentPagerAdapter;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkInfo;

public class WorkReadStateActivity extends BaseActivity {
    public static final String KEY_OF_READ ="key_of_read";
    private CommentFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> tabList =new ArrayList<>();

    private boolean isReadTab = true;

    private WorkInfo workInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_read_state);
        isReadTab = getIntent().getBooleanExtra(KEY_OF_READ,true);
        workInfo = getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        initView();
        if(isReadTab){
            mViewPager.setCurrentItem(0);
        }else{
            mViewPager.setCurrentItem(1);
        }

    }



    private void initView() {
        BasicToolBar basicToolBar = (BasicToolBar)findViewById(R.id.work_activity_read_state_toolBar);
        basicToolBar.setTitle(getString(R.string.work_read_details));
        setOrChangeTranslucentColor(basicToolBar.getMyToolBar(),null);
        tabLayout = (TabLayout) findViewById(R.id.work_activity_read_state_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.work_activity_read_state_viewPager);
        basicToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }

        });
        init();
        mAdapter = new CommentFragmentPagerAdapter(getSupportFragmentManager(),mFragments,tabList);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        WorkFragmentReadState fragmentRead = new WorkFragmentReadState();
        WorkFragmentReadState fragmentUnRead = new WorkFragmentReadState();

        Bundle readBundle = new Bundle();
        Bundle unReadBundle = new Bundle();
        readBundle.putBoolean("isRead",true);
        readBundle.putParcelable("EXTRA_WORK_INFO",workInfo);
        unReadBundle.putBoolean("isRead",false);
        unReadBundle.putParcelable("EXTRA_WORK_INFO",workInfo);
        fragmentRead.setArguments(readBundle);
        fragmentUnRead.setArguments(unReadBundle);

        mFragments.add(0,fragmentRead);
        mFragments.add(1,fragmentUnRead);

        tabList.add(0,getString(R.string.work_wb_work_readed).replace("%s",workInfo.getBak4()));
        tabList.add(1,getString(R.string.work_wb_work_noread).replace("%s",workInfo.getBak5()));

    }



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void setTabCount(int tab,int count){
        if(tab == 1){
            tabLayout.getTabAt(0).setText(getString(R.string.work_wb_work_readed).replace("%s",count+""));
        }else{
            tabLayout.getTabAt(1).setText(getString(R.string.work_wb_work_noread).replace("%s",count+""));
        }
    }
}
