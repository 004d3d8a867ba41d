// Stand-in for com.anarchy.classify.simple.widget.InsertAbleGridView (ClassifyView library, JitPack only, not served): a small 3x3 folder preview, without merge animation.
package com.anarchy.classify.simple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.anarchy.classify.simple.PrimitiveSimpleAdapter;

/**
 * Lays out up to nine sub item views, three to a row, in square cells. The views come from the
 * adapter's getView, which gets the view it gave before at that place to reuse.
 */
public class InsertAbleGridView extends ViewGroup implements CanMergeView {
    private static final int COLUMN_COUNT = 3;
    private static final int MAX_COUNT = 9;

    private PrimitiveSimpleAdapter<?, ?> mAdapter;
    private final int mGap;

    public InsertAbleGridView(Context context) {
        this(context, null);
    }

    public InsertAbleGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsertAbleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(PrimitiveSimpleAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void initOrUpdateMain(int parentIndex, int count) {
        if (mAdapter == null) return;
        int shown = Math.min(count, MAX_COUNT);
        for (int i = 0; i < shown; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(this, old, parentIndex, i);
            if (view != old) {
                if (old != null) removeViewAt(i);
                addView(view, i);
            }
        }
        while (getChildCount() > shown) {
            removeViewAt(getChildCount() - 1);
        }
    }

    @Override
    public void initOrUpdateSub(int parentIndex, int subIndex) {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int cell = cellSize(width);
        int rows = (getChildCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
        int wanted = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * mGap;
        int height = resolveSize(wanted, heightMeasureSpec);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMN_COUNT) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMN_COUNT) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight() - (COLUMN_COUNT - 1) * mGap;
        return Math.max(0, inner / COLUMN_COUNT);
    }
}
