/*
 * Draws a solid-colored frame, dividerHeight thick, around each visible RecyclerView child.
 * getItemOffsets reserves space only below each item. onDrawOver then paints a bottom strip in
 * that gap, plus left and right strips and, for the first visible child only, a top strip. Because
 * onDrawOver runs after the items are drawn, the top and side strips are painted over item content
 * rather than into reserved space.
 */
package net.allerex.zaomeng.attendance.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CurriculumItemDecoration extends RecyclerView.ItemDecoration {

    int mBackColor;
    private Paint dividerPaint;
    private int dividerHeight;//间隔宽度

    public CurriculumItemDecoration(int backColor, int divider) {
        mBackColor = backColor;
        dividerPaint = new Paint();
        dividerPaint.setColor(backColor);
        this.dividerHeight = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置底部间隔
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            float childBotton = child.getBottom();
            // Despite its name, this is the lower edge of the bottom strip: a child bottom of 200
            // with a divider of 10 fills 200 to 210.
            float childTopY = childBotton + dividerHeight;
            //划线
            c.drawRect(left, childBotton, right, childTopY, dividerPaint);

            // i is the index among visible children, so this top strip follows whichever item is
            // currently first on screen, not adapter position 0.
            if (i == 0) {//头部间隔
                float childTop = child.getTop();
                float childTopBottomY = childTop + dividerHeight;
                c.drawRect(left, childTop, right, childTopBottomY, dividerPaint);
            }

            //左右间隔
            float childTop = child.getTop();
            // The side strips run from the child's top down to the end of the gap below it, so
            // they also cover the corners of the bottom strip.
            c.drawRect(left, childTop, left + dividerHeight, childTopY, dividerPaint);

            c.drawRect(right - dividerHeight, childTop, right, childTopY, dividerPaint);
        }
    }
}
