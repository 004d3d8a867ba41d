/*
 * Provides a ListView adapter for a single row layout, where getView obtains a reused or new
 * ViewHolder, passes it to the subclass's convert with the item, and returns its root view. Each
 * holder is stored as the tag of its row view and caches child views by id, so findViewById runs
 * once per id per row.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A BaseAdapter for one item layout. Subclasses fill each row in convert().
 */
public abstract class BasicCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    /**
     * The list is kept by reference; after changing it call notifyDataSetChanged().
     */
    public BasicCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        // Recycled rows keep their previous values, so convert must set every view it changes for
        // every item.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Holds the row view and caches the child views looked up by id.
     */
    public static class ViewHolder {
        /**
         * Keyed by view id and owned by a single row.
         */
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mConvertView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag is how get finds this holder again when the row is recycled.
            mConvertView.setTag(this);
        }

        /**
         * Reuses the holder of convertView, or inflates layoutId for a new row.
         */
        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            // A convertView tagged with something else is not reused and a new row is inflated.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                return (ViewHolder) convertView.getTag();
            }
            return new ViewHolder(context, parent, layoutId);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getItemView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException where the result is assigned.
            return (V) view;
        }

        public ViewHolder setTextView(int viewId, CharSequence text) {
            // The view with this id must be a TextView.
            TextView view = getItemView(viewId);
            view.setText(text);
            return this;
        }

        /**
         * Sets the image of an ImageView, or the background of any other view.
         */
        public ViewHolder setImageView(int viewId, int resId) {
            View view = getItemView(viewId);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                // Non-ImageView targets get the resource as their background.
                view.setBackgroundResource(resId);
            }
            return this;
        }

        public View getConvertView() {
            return mConvertView;
        }
    }
}
