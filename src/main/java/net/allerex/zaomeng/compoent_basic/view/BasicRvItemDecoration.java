/*
 * getItemOffsets reserves room for a divider after each child, and onDraw paints the divider into
 * that room; both use the same thickness and the same last-item rule. The divider spans the list's
 * width or height between its paddings and starts just past the child's margin. The constructor
 * used decides whether a drawable is drawn or a rectangle is filled with a Paint.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the items of a linear RecyclerView: below each item in a vertical list, to
 * the right of each item in a horizontal one. It is either a drawable or a coloured strip.
 */
public class BasicRvItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int mOrientation;
    private Drawable mDivider;
    private Paint mPaint;
    private int mDividerSize;
    /**
     * The colour constructor leaves this true, so its dividers follow every item, the last one
     * included.
     */
    private boolean mDrawLast = true;

    /**
     * The drawable's intrinsic size (1 px if it has none) is the divider thickness. drawLast
     * false leaves the last item without a divider.
     */
    public BasicRvItemDecoration(Context context, int orientation, @DrawableRes int drawableId, boolean drawLast) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Vertical lists use the drawable's height and horizontal lists its width; a drawable with
        // no intrinsic size reports -1, so the 1 px floor applies.
        int size = orientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        mDividerSize = size > 0 ? size : 1;
        mDrawLast = drawLast;
    }

    /**
     * A strip of dividerSize pixels in color.
     */
    public BasicRvItemDecoration(Context context, int orientation, int dividerSize, int color) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        if (mDrawLast) {
            return true;
        }
        // Only the last adapter position goes without a divider: with 10 items, position 9 gets
        // none. With no adapter, every child gets one.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            // Zero offsets keep the last item flush with the end of the list.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left, top, right, bottom;
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The divider starts below the child's bottom margin, inside the extra space
                // getItemOffsets added.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + mDividerSize;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + mDividerSize;
            }
            // Only one of mDivider and mPaint is set, depending on which constructor was used.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            } else if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
