/*
 * Shows a history list of sign-in approval records, grouped by day in an expandable list and
 * filtered by an optional date, an optional name search and a two-way radio choice. The date
 * dialog, the search icon and the radio group each update one filter field and call
 * presenter.getApproveList(). getListParam builds the request body from those fields. Results
 * arrive in showApproveList, which rebuilds the parallel group and child lists that the adapter
 * reads. Tapping a child row opens SigninDetailActivity with that record.
 */
package net.allerex.zaomeng.signin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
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

/**
 * 历史签到审批页
 */

public class HistorySingApproveActivity extends BaseActivity<IApproveView, ApprovePresenter> implements IApproveView {
    private final static String TAG=HistorySingApproveActivity.class.getSimpleName();
    @BindView(R2.id.actionbar)
    BasicToolBar mActionbar;
    @BindView(R2.id.history_date)
    BasicDropDownMenu mDateMenu;
    @BindView(R2.id.rl_date)
    RelativeLayout mRlDate;
    @BindView(R2.id.et_name)
    EditText mEtName;
    @BindView(R2.id.iv_search)
    ImageView mIvSearch;
    @BindView(R2.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R2.id.rg)
    RadioGroup mRg;
    @BindView(R2.id.rb_one)
    RadioButton mRbOne;
    @BindView(R2.id.rb_two)
    RadioButton mRbTwo;
    @BindView(R2.id.elv)
    ExpandableListView mElv;
    @BindView(R2.id.loadingView)
    BasicTipsView mLoadingView;

    /**
     * Group rows, one per entry of the response. childList holds the records of each group at the
     * same index, so both lists must change together, as showApproveList does.
     */
    private List<ApproveResponse.ApproveBean> groupList=new ArrayList<>();
    private List<List<ApproveDataEntity>> childList=new ArrayList<>();
    /**
     * Date filter as yyyy-MM-dd text, or empty once the dialog returns year 0. Until a date is
     * picked it stays null, and Gson still adds it as a JSON null signTime.
     */
    private String date;
    /**
     * Trimmed search text. It is set only when the search icon is tapped, not while typing.
     */
    private String name;
    /**
     * Value sent as repairSign. The radio listener replaces it with N or Y.
     */
    private String repairSign="1";

