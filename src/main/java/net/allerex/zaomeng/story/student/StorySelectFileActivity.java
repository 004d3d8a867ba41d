/*
 * Shows a two-page picker with audio files at pager index 0 and video files at index 1, and a
 * scrolling tab strip above the pages. onCreate reads the source and write-flag extras, binds the
 * views, then init builds both page views, wraps them in the pager adapter and wires the tabs. The
 * audio page is built at once. The video page loads its list only when the tab strip reports
 * position 1 and the page has not loaded yet.
 */
package net.allerex.zaomeng.story.student;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.R2;
import net.allerex.zaomeng.story.ui.StoryPagerAdapter;

public class StorySelectFileActivity extends BaseActivity {
    /**
     * Extra keys read in onCreate. FILE_FROM picks the toolbar title, and FILE_WIRTE is passed to
     * both pages.
     */
    public static final String FILE_FROM = "file_from";
    public static final String FILE_WIRTE="file_from_wirte";
    private final String tag = StorySelectFileActivity.class.getSimpleName();
    @BindView(R2.id.story_sel_file_vp)
    ViewPager mViewPager;
    @BindView(R2.id.story_sel_file_stv)
    StoryFileScrollTabs mScrollingTabs;
    @BindView(R2.id.story_sel_file_actionbar)
    BasicToolBar mToolbar;
    private StoryPagerAdapter pageAdapter = null;
    /**
     * Page views in pager order: index 0 audio, index 1 video. The order must match the tabs
     * array.
     */
    private List<View> views = new ArrayList<>();
    private StoryAudioView mAudioView = null;
    private StoryVideoView mVideoView = null;
    /**
     * Tab titles indexed by tab position, in the same order as views.
     */
    private int[] tabs = new int[]{R.string.story_audio_text, R.string.story_video_text};
    /**
     * Replaced in onCreate by the FILE_FROM extra. init calls equals on it, so callers must supply
     * that extra.
     */
    private String from = "";
    private boolean isWirte;

    StoryFileScrollTabs.ViewPagerListener viewPagerListener = new StoryFileScrollTabs.ViewPagerListener() {
        @Override
        public void updateData(int position) {
            // Only the video page (position 1) loads lazily. isEmpty stays true while its list is
            // null, including after init returned early for a missing right, so the load is
            // retried on each visit in that case.
            switch (position) {
                case 1:
                    if (mVideoView.isEmpty()) {
                        mVideoView.init();
                    }
                    break;
            }
        }
    };

    StoryFileScrollTabs.TabAdapter mTabAdapter = new StoryFileScrollTabs.TabAdapter() {
        @Override
        public View getView(int tabIndex) {
            // A fresh tab layout is inflated per call. An index beyond the tabs array keeps the
            // layout's default text.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(StorySelectFileActivity.this).inflate(R.layout.story_file_tabs, null);
            TextView textView = linearLayout.findViewById(R.id.tabs);
            if (tabIndex < tabs.length) {
                textView.setText(getString(tabs[tabIndex]));
            }
            return linearLayout;
        }

        @Override
        public View getSeparator() {
            ImageView separator = new ImageView(StorySelectFileActivity.this);
            // The 0x0 size makes the separator take no space between tabs.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
            separator.setLayoutParams(params);
            separator.setBackgroundColor(Color.WHITE);
            return separator;
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_sel_file_activity);
        from = getIntent().getStringExtra(FILE_FROM);
        // Defaults to false when the extra is absent.
        isWirte=getIntent().getBooleanExtra(FILE_WIRTE,false);
        // Binding runs after setContentView so the bound ids exist, and before init, which uses
        // every bound view.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
    }

    private void init() {
        // Only the value "1" gives the select-file title. Any other value shows the my-audio
        // title.
        mToolbar.setTitle(from.equals("1") ? R.string.story_sel_file_title : R.string.story_my_audio);
        mAudioView = new StoryAudioView(this);
        mVideoView = new StoryVideoView(this);
        // The write flag goes to both pages before their views are created, so it is already set
        // when any item is acted on.
        mAudioView.setFromWrite(isWirte);
        mVideoView.setFromWirte(isWirte);
        views.add(mAudioView.crateView());
        views.add(mVideoView.createView());
        // The adapter receives the list only after both pages are added, so it sees two pages.
        pageAdapter = new StoryPagerAdapter(views);
        mViewPager.setAdapter(pageAdapter);
        mScrollingTabs.setViewPager(mViewPager);
        mScrollingTabs.setTabAdapter(mTabAdapter);
        mScrollingTabs.setViewPagerListener(viewPagerListener);
    }
}
