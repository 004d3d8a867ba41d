/*
 * Shows a paged list of student sign-in records that can be narrowed by club and by date, and
 * opens a record's detail or a by-name search from it. init binds the views, fills the club menu
 * and asks the presenter for the first page. getParam turns the shared fields (page number, date,
 * club id and right flag) into the query. showRecord and loading update the list and tip view from
 * the results. The refresh listener, both filter menus and showRecord all move current, so each
 * request depends on the value they leave there.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicRecyclerView;
import net.allerex.zaomeng.compoent_basic.view.BasicRvItemClickListener;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.ChooseRightServer;
import net.allerex.zaomeng.component_web.module.choosecourse.adapter.StudentAttendanceAdapter;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.StuHistoryPresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IStuHistoryView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;

/**
 * Acts as the IStuHistoryView for StuHistoryPresenter and as the click handler for the name-search
 * icon.
 */
public class StuHistoryFragment extends BaseFragment<IStuHistoryView, StuHistoryPresenter> implements IStuHistoryView, View.OnClickListener {
    private static final String TAG = "HisRecStudentAttendanceFragment";
    private Context mContext;
    /**
     * Read once in onCreate and reused later. It picks which club list init loads and sends
     * showAll as "1" or "0".
     */
    public boolean mHasRight;
    private String date = "";
    /**
     * A page number that starts at 1. It goes back to 1 on pull-to-refresh or a filter change,
     * goes up on load-more, and is stepped back when a later page comes back empty.
     */
    private int current = 1;
    private StudentAttendanceAdapter mAdapter;
    private List<SigninEntity> records;
    /**
     * Taken from isNext of the last page received. While it is false, load-more does not send a
     * request.
     */
    private boolean canNext;
    /**
     * Once a swipe refresh or load-more sets this to true, loading() no longer shows the
     * full-screen loading tip.
     */
    private boolean isPage;
    /**
     * A value of 0 means no club filter, so getParam leaves the course id unset.
     */
    private int publishCourseId;
    private String stuName;
    BasicRecyclerView recyclerView;
    BasicSwipeRefreshView swipeRefreshView;
    BasicTipsView tipsView;
    BasicDropDownMenu mChooseDate;
    BasicDropDownMenu mChooseCommunity;
    EditText mNameEt;
    ImageView mSearchIv;
    RelativeLayout mSearchLayout;

    BasicRvItemClickListener onItemClickListener = new BasicRvItemClickListener() {
        @Override
        public void OnItemClickListener(View view, int position) {
            LogUtil.i(TAG, "newPosition:" + position);
            // The position indexes records directly. This only works because the adapter is handed
            // this same list in showRecord, so rows and entries stay in the same order.
            SigninEntity entity = records.get(position);
            Intent intent = new Intent(mContext, StudentAttendanceHistoryActivity.class);
            intent.putExtra("key_data", entity);
            startActivity(intent);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, because onCreateView inflates the layout with it.
        mContext = getActivity();
        mHasRight = ChooseRightServer.hasSYKQRight();
        records = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.web_signin_history_fragment, null);
        init(view);
        return view;
    }

