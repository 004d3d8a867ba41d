/*
 * Builds and shows a full-width popup listing ListItemObject values, with an optional title row
 * and a cancel button. The Builder writes its settings into a window created by the private
 * constructor. showPopup then calls init, which inflates a fresh view and a new ItemAdapter from
 * the settings as they stand, so changes made after showing take effect only on the next show.
 * Item taps go to OnItemSelectListener with the popup and the tapped item, and to
 * OnItemClickListener with the adapter position. The cancel button dismisses the popup; selecting
 * an item does not dismiss it.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;

public class ItemSelectPopupWindow {
    Context mContext;
    private TextView mButtonCancel;
    private RecyclerView mRecyclerView;
    private ItemAdapter mAdapter;
    private View mView;
    private PopupWindow popupWindow;
    private OnItemClickListener onItemClickListener;

    /**
     * Items to show; it may be left null, in which case init substitutes an empty list.
     */
    List<ListItemObject> mList;

    private String textCancel;
    private String mTitle;
    private OnItemSelectListener mListener;
    private boolean isShowCancel;
    private boolean isShowTitle;
    private int colorTitle;
    private int colorItemText;
    private int colorCancel;
    private int height;// 显示控件高度
    private int gravity;// 显示位置


    /**
     * Defaults are cancel shown, title hidden, dark title text, blue item and cancel text, full
     * height and centred placement.
     */
    private ItemSelectPopupWindow(Context context) {
        mContext = context;
        isShowCancel = true;
        isShowTitle = false;
        colorTitle = context.getResources().getColor(R.color.basic_text_color_dark);
        colorItemText = context.getResources().getColor(R.color.basic_text_color_blue);
        colorCancel = context.getResources().getColor(R.color.basic_text_color_blue);
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        gravity = Gravity.CENTER;
    }

    public void setCancelText(String cancel) {
        this.textCancel = cancel;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    public void setList(List<ListItemObject> list) {
        mList = list;
    }

    public void setListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCancelColor(int color) {
        colorCancel = color;
    }

    public void setTitleColor(int color) {
        colorTitle = color;
    }

    public void setItemTextColor(int color) {
        colorItemText = color;
    }

    /**
     * Must run before a PopupWindow is built, because it creates mView; each call replaces the
     * view, the adapter and the cancel button's listener.
     */
    private void init() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.basic_item_select_popup, null);
        mRecyclerView = mView.findViewById(R.id.basic_item_select_popup_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mButtonCancel = mView.findViewById(R.id.basic_item_select_popup_btnCancel);

        // A null textCancel keeps whatever text the layout gives the button.
        if (textCancel != null) {
            mButtonCancel.setText(textCancel);
        }

        if (isShowCancel) {
            mButtonCancel.setVisibility(View.VISIBLE);
        } else {
            mButtonCancel.setVisibility(View.GONE);
        }
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached in init, before showPopup creates the window, so it
                // checks that popupWindow exists and is showing before dismissing.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        mButtonCancel.setTextColor(colorCancel);
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // The adapter copies the listener, title and colours at this point, so setters called
        // later do not reach this adapter.
        mAdapter = new ItemAdapter(mList, isShowTitle, mTitle, mListener, colorItemText, colorTitle);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }


    public void showPopup(View view) {
        init();
        // The window is focusable and spans the full width; its height and gravity come from
        // setHeight and setGravity.
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setContentView(mView);
        // The background is black at alpha 0x7C (124 of 255), roughly half-opaque, which dims the
        // screen behind the list.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x7C, 0x00, 0x00, 0x00)));
        popupWindow.showAtLocation(view, gravity, 0, 0);

    }

    /**
     * Does nothing before the first show or when the popup is already hidden.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Maps list rows onto adapter positions: with a header, position 0 is the title and position n
     * is mList item n - 1; without one, positions match list indexes.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private static final int TYPE_HEADER = 11;
        private static final int TYPE_CONTENT = 12;
        private List<ListItemObject> mList;
        private boolean mShowHeader;
        private String mTitle;
        private OnItemSelectListener mListener;
        private int colorItemText;
        private int colorTitle;

        public ItemAdapter(List<ListItemObject> list, boolean showHeader,
                           String title, OnItemSelectListener listener, int colorItemText, int colorTitle) {
            mList = list;
            mTitle = title;
            mShowHeader = showHeader;
            mListener = listener;
            this.colorItemText = colorItemText;
            this.colorTitle = colorTitle;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be a header, and only when mShowHeader is set.
            if (mShowHeader) {
                if (position == 0) {
                    return TYPE_HEADER;
                }
            }

            return TYPE_CONTENT;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            // Header and item rows share one layout and differ only in text, colour and click
            // handling.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_list_item_simple_text, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            int type = getItemViewType(position);
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            if (mShowHeader) {
                if (type == TYPE_HEADER) {
                    holder.tvTitle.setText(mTitle);
                    // Clears any listener left over from a recycled item row, so the title row
                    // does not respond to taps.
                    holder.itemView.setOnClickListener(null);
                    holder.tvTitle.setTextColor(colorTitle);
                } else {
                    ListItemObject item = mList.get(position - 1);
                    holder.tvTitle.setText(item.value);

                    holder.tvTitle.setTextColor(colorItemText);
                    // The item travels in the view tag and is read back in the click handler.
                    holder.itemView.setTag(item);
                }
            } else {
                ListItemObject item = mList.get(position);
                holder.tvTitle.setText(item.value);
                holder.itemView.setTag(item);
                holder.tvTitle.setTextColor(colorItemText);
            }

            if (type != TYPE_HEADER) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.onItemSelected(popupWindow, (ListItemObject) view.getTag());
                        }

                        if (onItemClickListener != null) {
                            // Reports the adapter position, not the list index, so with a title
                            // shown the first item gives 1.
                            onItemClickListener.onItemClickListener(position);
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Adds one row for the title when it is shown; for example, 3 items with a title make
            // 4 rows.
            if (mShowHeader) {
                return mList.size() + 1;
            } else {
                return mList.size();
            }
        }

        @Override
        public void onClick(View view) {

        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;

            public ItemViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.basic_list_item_simple_text);
            }
        }
    }


    /**
     * Receives the popup so the handler can dismiss it after acting on the selection.
     */
    public interface OnItemSelectListener {
        void onItemSelected(PopupWindow popupWindow, ListItemObject item);
    }

    public interface OnItemClickListener {
        void onItemClickListener(int index);
    }

    /**
     * Fluent setters that forward to a single ItemSelectPopupWindow; show builds and displays it
     * and returns that window for later dismiss calls.
     */
    public static class Builder {

        ItemSelectPopupWindow popupWindow;

        /**
         * Takes an Activity, which the window uses as its context for resources and inflation.
         */
        public Builder(Activity context) {
            popupWindow = new ItemSelectPopupWindow(context);
        }

        public Builder setTitle(String title) {
            popupWindow.setTitle(title);
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            popupWindow.setShowCancel(showCancel);
            return this;
        }

        public Builder setShowTitle(boolean show) {
            popupWindow.setShowTitle(show);
            return this;
        }

        public Builder setList(List<ListItemObject> list) {
            popupWindow.setList(list);
            return this;
        }

        public Builder setItemTextColor(int color){
            popupWindow.setItemTextColor(color);
            return this;
        }
        public Builder setTitleColor(int color){
            popupWindow.setTitleColor(color);
            return this;
        }
        public Builder setCancelColor(int color){
            popupWindow.setCancelColor(color);
            return this;
        }

        public ItemSelectPopupWindow show(View parent) {
            popupWindow.showPopup(parent);
            return popupWindow;
        }

        public void dismiss() {
            popupWindow.dismiss();
        }

        public Builder setListener(OnItemSelectListener listener) {
            popupWindow.setListener(listener);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            popupWindow.setOnItemClickListener(itemClickListener);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            popupWindow.setCancelText(cancelText);
            return this;
        }

        public Builder setViewHeight(int height) {
            popupWindow.setHeight(height);
            return this;
        }

        public Builder setGravity(int gravity) {
            popupWindow.setGravity(gravity);
            return this;
        }


    }
}
