/*
 * Lists the current user's sign-in records, page by page, in a pull-to-refresh list that can be
 * filtered to one date. onCreate reads the card number from shared preferences and, when there is
 * one, asks the presenter to load. The presenter calls back getParam for the request and
 * showRecord with the rows. The shared current page and date fields decide both the request and
 * how showRecord merges results; date picks, pull-down and pull-up each set them before reloading.
 * A SignSuccessEvent from the EventBus marks a matching row as signed and redraws the list.
 */
package net.allerex.zaomeng.signin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.signin.adapter.SignMyRecordAdapter;
import net.allerex.zaomeng.signin.adapter.StuSignMyRecordAdapter;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;
import net.allerex.zaomeng.signin.presenter.SignMyRecordPresenter;
import net.allerex.zaomeng.signin.view.ISignMyRecordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignMyRecordActivity extends BaseActivity<ISignMyRecordView, SignMyRecordPresenter> implements ISignMyRecordView, View.OnClickListener {
    /**
     * Intent extra key for a flag string that every list request sends unchanged as signCardFlag.
     */
    public static final String SIGN_CONFING_FLAG = "sconfig_flag";
    /**
     * Intent extra key whose boolean picks the teacher adapter when true and the student adapter
     * when false, the default.
     */
    public static final String KEY_OF_ISTEACHER="key_of_isteacher";
    private String sconfingflag = "";

    @BindView(R2.id.sign_my_record_ds)
    BasicDropDownMenu dateSelView;
    @BindView(R2.id.sign_my_record_tb)
    BasicToolBar mToolbar;
    @BindView(R2.id.signin_my_record_srv)
    BasicSwipeRefreshView mBasicSwipeView;
    @BindView(R2.id.signin_my_record_rv)
    BasicRecyclerView mRecordRv;
    @BindView(R2.id.sign_my_record_loading)
    BasicTipsView mLoadingView;

    /**
     * Rows shown so far across pages; it stays null when no card number is saved, and then
     * signSuccess finds nothing.
     */
    private List<SigninRecordEntity> records;
    private String cardNo;
    private String date;

    /**
     * One-based page index: page 1 replaces the rows, and any later page appends to them.
     */
    private int current = 1;
    private SignMyRecordAdapter mAdapter;
    /**
     * The first pull gesture sets this to true and nothing resets it, so after that loading() no
     * longer covers the list with the loading tip.
     */
    private boolean ispage;
    private boolean isTeacher;
    private StuSignMyRecordAdapter mStuAdatpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_my_record_activity);
        // Registered here and unregistered in onDestroy, so signSuccess receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
        // Binding must come after setContentView so the views can be found, and before init and
        // setTipsView use them.
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        init();
        sconfingflag = getIntent().getStringExtra(SIGN_CONFING_FLAG);
        isTeacher=getIntent().getBooleanExtra(KEY_OF_ISTEACHER,false);
        //读入卡号，判空，见提示信息
        cardNo = (String) AppSharPre.get(this, "signin_card_no", "");
        // With no card number nothing is requested: an error tip replaces the list and the date
        // menu is hidden.
        if (StringUtils.isNull(cardNo)) {
            mLoadingView.setErrorMsg(R.string.signin_nocardid);
            setTipsView(mLoadingView, BasicTipsView.ERROR, mBasicSwipeView);
            dateSelView.setVisibility(View.GONE);
        } else {
            records = new ArrayList<>();
            presenter.getMyRecordList();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void init() {
        dateSelView.setPadding(ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F), ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F));
        mRecordRv.setLayoutManager(new LinearLayoutManager(this));
        mBasicSwipeView.setMyRefreshListener(myRefreshListener);
        mBasicSwipeView.setMode(BasicSwipeRefreshView.BOTH);
        dateSelView.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(SignMyRecordActivity.this, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 is treated as clearing the filter, which brings back paged
                        // loading in getParam.
                        if (year == 0) {
                            date = "";
                            dateSelView.setMenuText(getString(R.string.basic_choose_date));
                        } else {
                            // Year, month and day are joined with dashes and reformatted to the
                            // yyyy-MM-dd pattern before being shown and sent.
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            dateSelView.setMenuText(date);
                        }
                        // A new filter restarts at the first page so showRecord drops the old
                        // rows, and clears the last-page mark so pull-up loads again.
                        current = 1;
                        mBasicSwipeView.setTextInLastPage(false);
                        presenter.getMyRecordList();
                    }
                }).showDateDialog();
            }
        });
    }

    @Override
    public JsonObject getParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardNo", cardNo);
        // The role sent here comes from Utils.isTeacher(), not from the isTeacher extra, which
        // only chooses the adapter. Students also send their class id.
        if (Utils.isTeacher()) {
            jsonObject.addProperty("identityType", "T");
        } else {
            jsonObject.addProperty("classId", getLoginUser().getClassId());
            jsonObject.addProperty("identityType", "P");
        }
        // A date filter sends searchDate and no page index, so that query yields a single result
        // set; OnLoadMore stops at once in that case.
        if (!StringUtils.isNull(date)) {
            jsonObject.addProperty("searchDate", date);
        } else {
            jsonObject.addProperty("pageIndex", current);
        }
        jsonObject.addProperty("signCardFlag", sconfingflag);
        return jsonObject;
    }

    @Override
    public void showRecord(List<SigninRecordEntity> list) {
        // An empty first page shows the empty tip in place of the list and returns before any row
        // or adapter change.
        if (CollUtils.isNull(list) && current == 1) {
            mLoadingView.setEmptyMsg(R.string.signin_no_data);
            setTipsView(mLoadingView, BasicTipsView.EMPTY, mBasicSwipeView);
            return;
        }
        mBasicSwipeView.onRefreshComplete();
        // An empty page after the first marks the list as being at its last page.
        if (current > 1 && CollUtils.isNull(list)) {
            mBasicSwipeView.setTextInLastPage();
        }
        // Clearing only once a first page has arrived keeps the old rows until their replacement
        // is in hand.
        if (current == 1) {
            records.clear();
        }
        setTipsView(mLoadingView, BasicTipsView.NORMAL, mBasicSwipeView);
        records.addAll(list);
        // Each adapter is built once, on the first non-empty result, and given records; later
        // results only ask the swipe view to redraw.
        if(isTeacher){
            if (mAdapter == null) {
                mAdapter = new SignMyRecordAdapter(this);
                mAdapter.setRecordList(records);
                mBasicSwipeView.setAdapter(mAdapter, mRecordRv);
            } else {
                mBasicSwipeView.notifyDataSetChanged();
            }
        }else{
            if (mStuAdatpter == null) {
                mStuAdatpter = new StuSignMyRecordAdapter(this);
                mStuAdatpter.setRecordList(records);
                mBasicSwipeView.setAdapter(mStuAdatpter, mRecordRv);
            } else {
                mBasicSwipeView.notifyDataSetChanged();
            }
        }


    }

    @Override
    protected SignMyRecordPresenter createPresenter() {
        return new SignMyRecordPresenter(this);
    }

    @Override
    public void loading() {
        // Only loads started before any pull gesture show the full-screen loading tip.
        if (!ispage)
            setTipsView(mLoadingView, BasicTipsView.LOADING, mBasicSwipeView);
    }

    @Override
    public void tips(String msg) {
        mLoadingView.setErrorMsg(msg);
        setTipsView(mLoadingView, BasicTipsView.ERROR, mBasicSwipeView);
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down goes back to page 1, so showRecord replaces the rows while the current
            // date filter stays in place.
            ispage = true;
            current = 1;
            presenter.getMyRecordList();
        }

        @Override
        public void OnLoadMore() {
            ispage = true;
            // Under a date filter there is only one result set, so pull-up ends the gesture and
            // marks the last page without sending a request.
            if (!StringUtils.isNull(date)) {
                mBasicSwipeView.onRefreshComplete();
                mBasicSwipeView.setTextInLastPage();
                return;
            }
            // Advancing before the request makes getParam send the next page, for example page 2
            // on the first pull-up.
            current++;
            presenter.getMyRecordList();
        }
    };

    /**
     * Runs on the main thread because it changes the list and redraws the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event) {
        String scid = event.scid;
        String signtime = event.signtime;
        // Example: scid "12" with date d matches the first row whose configId is 12 and whose
        // searchDate equals d. With no match the event is ignored.
        int position=findPositionByScidAndDate(scid,event.date);
        if(position==-1){
            return;
        }
        SigninRecordEntity entity = records.get(position);
        // Flag 3 and the event's time are written into that row; the list is then handed to the
        // current adapter again and redrawn.
        entity.setSignFlag(3);
        entity.setSignTime(signtime);
        records.set(position, entity);
        if (isTeacher) {
            mAdapter.setRecordList(records);
        } else {
            mStuAdatpter.setRecordList(records);
        }
        mBasicSwipeView.notifyDataSetChanged();
    }

    /**
     * @param scid 科目id
     * @param date 补签日期
     * @return position of list that which date is confiding to sign,return -1 if it doesnt exist.
     */
    private int findPositionByScidAndDate(String scid, String date) {
        int position = -1;
        // records is only created when a card number exists, so it is null otherwise.
        if (records == null) {
            return position;
        }
        // Config ids are compared as text by prefixing an empty string. TextUtils.equals treats
        // two nulls as equal, so a null date matches rows whose searchDate is null. The first
        // match wins.
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(scid, "" + records.get(i).getConfigId()) && TextUtils.equals(date, records.get(i).getSearchDate())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
