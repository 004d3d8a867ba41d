/*
 * Supplies a ViewPager with one ClassScoreFragment page per class, titled by the class name. Each
 * time a page is instantiated, the fragment manager tag for it is recorded. setNewFragments can
 * then remove every recorded fragment. Because getItemPosition always returns POSITION_NONE, the
 * pager then builds fresh fragments for the current class list. setClasses must be called before
 * the pager reads the count, or getCount dereferences null.
 */
package net.allerex.zaomeng.classscore.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.ClassScoreFragment;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;

public class ClassScorePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private Context context;
    private List<String> tags;
    private List<ClassesEntity> classesEntities;
    private List<ClassScoreFragment> fragments;

    public ClassScorePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fm = fm;
        this.context = context;
        this.fragments = new ArrayList<>();
        this.tags = new ArrayList<>();
    }

    public void setClasses(List<ClassesEntity> classes) {
        this.classesEntities = classes;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists under the page's tag; each
        // call creates a new fragment and keeps it in fragments.
        ClassScoreFragment fragment = ClassScoreFragment.newInstance(classesEntities.get(position));
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return classesEntities.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classesEntities.get(position).getClassname();
    }

    /**
     * Uses the same tag format as FragmentPagerAdapter's own fragments, so findFragmentByTag can
     * find them later.
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A tag is appended on every instantiation, including repeated ones for the same page.
        tags.add(makeFragmentName(container.getId(), getItemId(position)));
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    public void setNewFragments() {
        if (tags != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < tags.size(); i++) {
                Fragment fragment = fm.findFragmentByTag(tags.get(i));
                ft.remove(fragment);
            }
            ft.commit();
            // Runs the removals immediately, so the superclass's instantiateItem cannot find the
            // old fragments by tag and calls getItem for new ones.
            fm.executePendingTransactions();
            tags.clear();
        }
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
