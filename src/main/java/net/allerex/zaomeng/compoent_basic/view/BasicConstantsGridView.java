/*
 * A GridView that measures itself at the height of all its rows rather than the height its parent
 * offers. isOnMeasure is set true in onMeasure and false in onLayout.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class BasicConstantsGridView extends GridView {
    public boolean isOnMeasure;

    public BasicConstantsGridView(Context context) {
        this(context, null);
    }

    public BasicConstantsGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicConstantsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // AT_MOST with Integer.MAX_VALUE >> 2, a size that fits in MeasureSpec's size bits, lets
        // the grid grow to all its rows; the parent's height spec is ignored.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
            View.MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
