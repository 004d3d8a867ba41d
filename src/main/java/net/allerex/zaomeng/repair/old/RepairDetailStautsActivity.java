/*
 * Lists the log entries of one repair request as numbered steps. onCreate takes the entry list
 * passed under REPAIR_ID and gives it to DetailAdapter. The adapter draws each entry with the user
 * name, a formatted time, the status text plus comment, a step number and an avatar. No presenter
 * is involved.
 */
package net.allerex.zaomeng.repair.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairLogEntity;

/**
 * Description : 详情 - 状态
 */
public class RepairDetailStautsActivity extends BaseActivity{

    public static final String REPAIR_STATUS = "repair_status";
    public static final String REPAIR_ID = "repairId";

    private BasicToolBar mToobar;
    private ListView statusList;
    /**
     * Taken from the intent and must be non-null, since getCount calls size on it.
     */
    private List<RepairLogEntity> detailBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_detail_stauts_activity);
        findViewById();
        detailBeans = (List<RepairLogEntity>) getIntent().getSerializableExtra(REPAIR_ID);
        DetailAdapter adapter = new DetailAdapter();
        statusList.setAdapter(adapter);
    }

    private void findViewById() {
        mToobar = findViewById(R.id.repair_detail_status_toolbar);
        setOrChangeTranslucentColor(mToobar.getMyToolBar(),null);
        mToobar.setTitle(R.string.repair_title_status);
        statusList = findViewById(R.id.repair_detail_status_list);
    }

    /**
     * Maps status codes "0" to "6" to their tab labels, and any other value to an empty string.
     * The argument must be non-null; getView calls this only after an isNull check.
     */
    private String getStatus(String status) {
        String statusStr = "";
        if (status.equals("0")){
            statusStr = getString(R.string.repair_tab_0);
        }else if (status.equals("1")){
            statusStr = getString(R.string.repair_tab_1);
        } else if (status.equals("2")){
            statusStr = getString(R.string.repair_tab_2);
        } else if (status.equals("3")){
            statusStr = getString(R.string.repair_tab_3);
        } else if (status.equals("4")){
            statusStr = getString(R.string.repair_tab_4);
        } else if (status.equals("5")){
            statusStr = getString(R.string.repair_tab_5);
        } else if (status.equals("6")){
            statusStr = getString(R.string.repair_tab_6);
        }
        return statusStr;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The screen has no presenter; it only shows the list it was given.
        return null;
    }

    @Override
    public void finish() {
        super.finish();
    }

    class DetailAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return detailBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return detailBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            View view = null;
            // Holder pattern: a new row inflates the layout once and keeps its views in the tag,
            // and recycled rows reuse them.
            if (convertView == null){
                holder = new HolderView();
                view = LayoutInflater.from(RepairDetailStautsActivity.this).inflate(R.layout.repair_old_detail_status_item,null);
                holder.mUserName = (TextView) view.findViewById(R.id.repair_username);
                holder.mDate = (TextView) view.findViewById(R.id.repair_detail_status_date);
                holder.mComment = (TextView) view.findViewById(R.id.repair_comment);
                holder.mStep = (TextView) view.findViewById(R.id.repair_step);
                holder.mHearImg = view.findViewById(R.id.repair_username_img);
                holder.mLine1 = view.findViewById(R.id.repair_detail_status_line1);
                holder.mLine2 = view.findViewById(R.id.repair_detail_status_line2);
                view.setTag(holder);
            }else {
                view = convertView;
                holder = (HolderView) view.getTag();
            }
            RepairLogEntity bean = (RepairLogEntity) getItem(position);
            holder.mUserName.setText(bean.getUsername());
            // createtime is parsed as a long and formatted as yyyy-MM-dd HH:mm; a non-numeric
            // value throws NumberFormatException.
            holder.mDate.setText(DateUtil.timeConvert(Long.parseLong(bean.getCreatetime()),"yyyy-MM-dd HH:mm"));
            // The text is the status label, followed by "--" and the comment when there is one.
            // Status "3" with comment "ok" gives the tab_3 label then "--ok"; with no status the
            // text starts with "--".
            String status = "";
            if (!StringUtils.isNull(bean.getStatus()))
                status = getStatus(bean.getStatus());
            if (!StringUtils.isNull(bean.getComment()))
                status = status + "--" +bean.getComment();
            holder.mComment.setText(status);
            // Steps count down from the top: with 3 entries, positions 0, 1 and 2 show 3, 2 and 1.
            int index = detailBeans.size() - position;
            holder.mStep.setText(index+"");
            // Both line views are set on every call because recycled rows keep their earlier
            // visibility; only the last row shows mLine2.
            if (position == detailBeans.size()-1){
                holder.mLine1.setVisibility(View.GONE);
                holder.mLine2.setVisibility(View.VISIBLE);
            }else {
                holder.mLine2.setVisibility(View.GONE);
                holder.mLine1.setVisibility(View.VISIBLE);
            }
            holder.mHearImg.setUrl(bean.getHeadPic(),100);
            return view;
        }

        class HolderView{
            TextView mUserName;
            TextView mDate;
            TextView mComment;
            TextView mStep;
            TextView mLine1;
            TextView mLine2;
            BasicImageView mHearImg;
        }
    }
}
