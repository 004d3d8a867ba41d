/*
 * Lets the user pick one person, loading either approvers or copy recipients from LeaveBiz
 * according to KEY_PERSON_TYPE, then filtering them with a search box. The full result is kept in
 * mList. mAdapterList, which LeavePersonAdapter holds, shows the filtered view, and search
 * rebuilds it from mList. Tapping a row returns that person under KEY_PERSON_INFO with RESULT_OK
 * and finishes. The tips view shows the loading, empty or error state; tapping it repeats the
 * request for the current type.
 */
package net.allerex.zaomeng.leave;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.adapter.LeavePersonAdapter;
import net.allerex.zaomeng.leave.bean.LeaveApprovePersonResponse;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;

/**
 * 选择人员（可单选，适用：选择审批人、抄送人）
 */
public class LeaveChoosePersonActivity extends BaseActivity {
    /**
     * Intent extra keys: KEY_PERSON_TYPE selects the list (approver by default), KEY_PERSON_INDEX
     * selects the approver group, KEY_PERSON_INFO carries the chosen person back.
     */
    public static final String KEY_PERSON_TYPE = "key_person_type";
    public static final String KEY_PERSON_INDEX = "key_person_index";
    public static final String KEY_PERSON_INFO = "key_person_info";
    public static final int PERSON_TYPE_COPY = 1;//抄送人
    public static final int PERSON_TYPE_APPROVE = 2;//审批人

    private LeavePersonAdapter mAdapter;

    private RecyclerView recyclerView;
    private BasicTipsView tipsView;
    private EditText etSearch;
    /**
     * Each row view carries its LeavePersonInfo as its tag; a tap on a row with no tag does
     * nothing.
     */
    View.OnClickListener mItemClickListener = v -> {
        LeavePersonInfo personInfo = (LeavePersonInfo) v.getTag();
        if (personInfo != null) {
            Intent intent = new Intent();
            intent.putExtra(KEY_PERSON_INFO, personInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
    private int personType = PERSON_TYPE_APPROVE;
    /**
     * Index into the approver groups that getApprovePerson receives; 0 when the caller passes
     * none.
     */
    private int approveIndex = 0;
    /**
     * Unfiltered people loaded so far; search reads it and never changes it.
     */
    private List<LeavePersonInfo> mList = new ArrayList<>();
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<LeavePersonInfo> mAdapterList = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_approver_activity);
        mAdapter = new LeavePersonAdapter(mAdapterList, mItemClickListener);
        BasicToolBar toolBar = findViewById(R.id.leave_approver_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        recyclerView = findViewById(R.id.leave_approver_activity_recyclerView);
        tipsView = findViewById(R.id.leave_approver_activity_tipsView);
        etSearch = findViewById(R.id.leave_approver_activity_etSearch);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters at once against the loaded list.
                search(s);
            }
        });
        // Retry repeats whichever request matches personType; any other type does nothing.
        tipsView.setOnTipsClickListener(() -> {
            if (personType == PERSON_TYPE_APPROVE) {
                getApprovePerson();
            } else if (personType == PERSON_TYPE_COPY) {
                getCopyPerson();
            }
        });
        // Read before the requests start. A type other than approve or copy loads nothing and
        // leaves the title unset.
        personType = getIntent().getIntExtra(KEY_PERSON_TYPE, PERSON_TYPE_APPROVE);
        approveIndex = getIntent().getIntExtra(KEY_PERSON_INDEX, 0);
        if (personType == PERSON_TYPE_APPROVE) {
            toolBar.setTitle(getString(R.string.leave_select_approval));
            getApprovePerson();
        } else if (personType == PERSON_TYPE_COPY) {
            toolBar.setTitle(getString(R.string.leave_select_cc));
            getCopyPerson();
        }
    }

    /**
     * Rebuilds mAdapterList from mList: an empty query copies everything, otherwise it keeps names
     * containing the query, case-sensitively. Example: query "ab" keeps "xab" but not "xAB".
     */
    private void search(CharSequence s) {
        mAdapterList.clear();
        if (s.toString().isEmpty()) {
            mAdapterList.addAll(mList);
        } else {
            for (LeavePersonInfo personInfo : mList
            ) {
                if (personInfo.getName().contains(s)) {
                    mAdapterList.add(personInfo);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads copy recipients for the SZBBR permission code. A non-empty list shows NORMAL, an empty
     * list EMPTY, and a null response ERROR.
     */
    private void getCopyPerson() {
        setTipsView(tipsView, BasicTipsView.LOADING, recyclerView);
        new LeaveBiz().getCopyPerson(RightConstants.Common.SZBBR.toString(), new ResultCallback<List<LeavePersonInfo>>() {

            @Override
            public void onSuccess(List<LeavePersonInfo> response) {
                // Skips UI updates once the activity is finishing, since the response can arrive
                // after the user has left.
                if (mActivity.isFinishing()) return;
                if (response != null) {
                    if (response.size() > 0) {
                        mList.addAll(response);
                        // Filters with whatever is already typed, so a query entered during
                        // loading still applies.
                        search(etSearch.getText());
                        setTipsView(tipsView, BasicTipsView.NORMAL, recyclerView);
                    } else {
                        setTipsView(tipsView, BasicTipsView.EMPTY, recyclerView);
                    }
                } else {
                    setTipsView(tipsView, BasicTipsView.ERROR, recyclerView);
                }
            }

            @Override
            public void onError(String message) {
                if (mActivity.isFinishing()) return;
                setTipsView(tipsView, BasicTipsView.ERROR, recyclerView);
            }
        });
    }

    /**
     * Loads approver groups for the QJGL permission code and lists only the group at approveIndex.
     */
    private void getApprovePerson() {
        setTipsView(tipsView, BasicTipsView.LOADING, recyclerView);
        new LeaveBiz().getApprovePerson(RightConstants.Common.QJGL.toString(), new ResultCallback<LeaveApprovePersonResponse>() {
            @Override
            public void onSuccess(LeaveApprovePersonResponse response) {
                if (response.getCode() == Code.SUCCESS) {//请求成功
                    if (response.getData() != null && response.getData().size() > 0) {//获取到审批人数据
                        // Example: with three groups, index 2 lists the third group, while index 3
                        // falls to EMPTY.
                        if (approveIndex < response.getData().size()) {//数据包含此审批人
                            mList.addAll(response.getData().get(approveIndex));
                            search(etSearch.getText());
                            setTipsView(tipsView, BasicTipsView.NORMAL, recyclerView);
                        } else {//数据不包含此审批人
                            setTipsView(tipsView, BasicTipsView.EMPTY, recyclerView);
                        }
                    } else {//数据为空
                        setTipsView(tipsView, BasicTipsView.EMPTY, recyclerView);
                    }
                } else {//请求失败
                    // A non-success code counts as an error, which offers retry through the tips
                    // view.
                    setTipsView(tipsView, BasicTipsView.ERROR, recyclerView);
                }
            }

            @Override
            public void onError(String message) {
                // A network failure shows the error state, whose tap retries through
                // getApprovePerson.
                setTipsView(tipsView, BasicTipsView.ERROR, recyclerView);
            }
        });
    }
}
