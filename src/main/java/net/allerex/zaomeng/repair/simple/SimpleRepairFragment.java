/*
 * Shows a paged list of repair records for the status passed to newInstance, and lets the user act
 * on a single row. The presenter fetches pages using getListParam, which sends the page number, a
 * page size of 20 and the status. Each page comes back through showRepairList, which either
 * replaces or extends the list. Pull-to-refresh, load-more and update set current and ispage
 * before they call getList. A row action records choosePos and calls wxAction. The presenter reads
 * the row through getWxParam and reports back through showWxResult, which removes the row on
 * success.
 */
package net.allerex.zaomeng.repair.simple;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.R2;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.SimpleRepairEntity;
import net.allerex.zaomeng.repair.data.response.SimpleRepairListResponse;
import net.allerex.zaomeng.repair.simple.presenter.SimpleListPresenter;
import net.allerex.zaomeng.repair.simple.view.ISimpleListView;

public class SimpleRepairFragment extends BaseFragment<ISimpleListView, SimpleListPresenter> implements ISimpleListView {

    @BindView(R2.id.simple_repair_srv)
    BasicSwipeRefreshView mBasicSwipeRefreshView;
    @BindView(R2.id.simple_repair_lv)
    BasicRecyclerView mRecyclerView;
    @BindView(R2.id.simple_repair_tipsview)
    BasicTipsView mTipsView;

    private SimpleRepairAdapter mAdapter;

    /**
     * The list is changed in place by clear, addAll and remove, and is never reassigned after
     * init. The reference passed to setRepairList therefore stays the one being updated.
     */
    private List<SimpleRepairEntity> repairEntityList;
    /**
     * Stays false until the first refresh, load-more or update and is never set back. Only the
     * initial load from init shows the full-screen loading tip.
     */
    private boolean ispage;
    /**
     * One-based page number sent as "current". showRepairList overwrites it with the server's page
     * and steps it back when a later page comes back empty.
     */
    private int current = 1;
    /**
     * Taken from the server's isNext and read by OnLoadMore to ignore load requests past the last
     * page.
     */
    private boolean canNext;
    /**
     * Adapter position of the row whose action was tapped. getWxParam and showWxResult both read
     * it after the presenter call.
     */
    private int choosePos;


