/*
 * Lists a student's attendance records page by page, filtered by an optional date and by a course
 * group. StuMyAttrPresenter does the loading: each getAttrList call reads the request body from
 * getParam and answers through loading, showMyAttr or tips. The fields current, date and
 * communityid form the shared query state. Every filter change or pull-to-refresh resets current
 * to 1 before fetching, and load-more raises it only while the last page reported more. A passed
 * student name hides the group menu and takes the group id from the intent.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import net.allerex.zaomeng.component_web.module.choosecourse.adapter.StuMyAttenAdapter;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.StuMyAttrPresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IStuMyAttrView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

/**
 * 我的考勤
 */
public class MyAttendanceActivity extends BaseActivity<IStuMyAttrView, StuMyAttrPresenter> implements IStuMyAttrView {


    private static String TAG = "MyAttendanceActivity";
    private BasicDropDownMenu mChooseDate;
    private String date = "";
    private BasicDropDownMenu mChooseCommunity;
    private int communityid;
    private BasicToolBar mToolbar;

    /**
     * Page number sent as current; replaced by the server's value after each non-empty page and
     * moved back by one after an empty load-more.
     */
    private int current = 1;
    private StuMyAttenAdapter mAdapter;
    /**
     * Whether the last page reported more; OnLoadMore does nothing while this is false.
     */
    private boolean canNext;
    private BasicSwipeRefreshView swipeRefreshView;
    private BasicRecyclerView recyclerView;
    private List<SigninEntity> records;
    private BasicTipsView mTipsView;
    private String studentName;
    /**
     * Set true by the first swipe refresh or load-more and never cleared, so only loads before
     * then show the full-screen loading tip.
     */
    private boolean isPage;
    public static final String KEY_ID = "key_id";
    public static final String KEY_NAME = "key_name";
    public static final String ACTIONBAR_TITLE = "actionbar_title";
    public static final String KEY_DATE = "key_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_signin_my_attendance);

        init();

        /*
         * whether we can choose community
         * */
        if (!TextUtils.isEmpty(studentName)){
            // studentName is read at the end of init, so this check must follow init; the KEY_ID
            // value (0 if absent) replaces the first group's id chosen there.
            mChooseCommunity.setVisibility(View.GONE);
            communityid = getIntent().getIntExtra(KEY_ID, 0);
        }else {
            mChooseCommunity.setVisibility(View.VISIBLE);
        }

        presenter.getAttrList();
    }

    /**
     * init the view
     */
    private void init() {
        mChooseDate = findViewById(R.id.my_attr_date);

        mChooseCommunity = findViewById(R.id.my_attr_group);

        mChooseDate.setMenuText(getString(R.string.basic_choose_date));

        mChooseDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View v) {
                new BasicDateDialog(MyAttendanceActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A year of 0 is treated as cleared and removes the date filter; otherwise
                        // the parts are joined as year-month-day and reformatted with the
                        // yyyy-MM-dd pattern.
                        if (year == 0) {
                            date = "";
                            mChooseDate.setMenuText(getString(R.string.basic_choose_date));
                        } else {
                            date = DateUtil.parseToString(year + "-" + monthOfYear + "-" + dayOfMonth, "yyyy-MM-dd");
                            mChooseDate.setMenuText(date);
                        }

                        // A new date restarts at page 1, so showMyAttr replaces the list instead
                        // of appending.
                        current = 1;
                        presenter.getAttrList();
                    }
                }).showDateDialog();
            }
        });

        // Groups come from the local store for the logged-in user; the first one is preselected so
        // the first request already carries a group id.
        List<GroupEntity> groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        if (!CollUtils.isNull(groupEntities)) {
            mChooseCommunity.setMenuText(groupEntities.get(0).getName());
            communityid = groupEntities.get(0).getPublishCourseId();
            mChooseCommunity.setLists(groupEntities, new GetMyItemText(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    communityid = groupEntities.get(position).getPublishCourseId();
                    mChooseCommunity.setMenuText(groupEntities.get(position).getName());
                    current = 1;
                    presenter.getAttrList();
                }
            });
        } else {
            // With no groups, communityid stays at its default 0 unless KEY_ID supplies one.
            mChooseCommunity.setMenuText("暂无社团");
        }

        swipeRefreshView = findViewById(R.id.my_attr_srf);
        recyclerView = findViewById(R.id.my_attr_rv);
        mTipsView = findViewById(R.id.my_attr_tipsview);

        records = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshView.setMyRefreshListener(myRefreshListener);

        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);

        swipeRefreshView.showDirivderDecoration(true);

        mToolbar = findViewById(R.id.signin_my_att);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);

        // is get title from other
        String title = getIntent().getStringExtra(ACTIONBAR_TITLE);

        // The intent's date seeds the first request's filter; null becomes empty so getParam
        // leaves signDate out.
        date = getIntent().getStringExtra(KEY_DATE);
        if (date == null)
            date = "";

        this.studentName = getIntent().getStringExtra(KEY_NAME);

        if (title == null)
            mToolbar.setTitle(studentName + "的考勤");
        else
            mToolbar.setTitle(title);
    }

    @Override
    public JsonObject getParam() {
        /*
         * json对象
         * */
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("publishCourseId", communityid);
        // signDate is added only when a date is set; publishCourseId, current, the fixed page size
        // 20 and stuName are always added.
        if (!StringUtils.isNull(date)) {
            jsonObject.addProperty("signDate", date);
        }
        jsonObject.addProperty("current", current);
        jsonObject.addProperty("size", 20);
        jsonObject.addProperty("stuName", studentName);
        return jsonObject;
    }

    @Override
    public void showMyAttr(SigninResponse.SigninPageBean MyAttrBean) {
        // On page 1, an empty result shows the empty tip. On a later page, current steps back: a
        // load-more from page 3 asks for 4, gets nothing, and returns to 3, so the next load-more
        // asks for 4 again.
        if (MyAttrBean == null || CollUtils.isNull(MyAttrBean.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1)
                setTipsView(mTipsView, BasicTipsView.EMPTY, swipeRefreshView);
            else
                current--;
            return;
        }
        current = MyAttrBean.getCurrent();

        canNext = MyAttrBean.isNext();

        swipeRefreshView.onRefreshComplete();

        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }

        // Page 1 means a refresh or a new filter, so old rows are dropped before the new ones are
        // appended.
        if (current == 1)
            records.clear();

        setTipsView(mTipsView, BasicTipsView.NORMAL, swipeRefreshView);

        records.addAll(MyAttrBean.getRecords());


        // The adapter is created and attached once with records; later pages only update records
        // and notify through the refresh view.
        if (mAdapter == null) {
            mAdapter = new StuMyAttenAdapter(this);
            mAdapter.setRecords(records);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public void loading() {
        if (!isPage) {
            setTipsView(mTipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        // Errors replace the list area with the presenter's message.
        mTipsView.setErrorMsg(msg);
        setTipsView(mTipsView, BasicTipsView.ERROR, swipeRefreshView);
    }

    @Override
    protected StuMyAttrPresenter createPresenter() {
        return new StuMyAttrPresenter(this);
    }


    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            isPage = true;
            current = 1;
            presenter.getAttrList();
        }

        @Override
        public void OnLoadMore() {
            if (canNext) {
                isPage = true;
                current++;
                presenter.getAttrList();
            }
        }
    };


    /**
     * Supplies menu labels: a GroupEntity's name, or null for anything else.
     */
    class GetMyItemText implements BasicDropDownMenu.GetItemText {
        @Override
        public String getText(Object o) {
            if (o instanceof GroupEntity)
                return ((GroupEntity) o).getName();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
