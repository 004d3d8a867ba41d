/*
 * Lets a single child larger than this view be dragged in both directions. The child is measured
 * with no limits, onInterceptTouchEvent takes over a gesture once it moves past the touch slop,
 * and onTouchEvent scrolls by each finger movement. scrollTo clamps the offset to the part of the
 * child beyond the padded view, and the last touch point is shared between the two touch handlers.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A container that scrolls its content both horizontally and vertically. The child is measured
 * at its own size, so it may be wider and taller than this view.
 */
public class BasicHVScrollView extends FrameLayout {
    /**
     * The distance a finger must move before a touch counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * The last touch point, shared by both touch handlers so scrolling continues from where
     * interception stopped.
     */
    private float mLastX, mLastY;
    private boolean mDragging;

    public BasicHVScrollView(Context context) {
        this(context, null);
    }

    public BasicHVScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicHVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED on both axes lets the child take its natural size; margins and the parent's
        // size are ignored.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(unspecified, unspecified);
    }

    private int maxScrollX() {
        if (getChildCount() == 0) return 0;
        // A child 1500 pixels wide in a 1080-pixel view with no padding allows 420; a narrower
        // child allows 0.
        return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxScrollY() {
        if (getChildCount() == 0) return 0;
        return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy goes through this method, so dragging can never move past either edge.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the slop on either axis starts a drag; the point is reset so the
                // first scroll step starts here rather than jumping by the slop.
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                // Claiming DOWN keeps the following events coming when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset is the previous point minus the current one, so moving the finger
                // right 30 pixels gives dx -30 and the content follows the finger.
                int dx = (int) (mLastX - ev.getX());
                int dy = (int) (mLastY - ev.getY());
                mLastX = ev.getX();
                mLastY = ev.getY();
                scrollBy(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        // Other actions, such as a second finger, go to FrameLayout's default handling.
        return super.onTouchEvent(ev);
    }
}
