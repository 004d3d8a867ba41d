package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class BasicConstantListView extends ListView {
    /**
     * The flag is true from onMeasure until the next onLayout.
     */
    public boolean isOnMeasure;

    public BasicConstantListView(Context context) {
        this(context, null);
    }

    public BasicConstantListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicConstantListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures with a practically unbounded height so every item is laid out.
     *
     * @param widthMeasureSpec  MeasureSpec of the horizontal direction of parent view
     * @param heightMeasureSpec MeasureSpec of the vertical direction of parent view
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // MeasureSpec keeps its mode in the top 2 bits, so the size must fit in 30 bits:
        // Integer.MAX_VALUE >> 2 = 536870911. With AT_MOST, the list measures every item and
        // reports its full height rather than scrolling.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
