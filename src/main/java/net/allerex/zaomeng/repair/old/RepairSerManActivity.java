/*
 * Lets the user pick one service person and return them to the caller. The list comes from
 * IRepairModel.getServerMan() for the GZSZWXR right. isSelected records each row's checked state
 * by position, and the item click handler keeps at most one row checked while updating curSerMan.
 * The confirm button returns curSerMan under SEVERMAN_CUR with result code SERVERMAN_CODE.
 * curSerMan starts from the caller's extra, but no row starts checked. Page views are reported to
 * Umeng analytics in onResume and onPause.
 */
package net.allerex.zaomeng.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.RepairServerManEntity;
import net.allerex.zaomeng.repair.old.model.IRepairModel;
import net.allerex.zaomeng.repair.old.model.RepairModelImpl;

/**
 * 审核管理员界面
 *
 */
public class RepairSerManActivity extends BaseActivity {

    private ListView commonListView;
    private List<RepairServerManEntity> serviceMans;
    /**
     * Maps list position to checked state. Every position needs an entry before it is read, since
     * getView() and the click loop unbox get() directly.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private RepairServerManEntity curSerMan;
    private BasicToolBar mToolbar;
    private BasicTipsView mTipsView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Used as the setResult() code instead of RESULT_OK, so the caller must check for this value.
     */
    public static final int SERVERMAN_CODE = 101;
    public static final String SEVERMAN_LIST = "server_list";
    public static final String SEVERMAN_CUR = "server_cur";
    /**
     * Stays null until the request returns a non-empty list, so rows, and clicks on them, exist
     * only after it is set.
     */
    private ApproveAdapter adapter = null;
    private IRepairModel iRepairModel;

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The holder comes from the tag that getView() set on the row.
            ApproveAdapter.HolderView holder = (ApproveAdapter.HolderView) view.getTag();
            // 改变CheckBox的状态
            int size = serviceMans.size();
            // Unchecks every row and clears curSerMan, so at most one stays selected. With row 2
            // checked, tapping row 2 clears it, toggle turns its box off, and curSerMan ends null.
            // Tapping row 3 instead clears row 2, toggle turns row 3 on, and curSerMan becomes row
            // 3.
            for (int i = 0; i < size; i++) {
                if (isSelected.get(i)) {
                    isSelected.put(i, false);
                    curSerMan = null;
                }
            }
            adapter.notifyDataSetChanged();
            holder.checkBox.toggle();
            // 将CheckBox的选中状况记录下来
            isSelected.put(position, holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                curSerMan = serviceMans.get(position);
            } else {
                curSerMan = null;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_old_ser_man_activity);
        findViewById();
        // May be null. It is kept as the answer if the user confirms without tapping a row.
        curSerMan = (RepairServerManEntity) getIntent().getSerializableExtra(SEVERMAN_CUR);
        serviceMans = new ArrayList<>();

        iRepairModel = new RepairModelImpl();
        setTipsView(mTipsView, BasicTipsView.LOADING, commonListView);
        iRepairModel.getServerMan(RightConstants.Repair.GZSZWXR.toString(), new ResultCallback<List<RepairServerManEntity>>() {
            @Override
            public void onSuccess(List<RepairServerManEntity> repairServerManEntities) {
                // An empty or missing result shows the empty tip and creates no adapter.
                if (CollUtils.isNull(repairServerManEntities)) {
                    setTipsView(mTipsView, BasicTipsView.EMPTY, commonListView);
                } else {
                    setTipsView(mTipsView, BasicTipsView.NORMAL, commonListView);
                    serviceMans.clear();
                    serviceMans.addAll(repairServerManEntities);
                    // Every position is seeded as unchecked before the adapter is attached, so
                    // getView() finds an entry for each row.
                    for (int i = 0; i < serviceMans.size(); i++) {
                        isSelected.put(i, false);
                    }
                    adapter = new ApproveAdapter();
                    commonListView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The error text is set, but the view is switched to its empty state, not its
                // error state.
                mTipsView.setErrorMsg(errorMsg);
                setTipsView(mTipsView, BasicTipsView.EMPTY, commonListView);
            }
        });
    }

    /**
     * Unlike findViewById(int), this takes no arguments and looks up and wires the toolbar, tips
     * view and list.
     */
    private void findViewById() {
        mToolbar = (BasicToolBar) findViewById(R.id.repair_severman_lv_toolbar);
        mToolbar.setRightTitle(R.string.basic_ok);
        mToolbar.setAppToolBarListener(onToolbarListener);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.repair_title_choose_man);
        mTipsView = (BasicTipsView) findViewById(R.id.repair_serverman_tipsview);
        commonListView = (ListView) findViewById(R.id.repair_approve_man_lv);
        commonListView.setOnItemClickListener(onItemClickListener);
    }

    BasicToolBar.AppToolBarListener onToolbarListener = new BasicToolBar.AppToolBarListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onMiddClick(View v) {

        }

        @Override
        public void onRightClick(View v) {//确定返回
            // Confirming needs a selection; without one a toast is shown and the screen stays
            // open.
            if (curSerMan != null) {
                Intent intent = new Intent();

                intent.putExtra(SEVERMAN_CUR, curSerMan);
                setResult(SERVERMAN_CODE, intent);
                finish();
            } else {
                AppToast.showToast(R.string.repair_choose_approve_man_tips);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visit is recorded as one page
        // view.
        MobclickAgent.onPageStart("RepairSerManActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RepairSerManActivity");
        MobclickAgent.onPause(this);
    }

    class ApproveAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return serviceMans.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceMans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, matching the position keys of isSelected.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // Rows are inflated only when none is recycled; a recycled row reuses its tagged
            // holder.
            if (convertView == null) {
                holder = new HolderView();
                convertView = LayoutInflater.from(RepairSerManActivity.this).inflate(R.layout.repair_old_approve_man_item, null);
                holder.mSerName = ((TextView) convertView.findViewById(R.id.repair_approve_name));
                holder.mHearImg = (BasicImageView) convertView.findViewById(R.id.repair_approve_img);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.repair_approve_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            RepairServerManEntity serviceMan = (RepairServerManEntity) getItem(position);
            holder.mSerName.setText(serviceMan.getName());
            // The box is set from isSelected on every bind, so a recycled row does not keep a
            // previous row's check.
            holder.checkBox.setChecked(isSelected.get(position));
            holder.mHearImg.setUrl(serviceMan.getHead(), 100);
            return convertView;
        }

        class HolderView {
            TextView mSerName;
            BasicImageView mHearImg;
            CheckBox checkBox;
        }
    }
}
