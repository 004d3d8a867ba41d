/*
 * Draws one dot per adapter page and colours the dot of the pager's current item. The pager given
 * to setViewPager is the only state; onDraw reads the page count and current item from it on every
 * draw, so nothing else is cached.
 */
package net.allerex.zaomeng.signin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import net.allerex.zaomeng.signin.R;

/**
 * A row of dots under a ViewPager, one per page; the dot of the shown page is green.
 */
public class SigninDotIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int selectedColor;
    private int normalColor;

    public SigninDotIndicator(Context context) {
        this(context, null);
    }

    public SigninDotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SigninDotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedColor = ContextCompat.getColor(context, R.color.signin_green);
        normalColor = ContextCompat.getColor(context, R.color.signin_progress_bar_background_default);
    }

    /**
     * Follows the pager's adapter for the number of dots and its page changes for the selection.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // A redraw on each page selection is what moves the green dot. Each call adds another
        // listener to the given pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is set.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // Dots are 3dp in radius and 12dp apart centre to centre. Example at density 2 with width
        // 300px and 3 pages: radius 6, gap 24, start (300 − 48) / 2 = 126, so the dots sit at 126,
        // 150 and 174, centred on 150.
        float gap = radius * 4;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mViewPager.getCurrentItem() ? selectedColor : normalColor);
            canvas.drawCircle(start + gap * i, cy, radius, mPaint);
        }
    }
}
