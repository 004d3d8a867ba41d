/*
 * Serves a fixed list of views as ViewPager pages. Each view is added to and removed from the
 * container directly, so the view itself is the page key. Every instantiation rebinds click and
 * touch listeners that report the page position to optional callbacks.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasicViewPagerAdapter<T extends View> extends PagerAdapter {
    private List<T> views;
    private OnChildClickListener mOnChildClickListener;
    private OnChildTouchListener mOnChildTouchListener;
    /**
     * The list reference is stored, not copied; getCount and instantiateItem read it directly, so
     * position n is always the view at index n.
     */
    public   BasicViewPagerAdapter(List<T> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = views.get(position);
        container.addView(v);
        // Listeners are replaced on every instantiation, and each one captures the position it was
        // created for.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnChildClickListener!=null) mOnChildClickListener.onChildClick(position);
            }
        });
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(mOnChildTouchListener!=null){
                    switch (motionEvent.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            mOnChildTouchListener.action_down(position);
                            break;
                        case MotionEvent.ACTION_UP:
                            mOnChildTouchListener.action_up(position);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            mOnChildTouchListener.action_cancel(position);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires after the touch callbacks.
                return false;
            }
        });
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity test, matching instantiateItem, which returns the page view itself as its
        // key.
        return arg0 == arg1;
    }

    public void setOnChildClickListener(OnChildClickListener mOnChildClickListener) {
        this.mOnChildClickListener = mOnChildClickListener;
    }

    public void setOnChildTouchListener(OnChildTouchListener mOnChildTouchListener) {
        this.mOnChildTouchListener = mOnChildTouchListener;
    }

    public interface OnChildClickListener{
        void onChildClick(int position);
    }

    public interface OnChildTouchListener{
        void action_down(int position);
        void action_up(int position);
        void action_cancel(int position);
    }
}
