/*
 * List adapter for per-config sign-in statistics. Each row shows "configName(timeRange)", a
 * SigninStateView with the total, signed and unsigned counts, and a round progress bar of signed
 * out of total. Rows reuse recycled views through a HolderView stored as the view's tag.
 */
package net.allerex.zaomeng.signin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.ui.SigninRoundProgressBar;
import net.allerex.zaomeng.signin.ui.SigninStateView;

public class HistoryRecordAdapter extends BaseAdapter {
    /**
     * Kept by reference with no copy, so getCount and getItem always read the caller's current
     * list.
     */
    private List<SigninDataEntity> dataEntities;
    private Context context;

    public HistoryRecordAdapter(Context context, List<SigninDataEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
    }

    /**
     * Caches the three child lookups so a recycled row skips findViewById.
     */
    class HolderView {
        SigninRoundProgressBar roundProgressBar;
        SigninStateView signinStateView;
        TextView tv;
    }

    @Override
    public int getCount() {
        return dataEntities.size();
    }

    @Override
    public SigninDataEntity getItem(int i) {
        return dataEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_history_sign_count_item, null);
            holderView.roundProgressBar = (SigninRoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
            holderView.signinStateView = (SigninStateView) convertView.findViewById(R.id.signStateView);
            holderView.tv = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        SigninDataEntity entity = getItem(i);

        String title = entity.getConfigName() + "(" + entity.getSignTimeRange() + ")";
        holderView.tv.setText(title);
        int signinNum = entity.getSignInNum();
        int unSign = entity.getUnSignInNum();
        // Arguments are total, signed and unsigned; 28 signed and 2 unsigned give 30, 28, 2.
        holderView.signinStateView.setValue(signinNum + unSign, signinNum, unSign);
        holderView.signinStateView.setUnit("人");
        holderView.signinStateView.setSiginTitleColor(Color.BLACK);

        // The state view's tag marks its first binding. The first time, the tag is set to configId
        // and the animation starts. A recycled view already has a tag, so it gets the two-argument
        // setValue without animating, even if the new row has a different configId.
        if (holderView.signinStateView.getTag() == null) {
            holderView.signinStateView.setTag(entity.getConfigId());
            holderView.signinStateView.startAnim();
        } else {
            holderView.signinStateView.setValue(signinNum, unSign);
        }
        // If setMax or setProgress throws IllegalArgumentException, the trace is printed, progress
        // is set to 0 and the row is still returned.
        try {
            holderView.roundProgressBar.setMax(signinNum + unSign);
            holderView.roundProgressBar.setProgress(signinNum);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            holderView.roundProgressBar.setProgress(0);
        }
        return convertView;
    }
}
