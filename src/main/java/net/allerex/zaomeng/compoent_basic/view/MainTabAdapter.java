package net.allerex.zaomeng.compoent_basic.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Pager adapter for TabLayoutView that keeps every tab fragment alive.
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    public MainTabAdapter(FragmentManager fm, AppCompatActivity activity, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /** Keeps the page's fragment added, so the manager lists every tab in tab order. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
