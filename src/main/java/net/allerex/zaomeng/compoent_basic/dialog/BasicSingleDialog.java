/*
 * Shows a single-choice list of ListItemObject rows inside an AlertDialog and reports one chosen
 * item to a listener. The nested adapter keeps the choice as a reference to the tapped item, not
 * as a flag on the items. Tapping a row records that item and redraws the list, so only that row's
 * radio button is on. Confirm dismisses the dialog and hands over the recorded item, which is null
 * if no row was tapped; cancel just dismisses.
 */
package net.allerex.zaomeng.compoent_basic.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;

public class BasicSingleDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private ListView _lstView;
    private List<ListItemObject> _allItem = new ArrayList<>();
    private SingleItemSelectorAdapter _adapter;
    private OnItemSelectedListener _callBack;
    private TextView btnCancel;
    private TextView btnConfirm;

    public BasicSingleDialog(Context context, List<ListItemObject> data, OnItemSelectedListener listener) {
        super(context);
        _callBack = listener;
        _allItem.addAll(data);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.basic_dialog_single_choice, null);
        setView(view);
        _lstView = view.findViewById(R.id.dialog_single_choice_ListView);
        TextView empView = view.findViewById(R.id.dialog_single_choice_tvEmpty);
        _lstView.setEmptyView(empView);
        btnCancel = view.findViewById(R.id.dialog_single_choice_btnCancel);
        btnConfirm = view.findViewById(R.id.dialog_single_choice_btnConfirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is not blocked when nothing is chosen, so the listener must accept a
                // null item.
                dismiss();
                _callBack.onItemSelected(_adapter.getSelectItem());
            }
        });
        _adapter = new SingleItemSelectorAdapter(context, _allItem);
        _lstView.setAdapter(_adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        _callBack.onItemSelected(_adapter.getSelectItem());
    }

    public void setCancelText(CharSequence charSequence) {
        btnCancel.setText(charSequence);
    }

    public void setConfirmText(CharSequence charSequence) {
        btnConfirm.setText(charSequence);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ListItemObject mListItemObject);
    }

    /**
     * Holds the choice in selectItem and is the click listener for every row's radio button,
     * reaching the item through the button's tag.
     */
    private static class SingleItemSelectorAdapter extends BaseAdapter implements View.OnClickListener {
        List<ListItemObject> _List;
        Context _context;
        LayoutInflater _Inflater;
        ListItemObject selectItem;

        SingleItemSelectorAdapter(Context _context, List<ListItemObject> List) {
            this._List = List;
            this._context = _context;
            _Inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = _Inflater.inflate(R.layout.basic_list_item_single_choice, null);
                holder.radioButton = convertView.findViewById(R.id.list_item_single_choice_radioButton);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ListItemObject mListItemObject = _List.get(position);
            holder.radioButton.setText(mListItemObject.value);
            holder.radioButton.setTag(mListItemObject);
            // Each bind first clears the button, then checks it only when the item is the chosen
            // one by reference, so recycled rows never keep a stale check. If two items are equal
            // but are distinct objects, only the tapped object shows as checked.
            holder.radioButton.setChecked(false);
            if (mListItemObject == selectItem)
                holder.radioButton.setChecked(true);
            holder.radioButton.setOnClickListener(this);
            return convertView;
        }

        ListItemObject getSelectItem() {
            return selectItem;
        }

        @Override
        public void onClick(View v) {
            // Replaces the previous choice and redraws every row, which unchecks the old row
            // through getView. Tapping the row that is already chosen leaves it chosen.
            selectItem = (ListItemObject) v.getTag();
            notifyDataSetChanged();
        }

        private static class ViewHolder {
            private RadioButton radioButton;
        }
    }
}
