/*
 * Draws a ring whose coloured arc covers progress / max of a circle, with the rounded percentage
 * and a caption in the centre. setMax and setProgress keep progress between 0 and max and request
 * a redraw. onDraw works out everything else from the view size each time.
 */
package net.allerex.zaomeng.signin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import net.allerex.zaomeng.signin.R;

/**
 * A ring that fills with progress / max, the percentage in its middle and a line of text under it
 * (e.g. "考勤签到率").
 */
public class SigninRoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * A max of 0 is allowed; onDraw then shows no arc and 0%.
     */
    private int max = 100;
    private int progress;
    private String textContent = "";
    private int ringColor;
    private int progressColor;
    private int textColor;

    public SigninRoundProgressBar(Context context) {
        this(context, null);
    }

    public SigninRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SigninRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringColor = ContextCompat.getColor(context, R.color.signin_progress_bar_background_default);
        progressColor = ContextCompat.getColor(context, R.color.signin_progress_bar_progress_default);
        textColor = ContextCompat.getColor(context, R.color.basic_black);
    }

    public void setTextContent(String textContent) {
        // Null becomes empty, so drawText never receives null.
        this.textContent = textContent == null ? "" : textContent;
        invalidate();
    }

    /**
     * @throws IllegalArgumentException when max is below 0
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        // Lowering max pulls progress down with it, keeping progress within max.
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    /**
     * @throws IllegalArgumentException when progress is below 0; more than max counts as max
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.progress = Math.min(progress, max);
        // Unlike invalidate in setMax, postInvalidate may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = dp(8);
        // The ring fits the smaller side and is centred along the other axis.
        float size = Math.min(getWidth(), getHeight());
        float half = stroke / 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        // Inset by half the stroke so the stroke's outer edge stays inside the view.
        mOval.set(left + half, top + half, left + size - half, top + size - half);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(ringColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(progressColor);
        float sweep = max == 0 ? 0 : 360f * progress / max;
        // Starts at −90°, the top, and sweeps clockwise. Progress 25 of max 100 gives a 90° arc
        // ending at the right.
        canvas.drawArc(mOval, -90, sweep, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(sp(18));
        // Rounded to the nearest whole percent: progress 1 of max 3 gives 33.3, shown as 33%.
        int percent = max == 0 ? 0 : Math.round(100f * progress / max);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The percentage's baseline sits on the centre line, so its digits are drawn above it, and
        // the caption's baseline is 16sp lower.
        canvas.drawText(percent + "%", cx, cy, mPaint);
        mPaint.setTextSize(sp(11));
        canvas.drawText(textContent, cx, cy + sp(16), mPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
