/*
 * Shows a paged list of performance records for either the logged-in student or a student named by
 * intent extras, filtered by community and date. onCreate wires the views and asks the presenter
 * for the first page. getParam supplies the request body, and the view methods loading, tips and
 * showPerforList update the screen. The community menu, the date dialog, pull-to-refresh and
 * load-more each change the current page or a filter and then request again. All of them share the
 * current, ispage and records fields.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.performance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.adapter.MyPerformanceAdapter;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.MyPerformancePresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IMyPerformanceView;
import net.allerex.zaomeng.component_web.module.data.entity.PerformanceInfo;
import net.allerex.zaomeng.component_web.module.data.response.PerformanceResponse;

public class MyPerformanceActivity extends BaseActivity<IMyPerformanceView,MyPerformancePresenter> implements IMyPerformanceView{
    private static final String TAG = "MyPerformanceActivity";
    //分页参数
    private final int PAGE_SIZE=20;
    /**
     * Page index sent as current. It is reset to 1 on every filter change or refresh and
     * incremented on load-more. A non-empty response replaces it with the server's page number.
     */
    private int current=1;
    //是否有下一页
    private boolean canNext=false;
    //是否分页
    private  boolean ispage=false;
    //ToolBar
    private BasicToolBar mToolbar;
    //RecyclerView+SwipeRefreshLayout
    private BasicSwipeRefreshView mPerSrv;
    //RecyclerView
    private BasicRecyclerView mPerRv;
    //adapter
    private MyPerformanceAdapter mAdapter;
    //数据
    private List<PerformanceInfo> records;
    //tipsview
    private BasicTipsView mTipsView;
    //社团下拉框
    private BasicDropDownMenu mCommunityMenu;
    //日期下拉框
    private BasicDropDownMenu mDateMenu;
    //社团id
    private int mCommunityId;
    //日期
    private String mSelectedDate;
    //学生姓名
    public static final String NAME="name";
    //学生ID
    public static final String STU_ID="stuid";
    //学生姓名
    private String stuName;
    //学生id
    private String stuId;
    //actionbar的标题
    public static final String ACTIONBAR_TITLE="actionbar_title";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_my_performance_activity);
        init();
        // Created after init and before the first request, so showPerforList has a non-null list
        // to append to when the first response arrives.
        records=new ArrayList<>();
        presenter.getMyPerformanceList();
    }

    private void init() {
        // Either extra may be absent. A missing name keeps the own-record title and the community
        // menu, and a missing id is filled from the login user in getParam.
        stuName=getIntent().getStringExtra(NAME);
        stuId=getIntent().getStringExtra(STU_ID);
        mToolbar=findViewById(R.id.my_per_tb);
        // With a name, e.g. "A", the title reads A的表现; otherwise it reads 我的表现.
        mToolbar.setTitle(StringUtils.isNull(stuName)?"我的表现":stuName+"的表现");
        mCommunityMenu=findViewById(R.id.preformance_community_menu);
        mDateMenu=findViewById(R.id.preformance_community_date);
        mPerSrv=findViewById(R.id.preformance_sfv);
        mPerRv=findViewById(R.id.preformance_ListView);
        mTipsView=findViewById(R.id.preformance_tipsview);
        //传入学生姓名时隐藏社团菜单
        if(!StringUtils.isNull(stuName)){
            mCommunityMenu.setVisibility(View.GONE);
        }
        // The group list gets a new first entry with communityId 0, which getParam treats as no
        // community filter. Menu positions index straight into this list, so position 0 means all
        // communities. If the list is empty, no click handler is set and mCommunityId stays 0.
        List<GroupEntity> groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        if(!CollUtils.isNull(groupEntities)){
            GroupEntity ge=new GroupEntity();
            ge.setName("全部社团");
            ge.setCommunityId(0);
            groupEntities.add(0,ge);
            mCommunityMenu.setMenuText(ge.getName());
            mCommunityMenu.setLists(groupEntities,new GroupGetItem());
            mCommunityMenu.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    mCommunityMenu.setMenuText(groupEntities.get(i).getName());
                    mCommunityId=groupEntities.get(i).getCommunityId();
                    // Resetting to page 1 makes showPerforList drop the old rows before adding the
                    // filtered ones.
                    current=1;
                    presenter.getMyPerformanceList();
                }
            });
        }else{
            mCommunityMenu.setMenuText("全部社团");
        }
        mDateMenu.setMenuText("请选择日期");
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                BasicDateDialog dateDialog = new BasicDateDialog(MyPerformanceActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int y, int m, int d) {
                        // Year 0 is the cleared case. An empty mSelectedDate makes getParam leave
                        // out sendTime.
                        if(y==0){
                            //清空了
                            mSelectedDate="";
                            mDateMenu.setMenuText("请选择日期");
                        }else{
                            // Joins the picked parts with dashes, unpadded, and lets
                            // DateUtil.parseToString normalise them to the yyyy-MM-dd pattern.
                            mSelectedDate = DateUtil.parseToString(y + "-" + m + "-" + d, "yyyy-MM-dd");
                            mDateMenu.setMenuText(mSelectedDate);
                        }
                        current=1;
                        presenter.getMyPerformanceList();
                    }
                });
                dateDialog.showDateDialog();
            }
        });
        mPerRv.setLayoutManager(new LinearLayoutManager(this));
        //刷新和加载更多
        mPerSrv.setMode(BasicSwipeRefreshView.BOTH);
        // onRefreshListener is an instance field initialised at construction, so it is already set
        // when init runs from onCreate.
        mPerSrv.setMyRefreshListener(onRefreshListener);

    }

    @Override
    public void loading() {
        // The full-screen loading tip shows only until the first refresh or load-more sets ispage.
        // The flag is never cleared afterwards, so later filter changes skip the tip.
        if(!ispage)
        setTipsView(mTipsView, BasicTipsView.LOADING,mPerSrv);
    }

    @Override
    public void tips(String msg) {
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, BasicTipsView.ERROR,mPerSrv);

    }

    @Override
    public void showPerforList(PerformanceResponse.PerformanceBean performanceBean) {
        // Handles a null or empty page. On page 1 the empty tip replaces the list. On a later page
        // current steps back: load-more moves 3 to 4, no rows come, current returns to 3, and the
        // next load-more asks for 4 again.
        if(performanceBean==null||CollUtils.isNull(performanceBean.records)){
            mPerSrv.onRefreshComplete();
            if(current==1){
                setTipsView(mTipsView, BasicTipsView.EMPTY,mPerSrv);
            }else{
                current--;
            }
        }else{
            // The server's page number and next flag replace the local ones, so the next load-more
            // counts from the page actually returned.
            current=performanceBean.current;
            canNext=performanceBean.next;
            mPerSrv.onRefreshComplete();
            //最后一页
            if(!canNext)
            mPerSrv.setTextInLastPage();

            // Page 1 means a fresh query from a refresh or a filter change, so the old rows are
            // dropped. Later pages append.
            if(current==1)records.clear();

            setTipsView(mTipsView, BasicTipsView.NORMAL,mPerSrv);

            records.addAll(performanceBean.records);
            // The adapter is created once, on the first non-empty page. After that, new rows are
            // only signalled through the swipe view.
            if(mAdapter==null){
                mAdapter=new MyPerformanceAdapter(MyPerformanceActivity.this);
                mAdapter.setPerforList(records);
                mPerSrv.setAdapter(mAdapter,mPerRv);
            }else {
                mPerSrv.notifyDataSetChanged();
            }

        }
    }

    @Override
    public JsonObject getParam() {
        // Builds the body from the current state. For page 2 with community 5 chosen and no date,
        // it holds size 20, current 2, the login class id, communityId 5 and studentId.
        // communityId and sendTime are added only when set.
        JsonObject params=new JsonObject();
        //查20条
        params.addProperty("size",PAGE_SIZE);
        params.addProperty("current",current);
        //获取班级id
        params.addProperty("classId",getLoginUser().getClassId());
        //如果选择了社团
        if(mCommunityId!=0)
        params.addProperty("communityId",mCommunityId);

        if(!StringUtils.isNull(mSelectedDate))
        params.addProperty("sendTime",mSelectedDate);
        // When no id came in the intent, the login user's id is written into stuId, so it is
        // reused on every later call.
        if(StringUtils.isNull(stuId)){
            stuId=getLoginUser().getId()+"";
        }
        params.addProperty("studentId",stuId);
        return params;
    }

    @Override
    protected MyPerformancePresenter createPresenter() {
        return new MyPerformancePresenter(this);
    }
    /**
     * 下拉刷新与上拉加载
     */
    BasicSwipeRefreshView.MyRefreshListener onRefreshListener =new BasicSwipeRefreshView.MyRefreshListener() {
        // Pull-to-refresh restarts from page 1 and marks later loads as paged.
        @Override
        public void onRefresh() {

            //下拉刷新
           current=1;
            ispage=true;
            presenter.getMyPerformanceList();
        }

        // Advances the page before requesting. If that page comes back empty, showPerforList
        // undoes the increment.
        @Override
        public void OnLoadMore() {
            //上拉加载
            current++;
            ispage=true;
            presenter.getMyPerformanceList();
        }
    };


    /**
     * Supplies the community menu labels; anything other than a GroupEntity shows as a blank
     * label.
     */
    class GroupGetItem implements BasicDropDownMenu.GetItemText{
        @Override
        public String getText(Object o) {
            if(o instanceof GroupEntity)
                return ((GroupEntity)o).getName();
            else
                return "";
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
