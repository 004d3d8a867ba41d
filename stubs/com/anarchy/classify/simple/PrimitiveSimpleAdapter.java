// Stand-in for com.anarchy.classify.simple.PrimitiveSimpleAdapter (ClassifyView library, JitPack only, not served): taps and the sub dialog work; a drag is its end: the drop callbacks of the main adapter.
package com.anarchy.classify.simple;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.anarchy.classify.ClassifyView;
import com.anarchy.classify.simple.widget.CanMergeView;

/**
 * Feeds a ClassifyView. The main grid lists getItemCount() items; the sub grid, shown in a dialog,
 * lists the getSubItemCount(group) items of one folder. A tap on a main item that
 * canExplodeItem accepts opens its folder (onSubDialogShow; a cancel calls onSubDialogCancel);
 * any other tap calls onItemClick with sub position -1. A tap in the folder calls onItemClick
 * with the group and sub position. No drag gesture is tracked here, so getDragPosition is always
 * -1; where a drag ends, the view calls the main adapter's onMove or onMerged.
 *
 * @param <Sub> a folder's data, as getSubSource gives it
 * @param <VH>  the view holder of both grids
 */
public abstract class PrimitiveSimpleAdapter<Sub, VH extends PrimitiveSimpleAdapter.ViewHolder> {
    private final MainAdapter mMainAdapter = new MainAdapter();
    private final SubAdapter mSubAdapter = new SubAdapter();
    private ClassifyView mClassifyView;

    protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindMainViewHolder(VH holder, int groupPosition);

    protected abstract void onBindSubViewHolder(VH holder, int groupPosition, int subPosition);

    protected abstract int getItemCount();

    protected abstract int getSubItemCount(int groupPosition);

    protected abstract Sub getSubSource(int groupPosition);

    /**
     * One sub item's view inside a folder preview (a CanMergeView in the main item).
     */
    public abstract View getView(ViewGroup parent, View convertView, int mainPosition, int subPosition);

    protected abstract boolean canMergeItem(int fromPosition, int toPosition);

    protected abstract void onMove(int fromPosition, int toPosition);

    protected abstract void onSubMove(Sub parent, int fromPosition, int toPosition);

    protected abstract void onMerged(int fromPosition, int toPosition);

    protected abstract int onLeaveSubRegion(int groupPosition, Sub parent, int subPosition);

    /**
     * Whether a tap on this main item opens it as a folder: by default when it holds more than one
     * sub item.
     */
    protected boolean canExplodeItem(int groupPosition, View pressedView) {
        return getSubItemCount(groupPosition) > 1;
    }

    protected void onItemClick(VH holder, int groupPosition, int subPosition) {
    }

    protected void onDragStart(VH holder, int groupPosition, int subPosition) {
    }

    protected void onDragAnimationEnd(VH holder, int groupPosition, int subPosition) {
    }

    protected void onSubDialogShow(Dialog dialog, int groupPosition) {
    }

    protected void onSubDialogCancel(Dialog dialog, int groupPosition) {
    }

    public void notifyDataSetChanged() {
        mMainAdapter.notifyDataSetChanged();
        mSubAdapter.notifyDataSetChanged();
    }

    public MainAdapter getMainAdapter() {
        return mMainAdapter;
    }

    public SubAdapter getSubAdapter() {
        return mSubAdapter;
    }

    private void showSubDialog(View pressedView, final int groupPosition) {
        mSubAdapter.mGroupPosition = groupPosition;
        mSubAdapter.notifyDataSetChanged();
        View content;
        if (mClassifyView != null) {
            content = mClassifyView.getSubContent();
        } else {
            // The main grid sits outside a ClassifyView: show the folder in a grid of its own.
            RecyclerView grid = new RecyclerView(pressedView.getContext());
            grid.setLayoutManager(new GridLayoutManager(pressedView.getContext(), 3));
            grid.setAdapter(mSubAdapter);
            content = grid;
        }
        final Dialog dialog = new Dialog(pressedView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onSubDialogCancel(dialog, groupPosition);
            }
        });
        dialog.show();
        onSubDialogShow(dialog, groupPosition);
    }

    private void bindMergeView(VH holder, int groupPosition, int subPosition) {
        CanMergeView mergeView = holder.mCanMergeView;
        if (mergeView == null) return;
        mergeView.setAdapter(this);
        if (subPosition == -1) {
            mergeView.initOrUpdateMain(groupPosition, getSubItemCount(groupPosition));
        } else {
            mergeView.initOrUpdateSub(groupPosition, subPosition);
        }
    }

    /**
     * The adapter of the main grid.
     */
    public class MainAdapter extends RecyclerView.Adapter<VH> {

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getParent() instanceof ClassifyView) {
                mClassifyView = (ClassifyView) recyclerView.getParent();
            }
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = PrimitiveSimpleAdapter.this.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    if (canExplodeItem(position, v)) {
                        showSubDialog(v, position);
                    } else {
                        onItemClick(holder, position, -1);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            onBindMainViewHolder(holder, position);
            bindMergeView(holder, position, -1);
        }

        @Override
        public int getItemCount() {
            return PrimitiveSimpleAdapter.this.getItemCount();
        }

        /**
         * A dragged main item dropped at another place.
         */
        public void onMove(int fromPosition, int toPosition) {
            PrimitiveSimpleAdapter.this.onMove(fromPosition, toPosition);
            notifyDataSetChanged();
        }

        /**
         * A dragged main item dropped onto another one: merged when canMergeItem allows it.
         */
        public boolean onMerged(int fromPosition, int toPosition) {
            if (!canMergeItem(fromPosition, toPosition)) {
                return false;
            }
            PrimitiveSimpleAdapter.this.onMerged(fromPosition, toPosition);
            PrimitiveSimpleAdapter.this.notifyDataSetChanged();
            return true;
        }

        /**
         * The main position being dragged, -1 when none.
         */
        public int getDragPosition() {
            return -1;
        }
    }

    /**
     * The adapter of the sub grid: the items of the folder last opened.
     */
    public class SubAdapter extends RecyclerView.Adapter<VH> {
        private int mGroupPosition = -1;

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = PrimitiveSimpleAdapter.this.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    onItemClick(holder, mGroupPosition, position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            onBindSubViewHolder(holder, mGroupPosition, position);
            bindMergeView(holder, mGroupPosition, position);
        }

        @Override
        public int getItemCount() {
            return mGroupPosition < 0 ? 0 : getSubItemCount(mGroupPosition);
        }

        /**
         * The sub position being dragged, -1 when none.
         */
        public int getDragPosition() {
            return -1;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CanMergeView mCanMergeView;

        public ViewHolder(View itemView) {
            super(itemView);
            mCanMergeView = findMergeView(itemView);
        }

        private static CanMergeView findMergeView(View view) {
            if (view instanceof CanMergeView) return (CanMergeView) view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    CanMergeView found = findMergeView(group.getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }
    }
}
