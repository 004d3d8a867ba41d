/*
 * Draws dividers between the cells of a RecyclerView grid and reserves room for them. The
 * constructor decides whether a divider is a drawable (the theme's listDivider or a given
 * resource) or a rectangle filled with a given color. Both draw steps check for null, so whichever
 * of the two is set gets painted. onDraw paints a strip right of and below every visible child,
 * while getItemOffsets leaves space only right of and below cells outside the last column and row.
 * Child layout params are cast to GridLayoutManager.LayoutParams, so the list must use a
 * GridLayoutManager.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BasicGVItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set by the first two constructors; null in the color constructor.
     */
    private Drawable mDivider;
    private int mDividerHeight = 2;//分割线高度，默认为2px
    private int mDividerWidth = 2;
    /**
     * Created only by the color constructor.
     */
    private Paint mPaint;
    //使用系统attr
    private int[] attrs = new int[]{android.R.attr.listDivider};

    /**
     * Keeps the 2px default sizes whatever the size of the theme drawable.
     */
    public BasicGVItemDecoration(Context context) {
        //obtainStyledAttributes获取当前主题  当前的theme
        final TypedArray ta = context.obtainStyledAttributes(attrs);
        //获取item的分割线
        mDivider = ta.getDrawable(0);
        //资源回收
        ta.recycle();
    }

    public BasicGVItemDecoration(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
        // Strip sizes follow the drawable's own intrinsic size.
        mDividerHeight = mDivider.getIntrinsicHeight();
        mDividerWidth = mDivider.getIntrinsicWidth();
    }

    public BasicGVItemDecoration(Context context, int mDividerHeight, int mDividerWidth, int color) {
        this.mDividerHeight = mDividerHeight;
        this.mDividerWidth = mDividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical strips are drawn first, so horizontal strips paint over them where the two
        // cross.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin;
            // The strip starts just below the child's bottom margin, is mDividerHeight tall and
            // spans the child's width plus its side margins.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) child.getLayoutParams();
            // The strip starts past the child's right margin, is mDividerWidth wide and spans the
            // child's height plus its vertical margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerWidth;
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    @Deprecated
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // No right gap in the last column and no bottom gap in the last row; the newer
        // ItemDecoration overload delegates here with the item's layout position.
        outRect.set(0, 0, isLastColum(itemPosition, parent) ? 0 : mDividerWidth,
                isLastRow(itemPosition, parent) ? 0 : mDividerHeight);
    }

    private boolean isLastRow(int position, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int childCount = parent.getAdapter().getItemCount();
            // This is the size of the last row: 10 items in 3 columns give rem 1, so only position
            // 9 counts, and 9 items give rem 3, so positions 6 to 8 count.
            int rem = childCount % spanCount == 0 ? spanCount : childCount % spanCount;
            if (position >= childCount - rem) {
                return true;
            }
        }
        return false;
    }

    private boolean isLastColum(int position, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = getSpanCount(parent);
        // Counts every item as one span: with 3 columns, positions 2, 5 and 8 end their rows.
        return layoutManager instanceof GridLayoutManager && (position + 1) % spanCount == 0;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        }
        // Returns 0 for other layout managers; both callers use the span count only after the
        // GridLayoutManager check passes.
        return 0;
    }
}
