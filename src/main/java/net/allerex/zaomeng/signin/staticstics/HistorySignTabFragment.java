/*
 * Shows historical sign-in records, either per department when the isTeacher argument is true or
 * per class otherwise, with an optional date filter, and opens a detail screen when a row is
 * tapped. newInstance stores the mode, onCreate reads it, and init fills the drop-down menu,
 * selects its first entry and asks the presenter to load. Each later date pick, menu pick or
 * SignSuccessEvent triggers another load. The presenter reads the request body from getRecordParam
 * and reports back through loading, showRecordInfo and tips, which switch the tips view between
 * its loading, normal, empty and error states.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.DeptEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.DeptService;
import net.allerex.zaomeng.compoent_basic.media.video.util.LogUtil;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.SignSuccessEvent;
import net.allerex.zaomeng.signin.adapter.HistoryRecordAdapter;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.presenter.TodaySignPresenter;
import net.allerex.zaomeng.signin.teacher.SignStatusInfoActivity;
import net.allerex.zaomeng.signin.teacher.SigninRightService;
import net.allerex.zaomeng.signin.view.ITodaySignView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistorySignTabFragment extends BaseFragment<ITodaySignView, TodaySignPresenter> implements ITodaySignView {

    private static final String TAG = "HistorySignTabFragment";
    @BindView(R.id.tv_date)
    BasicDropDownMenu tv_date;
    @BindView(R.id.tv_choice_class)
    BasicDropDownMenu mTvChoiceClass;
    @BindView(R.id.ll_choice_class)
    LinearLayout mLlChoiceClass;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.loadingView)
    BasicTipsView mLoadingView;
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    protected static final String TEACHER_OR_STUDENT = "TeacherOrStudent";
    /**
     * Decides, across init, the click handlers and getRecordParam, whether requests and menus use
     * departments or classes.
     */
    private boolean isTeacher;
    /**
     * Taken from the hosting activity in init. Its type is sent as signCardFlag, so getRecordParam
     * needs init to have run first.
     */
    private SigninRightEntity bean;
    private HistoryRecordAdapter mAdapter;
    private List<ClassesEntity> classesBeanList;
    private List<DeptEntity> departmentList;
    /**
     * Null or empty means no date filter. The detail screen then gets today's date.
     */
    private String date;
    /**
     * Last non-empty result. Tapped rows index into it, and init uses it to skip setting
     * everything up a second time.
     */
    private List<SigninDataEntity> mEntityList;
    /**
     * Zero stands for the synthetic all-departments entry; getRecordParam then leaves deptId out.
     */
    private int departid;
    /**
     * Id of the selected class. It stays 0 when there are no classes to choose from.
     */
    private int classid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle set by newInstance; without it getArguments() returns
        // null and this line throws.
        isTeacher = getArguments().getBoolean(TEACHER_OR_STUDENT);
        // Paired with the unregister call in onDestroy, so signSuccess receives events for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    public void init() {
        // Once a non-empty list has been shown, later calls return at once, so the menus are not
        // rebuilt and nothing is reloaded.
        if (!CollUtils.isNull(mEntityList)) {
            return;
        }

        // The cast requires the host to be SigninStatisticsActivity; any other host throws
        // ClassCastException.
        SigninStatisticsActivity statisticsActivity = (SigninStatisticsActivity) getActivity();
        bean = statisticsActivity.bean;

        if (isTeacher) {
            departmentList = DeptService.getInstance().getDataList();

            // An all-departments entry with id 0 is inserted at index 0. Menu positions then still
            // match departmentList indexes, and picking position 0 sets departid to 0.
            DeptEntity deptEntity = new DeptEntity();
            deptEntity.setName(getString(R.string.signin_all_dept));
            deptEntity.setId(0L);
            departid = 0;
            departmentList.add(0, deptEntity);

            mTvChoiceClass.setMenuText(departmentList.get(0).getName());
            mTvChoiceClass.setLists(departmentList, onItemText);
            mTvChoiceClass.setOnItemClickListener(onMenuItemClick);
        } else {
            // 教师端 老师的班级列表，
            if (SigninRightService.hasAllStudentSignRight()) {
                classesBeanList = ClassService.getInstance().getDataList();
            } else {
                classesBeanList = ClassService.getInstance().getAllManageClass();
            }
            // With no classes, the empty state is shown and no request is sent.
            if (CollUtils.isNull(classesBeanList)) {
                mLoadingView.setEmptyMsg(R.string.signin_no_menu_data);
                setTipsView(mLoadingView,BasicTipsView.EMPTY,mLv);
                return;
            }
            // Selects the first class by default, so the first request already carries a class id.
            ClassesEntity entity = classesBeanList.get(0);
            classid = (int) entity.getId();
            mTvChoiceClass.setMenuText(entity.getClassname());

            mTvChoiceClass.setLists(classesBeanList, onItemText);
            mTvChoiceClass.setOnItemClickListener(onMenuItemClick);
        }
        // First load, using the default selection made just above.
        presenter.getRecordByType();
    }

    @Override
    protected TodaySignPresenter createPresenter() {
        return new TodaySignPresenter(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.signin_history_sign_fragment, container, false);
        ButterKnife.bind(this, view);
        // Rows open the detail screen; see onItemClickListener.
        mLv.setOnItemClickListener(onItemClickListener);

        tv_date.setMenuText(getString(R.string.signin_choose_date));
        tv_date.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                BasicDateDialog basicDateDialog = new BasicDateDialog(getActivity(), new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // A year of 0 from the dialog clears the filter. date becomes empty, the
                        // menu shows the prompt again, and getRecordParam leaves out searchDate.
                        if (year == 0) {
                            date = "";
                            tv_date.setMenuText(getString(R.string.signin_choose_date));
                        } else {
                            // The picked parts are joined with hyphens, without padding, and
                            // formatted with the yyyy-MM-dd pattern. The result is shown in the
                            // menu and sent as searchDate.
                            date = DateUtil.parseToString(year + "-" + monthOfYear + "-" + dayOfMonth, "yyyy-MM-dd");
                            tv_date.setMenuText(date);
                        }
                        // Every change reloads, including clearing the filter.
                        presenter.getRecordByType();
                    }
                });
                basicDateDialog.showDateDialog();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * itemClick
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(getActivity(), SignStatusInfoActivity.class);
            // Extras depend on the mode: the department id alone, or the class id together with
            // the menu's current text as the class name.
            if (isTeacher) {
                intent.putExtra("sign_departId", departid);
            } else {
                intent.putExtra("sign_classId", classid);
                intent.putExtra("sign_className", mTvChoiceClass.getMenuText());
            }
            // position indexes mEntityList, the same list that showRecordInfo gave the adapter.
            intent.putExtra("sign_entity", mEntityList.get(position));
            // Without a chosen date, the detail screen gets DateUtil.getToday().
            intent.putExtra("sign_date", StringUtils.isNull(date) ? DateUtil.getToday() : date);
            intent.putExtra("sign_type", isTeacher);
            startActivity(intent);
        }
    };

    BasicDropDownMenu.GetItemText onItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object o) {
            // Menu text is picked by the runtime type of each entry; any other type gives null. A
            // SigninDataEntity is shown as its config name followed by its time range in
            // parentheses.
            if (o instanceof ClassesEntity) {
                return ((ClassesEntity) o).getClassname();
            }
            if (o instanceof DeptEntity) {
                return ((DeptEntity) o).getName();
            }
            if (o instanceof SigninDataEntity) {
                return ((SigninDataEntity) o).getConfigName() + "(" + ((SigninDataEntity) o).getSignTimeRange() + ")";
            }
            return null;
        }
    };

    AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position indexes the same list that was passed to setLists. In the department mode
            // position 0 is the all-departments entry, so departid becomes 0.
            if (isTeacher) {
                departid = (int) departmentList.get(position).getId();
            } else {
                classid = (int) classesBeanList.get(position).getId();
            }
            presenter.getRecordByType();
        }
    };

    /**
     * Stores the mode flag that onCreate reads back.
     */
    public static HistorySignTabFragment newInstance(boolean TeacherOrStudent) {
        Bundle args = new Bundle();
        args.putBoolean(TEACHER_OR_STUDENT, TeacherOrStudent);
        HistorySignTabFragment weekDayFragment = new HistorySignTabFragment();
        weekDayFragment.setArguments(args);
        return weekDayFragment;
    }

    @Override
    public JsonObject getRecordParam() {
        JsonObject param = new JsonObject();
        // The card number comes from shared preferences and defaults to an empty string.
        param.addProperty("cardNo", (String) AppSharPre.get(getContext(), "signin_card_no", ""));
        if (isTeacher) {
            // deptId is sent only for positive ids, so the all-departments choice (0) leaves it
            // out. identityType is T here and P in the class branch.
            if (departid > 0)
                param.addProperty("deptId", departid);
            param.addProperty("identityType", "T");
        } else {
            // classId is always sent, even when it is still 0.
            param.addProperty("classId", classid);
            param.addProperty("identityType", "P");
        }
        param.addProperty("signCardFlag", bean.getType());
        // searchDate is added only when a date has been picked.
        if(!StringUtils.isNull(date)){
            param.addProperty("searchDate",date);
        }
        return param;
    }

    @Override
    public void showRecordInfo(List<SigninDataEntity> mEntityList) {
        // A null or empty result shows the empty state and returns without storing the list or
        // replacing the adapter.
        if (CollUtils.isNull(mEntityList)) {
            setTipsView(mLoadingView, BasicTipsView.EMPTY, mLv);
            return;
        }
        this.mEntityList = mEntityList;
        setTipsView(mLoadingView, BasicTipsView.NORMAL, mLv);
        // Each non-empty result gets a new adapter built on that list.
        mAdapter = new HistoryRecordAdapter(getActivity(), mEntityList);
        mLv.setAdapter(mAdapter);
    }

    @Override
    public void loading() {
        setTipsView(mLoadingView, BasicTipsView.LOADING, mLv);
    }

    @Override
    public void tips(String msg) {
        // The message is set before the switch to the error state so that the state shows it.
        mLoadingView.setErrorMsg(msg);
        setTipsView(mLoadingView, BasicTipsView.ERROR, mLv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessEvent event){
        //更新考勤时间
        LogUtil.i(TAG,"打卡了,重新请求数据");
        // Reloads with the current filters after a SignSuccessEvent.
        presenter.getRecordByType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