    /**
     * getListParam reads the "STATUS" argument on every request, so the fragment needs these
     * arguments to build its list query.
     */
    public static SimpleRepairFragment newInstance(String status) {
        Bundle args = new Bundle();
        args.putString("STATUS", status);
        SimpleRepairFragment fragment = new SimpleRepairFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Touches the bound views, so it must run after ButterKnife.bind. It requests page 1 with
     * ispage still false, which brings up the loading tip.
     */
    private void init() {
        repairEntityList = new ArrayList<>();
        // Dropping the old adapter makes the first page after a new view create and attach a fresh
        // adapter to the new RecyclerView.
        mAdapter = null;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBasicSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        mBasicSwipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        mBasicSwipeRefreshView.showDirivderDecoration(true);
        presenter.getList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repair_simple_fragment_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View v, int position) {
            // The position indexes repairEntityList directly, so the adapter rows must stay in the
            // same order as this list.
            SimpleRepairEntity entity = repairEntityList.get(position);
            Intent intent = new Intent(getActivity(), SimpleRepairDetailActivity.class);
            intent.putExtra("key_of_bean", entity);
            startActivityForResult(intent, 0);
        }
    };

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes showRepairList clear the list before it adds the result,
            // so a refresh from page 3 ends showing only page 1.
            ispage = true;
            current = 1;
            presenter.getList();
        }

        @Override
        public void OnLoadMore() {
            // Does nothing once canNext is false. Otherwise it asks for the next page, for example
            // going from 2 to 3.
            if (canNext) {
                ispage = true;
                current++;
                presenter.getList();
            }
        }
    };

    @Override
    public void loading() {
        // Later requests keep the list on screen and rely on the swipe view's own indicator
        // instead.
        if (!ispage) {
            setTipsView(mTipsView, BasicTipsView.LOADING, mBasicSwipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(msg);
    }

    @Override
    public void showWxResult(boolean isSuccess) {
        dismissDialog();
        if(isSuccess){
            // The row is removed from the list and then reported at the same index, which keeps
            // the adapter positions in step with the list.
            repairEntityList.remove(choosePos);
            mBasicSwipeRefreshView.notifyItemRemoved(choosePos);
        }else{
            AppToast.showToast(R.string.repair_wx_failed);
        }
    }

    @Override
    public JsonObject getWxParam() {
        JsonObject jsonObject = new JsonObject();
        // If choosePos lies outside the list, an empty object is returned.
        if(!CollUtils.isNull(repairEntityList)&&choosePos < repairEntityList.size()){
            jsonObject.addProperty("num",repairEntityList.get(choosePos).getNum());
            jsonObject.addProperty("status","2");
            jsonObject.addProperty("repairServicemanId",repairEntityList.get(choosePos).getRepairServicemanId());
        }
        return jsonObject;
    }

    @Override
    public JsonObject getListParam() {
        JsonObject params = new JsonObject();
        params.addProperty("all", RepairService.isShowAll());
        params.addProperty("current", current);
        params.addProperty("size", 20);
        params.addProperty("status", getArguments().getString("STATUS"));
        return params;
    }

    @Override
    public void showRepairList(SimpleRepairListResponse.RepairPageBean repairBeanPage) {
        // Success branch, taken only when a page exists and its records pass the CollUtils.isNull
        // check.
        if (repairBeanPage != null && !CollUtils.isNull(repairBeanPage.getRecords())) {
            current = repairBeanPage.getCurrent();
            canNext = repairBeanPage.isNext();
            mBasicSwipeRefreshView.onRefreshComplete();

            if (!canNext) {
                mBasicSwipeRefreshView.setTextInLastPage();
            }

            // A first page replaces the list, and any later page is appended after it.
            if (current == 1) {
                repairEntityList.clear();
            }

            setTipsView(mTipsView, BasicTipsView.NORMAL, mBasicSwipeRefreshView);
            repairEntityList.addAll(repairBeanPage.getRecords());
            // The first page after init builds the adapter and wires the row-click and
            // repair-action listeners. Later pages only notify that the data changed.
            if (mAdapter == null) {
                mAdapter = new SimpleRepairAdapter(getActivity());
                mAdapter.setRepairList(repairEntityList);
                mAdapter.setOnItemClickListener(onItemClickListener);
                mAdapter.setOnRepairClickListener(onRepairClickListener);
                mBasicSwipeRefreshView.setAdapter(mAdapter, mRecyclerView);
            } else {
                mBasicSwipeRefreshView.notifyDataSetChanged();
            }
        } else {
            mBasicSwipeRefreshView.onRefreshComplete();
            // An empty first page shows the EMPTY tip. An empty later page rolls back: a load-more
            // from 2 to 3 returns to 2 and sets canNext false, so no further loads happen.
            if (current == 1) {
                setTipsView(mTipsView, BasicTipsView.EMPTY, mBasicSwipeRefreshView);
            } else {
                current = current - 1;
                canNext = false;
            }
        }
    }


    SimpleRepairAdapter.OnRepairClickListener onRepairClickListener = new SimpleRepairAdapter.OnRepairClickListener() {
        @Override
        public void choosePos(int position) {
            // The progress dialog shown here is dismissed by showWxResult or tips. choosePos is
            // set before wxAction because the presenter reads it through getWxParam.
            if(!CollUtils.isNull(repairEntityList)){
                tipsProgressDialog(getString(R.string.repair_info_submit_tips));
                choosePos = position;
                presenter.wxAction();
            }
        }
    };

    /**
     * Can be called from outside the fragment to reload from page 1, the same way a
     * pull-to-refresh does.
     */
    public void update() {
        ispage = true;
        current = 1;
        presenter.getList();
    }

    @Override
    protected SimpleListPresenter createPresenter() {
        return new SimpleListPresenter(getActivity());
    }

}
