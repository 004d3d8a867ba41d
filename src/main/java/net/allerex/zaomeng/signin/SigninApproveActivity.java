/*
 * Shows sign-in requests waiting for approval, grouped in an expandable list, with an optional
 * date filter. init wires the toolbar and date menu, builds the adapter and asks the presenter for
 * the list. The presenter reads getListParam and getState for the query and passes the groups to
 * showApproveList. Approving one request or a whole group adds ids to signinId, which the
 * presenter reads through getId; approveSuccess clears those ids and reloads. Tapping a request
 * opens its detail screen, and the toolbar's right button opens the approval history.
 */
package net.allerex.zaomeng.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.compoent_basic.view.CommonExpListAdapter;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;
import net.allerex.zaomeng.signin.data.response.ApproveResponse;
import net.allerex.zaomeng.signin.presenter.ApprovePresenter;
import net.allerex.zaomeng.signin.view.IApproveView;

public class SigninApproveActivity extends BaseActivity<IApproveView, ApprovePresenter> implements IApproveView {
    private static final String TAG = "SignApproveActivity";

    @BindView(R2.id.tv_date)
    BasicDropDownMenu mTvDate;
    @BindView(R2.id.rl_date)
    RelativeLayout mDateLayout;
    @BindView(R2.id.elv_my_sign)
    ExpandableListView mElv;
    @BindView(R2.id.tips_loading_view)
    BasicTipsView mLoadingView;
    @BindView(R2.id.actionbar)
    BasicToolBar mActionbar;


