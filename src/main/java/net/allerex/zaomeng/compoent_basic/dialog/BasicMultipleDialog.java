/*
 * Shows a multiple-choice list of ListItemObject rows inside an AlertDialog and hands the selected
 * rows to a listener on confirm. Selection lives only in each item's selected flag. The row
 * checkboxes, the select-all box and the invert box all write that flag, and the nested adapter
 * redraws the rows from it. Confirm dismisses the dialog and passes a fresh list built by scanning
 * those flags in list order; cancel just dismisses. Only the list is copied, so the dialog changes
 * the caller's own item objects.
 */
package net.allerex.zaomeng.compoent_basic.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;

public class BasicMultipleDialog extends AlertDialog {
    private ListView _lstView;
    private LinearLayout llQuick;
    /**
     * Holds copied references only. The item objects are shared with the caller, so selections
     * made here show on the caller's items as well.
     */
    private List<ListItemObject> _allItem = new ArrayList<>();
    private CheckBox cbAll;
    private CheckBox cbInverse;
    private ItemSelectorAdapter _adapter;
    private OnItemSelectedListener _callBack;
    private TextView btnCancel;
    private TextView btnConfirm;

    public BasicMultipleDialog(Context context, List<ListItemObject> data, OnItemSelectedListener listener) {
        super(context);
        _callBack = listener;
        _allItem.addAll(data);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.basic_dialog_multiple_choice, null);
        setView(view);
        _lstView = view.findViewById(R.id.dialog_multiple_choice_ListView);
        llQuick = view.findViewById(R.id.dialog_multiple_choice_ll);
        TextView empView = view.findViewById(R.id.dialog_multiple_choice_tvEmpty);
        _lstView.setEmptyView(empView);
        cbAll = view.findViewById(R.id.dialog_multiple_choice_cbAll);
        cbInverse = view.findViewById(R.id.dialog_multiple_choice_cbInverse);
        btnCancel = view.findViewById(R.id.dialog_multiple_choice_btnCancel);
        btnConfirm = view.findViewById(R.id.dialog_multiple_choice_btnConfirm);
        // The quick-select row (select all and invert) is shown only when there are two or more
        // items. With zero or one item it is hidden, so a one-item list shows just its single
        // checkbox; setQuickCheckVisibilty can override this later.
        if (_allItem.size() > 1)
            llQuick.setVisibility(View.VISIBLE);
        else
            llQuick.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports. The reported list is built at this moment, so it
                // reflects every flag change up to the tap, and it is empty if nothing is
                // selected.
                dismiss();
                _callBack.onItemSelected(_adapter.getSelectItem());
            }
        });
        //全选
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself when onClick runs, so isChecked is its new
                // state. Checking it selects every item and unchecking it clears every item.
                boolean isChecked = cbAll.isChecked();
                //改变数据
                for (ListItemObject s : _allItem) {
                    s.setSelected(isChecked);
                }
                _adapter.notifyDataSetChanged();
                //控制反选
                if (isChecked) {
                    cbInverse.setChecked(false);
                }
            }
        });
        //反选
        cbInverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the select-all box, not the invert box. If select-all was on, every
                // item was selected, so inverting leaves all of them unselected and select-all is
                // cleared to match.
                boolean isChecked = cbAll.isChecked();
                //改变数据
                for (ListItemObject s : _allItem) {
                    s.setSelected(!s.isSelected());
                }
                _adapter.notifyDataSetChanged();
                //控制全选
                if (isChecked) {
                    cbAll.setChecked(false);
                }
            }
        });

        // The adapter is built after the click handlers above, but those handlers only touch
        // _adapter when clicked, after init has assigned it. The item callback only ever clears
        // select-all: unchecking any row turns it off, while checking the last unchecked row does
        // not turn it on.
        _adapter = new ItemSelectorAdapter(context, _allItem, new ItemSelectorAdapter.OnItemCheckChangeListener() {
            @Override
            public void onItemCheckChange(boolean isChecked) {
                if (!isChecked) {
                    cbAll.setChecked(false);
                }
            }
        });
        _lstView.setAdapter(_adapter);
    }

    public void setCancelText(CharSequence charSequence) {
        btnCancel.setText(charSequence);
    }

    public void setConfirmText(CharSequence charSequence) {
        btnConfirm.setText(charSequence);
    }

    public void setQuickCheckVisibilty(boolean visibilty) {
        if (visibilty)
            llQuick.setVisibility(View.VISIBLE);
        else
            llQuick.setVisibility(View.GONE);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ArrayList<ListItemObject> selectItems);
    }

    /**
     * Binds each ListItemObject to one checkbox row and is the single click listener for all rows,
     * finding the clicked item through the checkbox tag.
     */
    private static class ItemSelectorAdapter extends BaseAdapter implements View.OnClickListener {
        Context _context;
        List<ListItemObject> _List;
        LayoutInflater _Inflater;
        OnItemCheckChangeListener _itemCheckChangeListener;

        ItemSelectorAdapter(Context _context, List<ListItemObject> List, OnItemCheckChangeListener itemCheckChangeListener) {
            this._context = _context;
            this._List = List;
            _itemCheckChangeListener = itemCheckChangeListener;
            _Inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return _List.size();
        }

        @Override
        public Object getItem(int position) {
            return _List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so the checkbox lookup runs once per inflated
            // row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = _Inflater.inflate(R.layout.basic_list_item_multiple_choice, null);
                holder.checkBox = convertView.findViewById(R.id.list_item_multiple_choice_CheckBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListItemObject mListItemObject = _List.get(position);
            holder.checkBox.setText(mListItemObject.value);
            // The checked state and tag are rebound from the item on every call, because a
            // recycled row still carries the state of the item it showed before.
            holder.checkBox.setChecked(mListItemObject.isSelected());
            holder.checkBox.setTag(mListItemObject);
            holder.checkBox.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            ListItemObject mListItemObject = (ListItemObject) v.getTag();
            CheckBox checkBox = (CheckBox) v;
            // Copies the checkbox's new state into the item, then tells the dialog so it can clear
            // select-all when a row is unchecked.
            boolean isChecked = checkBox.isChecked();
            mListItemObject.setSelected(isChecked);

            this._itemCheckChangeListener.onItemCheckChange(checkBox.isChecked());
        }

        /**
         * Builds a new list on each call by scanning in list order. For example, items A, B and C
         * with A and C selected yield [A, C].
         */
        public ArrayList<ListItemObject> getSelectItem() {
            ArrayList<ListItemObject> selectItems = new ArrayList<>();
            for (ListItemObject ls : _List) {
                if (ls.isSelected()) {
                    selectItems.add(ls);
                }
            }
            return selectItems;
        }

        private static class ViewHolder {
            private CheckBox checkBox;
        }

        interface OnItemCheckChangeListener {
            void onItemCheckChange(boolean isChecked);
        }
    }
}
