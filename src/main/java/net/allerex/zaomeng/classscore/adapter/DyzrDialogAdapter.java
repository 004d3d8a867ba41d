/*
 * Lists scoring types as checkboxes in a dialog and tracks the ticked ones in selectList, matched
 * by typeId. getView decides each box's state and sets it. It then feeds that state through
 * onCheckedChanged, so selectList matches the screen even when the box did not change. Callers
 * read the result with getSelect and reset it with clearSelect.
 */
package net.allerex.zaomeng.classscore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.R;
import net.allerex.zaomeng.classscore.date.entity.ScoringTypeEntity;

public class DyzrDialogAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    Context mContext;
    LayoutInflater mInflater;
    List<ScoringTypeEntity> mList;
    /**
     * Holds at most one entry per typeId; getSelect returns this live list.
     */
    List<ScoringTypeEntity> selectList = new ArrayList<>();
    /**
     * Entities bound at least once. It is checked with contains, so matching uses the entity's
     * equals.
     */
    private final List<ScoringTypeEntity> boundList = new ArrayList<>();

    public DyzrDialogAdapter(Context context, List<ScoringTypeEntity> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ScoringTypeEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogDyzrHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classscore_dialog_cs_dyzr_item, null);
            holder = new DialogDyzrHolder();
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.item_dialog_cs_dyzr_CheckBox);
            convertView.setTag(holder);
        } else {
            holder = (DialogDyzrHolder) convertView.getTag();
        }
        holder.mCheckBox.setText(getItem(position).getName());
        holder.mCheckBox.setTag(getItem(position));
        // The tag is set and the listener attached before setChecked, so a change fired on a
        // recycled box is credited to the item shown now.
        holder.mCheckBox.setOnCheckedChangeListener(this);
        // On first bind the row follows isselected; afterwards it follows selectList.
        // isselected must be non-null. Only "1" counts as checked.
        boolean checked;
        if (boundList.contains(getItem(position))) {
            checked = isSelected(getItem(position));
        } else {
            boundList.add(getItem(position));
            checked = getItem(position).getIsselected().equals("1");
        }
        holder.mCheckBox.setChecked(checked);
        // Called explicitly because setChecked fires no callback when the state does not change.
        onCheckedChanged(holder.mCheckBox, checked);
        return convertView;
    }

    private boolean isSelected(ScoringTypeEntity entity) {
        for (ScoringTypeEntity scoringTypeEntity : selectList) {
            if (scoringTypeEntity.getTypeId() == entity.getTypeId()) return true;
        }
        return false;
    }

    public List<ScoringTypeEntity> getSelect() {
        return selectList;
    }

    /**
     * Entities already bound stay in boundList, so after this call they show unchecked and do not
     * return to their isselected value.
     */
    public void clearSelect() {
        selectList.clear();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ScoringTypeEntity entity = (ScoringTypeEntity) buttonView.getTag();
        if (buttonView.getId() == R.id.item_dialog_cs_dyzr_CheckBox && entity != null) {
            boolean isNew = true;
            // Becomes the stored instance with the same typeId, so removal takes out the object
            // that is actually in the list.
            ScoringTypeEntity needRmov = entity;
            for (ScoringTypeEntity scoringTypeEntity : selectList) {
                if (scoringTypeEntity.getTypeId() == entity.getTypeId()) {
                    isNew = false;
                    needRmov = scoringTypeEntity;
                }
            }
            // Example: checking typeId 3 twice keeps one entry, and unchecking it when it is
            // absent does nothing.
            if (isChecked) {
                if (isNew) selectList.add(needRmov);
            } else {
                if (!isNew) selectList.remove(needRmov);
            }
        }
    }

    private static class DialogDyzrHolder {
        CheckBox mCheckBox;
    }
}
