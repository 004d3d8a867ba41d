/*
 * A ViewPager that blocks page swiping while more than one finger is down, and swallows
 * IllegalArgumentException thrown during touch interception. The mode field counts active pointers
 * across onTouchEvent calls.
 */
package net.allerex.zaomeng.compoent_basic.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPage extends ViewPager
{
    /**
     * 正常状态
     */
    private final static int MODE_NONE = 0;
    /**
     * ViewPager标记
     */
    private int mode = MODE_NONE;
    public ImageViewPage(Context context)
    {
        super(context);
    }
    public ImageViewPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            // An IllegalArgumentException from the parent is printed and treated as no
            // interception, which leaves the event with the child view.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the count to one pointer.
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                //当mode==1时，是单点模式，可以切换；当mode>1时，是多点模式，不能切换
                if (mode >= 2)
                    return false;
                break;
            // Each extra finger raises the count, and returning false keeps the pager from
            // handling this event.
            case MotionEvent.ACTION_POINTER_DOWN://当有多个触点时，有其中一个非主要手指按下
                mode++;
                return false;
            case MotionEvent.ACTION_POINTER_UP://当有多个触点时，有其中一个非主要手指抬起
                // Example: down makes 1, a second finger makes 2 and moves are ignored; lifting
                // that finger gives 1 and swiping resumes. ACTION_UP resets mode to 0 for the next
                // gesture.
                mode--;
                break;
        }
        //其他情况下按照正常流程来
        return super.onTouchEvent(event);
    }
}