    BasicSwipeRefreshView.MyRefreshListener myRefreshListener = new BasicSwipeRefreshView.MyRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh always starts again at page 1 and skips the full-screen loading tip.
            isPage = true;
            current = 1;
            presenter.getStuHistory();
        }

        @Override
        public void OnLoadMore() {
            // If the next page comes back empty, showRecord undoes this increment, so current
            // still names the last page that loaded.
            if (canNext) {
                isPage = true;
                current++;
                presenter.getStuHistory();
            }
        }
    };

    private void init(View view) {
        // Resets the list and drops the adapter, so the first showRecord after a view is recreated
        // builds a new adapter for the new RecyclerView.
        records = new ArrayList<>();
        mAdapter = null;
        mChooseDate = view.findViewById(R.id.signin_date_select);
        mChooseCommunity = view.findViewById(R.id.signin_choose_community);
        mChooseDate.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5),
                ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mChooseCommunity.setPadding(ResourceUtils.dp2px(8), ResourceUtils.dp2px(5),
                ResourceUtils.dp2px(8), ResourceUtils.dp2px(5));
        mNameEt = view.findViewById(R.id.et_search_name);
        mSearchIv = view.findViewById(R.id.iv_search);
        mSearchLayout = view.findViewById(R.id.signin_search_name);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchIv.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.signin_stu_rv);
        swipeRefreshView = view.findViewById(R.id.signin_stu_sfv);
        tipsView = view.findViewById(R.id.signin_tipsview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.setMyRefreshListener(myRefreshListener);
        swipeRefreshView.setMode(BasicSwipeRefreshView.BOTH);
        swipeRefreshView.showDirivderDecoration(true);
        List<GroupEntity> groupEntities = null;
        // With the right, the group list comes from getCourseGroupByLoginId; without it, from
        // getMyCourseGroupByLoginId. Both are keyed by the login user's id.
        if (mHasRight)
            groupEntities = GroupService.getInstance().getCourseGroupByLoginId(getLoginUser().getId());
        else
            groupEntities = GroupService.getInstance().getMyCourseGroupByLoginId(getLoginUser().getId());
        // When no groups are found, the menu keeps this label with no list behind it, and
        // publishCourseId stays at its default of 0.
        mChooseCommunity.setMenuText("全部社团");
        if (!CollUtils.isNull(groupEntities)) {
            // Leading "all" entry with course id 0 means no course filter
            GroupEntity entity = new GroupEntity();
            entity.setName("全部社团");
            entity.setPublishCourseId(0);
            // Inserting at index 0 changes the list that was returned. After that, menu index i
            // lines up with list index i in the click handler below.
            groupEntities.add(0, entity);
            publishCourseId = groupEntities.get(0).getPublishCourseId();
            mChooseCommunity.setMenuText(groupEntities.get(0).getName());
            // The anonymous listener needs an effectively final reference, and groupEntities is
            // assigned more than once.
            List finalGroupEntities = groupEntities;
            mChooseCommunity.setLists(groupEntities, new GetMyItemText(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    publishCourseId = ((GroupEntity) finalGroupEntities.get(i)).getPublishCourseId();
                    mChooseCommunity.setMenuText(((GroupEntity) finalGroupEntities.get(i)).getName());
                    // Changing the club restarts at page 1, so showRecord clears the old rows.
                    current = 1;
                    presenter.getStuHistory();
                }
            });
        }
        mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
        mChooseDate.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(getActivity(), new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // A year of 0 from the dialog clears the date filter and restores the
                        // placeholder label.
                        if (year == 0) {
                            date = "";
                            mChooseDate.setMenuText(getActivity().getString(R.string.basic_choose_date));
                        } else {
                            // Year, month and day are joined with dashes and passed through
                            // DateUtil with the yyyy-MM-dd pattern. The result is sent as signDate
                            // and also shown as the menu label.
                            date = DateUtil.parseToString(year + "-" + month + "-" + day, "yyyy-MM-dd");
                            mChooseDate.setMenuText(date);
                        }
                        // A new filter starts again from page 1.
                        current = 1;
                        presenter.getStuHistory();
                    }
                }).showDateDialog();
            }
        });
        // The first load uses page 1, no date and course id 0 (the leading "all" entry, or the
        // default when there are no groups).
        presenter.getStuHistory();
    }

    @Override
    protected StuHistoryPresenter createPresenter() {
        return new StuHistoryPresenter(getActivity());
    }

    public static StuHistoryFragment newInstance() {
        Bundle args = new Bundle();
        StuHistoryFragment fragment = new StuHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showRecord(SigninResponse.SigninPageBean pageBean) {
        // An empty or missing page changes the tip view only when it is page 1. Later pages keep
        // their rows and step the page counter back.
        if (pageBean == null || CollUtils.isNull(pageBean.getRecords())) {
            swipeRefreshView.onRefreshComplete();
            if (current == 1)
                setTipsView(tipsView, BasicTipsView.EMPTY, swipeRefreshView);
            else
                current--;
            return;
        }
        // The page number the server reports replaces the local counter, so it corrects any
        // increment made by load-more.
        current = pageBean.getCurrent();
        canNext = pageBean.isNext();
        swipeRefreshView.onRefreshComplete();
        if (!canNext) {
            // Asks the refresh view to show its last-page text once the server reports no further
            // page.
            swipeRefreshView.setTextInLastPage();
        }
        // Page 1 replaces the list. Any later page is appended to the rows already loaded.
        if (current == 1) {
            records.clear();
        }
        setTipsView(tipsView, BasicTipsView.NORMAL, swipeRefreshView);
        records.addAll(pageBean.getRecords());
        // The adapter is built once and shares the records list, so later pages only need a change
        // notification.
        if (mAdapter == null) {
            mAdapter = new StudentAttendanceAdapter(getActivity());
            mAdapter.setOnItemClick(onItemClickListener);
            mAdapter.setRecords(records);
            swipeRefreshView.setAdapter(mAdapter, recyclerView);
        } else {
            swipeRefreshView.notifyDataSetChanged();
        }
    }

    @Override
    public GetHistroySignParam getParam() {
        LoginUserEntity loginUser = LoginUserSer.getInstance().get();
        GetHistroySignParam param = new GetHistroySignParam();
        // An empty date leaves signDate unset, which means all dates.
        if (!StringUtils.isNull(date))
            param.setSignDate(date);
        if (publishCourseId != 0)
            param.setPublishCourseId(publishCourseId);
        param.setShowAll(mHasRight ? "1" : "0");
        param.setCurrent(current);
        // Each request asks for 20 records per page.
        param.setSize(20);
        List<Integer> list = new ArrayList<>();
        // For a grade leader, the class ids are every class of each grade in gradeIds, plus the
        // user's own class. For example, gradeIds "3,5" collects the classes of grade 3 and then
        // grade 5. Integer.parseInt throws NumberFormatException if any piece is not a number.
        if (loginUser.isGradeLeader()) {
            String gradeIds = loginUser.getGradeIds();
            if (!StringUtils.isNull(gradeIds) && gradeIds.contains(",")) {
                String[] split = gradeIds.split(",");
                for (String gradeid : split) {
                    List<ClassesEntity> classesEntities = ClassService.getInstance().getClass4Gid(Integer.parseInt(gradeid));
                    if (!CollUtils.isNull(classesEntities)) {
                        for (ClassesEntity classesEntity : classesEntities) {
                            list.add((int) classesEntity.getId());
                        }
                    }
                }
            } else if (!StringUtils.isNull(gradeIds)) {
                List<ClassesEntity> classesEntities = ClassService.getInstance().getClass4Gid(Integer.parseInt(gradeIds));
                if (!CollUtils.isNull(classesEntities)) {
                    for (ClassesEntity classesEntity : classesEntities) {
                        list.add((int) classesEntity.getId());
                    }
                }
            }
            // The user's own class is added only if it is set (not -1) and not already collected
            // from the grades.
            if (loginUser.getClassId() != -1 && !list.contains(loginUser.getClassId()))
                list.add(loginUser.getClassId());
            param.setClassIds(list);
        } else if (loginUser.getClassId() != -1) {
            list.add(getLoginUser().getClassId());
            param.setClassIds(list);
        }
        return param;
    }

    @Override
    public void tips(String info) {

    }

    @Override
    public void onClick(View view) {
        // A blank or whitespace-only name does nothing. Otherwise it opens MyAttendanceActivity
        // with the trimmed name and the selected club id, which is 0 for all clubs.
        stuName = mNameEt.getText().toString().trim();
        if (StringUtils.isNull(stuName))
            return;
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyAttendanceActivity.class);
        intent.putExtra("key_name", stuName);
        intent.putExtra("key_id", publishCourseId);
        startActivity(intent);
    }

    @Override
    public void loading() {
        // The full-screen loading tip appears only for loads that came before any swipe refresh or
        // load-more.
        if (!isPage) {
            setTipsView(tipsView, BasicTipsView.LOADING, swipeRefreshView);
        }
    }

    /**
     * Supplies the club menu labels. A GroupEntity shows its name, and anything else gets null.
     */
    class GetMyItemText implements BasicDropDownMenu.GetItemText {
        @Override
        public String getText(Object obj) {
            // Items that are not a GroupEntity fall through to return null.
            if (obj instanceof GroupEntity)
                return ((GroupEntity) obj).getName();
            return null;
        }
    }
}
