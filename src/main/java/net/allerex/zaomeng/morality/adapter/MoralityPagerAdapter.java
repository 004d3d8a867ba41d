package net.allerex.zaomeng.morality.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a fixed list of ready-made views: each page's key object is the View itself, added to
 * the container on instantiate and removed on destroy, which is why isViewFromObject compares by
 * identity.
 */
public class MoralityPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MoralityPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Skips removal for positions past the end of the list.
        if (position < views.size()) {
            container.removeView(views.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