    private CommonExpListAdapter<ApproveResponse.ApproveBean, ApproveDataEntity> mAdapter;
    /**
     * Groups as shown; childList holds each group's request list at the same index, so
     * showApproveList replaces both together.
     */
    private List<ApproveResponse.ApproveBean> groupList = new ArrayList<>();
    private List<List<ApproveDataEntity>> childList = new ArrayList<>();
    /**
     * Lets showApproveList expand the first group only on the first non-empty result.
     */
    private boolean isFirstEnter = true;
    private String date;
    /**
     * Ids queued for the next approval request; the agree buttons fill it and approveSuccess
     * empties it.
     */
    private List<Integer> signinId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_approve_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(), null);
        init();
    }

    @Override
    public void tips(String msg) {
        // The submission progress dialog is closed before the toast, so an error message does not
        // leave it open.
        dismissDialog();
        AppToast.showToast(msg);
    }

    private void init() {
        mActionbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                goToHistorySingApproveActivity();

            }

            @Override
            public void onMiddClick(View v) {

            }
        });

        mTvDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(SigninApproveActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 clears the filter and restores the placeholder text; in both
                        // cases the list is queried again.
                        if (year == 0) {
                            date = "";
                            mTvDate.setMenuText(getString(R.string.signin_choose_date));
                        } else {
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mTvDate.setMenuText(date);
                        }
                        presenter.getApproveList();
                    }
                }).showDateDialog();
            }
        });

        // The adapter must exist before the first request, because showApproveList calls
        // refreshData on it.
        setAdapter();

        presenter.getApproveList();

        mActionbar.setRightTitle(R.string.signin_history_approval);
    }

    private void goToHistorySingApproveActivity() {
        Intent intent = new Intent(SigninApproveActivity.this, HistorySingApproveActivity.class);
        startActivity(intent);
    }

    private void setAdapter() {
        mAdapter = new CommonExpListAdapter<ApproveResponse.ApproveBean, ApproveDataEntity>(this, R.layout.signin_approve_group_item, R.layout.signin_approve_child_item, groupList, childList) {
            @Override
            public void convertGroup(BasicCommonAdapter.ViewHolder holder, final ApproveResponse.ApproveBean dataEntity, int groupPosition, boolean isExpanded) {
                //设置日期，星期，签到类型，时间，一键同意点击事件
                holder.setTextView(R.id.tv_date, dataEntity.getDate()).setTextView(R.id.tv_week, DateUtil.getWeekOfDate(SigninApproveActivity.this, dataEntity.getDate(), 1)).setTextView(R.id.tv_sign_type, dataEntity.getConfigName()).setTextView(R.id.tv_time, dataEntity.getSignTimeRange());
                final View itemView = holder.getItemView(R.id.tv_one_key_ok);
                // The one-key button is shown only when at least one request in the group can
                // still be approved.
                if (!CollUtils.isNull(groupList.get(groupPosition).getList())) {
                    StringBuilder signinIds = new StringBuilder();
                    for (ApproveDataEntity entity : groupList.get(groupPosition).getList()) {
                        if (!entity.isApproval()) {
                            continue;
                        }
                        signinIds.append(entity.getId()).append(",");
                    }
                    if (TextUtils.isEmpty(signinIds.toString())) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }
                holder.getItemView(R.id.tv_one_key_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ids are gathered again at click time from this group's own list,
                        // with a null list treated as empty.
                        List<ApproveDataEntity> list = dataEntity.getList() == null ? new ArrayList<ApproveDataEntity>() : dataEntity.getList();
                        StringBuilder signinIds = new StringBuilder();
                        for (ApproveDataEntity entity : list) {
                            if (!entity.isApproval()) {
                                continue;
                            }
                            signinIds.append(entity.getId()).append(",");
                        }
                        String id = signinIds.toString();
                        if (TextUtils.isEmpty(id)) {
                            AppToast.showToast(R.string.signin_tips_all_agree);
                        } else {
                            // Dropping the last comma and splitting gives one id per request: ids
                            // 4 and 9 build "4,9,", become "4,9" and are queued as 4 and 9.
                            id = id.substring(0, id.lastIndexOf(","));
                            // 逐个加入所有待审批的id
                            for (String oneId : id.split(",")) {
                                signinId.add(Integer.parseInt(oneId));
                            }
                            // The progress dialog stays up until approveSuccess or tips dismisses
                            // it.
                            tipsProgressDialog(getString(R.string.basic_submitting2));
                            presenter.approveSigin();
                        }
                    }
                });
            }

            @Override
            public void convertChild(BasicCommonAdapter.ViewHolder holder, final ApproveDataEntity listEntity, int groupPosition, int childPosition, boolean isLastChild) {
                //有两位地点，暂时只显示一个，其余以省略号代替
                String address = listEntity.getDepts();
                // Only the first department is shown, so "A,B" appears as "A...".
                if (address.contains(",")) {
                    String[] split = address.split(",");
                    address = split[0] + "...";
                }

                String signinTime = listEntity.getSignTime();
                if (!StringUtils.isNull(signinTime)) {
                    // A non-empty sign time is parsed as a long and formatted as yy-MM-dd HH:mm;
                    // an empty one is shown as it is.
                    signinTime = DateUtil.timeConvert(Long.parseLong(signinTime), "yy-MM-dd HH:mm");
                }

                String type = getString(R.string.signin_sigin);

                // Flag 2 marks a retroactive sign-in; any other flag gets the plain sign-in label.
                if (listEntity.getFlag() == 2) {
                    type = getString(R.string.signin_retroactive);
                }

                holder.setTextView(R.id.tv_teacher, listEntity.getStuname()).setTextView(R.id.tv_type, type).setTextView(R.id.tv_department, address).setTextView(R.id.tv_time, signinTime).setTextView(R.id.tv_street, listEntity.getPlace());
                View itemView = holder.getItemView(R.id.tv_agree);
                // Only approvable requests show the agree button, which queues this single id and
                // submits it.
                if (!listEntity.isApproval()) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signinId.add(listEntity.getId());
                            tipsProgressDialog(getString(R.string.basic_submitting2));
                            presenter.approveSigin();
                        }
                    });
                }

            }
        };
        mElv.setAdapter(mAdapter);
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // childList is indexed by group and child position, so this is the tapped request,
                // passed whole to the detail screen.
                ApproveDataEntity entity = childList.get(groupPosition).get(childPosition);
                Intent intent = new Intent(SigninApproveActivity.this, SigninDetailActivity.class);
                intent.putExtra("key_of_bean", entity);
                startActivity(intent);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    @Override
    public JsonObject getListParam() {
        JsonObject param = new JsonObject();
        // The query always asks for the first 25 records in state 0, filtered by the chosen date.
        param.addProperty("current", 1);
        param.addProperty("signTime", date);
        param.addProperty("size", 25);
        param.addProperty("state", 0);
        RightService rightService = RightService.getInstance();
        // Users holding the SYWXQDSP right also send showAll=true.
        if (rightService.hasRight(RightConstants.Common.SYWXQDSP.toString())) {
            param.addProperty("showAll", true);
        }
        return param;
    }

    @Override
    public void showApproveList(List<ApproveResponse.ApproveBean> datas) {
        // An empty result shows the empty tip and returns without removing the previous groups
        // from the adapter.
        if (CollUtils.isNull(datas)) {
            setTipsView(mLoadingView, BasicTipsView.EMPTY, mElv);
            return;
        }

        setTipsView(mLoadingView, BasicTipsView.NORMAL, mElv);
        groupList.clear();
        groupList.addAll(datas);
        childList.clear();
        for (ApproveResponse.ApproveBean bean : groupList) {
            // Each group's own request list becomes its child list, which keeps the two lists
            // aligned by index.
            childList.add(bean.getList());
        }
        mAdapter.refreshData(groupList, childList);
        // 在上面refreshData操作完成之后再执行。只前执行一次
        if (isFirstEnter) {
            mElv.expandGroup(0, true);
            isFirstEnter = false;
        }
    }

    @Override
    public void approveSuccess() {
        // Clearing first keeps already approved ids out of the next submission, and the reload
        // then shows the updated groups.
        signinId.clear();
        presenter.getApproveList();
        dismissDialog();
    }


    @Override
    public List<Integer> getId() {
        // Returns the field itself, so the presenter sees every id added before the call.
        return signinId;
    }

    @Override
    protected ApprovePresenter createPresenter() {
        return new ApprovePresenter(this);
    }

    @Override
    public void loading() {
        setTipsView(mLoadingView, BasicTipsView.LOADING, mElv);
    }

    @Override
    public int getState() {
        //获取待审批通知
        return 2;
    }
}
