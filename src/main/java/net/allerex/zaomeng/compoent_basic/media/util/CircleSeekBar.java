/*
 * Draws a circular progress ring and turns touches on the ring into progress values. setProgress
 * and setProgressMax keep progress within 0 to the maximum. onDraw turns progress into a sweep
 * angle and a thumb position, while progressAt maps a touch's angle back to progress and moveTo
 * reports each change to the listener. Centre and radius are recomputed from the view size and
 * padding on every draw and touch, so nothing about the layout is cached.
 */
package net.allerex.zaomeng.compoent_basic.media.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the ring fills clockwise from the top as progress goes from 0 to the
 * maximum (the players use milliseconds). Dragging along the ring moves the progress and
 * reports it; setProgress() from code reports nothing.
 */
public class CircleSeekBar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * A maximum of 0 draws no arc and makes onTouchEvent ignore touches.
     */
    private int mProgressMax = 100;
    private int mProgress = 0;
    private float mRingWidth;
    private float mThumbRadius;
    private OnSeekBarChangeListener mListener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 4 * density;
        mThumbRadius = 7 * density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(mRingWidth);
        mTrackPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#1E88E5"));
        mThumbPaint.setColor(Color.parseColor("#1E88E5"));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.mListener = listener;
    }

    public int getProgressMax() {
        return mProgressMax;
    }

    public void setProgressMax(int max) {
        // Negative maximums become 0, and progress is lowered to fit the new maximum.
        mProgressMax = Math.max(0, max);
        if (mProgress > mProgressMax) {
            mProgress = mProgressMax;
        }
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to max. With max 100, 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mProgressMax));
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the progress arc and thumb turn grey; the track keeps its colour.
        mThumbPaint.setColor(enabled ? Color.parseColor("#1E88E5") : Color.GRAY);
        mProgressPaint.setColor(enabled ? Color.parseColor("#1E88E5") : Color.GRAY);
        invalidate();
    }

    private float radius() {
        // Half the smaller padded side, minus the thumb radius, so the thumb drawn on the ring
        // stays inside the view. Example: with 200 px of content at density 2, the thumb radius is
        // 14 and r is 86.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mThumbRadius;
    }

    private float sweep() {
        // Example: progress 25 of 100 gives 90 degrees, a quarter ring.
        return mProgressMax <= 0 ? 0 : 360f * mProgress / mProgressMax;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = radius();
        // Returns early when the view is too small to fit the thumb, so nothing is drawn.
        if (r <= 0) {
            return;
        }
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, mTrackPaint);
        float sweep = sweep();
        // Canvas angles run clockwise from the 3 o'clock direction, so -90 starts the arc at the
        // top.
        canvas.drawArc(mArcRect, -90, sweep, false, mProgressPaint);
        // Converts the top-based sweep back to a canvas angle, so the thumb sits at the end of the
        // arc.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), mThumbRadius, mThumbPaint);
    }

    /**
     * Progress at the touch point, by its angle clockwise from the top.
     */
    private int progressAt(float x, float y) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Passing x first and flipping y puts 0 degrees straight up and makes angles grow
        // clockwise. Example: a touch directly right of centre gives 90 degrees, which is 25 when
        // max is 100. Touches on the left half come out negative and are shifted by 360 below.
        double degrees = Math.toDegrees(Math.atan2(x - cx, cy - y));
        if (degrees < 0) {
            degrees += 360;
        }
        // Rounds to the nearest step, so a touch just left of the top, at 359.6 degrees with max
        // 100, gives 100, the maximum.
        return (int) Math.round(degrees / 360 * mProgressMax);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views while disabled or when there is no
        // range.
        if (!isEnabled() || mProgressMax <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag until up or cancel hands
                // control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch();
                }
                moveTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(MotionEvent event) {
        int progress = progressAt(event.getX(), event.getY());
        // The listener is only told about real changes, so repeated moves over the same value
        // report nothing.
        if (progress != mProgress) {
            setProgress(progress);
            if (mListener != null) {
                mListener.onProgressChanged(mProgress);
            }
        }
    }
}
