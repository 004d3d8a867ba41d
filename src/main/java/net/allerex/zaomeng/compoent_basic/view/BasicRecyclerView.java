/*
 * Wraps whatever adapter is set in a private HeaderAdapter, which serves the header views first
 * and then the wrapped adapter's items. The outer view and the wrapper share the header list:
 * adding or removing headers notifies the wrapper directly, and the wrapper's observer shifts
 * every change the inner adapter reports by the current header count. Each header gets its own
 * negative view type. mHeaderTypeOffset moves that range on after headers are cleared, so headers
 * added later get types that cached holders of the old headers do not have.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show header views above the items of its adapter. Headers take the
 * first positions, so item n of the adapter is at list position n + header count. The adapter
 * given to setAdapter() still binds with its own positions.
 */
public class BasicRecyclerView extends RecyclerView {
    /**
     * Header i gets the type TYPE_HEADER_BASE - offset - i, so two headers with offset 0 get
     * -10000 and -10001.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    private final List<View> mHeaderViews = new ArrayList<>();
    private HeaderAdapter mHeaderAdapter;
    /**
     * Grows by the number of headers removed, so headers added later get fresh view types instead
     * of the ones held by recycled header holders.
     */
    private int mHeaderTypeOffset;

    public BasicRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BasicRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregisters the old wrapper from its inner adapter before wrapping the new one, so the
        // old adapter's changes stop reaching this view.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.release();
            mHeaderAdapter = null;
        }
        // Null clears the adapter without wrapping it; the headers stay in mHeaderViews and show
        // again once an adapter is set.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        mHeaderAdapter = new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    /**
     * Adds a header below the headers added before.
     */
    public void addHeaderView(View header) {
        // Null and a view that was already added are both ignored, so the same header is never
        // listed twice.
        if (header == null || mHeaderViews.contains(header)) {
            return;
        }
        // A header without layout params gets RecyclerView.LayoutParams with full width and
        // wrap-content height.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderViews.add(header);
        if (mHeaderAdapter != null) {
            // The new header takes the last header position, which is size - 1 after the add
            // (position 2 for the third header), and the items below it shift down by one.
            mHeaderAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    /**
     * Removes every header.
     */
    public void removeHeaderView() {
        int count = mHeaderViews.size();
        if (count == 0) {
            return;
        }
        mHeaderViews.clear();
        // Moves the type range on by count, so cached holders of the removed headers are not bound
        // to headers added later.
        mHeaderTypeOffset += count;
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyItemRangeRemoved(0, count);
        }
    }

    /**
     * Height in pixels of all headers together, 0 before they are laid out.
     */
    public int getHeaderViewHeight() {
        int height = 0;
        for (View header : mHeaderViews) {
            height += header.getHeight();
        }
        return height;
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    /**
     * Marks a holder that wraps a header view, so binding and the lifecycle callbacks skip the
     * inner adapter for it.
     */
    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the headers in front of the wrapped adapter and passes its changes on, shifted by the
     * header count.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        /**
         * Passes on each inner change shifted by the header count at the moment of the call; with
         * 2 headers, an insert at inner position 3 becomes an insert at 5.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is sent as single-item moves: moving 2 items from 0 to 5 with 1
                // header gives the moves 1→6 and 2→7.
                int offset = mHeaderViews.size();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + offset + i, toPosition + offset + i);
                }
            }
        };

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter inner) {
            mInner = inner;
            // The wrapper sees inner changes from the moment it is created; release() is what
            // detaches it again.
            mInner.registerAdapterDataObserver(mObserver);
        }

        @SuppressWarnings("unchecked")
        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                // With offset 0, header position 1 gets -10001, and onCreateViewHolder turns that
                // type back into index 1.
                return TYPE_HEADER_BASE - mHeaderTypeOffset - position;
            }
            return mInner.getItemViewType(position - mHeaderViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inverts the header type: viewType -10001 with offset 0 gives index 1. Types above
            // the base, or whose index falls past the header list, go to the inner adapter.
            int index = TYPE_HEADER_BASE - mHeaderTypeOffset - viewType;
            if (viewType <= TYPE_HEADER_BASE && index < mHeaderViews.size()) {
                View header = mHeaderViews.get(index);
                // A view can have only one parent, so a header still attached to another ViewGroup
                // is removed from it before this list receives it.
                if (header.getParent() instanceof ViewGroup && header.getParent() != parent) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new HeaderHolder(header);
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Headers are views supplied by the caller and need no binding.
            if (holder instanceof HeaderHolder) {
                return;
            }
            // The inner adapter binds by its own positions: list position 5 with 2 headers is
            // inner item 3.
            mInner.onBindViewHolder(holder, position - mHeaderViews.size());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof HeaderHolder) {
                return;
            }
            mInner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
        }

        @Override
        public int getItemCount() {
            // Headers plus inner items; with no headers this equals the inner adapter's count.
            return mHeaderViews.size() + mInner.getItemCount();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Lifecycle calls for header holders are not passed on, since the inner adapter never
            // created those holders.
            if (!(holder instanceof HeaderHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Attach and detach are passed on unchanged, so the inner adapter sees the real
            // RecyclerView.
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
