/*
 * Shows one list row per sign-in configuration with its name and time range plus the counts of
 * signed and unsigned occurrences, reusing row views through a holder kept in each view's tag.
 */
package net.allerex.zaomeng.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;

/**
 * description:签到记录界面列表
 */

public class SignRecordAdapter extends BaseAdapter {
    private Context context;
    private List<SigninDataEntity> records;

    public SignRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference without notifying; it must be set before the adapter is
     * attached because getCount reads it directly.
     */
    public void setRecords(List<SigninDataEntity> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        View view;
        // A row is inflated, and its child views cached in a HolderView tag, only when no recycled
        // view is offered; otherwise the cached holder is reused.
        if (null == convertView) {
            holder = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.signin_record_item, null);
            holder.mSignTitle = view.findViewById(R.id.sign_record_sign_name);
            holder.mYesNum = view.findViewById(R.id.sign_record_yes_num);
            holder.mNoNum = view.findViewById(R.id.sign_record_no_num);
            view.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
            view = convertView;
        }

        SigninDataEntity data = records.get(position);
        // Example: name 早读, range 07:00-07:30 and counts 3 and 1 show 早读（07:00-07:30）, 3次 and 1次.
        holder.mSignTitle.setText(data.getConfigName() + "（" + data.getSignTimeRange() + "）");
        holder.mYesNum.setText(data.getSignInNum() + "次");
        holder.mNoNum.setText(data.getUnSignInNum() + "次");

        return view;
    }

    class HolderView {
        TextView mSignTitle;
        TextView mYesNum;
        TextView mNoNum;
    }
}
