package net.allerex.zaomeng.leave.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
    private int mOffset;
    private boolean mScrolling;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            int width = mRow.getMeasuredWidth();
            if (mDirection == RIGHT_TO_LEFT) {
                mOffset--;
                // once the row has left on the left side it comes in again from the right
                if (mOffset < -width) {
                    mOffset = getWidth();
                }
            } else {
                mOffset++;
                if (mOffset > getWidth()) {
                    mOffset = -width;
                }
            }
            mRow.setTranslationX(mOffset);
            postDelayed(this, mSpeed);
        }
    };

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
     * Starts (or restarts) the loop from the side the row comes in on.
     */
    public void startScroll() {
        removeCallbacks(mStep);
        mScrolling = true;
        mOffset = mDirection == RIGHT_TO_LEFT ? getWidth() : -mRow.getMeasuredWidth();
        post(mStep);
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mStep);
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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            post(mStep);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
