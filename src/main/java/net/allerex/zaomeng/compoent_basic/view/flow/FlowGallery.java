/*
 * Turns each fling into a single one-item step, so a swipe moves exactly one banner. It also keeps
 * the selection off position 0 by jumping to the position equal to the banner count, which the
 * adapter's modulo maps back to the same banner. A static flag records whether a finger is down.
 */
package net.allerex.zaomeng.compoent_basic.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FlowGallery extends Gallery {

    //是否停留
    public static boolean onTouch;

    //停留时间
    private final int delayTime = 3000;

    public FlowGallery(Context context) {
        super(context);
    }

    public FlowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int kEvent;
        if (isScrollingLeft(e1, e2)) {
            //向左滑动
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            //向右滑动
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // A finger that ends to the right of where it started sends DPAD_LEFT, which steps to the
        // previous item; any other fling sends DPAD_RIGHT, which steps to the next.
        onKeyDown(kEvent, null);

        //回到第0项时跳到列表长度处，保持循环
        int itemposition = this.getSelectedItemPosition();

        if (itemposition == 0) {
            // Requires the adapter to be a FlowGalleryAdapter. With 4 banners, position 0 becomes
            // 4, and 4 % 4 = 0 shows the same image.
            this.setSelection(((FlowGalleryAdapter) getAdapter()).adsList.size());
        }

        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:
                onTouch = true;
                break;

            //手指松开
            case MotionEvent.ACTION_UP:
                onTouch = false;
                break;
        }

        return super.onTouchEvent(event);
    }
}
