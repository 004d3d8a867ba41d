/*
 * Shows today's sign-in summary as a filterable list plus a round progress bar, in a teacher mode
 * and a student mode. The mode is fixed by newInstance through the fragment arguments.
 * onCreateView binds the views and calls initData. initData fills the department or class
 * drop-down from local services and asks the presenter for records. The presenter calls back
 * getRecordParam to build the request, then loading, tips or showRecordInfo to report the result.
 * departid and classid hold the current filter and are shared by the request builder, the menu
 * listener and the list-click handler.
 */
package net.allerex.zaomeng.signin.staticstics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.signin.R;
import net.allerex.zaomeng.signin.R2;
import net.allerex.zaomeng.signin.adapter.SiginRecordAdapter;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;
import net.allerex.zaomeng.signin.data.entity.SigninRightEntity;
import net.allerex.zaomeng.signin.presenter.TodaySignPresenter;
import net.allerex.zaomeng.signin.teacher.SignStatusInfoActivity;
import net.allerex.zaomeng.signin.teacher.SigninRightService;
import net.allerex.zaomeng.signin.ui.SigninRoundProgressBar;
import net.allerex.zaomeng.signin.view.ITodaySignView;

public class TodaySignTabFragment extends BaseFragment<ITodaySignView, TodaySignPresenter> implements ITodaySignView {
    private static final String TAG = "TodaySignTabFragment";
    @BindView(R2.id.tv_sign_type)
    BasicDropDownMenu mTvSignType;
    @BindView(R2.id.ll_sign)
    LinearLayout mLlSign;
    @BindView(R2.id.tv_choice_class)
    BasicDropDownMenu mTvChoiceClass;
    @BindView(R2.id.ll_choice_class)
    LinearLayout mLlChoiceClass;
    @BindView(R2.id.roundProgressBar)
    SigninRoundProgressBar mRoundProgressBar;
    @BindView(R2.id.lv)
    ListView mLv;
    @BindView(R2.id.loadingView)
    BasicTipsView mLoadingView;