    private CommonExpListAdapter<ApproveResponse.ApproveBean,ApproveDataEntity> mAdapter;
    /**
     * Lets only the first non-empty result expand its first group, so later refreshes do not
     * expand it again.
     */
    private boolean isFirstEnter=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_history_sing_approve_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbar.getMyToolBar(),null);
        init();
    }

    /**
     * Wires the date menu, the list adapter and the radio listener before the first request, so
     * the first response already has an adapter to fill.
     */
    private void init() {
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                new BasicDateDialog(HistorySingApproveActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Year 0 is taken as a cleared date: the filter is emptied and the menu
                        // shows the placeholder text again.
                        if(year==0){
                            date="";
                            mDateMenu.setMenuText(getString(R.string.signin_choose_date));
                        }else{
                            // Joins the picker values as year-month-day and reformats them with
                            // the yyyy-MM-dd pattern. The month is passed on exactly as the dialog
                            // delivers it.
                            date= DateUtil.parseToString(year+"-"+month+"-"+dayOfMonth,"yyyy-MM-dd");
                            mDateMenu.setMenuText(date);
                        }
                        // Reloads on both branches, so clearing the date also refreshes the list.
                        presenter.getApproveList();
                    }
                }).showDateDialog();
            }
        });
        setAdapter();
        setListener();

        presenter.getApproveList();
    }

    /**
     * Binds groupList and childList to a two-level adapter. Group rows show the day, its weekday,
     * the config name and the time range; child rows show one person's record.
     */
    private void setAdapter(){
        mAdapter=new CommonExpListAdapter<ApproveResponse.ApproveBean,ApproveDataEntity>(this,
                R.layout.signin_approve_group_item,
                R.layout.signin_approve_child_item,
                groupList,
                childList) {
            @Override
            public void convertGroup(BasicCommonAdapter.ViewHolder helper, ApproveResponse.ApproveBean item, int groupPosition, boolean isExpand) {
                helper.setTextView(R.id.tv_date,item.getDate())
                        .setTextView(R.id.tv_week, DateUtil.getWeekOfDate(HistorySingApproveActivity.this, item.getDate(), 1))
                        .setTextView(R.id.tv_sign_type, item.getConfigName())
                        .setTextView(R.id.tv_time,item.getSignTimeRange());
                        // The one-key approve button of the shared group layout stays hidden on
                        // this page.
                        helper.getItemView(R.id.tv_one_key_ok).setVisibility(View.GONE);
            }

            @Override
            public void convertChild(BasicCommonAdapter.ViewHolder helper, ApproveDataEntity item, int groupPosition, int childPosition, boolean isLastChild) {
                // Only the first department is shown when several are listed: "A,B,C" becomes
                // "A...", while a single "A" stays as is.
                String depts=item.getDepts();
                String temp="";
                if(depts.contains(",")){
                    temp=depts.split(",")[0]+"...";
                }else {
                    temp=depts;
                }
                String time=item.getSignTime();
                // signTime arrives as a numeric string and is parsed with Long.parseLong before
                // being formatted as yy-MM-dd HH:mm. A value that StringUtils.isNull rejects is
                // shown unchanged.
                if(!StringUtils.isNull(time)){
                    time=DateUtil.timeConvert(Long.parseLong(time),"yy-MM-dd HH:mm");
                }
                String type=getString(R.string.signin_sigin);
                // Flag 2 selects the retroactive label; any other flag shows the plain sign-in
                // label.
                if(2==item.getFlag()){
                    type=getString(R.string.signin_retroactive);
                }
                helper.setTextView(R.id.tv_teacher,item.getStuname())
                        .setTextView(R.id.tv_type,type)
                        .setTextView(R.id.tv_department,temp)
                        .setTextView(R.id.tv_time,time)
                        .setTextView(R.id.tv_street,item.getPlace());

                // The agree button gets the gray style and the second agree label, and no click
                // handler is set on it here.
                TextView btnAgree= (TextView) helper.getItemView(R.id.tv_agree);
                btnAgree.setText(getString(R.string.signin_agree2));
                btnAgree.setBackgroundResource(R.drawable.signin_shape_sign_graybtn);
            }
        };

        mElv.setAdapter(mAdapter);
        mElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the record by the same two indices the adapter used, which relies on
                // childList matching groupList. Returning false leaves the click unconsumed.
                ApproveDataEntity approveBean=childList.get(groupPosition).get(childPosition);
                Intent intent=new Intent(HistorySingApproveActivity.this,SigninDetailActivity.class);
                intent.putExtra("key_of_bean",approveBean);
                startActivity(intent);
                return false;
            }
        });
    }

    private void setListener(){
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The first button maps to N and any other checked id maps to Y; the list then
                // reloads with the new value.
                if(checkedId==R.id.rb_one){
                    repairSign="N";
                }else {
                    repairSign="Y";
                }

                presenter.getApproveList();
            }
        });
    }

    @Override
    protected ApprovePresenter createPresenter() {
        return new ApprovePresenter(this);
    }

    /**
     * Always asks for the first page of 50 records with state 2. searchName is added only for
     * non-empty text, and showAll only when RightService reports the SYWXQDSP right.
     */
    @Override
    public JsonObject getListParam() {
        JsonObject o=new JsonObject();
        o.addProperty("current",1);
        o.addProperty("signTime",date);
        o.addProperty("repairSign",repairSign);
        if(!StringUtils.isNull(name)){
            o.addProperty("searchName", name);
        }
        o.addProperty("size",50);
        o.addProperty("state",2);
        if(RightService.getInstance().hasRight(RightConstants.Common.SYWXQDSP.toString())){
            o.addProperty("showAll",true);
        }
        return o;
    }

    @Override
    public void showApproveList(List<ApproveResponse.ApproveBean> beanList) {
        // A null or empty result shows the empty tips view and returns before the lists are
        // touched, so the adapter keeps whatever it held.
        if(CollUtils.isNull(beanList)){
            setTipsView(mLoadingView, BasicTipsView.EMPTY, mElv);
            return;
        }
        setTipsView(mLoadingView, BasicTipsView.NORMAL, mElv);
        groupList.clear();
        groupList.addAll(beanList);
        childList.clear();
        // Rebuilds childList in group order, so index i of both lists refers to the same day.
        for (ApproveResponse.ApproveBean b:groupList){
            childList.add(b.getList());
        }
        mAdapter.refreshData(groupList,childList);
        if(isFirstEnter){
            mElv.expandGroup(0,true);
            isFirstEnter=false;
        }
    }



    @Override
    public void loading() {
        setTipsView(mLoadingView,BasicTipsView.LOADING,mElv);
    }

    @Override
    public void approveSuccess() {

    }

    /**
     * Reads the search text on tap and reloads. An empty box clears the name filter, because
     * getListParam then omits searchName.
     */
    @OnClick(R2.id.iv_search)
    public void onClick(View view) {
        name=mEtName.getText().toString().trim();
        presenter.getApproveList();
    }

    @Override
    public List<Integer> getId() {
        return null;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void tips(String message) {

    }
}
