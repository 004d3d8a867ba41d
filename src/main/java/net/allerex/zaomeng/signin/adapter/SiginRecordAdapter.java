/*
 * List adapter for today's per-config sign-in counts. Each row shows "configName(timeRange)" above
 * a SigninStateView fed with total, signed and unsigned counts, and rows are recycled through a
 * HoldView kept in the view's tag.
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
import net.allerex.zaomeng.signin.ui.SigninStateView;

public class SiginRecordAdapter extends BaseAdapter {
    /**
     * Held by reference with no copy, so count and items always come from the caller's current
     * list.
     */
    private List<SigninDataEntity> mEntityList;
    private Context context;

    public SiginRecordAdapter(Context context, List<SigninDataEntity> mEntityList) {
        this.context = context;
        this.mEntityList = mEntityList;
    }

    /**
     * Caches the two child views so recycled rows skip the lookups.
     */
    class HoldView {
        TextView tv;
        SigninStateView signStateView;
    }

    @Override
    public int getCount() {
        return mEntityList.size();
    }

    @Override
    public SigninDataEntity getItem(int position) {
        return mEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.signin_today_sign_count_item, null);
            holdView.tv = (TextView) convertView.findViewById(R.id.tv);
            holdView.signStateView = (SigninStateView) convertView.findViewById(R.id.signStateView);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        SigninDataEntity entity = mEntityList.get(position);
        String title = entity.getConfigName() + "(" + entity.getSignTimeRange() + ")";
        holdView.tv.setText(title);

        //分别设置签到和未签到数量
        int sign = entity.getSignInNum();
        int unSign = entity.getUnSignInNum();
        holdView.signStateView.setSiginTitleColor(Color.BLACK);
        holdView.signStateView.setUnit("人");
        holdView.signStateView.setValue(sign + unSign, sign, unSign);
        // The tag is set to configId on the first binding only, and that binding starts the
        // animation. A recycled view keeps its tag, so later bindings call the two-argument
        // setValue and never animate again, whichever config the row now shows.
        if (holdView.signStateView.getTag() == null) {
            holdView.signStateView.setTag(entity.getConfigId());
            holdView.signStateView.startAnim();
        } else if (holdView.signStateView.getTag() != null) {
            holdView.signStateView.setValue(sign, unSign);
        }
        return convertView;
    }
}
