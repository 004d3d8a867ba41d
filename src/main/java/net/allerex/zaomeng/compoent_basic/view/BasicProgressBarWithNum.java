/*
 * Lets the parent draw the horizontal bar, then writes its percentage over it, rounded down and
 * centred in 11sp dark grey text.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A horizontal progress bar with its percentage written in the middle.
 */
public class BasicProgressBarWithNum extends BasicProgressBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BasicProgressBarWithNum(Context context) {
        this(context, null);
    }

    public BasicProgressBarWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    /**
     * Percent of max, e.g. 30 of 120 gives 25; 0 while max is 0.
     */
    public int getPercent() {
        // Multiplying as long keeps progress * 100 from overflowing int for large values; integer
        // division rounds down, so 199 of 200 shows 99.
        return getMax() <= 0 ? 0 : (int) (getProgress() * 100L / getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getPercent() + "%";
        // The baseline moves down by half of (ascent + descent) to centre the glyphs, since ascent
        // is negative: with ascent -10 and descent 3 on a 40 px bar, y is 20 + 3.5 = 23.5.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, mTextPaint);
    }
}
