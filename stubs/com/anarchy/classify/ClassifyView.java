// Stand-in for com.anarchy.classify.ClassifyView (ClassifyView library, JitPack only, not served): a grid of the main items; no drag gesture; a drop calls the main adapter's drop callbacks (PrimitiveSimpleAdapter).
package com.anarchy.classify;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anarchy.classify.simple.PrimitiveSimpleAdapter;

/**
 * Shows the main items of its adapter in a grid. A tap on an item goes to the adapter's
 * onItemClick; a tap on a folder opens a dialog with the folder's items (see
 * PrimitiveSimpleAdapter). The dialog shows the sub layout set with setSubLayout, with the sub
 * grid put into the layout's container view; without one it shows the bare sub grid.
 */
public class ClassifyView extends FrameLayout {
    private static final int MAIN_SPAN_COUNT = 3;
    private static final int SUB_SPAN_COUNT = 3;

    private RecyclerView mMainRecyclerView;
    private RecyclerView mSubRecyclerView;
    private int mSubLayoutId;
    private int mSubContainerId;

    public ClassifyView(Context context) {
        super(context);
        init(context);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMainRecyclerView = new RecyclerView(context);
        mMainRecyclerView.setLayoutManager(new GridLayoutManager(context, MAIN_SPAN_COUNT));
        addView(mMainRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSubRecyclerView = new RecyclerView(context);
        mSubRecyclerView.setLayoutManager(new GridLayoutManager(context, SUB_SPAN_COUNT));
    }

    public void setAdapter(PrimitiveSimpleAdapter<?, ?> adapter) {
        mMainRecyclerView.setAdapter(adapter.getMainAdapter());
        mSubRecyclerView.setAdapter(adapter.getSubAdapter());
    }

    public RecyclerView getMainRecyclerView() {
        return mMainRecyclerView;
    }

    public RecyclerView getSubRecyclerView() {
        return mSubRecyclerView;
    }

    /**
     * The layout of the sub dialog and the id of the view in it that takes the sub grid.
     */
    public void setSubLayout(int layoutId, int containerId) {
        mSubLayoutId = layoutId;
        mSubContainerId = containerId;
    }

    /**
     * Builds the content of a new sub dialog, holding the sub grid.
     */
    public View getSubContent() {
        if (mSubRecyclerView.getParent() != null) {
            ((ViewGroup) mSubRecyclerView.getParent()).removeView(mSubRecyclerView);
        }
        if (mSubLayoutId == 0) {
            return mSubRecyclerView;
        }
        View content = LayoutInflater.from(getContext()).inflate(mSubLayoutId, null, false);
        View container = content.findViewById(mSubContainerId);
        ViewGroup target = container instanceof ViewGroup ? (ViewGroup) container : (ViewGroup) content;
        target.addView(mSubRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }
}
