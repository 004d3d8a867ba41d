package net.allerex.zaomeng.morality.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of tabs over a ViewPager: one tab view per page from the TabAdapter, with the
 * adapter's separator between tabs. Tapping a tab shows its page; the tab of the shown page is
 * selected and scrolled into view, and the listener hears of every page change.
 */
public class MoralityScrollTabs extends HorizontalScrollView {
    private final LinearLayout tabsLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private ViewPagerListener viewPagerListener;

    public MoralityScrollTabs(Context context) {
        this(context, null);
    }

    public MoralityScrollTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoralityScrollTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (viewPagerListener != null) {
                    viewPagerListener.updateData(position);
                }
            }
        });
        initTabs();
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        initTabs();
    }

    public void setViewPagerListener(ViewPagerListener listener) {
        viewPagerListener = listener;
    }

    /**
     * Builds one tab per page once both the pager and the adapter are set.
     */
    private void initTabs() {
        tabsLayout.removeAllViews();
        if (viewPager == null || tabAdapter == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                tabsLayout.addView(tabAdapter.getSeparator());
            }
            View tab = tabAdapter.getView(i);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * The tab view of a page; separators sit between tabs, so tab i is child 2 * i.
     */
    private View getTab(int position) {
        return tabsLayout.getChildAt(position * 2);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i += 2) {
            tabsLayout.getChildAt(i).setSelected(i == position * 2);
        }
        final View tab = getTab(position);
        if (tab != null) {
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
    }

    /**
     * Gives the view of each tab and of the separator between two tabs.
     */
    public interface TabAdapter {
        View getView(int position);

        View getSeparator();
    }

    /**
     * Hears the page the user moves to.
     */
    public interface ViewPagerListener {
        void updateData(int position);
    }
}
