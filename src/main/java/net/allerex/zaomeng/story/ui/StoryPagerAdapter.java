/*
 * Feeds a fixed list of prebuilt views to a ViewPager. Each page is the view at its position,
 * added to the container when shown and removed when the pager drops it. The same view objects are
 * therefore reused rather than recreated.
 */
package net.allerex.zaomeng.story.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StoryPagerAdapter extends PagerAdapter {
    private List<View> views;

    public StoryPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is skipped when the list has shrunk below this position.
        if (position < views.size()) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
