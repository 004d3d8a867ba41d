package net.allerex.zaomeng.story.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of tabs, one per page of a ViewPager. The tab views come from a TabAdapter
 * (with a separator between two tabs); tapping a tab shows its page, and the tab of the page
 * shown is selected (setSelected) and scrolled into view. The ViewPagerListener hears every
 * page change. Also used through StoryFileScrollTabs.
 */
public class CommentScrollTabs extends HorizontalScrollView {

    /** Gives the view of each tab and the view put between two tabs. */
    public interface TabAdapter {
        View getView(int position);

        View getSeparator();
    }

    /** Told the page number each time another page is shown. */
    public interface ViewPagerListener {
        void updateData(int position);
    }

    private LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private TabAdapter mTabAdapter;
    private ViewPagerListener mViewPagerListener;
    // 0: the tabs share the width; 1: the tabs keep their size and stand in the middle.
    private int mGravity = 0;
    // Background of the first child of the selected tab; 0 keeps the tab's own one.
    private int mSelectedBg = 0;
    private Drawable[] mNormalBgs = new Drawable[0];

    public CommentScrollTabs(Context context) {
        this(context, null);
    }

    public CommentScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * gravity 1 centres the tabs, any other value lets them share the width; selectedBg is the
     * background drawable of the selected tab's mark (its first child).
     */
    public void setGravity(int gravity, int selectedBg) {
        mGravity = gravity;
        mSelectedBg = selectedBg;
        mTabLayout.setGravity(gravity == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        initTabs();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (mViewPagerListener != null) {
                    mViewPagerListener.updateData(position);
                }
            }
        });
        initTabs();
    }

    public void setTabAdapter(TabAdapter tabAdapter) {
        mTabAdapter = tabAdapter;
        initTabs();
    }

    public void setViewPagerListener(ViewPagerListener viewPagerListener) {
        mViewPagerListener = viewPagerListener;
    }

    /** Builds one tab per page; does nothing until both the pager and the adapter are set. */
    private void initTabs() {
        mTabLayout.removeAllViews();
        if (mViewPager == null || mTabAdapter == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        mNormalBgs = new Drawable[count];
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                mTabLayout.addView(mTabAdapter.getSeparator());
            }
            View tab = mTabAdapter.getView(i);
            LinearLayout.LayoutParams params = mGravity == 1
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            View mark = markOf(tab);
            mNormalBgs[i] = mark == null ? null : mark.getBackground();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabLayout.addView(tab, params);
        }
        selectTab(mViewPager.getCurrentItem());
    }

    private View markOf(View tab) {
        if (tab instanceof ViewGroup && ((ViewGroup) tab).getChildCount() > 0) {
            return ((ViewGroup) tab).getChildAt(0);
        }
        return null;
    }

    /** Number of tabs shown. */
    public int getTabCount() {
        return mNormalBgs.length;
    }

    /** The view of tab position (separators not counted). */
    public View getTab(int position) {
        return mTabLayout.getChildAt(position * 2);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mNormalBgs.length; i++) {
            View tab = getTab(i);
            tab.setSelected(i == position);
            View mark = markOf(tab);
            if (mark != null && mSelectedBg != 0) {
                if (i == position) {
                    mark.setBackgroundResource(mSelectedBg);
                } else {
                    mark.setBackground(mNormalBgs[i]);
                }
            }
        }
        final View selected = getTab(position);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
