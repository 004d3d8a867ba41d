package net.allerex.zaomeng.leave.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

/**
 * A strip that scrolls the views queued into it in one row, over and over, like a marquee.
 * Direction 1 moves the row left to right, 2 right to left; the speed is the delay in ms between
 * two one-pixel steps.
 */
public class MarqueeView extends ViewGroup {
    public static final int LEFT_TO_RIGHT = 1;
    public static final int RIGHT_TO_LEFT = 2;

    private final LinearLayout mRow;
    private int mSpeed = 10;
    private int mDirection = RIGHT_TO_LEFT;

    /** Moves the row across the strip and starts over, as long as it scrolls. */
    private ObjectAnimator mAnimator;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a view at the end of the row.
     */
    public void addViewInQueue(View view) {
        mRow.addView(view);
    }

    public void setScrollSpeed(int speed) {
        mSpeed = Math.max(1, speed);
    }

    public void setScrollDirection(int direction) {
        mDirection = direction;
    }

    /**
     * Starts (or restarts) the loop from the side the row comes in on: the row crosses the strip
     * one pixel per speed ms, then comes in again.
     */
    public void startScroll() {
        stopScroll();
        float from = mDirection == RIGHT_TO_LEFT ? getWidth() : -mRow.getMeasuredWidth();
        float to = mDirection == RIGHT_TO_LEFT ? -mRow.getMeasuredWidth() : getWidth();
        mAnimator = ObjectAnimator.ofFloat(mRow, "translationX", from, to);
        mAnimator.setDuration(Math.max(1000L, (long) Math.abs(to - from) * mSpeed));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    public void stopScroll() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the row is as wide as its views, even when wider than this strip
        measureChild(mRow, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        int width = resolveSize(mRow.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(mRow.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mRow.layout(0, 0, mRow.getMeasuredWidth(), b - t);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
