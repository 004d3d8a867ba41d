/*
 * Shows a teacher's paged history of sign-in records, filtered by group, date and sign status.
 * Each filter menu and the swipe view sets the shared page counter `current`, to 1 or to the next
 * page, and then calls the presenter's getTeacherHistory. getParam builds the request from the
 * current filter state. showRecord takes each returned page and either replaces or extends
 * `records`, which backs a single adapter. mHasRight is read once in onCreate; it chooses which
 * groups the group menu offers and sets the showAll flag sent with every request.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.ChooseRightServer;
import net.allerex.zaomeng.component_web.module.choosecourse.adapter.TeacherSigninAdapter;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.TeacherHistoryPresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.ITeacherHistoryView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

public class TeacherHistoryFragment extends BaseFragment<ITeacherHistoryView, TeacherHistoryPresenter> implements ITeacherHistoryView {
    private static final String TAG = "HisRecTeacherSignFragment";
    private Context mContext;
    private int current = 1;//分页当前页
    /**
     * Set to true by pull-to-refresh and load-more, after which loading() no longer shows the
     * full-screen loading tip.
     */
    private boolean isPage;
    private boolean canNext;//分页是否有下一页
    private TeacherSigninAdapter mAdapter;
    private List<SigninEntity> records;
    public boolean mHasRight;//是否有权限查看全部
    /*控件*/
    BasicDropDownMenu mChooseDate;
    BasicDropDownMenu mChooseCommunity;
    BasicDropDownMenu mChooseSignStatus;
    BasicRecyclerView recyclerView;//数据列表
    BasicSwipeRefreshView swipeRefreshView;//下拉刷新
    BasicTipsView tipsView;

    //参数
    private int publishCourseId;
    /**
     * Empty means no date filter; otherwise it holds the yyyy-MM-dd text sent as signDate.
     */
    private String date = "";
    /**
     * Empty means all statuses; the status menu sets it to "1" or "0", and it is sent as
     * signStatus only when non-empty.
     */
    private String signStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreateView inflates the layout with it, so it must be set before
        // the view is built.
        mContext = getActivity();
        // Read only once, so a change in the right takes effect only when the fragment is
        // recreated.
        mHasRight = ChooseRightServer.hasSYKQRight();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = View.inflate(mContext, R.layout.web_signin_history_fragment, null);
        init(view);
        return view;
    }

    /**
     * Binds the views, sets up the swipe view and the three filter menus, and fires the first
     * request only after every listener is in place.
     */
    private void init(View view) {
        records = new ArrayList<>();
        // Resetting both here means the first showRecord after a view rebuild attaches a fresh
        // adapter to the new recycler view.
        mAdapter = null;
        mChooseDate = view.findViewById(R.id.signin_date_select);
        mChooseCommunity = view.findViewById(R.id.signin_choose_community);
        mChooseSignStatus = view.findViewById(R.id.signin_choose_sigin_status);
        mChooseSignStatus.setVisibility(View.VISIBLE);

        mChooseDate.setPadding(ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F), ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F));
        mChooseCommunity.setPadding(ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F), ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F));
        mChooseSignStatus.setPadding(ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F), ResourceUtils.dp2px(8.0F), ResourceUtils.dp2px(5.0F));
        recyclerView = view.findViewById(R.id.signin_stu_rv);
        swipeRefreshView = view.findViewById(R.id.signin_stu_sfv);
        tipsView = view.findViewById(R.id.signin_tipsview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        // BOTH enables pull-to-refresh and load-more, and both of them go through
        // myRefreshListener.
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        swipeRefreshView.showDirivderDecoration(true);

        final List<GroupEntity> groupEntities;
        if (mHasRight) {//有权限看所有社团
            groupEntities = GroupService.getInstance().getCourseGroupByLoginId(getLoginUser().getId());
        } else {//无权限只看自己的社团
            groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        }

        mChooseCommunity.setMenuText("\u5168\u90e8\u793e\u56e2");
        // With a null or empty group list the menu keeps only its label and gets no items, so
        // publishCourseId stays 0 and no group filter is sent.
        if (!CollUtils.isNull(groupEntities)) {
            // A synthetic first entry with id 0 is added, and choosing it clears the group filter
            // because getParam omits a publishCourseId of 0. It is inserted before setLists, so
            // menu positions match indexes in groupEntities.
            GroupEntity allEntity = new GroupEntity();
            allEntity.setName("\u5168\u90e8\u793e\u56e2");
            allEntity.setPublishCourseId(0);
            groupEntities.add(0, allEntity);
            mChooseCommunity.setLists(groupEntities, new GetMyItemText(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    publishCourseId = groupEntities.get(position).getPublishCourseId();
                    mChooseCommunity.setMenuText(groupEntities.get(position).getName());
                    // Every filter change restarts at page 1, so showRecord clears the old rows
                    // instead of appending to them.
                    current = 1;
                    presenter.getTeacherHistory();
                }
            });
        }

        //日期选择器
        mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
        mChooseDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(getActivity(), new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 is treated as clearing the date, so the filter and the menu
                        // label go back to their defaults.
                        if (year == 0) {
                            date = "";
                            mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
                        } else {
                            // The year-month-day text is reformatted with the yyyy-MM-dd pattern
                            // through DateUtil, and the same string is both shown and sent.
                            date = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                            mChooseDate.setMenuText(date);
                        }
                        current = 1;
                        presenter.getTeacherHistory();
                    }
                }).showDateDialog();
            }
        });

        //选择签到情况
        final List<String> list = new ArrayList<>();
        list.add(getString(R.string.web_sigin_state_all));
        list.add(getString(R.string.web_sigin_state_abnormal));
        list.add(getString(R.string.web_sigin_state_normal));
        mChooseSignStatus.setMenuText(getString(R.string.web_sigin_state_all));
        mChooseSignStatus.setLists(list, new GetMyItemText());
        mChooseSignStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChooseSignStatus.setMenuText(list.get(position));
                String item = list.get(position);
                // The choice is matched by its text against the same resource strings used to fill
                // the list. If none matches, signStatus keeps its previous value.
                if (item.equals(getString(R.string.web_sigin_state_all))) {
                    signStatus = "";

                } else if (item.equals(getString(R.string.web_sigin_state_abnormal))) {
                    signStatus = "1";
                } else if (item.equals(getString(R.string.web_sigin_state_normal))) {
                    signStatus = "0";
                }
                mChooseSignStatus.setMenuText(item);
                current = 1;
                presenter.getTeacherHistory();
            }
        });
        presenter.getTeacherHistory();
    }

    /**
     * 下拉刷新与加载更多
     */
    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh reloads from page 1, and the swipe view shows its own progress, so isPage
            // is set to suppress the tips view.
            isPage = true;
            current = 1;
            presenter.getTeacherHistory();
        }

        @Override
        public void OnLoadMore() {
            // canNext comes from the last page received and is false before any page arrives, so
            // load-more does nothing until the server reports a next page.
            if (canNext) {
                isPage = true;
                current++;
                presenter.getTeacherHistory();
            }
        }
    };


    @Override
    public void showRecord(SigninResponse.SigninPageBean pageBean) {
        // On an empty page 1 the empty tip is shown. On a later page the increment is undone, so
        // if load-more moved current from 2 to 3 and got nothing, it goes back to 2 and the next
        // load-more asks for page 3 again.
        if (pageBean == null || CollUtils.isNull(pageBean.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1) {
                setTipsView(tipsView, BasicTipsView.EMPTY, swipeRefreshView);
            } else {
                current--;
            }
            return;
        }
        // The page number and has-next flag are taken from the response rather than from the local
        // counter.
        current = pageBean.getCurrent();
        canNext = pageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the rows, while any later page is appended to the same list.
        if (current == 1) {
            records.clear();
        }
        setTipsView(tipsView, BasicTipsView.NORMAL, swipeRefreshView);
        records.addAll(pageBean.getRecords());
        // The adapter is built once and given the records list itself, so later pages only need a
        // change notification.
        if (mAdapter == null) {
            mAdapter = new TeacherSigninAdapter(getActivity());
            mAdapter.setRecords(records);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else
            swipeRefreshView.notifyDataSetChanged();
    }

    @Override
    public JsonObject getParam() {
        // current, showAll and size (20 per page) are always sent, while the group, date and
        // status fields are added only when set.
        JsonObject param = new JsonObject();
        param.addProperty("current", current);
        if (publishCourseId != 0) {
            param.addProperty("publishCourseId", publishCourseId);
        }
        if (!StringUtils.isNull(date)) {
            param.addProperty("signDate", date);
        }
        if (!StringUtils.isNull(signStatus)) {
            param.addProperty("signStatus", signStatus);
        }
        param.addProperty("showAll", mHasRight ? "1" : "0");
        param.addProperty("size", 20);
        return param;
    }

    @Override
    public void loading() {
        // The full-screen loading tip appears only while isPage is false, which is before the
        // first swipe refresh or load-more.
        if (!isPage) {
            setTipsView(tipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    @Override
    public void tips(String msg) {

    }

    @Override
    protected TeacherHistoryPresenter createPresenter() {
        return new TeacherHistoryPresenter(getActivity());
    }

    /**
     * Supplies the label for both menus: a group's name, or the string itself, and null for any
     * other type.
     */
    class GetMyItemText implements BasicDropDownMenu.GetItemText {

        @Override
        public String getText(Object item) {
            if (item instanceof GroupEntity) {
                return ((GroupEntity) item).getName();
            } else if (item instanceof String) {
                return (String) item;
            } else {
                return null;
            }
        }
    }

    /**
     * Creates the fragment with an empty argument bundle, since it reads no arguments.
     */
    public static TeacherHistoryFragment newInstance() {
        Bundle args = new Bundle();
        TeacherHistoryFragment fragment = new TeacherHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
