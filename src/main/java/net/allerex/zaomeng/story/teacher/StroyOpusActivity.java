/*
 * Shows a subject's uploaded and not-uploaded works as two tabs, each one a
 * StoryOpusUploadFragment for the same theme id. onCreate reads the theme id from the THEME_ID
 * extra, defaulting to 0, before init builds the fragments, because getTabFragments passes it to
 * each of them. Selecting the second tab asks its fragment to reload with loadData(2).
 */
package net.allerex.zaomeng.story.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.TabLayoutView;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.fragment.StoryOpusUploadFragment;
import net.allerex.zaomeng.story.presenter.StoryOpusPresenter;

public class StroyOpusActivity extends BaseActivity {

    public static final String THEME_ID = "theme_id";

    @BindView(R.id.story_tab_layout)
    TabLayoutView mTabView;
    @BindView(R.id.story_opus_toolbar)
    BasicToolBar mToolbar;


    private int curType = 1;
    private String[] tabs = null;
    private int themeId;

    private static String uploadNum = "0";
    private static String unUploadNum = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_opus_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        themeId = getIntent().getIntExtra(THEME_ID, 0);
        init();
    }

    private void init() {
        tabs = new String[]{getString(R.string.story_opus_uploaded),
                getString(R.string.story_opus_unupload)};
        mTabView.setTabView(tabs, getTabFragments());
        mTabView.setOnTabSelectedListener(onTabSelectedListener);
        mTabView.initTabLayoutView();

    }

    public List<Fragment> getTabFragments() {
        List<Fragment> list = new ArrayList<>();
        // Fragment order must match tabs: index 0 is the uploaded tab and index 1 is the
        // not-uploaded tab, with the index passed as the second argument.
        list.add(StoryOpusUploadFragment.newInstance(themeId, 0));
        list.add(StoryOpusUploadFragment.newInstance(themeId, 1));
        return list;
    }


    /**
     * Sets a tab's count only when the other tab's count is 0. With 0 uploaded and 3 not uploaded,
     * tab 1 shows 3; with both 0, both tabs show 0.
     */
    public void initTabNum(int uploadNum, int unUploadNum) {
        if (uploadNum == 0) {
            mTabView.setCountNum(1, unUploadNum);
        }
        if (unUploadNum == 0) {
            mTabView.setCountNum(0, uploadNum);
        }
    }

    @Override
    protected StoryOpusPresenter createPresenter() {
        return new StoryOpusPresenter(this);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            FragmentManager fm = getSupportFragmentManager();
            if (tab.getPosition() == 1) {
                //未上传刷新
                ((StoryOpusUploadFragment) fm.getFragments().get(1)).loadData(2);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
