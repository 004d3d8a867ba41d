/*
 * Shows service staff grouped by equipment type in an ExpandableListView. The data comes from
 * ISimpleModel.getRepairType. Three index-aligned lists (group names, device ids, staff per group)
 * are filled once from the response. The adapter and the click handler read these lists. Picking a
 * person opens SimpleTransferRemarkActivity with the repair entity, the person and the group's
 * device id. When that screen returns its CODE_RESULT, this screen passes the same code back and
 * closes.
 */
package net.allerex.zaomeng.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;
import net.allerex.zaomeng.repair.data.entity.SimpleServerManEntity;
import net.allerex.zaomeng.repair.data.response.SimpleTypeResponse;
import net.allerex.zaomeng.repair.simple.model.ISimpleModel;
import net.allerex.zaomeng.repair.simple.model.SimpleModelImpl;

/**
 * Description:转交维修人员页面<br>
 */
public class SimpleChooseTransferActivity extends BaseActivity {

    private static final String TAG = "ChooseTransferManActivity";
    //intent key of repairId
    public static final String KEY_OF_REPAIRID = "key_of_repairid";
    @BindView(R.id.simple_choose_toolbar)
    BasicToolBar mToolbar;
    @BindView(R.id.expandableListView)
    ExpandableListView mExpandableListView;
    @BindView(R.id.simple_choose_tipsview)
    BasicTipsView mTipsView;

    //维修总实体
    private SimpleRepairEntity repairEntity;
    //父列表
    private List<String> groupArray;
    //子列表
    private List<List<SimpleServerManEntity>> childArray;
    //设备id的list
    private List<Integer> deviceIds;

    private ISimpleModel iSimpleModel;//简单维修的model层


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because binding looks up views that
        // exist only after the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_simple_choose_transfer_activity);
        ButterKnife.bind(this);
        //沉浸式状态栏
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.repair_title_choose_transfer);
        // init must run before the request, since setData appends to the lists created there; the
        // model is assigned just before its first use.
        init();
        //获取数据
        iSimpleModel = new SimpleModelImpl();
        requestGetTransferMan();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen calls the model directly.
        return null;
    }

    private void init() {
        // The loading state stays on screen until setData replaces it, so with no network or a
        // failed request the list remains hidden.
        setTipsView(mTipsView, BasicTipsView.LOADING, mExpandableListView);
        //从详情页面传递过来的数据
        repairEntity = (SimpleRepairEntity) getIntent().getSerializableExtra(KEY_OF_REPAIRID);
        deviceIds = new ArrayList<>();
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
    }

    private void requestGetTransferMan() {
        if (!NetworkUtils.isConnected()) {
            AppToast.showToast(R.string.basic_no_net);
            return;
        }
        iSimpleModel.getRepairType(new ResultCallback<SimpleTypeResponse>() {
            @Override
            public void onSuccess(SimpleTypeResponse simpleTypeResponse) {
                setData(simpleTypeResponse.getData());
            }

            @Override
            public void onError(String errorMsg) {
                // Only a toast is shown; the tips view stays in its loading state.
                AppToast.showToast(errorMsg);
            }
        });
    }

    private void setData(List<SimpleTypeResponse.SimpleTypeBean> data) {
        // If CollUtils.isNull accepts the data, the empty state is shown and no adapter is set, so
        // the listeners below are never attached.
        if (CollUtils.isNull(data)) {
            setTipsView(mTipsView, BasicTipsView.EMPTY, mExpandableListView);
            return;
        }
        setTipsView(mTipsView, BasicTipsView.NORMAL, mExpandableListView);

        // Index i of each list comes from the same bean. With two beans, group 1 uses
        // groupArray[1], deviceIds[1] and childArray[1]. The lists are appended to, not cleared,
        // and setData runs once per request started from onCreate.
        for (SimpleTypeResponse.SimpleTypeBean bean : data) {
            groupArray.add(bean.getEquipmentType());
            deviceIds.add(bean.getId());
            childArray.add(bean.getServiceManList());
        }

        SimpleTransferManAdapter transfer = new SimpleTransferManAdapter(this, R.layout.repair_simple_group_choose_item, R.layout.repair_simiple_child_choose_item, groupArray, childArray);
        mExpandableListView.setAdapter(transfer);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                //跳转到备注界面
                gotoTransferRemarkActivity(groupPosition, childPosition);
                // Returning false reports the click as unhandled, so ExpandableListView's default
                // child-click handling still runs after the remark screen is started.
                return false;
            }
        });

        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group with no staff still expands it, but a toast names the group so
                // the user knows there is no one to pick.
                List<SimpleServerManEntity> list = childArray.get(groupPosition);
                if (list.size() == 0) {
                    AppToast.showToast(groupArray.get(groupPosition) + "没有可转交的人员");
                }
            }
        });


        // Group 0 is sure to exist because empty data returned earlier. It is expanded with
        // animation only when it has staff, so an empty first group stays collapsed.
        if (childArray.get(0).size() > 0) {
            AppLog.i(TAG, "第0个分组有数据,默认展开");
            mExpandableListView.expandGroup(0, true);
        } else {
            AppLog.i(TAG, "第0个分组没有数据,不展开它...");
        }
    }

    /**
     * 跳转到转交说明界面
     */
    private void gotoTransferRemarkActivity(int groupPosition, int childPosition) {
        Intent intent = new Intent(this, SimpleTransferRemarkActivity.class);
        intent.putExtra(KEY_OF_REPAIRID, repairEntity);//repairId
        // Both positions come from the click, so the person and the device id are taken from the
        // same group index used by the adapter.
        intent.putExtra("key_of_bean", childArray.get(groupPosition).get(childPosition));
        intent.putExtra("key_of_deviceId", deviceIds.get(groupPosition));
        // Request code 1 is what onActivityResult matches to recognise this screen's result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the remark screen, leaves the user on this list
        // to choose again.
        if (requestCode == 1 && resultCode == SimpleTransferRemarkActivity.CODE_RESULT) {
            setResult(SimpleTransferRemarkActivity.CODE_RESULT);
            finish();
        }
    }
}