    private List<DeptEntity> departmentList;
    private List<ClassesEntity> classesBeanList;
    private List<SigninDataEntity> mEntityList;
    /**
     * Argument key written by newInstance and read in onCreate.
     */
    protected static final String TEACHER_OR_STUDENT = "TeacherOrStudent";
    private boolean isTeacher;//是否老师
    private SigninRightEntity bean;
    private SigninDataEntity dataEntity;
    private SiginRecordAdapter recordAdapter;
    /**
     * 0 is the "all departments" entry that initData adds; getRecordParam then omits deptId.
     */
    private int departid;
    private int classid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was made through newInstance.
        isTeacher = getArguments().getBoolean(TEACHER_OR_STUDENT);
    }

    public static TodaySignTabFragment newInstance(boolean isTeacher) {
        Bundle args = new Bundle();
        TodaySignTabFragment fragment = new TodaySignTabFragment();
        args.putBoolean(TEACHER_OR_STUDENT, isTeacher);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TodaySignPresenter createPresenter() {
        return new TodaySignPresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signin_today_fragment, container, false);
        ButterKnife.bind(this, view);
        mLv.setOnItemClickListener(onItemClickListener);
        initData();
        return view;
    }

    public void initData() {
        // Casts the host activity, so this fragment works only inside SigninStatisticsActivity
        // after its bean is set.
        bean = ((SigninStatisticsActivity) getActivity()).bean;
        if (isTeacher) {
            departmentList = DeptService.getInstance().getDataList();
            // A synthetic entry with id 0 is put at index 0, so menu positions still match list
            // indices and position 0 maps to departid 0.
            DeptEntity entity = new DeptEntity();
            entity.setName(getString(R.string.signin_all_dept));
            entity.setId(0L);
            departid = 0;
            departmentList.add(0, entity);
            mTvChoiceClass.setMenuText(departmentList.get(0).getName());
            mTvChoiceClass.setLists(departmentList, onItemText);
            mTvChoiceClass.setOnItemClickListener(onMenuItemClick);
        } else {
            // Students with the all-students right see every class. Otherwise they see only the
            // classes they manage.
            if (SigninRightService.hasAllStudentSignRight()) {
                classesBeanList = ClassService.getInstance().getDataList();
            } else {
                classesBeanList = ClassService.getInstance().getAllManageClass();
            }
            // With no classes, an empty tip is shown and no request is sent.
            if (CollUtils.isNull(classesBeanList)) {
                mLoadingView.setEmptyMsg(R.string.signin_no_menu_data);
                setTipsView(mLoadingView, BasicTipsView.EMPTY, mLv, mRoundProgressBar);
                return;
            }
            // The first class is preselected. For example, a class with id 12 sets classid to 12
            // before the first request.
            ClassesEntity entity = classesBeanList.get(0);
            classid = (int) entity.getId();
            mTvChoiceClass.setMenuText(entity.getClassname());
            mTvChoiceClass.setLists(classesBeanList, onItemText);
            mTvChoiceClass.setOnItemClickListener(onMenuItemClick);
        }
        presenter.getRecordByType();
    }


    /**
     * One text provider serves both menus, choosing the label by entity type. A sign-type item
     * reads as its config name followed by its time range in parentheses. Any other type gives
     * null.
     */
    BasicDropDownMenu.GetItemText onItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object object) {
            if (object instanceof ClassesEntity) {
                return ((ClassesEntity) object).getClassname();
            } else if (object instanceof DeptEntity) {
                return ((DeptEntity) object).getName();
            } else if (object instanceof SigninDataEntity) {
                SigninDataEntity temp = (SigninDataEntity) object;
                return temp.getConfigName() + "(" + ((SigninDataEntity) object).getSignTimeRange() + ")";
            }
            return null;
        }
    };

    @Override
    public JsonObject getRecordParam() {
        JsonObject obj = new JsonObject();
        // The card number comes from shared preferences and falls back to an empty string.
        obj.addProperty("cardNo", (String) AppSharPre.get(getContext(), "signin_card_no", ""));
        if (isTeacher) {
            // Example: departid 5 adds deptId 5 with identity "T", while departid 0 sends no
            // deptId at all. Students always send classId with identity "P".
            if (departid > 0) {
                obj.addProperty("deptId", departid);
            }
            obj.addProperty("identityType", "T");
        } else {
            obj.addProperty("classId", classid);
            obj.addProperty("identityType", "P");
        }
        obj.addProperty("signCardFlag", bean.getType());
        return obj;
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), SignStatusInfoActivity.class);
            if (isTeacher) {
                intent.putExtra("sign_departId", departid);
            } else {
                intent.putExtra("sign_classId", classid);
                intent.putExtra("sign_className", mTvChoiceClass.getMenuText());
            }
            // Positions index mEntityList because the adapter was built from that same list in
            // showRecordInfo.
            intent.putExtra("sign_entity", mEntityList.get(position));
            intent.putExtra("sign_date", DateUtil.getToday());
            intent.putExtra("sign_type", isTeacher);
            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener onMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This listener is attached to both drop-downs. A click whose view id matches the
            // class/department menu changes the filter and reloads. Any other click is taken as a
            // sign-type choice and only redraws the progress bar.
            if (view.getId() == R.id.tv_choice_class) {
                if (isTeacher) {
                    departid = (int) departmentList.get(position).getId();
                } else {
                    classid = (int) classesBeanList.get(position).getId();
                }
                presenter.getRecordByType();
            } else {
                dataEntity = mEntityList.get(position);
                setRoundProgressBar(dataEntity);
            }
        }
    };

    /**
     * 今日签到
     *
     * @param datas
     */
    @Override
    public void showRecordInfo(List<SigninDataEntity> datas) {
        // On null or empty data, the sign-type menu shows a no-data label and the list area
        // switches to the empty tip. The previous mEntityList is kept.
        if (CollUtils.isNull(datas)) {
            mTvSignType.setMenuText(getString(R.string.signin_no_menu_data));
            setTipsView(mLoadingView, BasicTipsView.EMPTY, mRoundProgressBar, mLv);
            return;
        }
        // Stored for the click handlers, which index into it by position.
        mEntityList = datas;
        setTipsView(mLoadingView, BasicTipsView.NORMAL, mRoundProgressBar, mLv);
        recordAdapter = new SiginRecordAdapter(getActivity(), datas);
        mLv.setAdapter(recordAdapter);
        mTvSignType.setMenuText(datas.get(0).getConfigName() + "(" + datas.get(0).getSignTimeRange() + ")");
        mTvSignType.setLists(datas, onItemText);
        mTvSignType.setOnItemClickListener(onMenuItemClick);
        // The first entry is both the default menu label and the source for the progress bar.
        setRoundProgressBar(datas.get(0));
    }

    private void setRoundProgressBar(SigninDataEntity dataEntity) {
        if (dataEntity != null) {
            int yetSignin = dataEntity.getSignInNum();//已签到人数
            int noSignin = dataEntity.getUnSignInNum();// 未签到人数
            try {
                // The maximum is the total headcount. For example, 30 signed in and 10 not gives
                // max 40 and progress 30. If the bar rejects these values, progress falls back to
                // 0.
                mRoundProgressBar.setMax(noSignin + yetSignin);
                mRoundProgressBar.setProgress(yetSignin);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mRoundProgressBar.setProgress(0);
            }
            mRoundProgressBar.setTextContent(dataEntity.getConfigName());
        }
    }

    @Override
    public void loading() {
        // Each state change passes the same two content views, which setTipsView shows or hides
        // against the tip view.
        setTipsView(mLoadingView, BasicTipsView.LOADING, mRoundProgressBar, mLv);
    }

    @Override
    public void tips(String error) {
        mLoadingView.setErrorMsg(error);
        setTipsView(mLoadingView, BasicTipsView.ERROR, mRoundProgressBar, mLv);
    }
}
