/*
 * Shows one status's repair records as a paged, filterable list. Search filters, pull-to-refresh
 * and load-more each set the shared paging fields (current, ispage) and then call
 * presenter.getRepairList(). The presenter reads the request body back through getListParam() and
 * answers through loading(), showRepairList() or tips(). init() needs the bound views and a
 * RepairActivity host, so it runs from onCreateView after binding. Row taps open the detail
 * screen, and the publish button opens the publish screen; both screens get the device and place
 * type lists from the host.
 */
package net.allerex.zaomeng.repair.old;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.RepairService;
import net.allerex.zaomeng.repair.data.entity.RepairEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;
import net.allerex.zaomeng.repair.data.response.RepairListResponse;
import net.allerex.zaomeng.repair.old.adapter.RepairAdapter;
import net.allerex.zaomeng.repair.old.presenter.RepairListPresenter;
import net.allerex.zaomeng.repair.old.ui.RepairSearchView;
import net.allerex.zaomeng.repair.old.view.IRepairListView;

/**
 * 报修列表的 Fragment（可重用）
 * <p/>
 */

public class RepairFragment extends BaseFragment<IRepairListView, RepairListPresenter>
        implements IRepairListView {

    @BindView(R.id.repair_old_srv)
    BasicSwipeRefreshView basicSwipeRefreshView;
    @BindView(R.id.repair_old_lv)
    BasicRecyclerView basicRecyclerView;
    @BindView(R.id.repair_old_tipsview)
    BasicTipsView basicTipsView;
    @BindView(R.id.repair_old_search_view)
    RepairSearchView repairSearchView;
    @BindView(R.id.repair_to_publish_btn)
    Button mButton;
    private RepairAdapter mAdapter;

    /**
     * Zero means "no filter" for each of these, because getListParam() leaves out any that are
     * zero. Class and place filters exclude each other: choosing one resets the other to zero.
     */
    private int classid, placeid, placetypeid;
    private int curPriority;
    private String curDate;
    /**
     * True for refresh and load-more, and false for a search. loading() shows the full-screen
     * loading tip only when this is false, so paging does not hide the list already shown.
     */
    private boolean ispage;
    /**
     * One-based page number sent as "current". showRepairList() replaces it with the page the
     * server reports, and steps it back when a later page comes back empty.
     */
    private int current = 1;
    /**
     * Comes from the last response's isNext() and decides whether OnLoadMore asks for another
     * page.
     */
    private boolean canNext;

    /**
     * Rows behind the list; init() makes it new, page 1 clears it and later pages append to it.
     * Item clicks index into it by adapter position.
     */
    private List<RepairEntity> repairEntityList;

    /**
     * Both lists are taken from the host RepairActivity in init(). They are cast to Serializable
     * for intent extras, so the concrete list objects must be serializable.
     */
    private List<RepairBaseTypeResponse.RepairTypeBean> deviceTypes;        //设备
    private List<RepairBaseTypeResponse.RepairTypeBean> placeTypes;         //地址
    //搜索事件监听
    RepairSearchView.OnSearchListener onSearchListener = new RepairSearchView.OnSearchListener() {
        @Override
        public void onSearchPriority(int priority) {
            curPriority = priority;
            search();
        }

        @Override
        public void onSearchPlace(long placetypeid, long placeid) {
            // Choosing a place drops the class filter. The long ids are narrowed to int to match
            // the fields.
            classid = 0;
            RepairFragment.this.placetypeid = (int) placetypeid;
            RepairFragment.this.placeid = (int) placeid;
            search();
        }

        @Override
        public void onSearchDate(String dateYear) {
            curDate = dateYear;
            search();
        }

        // Choosing a class clears both place fields, the mirror of onSearchPlace.
        @Override
        public void onSearchClass(int classid) {
            placetypeid = 0;
            placeid = 0;
            RepairFragment.this.classid = classid;
            search();
        }
    };

    /**
     * 为 列表项  点击事件
     */
    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            Intent intent = new Intent(getActivity(), RepairDetailActivity.class);
            // Only the record's id is passed, under the key "repair_bean", together with this
            // tab's status name and both type lists.
            intent.putExtra("repair_bean", repairEntityList.get(position).getId());
            intent.putExtra("repair_status", getArguments().getString("STATUS_NAME"));
            intent.putExtra("device_flag", (Serializable) deviceTypes);
            intent.putExtra("place_flag", (Serializable) placeTypes);
            startActivity(intent);
        }
    };
    /**
     * 为 刷新控件  刷新事件
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Restarts from page 1 without the full-screen loading tip; the list is cleared only
            // once page 1 arrives in showRepairList().
            ispage = true;
            current = 1;
            presenter.getRepairList();
        }

        @Override
        public void OnLoadMore() {
            // Load-more does nothing once the server has reported no next page. current is raised
            // before the request so getListParam() asks for the next page; if that page comes back
            // empty, showRepairList() lowers it again.
            if (canNext) {
                ispage = true;
                current = current + 1;
                presenter.getRepairList();
            }
        }
    };

    /**
     * statuskey is sent as "status" in every list request; statusValue is only shown, in the
     * adapter and in the detail screen extra.
     */
    public static RepairFragment newInstance(String statuskey, String statusValue) {
        Bundle args = new Bundle();
        args.putString("STATUS", statuskey);
        args.putString("STATUS_NAME", statusValue);
        RepairFragment fragment = new RepairFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the views already bound and getActivity() to be a RepairActivity, or the casts below
     * fail. mAdapter is reset to null so the first showRepairList() builds a new adapter over the
     * new list. The publish button shows only when RightService grants GZFB. The first list
     * request is made at the end.
     */
    private void init() {
        repairEntityList = new ArrayList<>();
        mAdapter = null;

        deviceTypes = ((RepairActivity) getActivity()).getDeviceTypes();
        placeTypes = ((RepairActivity) getActivity()).getPlaceTypes();


        boolean showCommitButton = RightService.getInstance().hasRight(RightConstants.Repair.GZFB.toString());
        mButton.setVisibility(showCommitButton ? View.VISIBLE : View.GONE);

        //分类搜索设置数据
        repairSearchView.setPlaceTypeBean(placeTypes);
        repairSearchView.setOnSearchListener(onSearchListener);

        basicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        basicSwipeRefreshView.setMyRefreshListener(myRefreshListener);
        basicSwipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        //是否显示分隔线。
        basicSwipeRefreshView.showDirivderDecoration(true);

        //获取报修列表
        presenter.getRepairList();
    }

    //搜索
    private void search() {
        // A new filter restarts at page 1 and shows the loading tip (ispage is false), unlike
        // refresh.
        ispage = false;
        current = 1;
        presenter.getRepairList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to come before init(), which uses every bound view.
        View view = inflater.inflate(R.layout.repair_old_status_tab_fragment, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected RepairListPresenter createPresenter() {
        return new RepairListPresenter(getActivity());
    }

    /**
     * Builds the request body from the current filters and paging. Example: classid 3, both place
     * ids 0, curPriority 0, curDate null, current 2 gives "all", "classid" 3, "priority" 0,
     * "status" from the arguments, "current" 2 and "size" 20. Priority is always sent, even when
     * zero, while class and place ids are sent only when non-zero.
     */
    @Override
    public JsonObject getListParam() {
        JsonObject json = new JsonObject();
        json.addProperty("all", RepairService.isOldShowAll());
        if (classid != 0) {
            json.addProperty("classid", classid);
        }
        if (placeid != 0) {
            json.addProperty("placeid", placeid);
        }
        if (placetypeid != 0) {
            json.addProperty("placetypeid", placetypeid);
        }
        json.addProperty("priority", curPriority);
        // A date is sent only when it is set and is not "0-0-0".
        if (!StringUtils.isNull(curDate) && !curDate.equals("0-0-0")) {
            json.addProperty("repairtime", curDate);
        }
        json.addProperty("status", getArguments().getString("STATUS"));
        json.addProperty("current", current);
        // The page size is fixed at 20 rows per request.
        json.addProperty("size", 20);
        return json;
    }

    /**
     * 显示数据
     */
    @Override
    public void showRepairList(RepairListResponse.RepairPageBean records) {
        // An empty answer on page 1 shows the empty tip. On a later page, current steps back to
        // the last good page and load-more stops.
        if (records == null || CollUtils.isNull(records.getRecords())) {
            basicSwipeRefreshView.onRefreshComplete();
            if (current == 1) {
                setTipsView(basicTipsView, BasicTipsView.EMPTY, basicSwipeRefreshView);
            } else {
                current = current - 1;
                canNext = false;
            }
            return;
        }

        // The server's page number and next flag replace the local values, so later requests
        // follow what was actually returned.
        current = records.getCurrent();
        canNext = records.isNext();

        basicSwipeRefreshView.onRefreshComplete();
        if (!canNext) {
            basicSwipeRefreshView.setTextInLastPage();
        }

        // Page 1 replaces the rows, whether it came from a refresh or a search; later pages
        // append.
        if (current == 1) {
            repairEntityList.clear();
        }

        setTipsView(basicTipsView, BasicTipsView.NORMAL, basicSwipeRefreshView);

        repairEntityList.addAll(records.getRecords());

        // The adapter is created and attached once per init(); after that, new rows only trigger a
        // change notification.
        if (mAdapter == null) {
            mAdapter = new RepairAdapter(getActivity());
            mAdapter.setRepariInfo(repairEntityList);
            mAdapter.setStatusName(getArguments().getString("STATUS_NAME"));
            mAdapter.setOnItemClickListener(onItemClickListener);
            basicSwipeRefreshView.setAdapter(mAdapter, basicRecyclerView);
        } else {
            basicSwipeRefreshView.notifyDataSetChanged();
        }
    }

    /**
     * Called before a request; paging requests keep the list visible instead.
     */
    @Override
    public void loading() {
        if (!ispage) {
            setTipsView(basicTipsView, BasicTipsView.LOADING, basicSwipeRefreshView);
        }
    }

    /**
     * The error message is set first, then the tips view switches to its error state.
     */
    @Override
    public void tips(String tip) {
        basicTipsView.setErrorMsg(tip);
        setTipsView(basicTipsView, BasicTipsView.ERROR, basicSwipeRefreshView);
    }

    /**
     * Opens the publish screen with the same type lists that the detail screen gets.
     */
    @OnClick(R.id.repair_to_publish_btn)
    public void toRepairClick(View v) {
        Intent intent = new Intent(getActivity(), RepairPublishActivity.class);
        intent.putExtra("device_flag", (Serializable) deviceTypes);
        intent.putExtra("place_flag", (Serializable) placeTypes);
        startActivity(intent);
    }
}
