/*
 * Shows a teacher's history record for one semester, chosen from a drop-down list. init fills the
 * menu from SemesterService, starts from the login user's semester and asks the presenter for the
 * list. The presenter answers through loading, tips and showHistoryList. Picking a semester or
 * tapping reload stores the choice in sermesterId and calls getHistoryList again, and
 * getSemesterId passes that choice back through IHistoryView.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.data.entity.TeacherHistoryBean;
import net.allerex.zaomeng.component_user.presenter.HistoryPresenter;
import net.allerex.zaomeng.component_user.ui.UserShowTextView;
import net.allerex.zaomeng.component_user.view.IHistoryView;

public class MyHistorylActivity extends BaseActivity<IHistoryView, HistoryPresenter> implements IHistoryView {

    @BindView(R2.id.teacher_history_toolbar)
    BasicToolBar mToolbar;
    @BindView(R2.id.teacher_history_menu)
    BasicDropDownMenu mDropmenu;
    @BindView(R2.id.teacher_tips_view)
    BasicTipsView mTipsView;
    @BindView(R2.id.history_layout)
    ScrollView mScrollView;
    @BindView(R2.id.history_school)
    UserShowTextView mSchool;
    @BindView(R2.id.history_class)
    UserShowTextView mClass;
    @BindView(R2.id.history_depart)
    UserShowTextView mDepart;
    @BindView(R2.id.history_course)
    UserShowTextView mCourse;
    @BindView(R2.id.history_content)
    UserShowTextView mContent;

    private final String TAG = MyHistorylActivity.class.getSimpleName();

    /**
     * Holds the current selection; it starts as the login user's semester and changes on each menu
     * pick.
     */
    private long sermesterId; //选择学年id
    /**
     * Turns each menu item into its label; it casts the item to SemesterEntity, so the menu must
     * be filled only with semester entities.
     */
    BasicDropDownMenu.GetItemText getItemText = new BasicDropDownMenu.GetItemText() {
        @Override
        public String getText(Object o) {
            SemesterEntity semesterEntity = (SemesterEntity) o;
            return semesterEntity.getName();
        }
    };
    /**
     * Retries with the same sermesterId, since reload does not change the selection.
     */
    BasicTipsView.OnTipsClickListener onTipsClickListener = new BasicTipsView.OnTipsClickListener() {
        @Override
        public void reload() {
            presenter.getHistoryList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_teacher_history_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.shell_history_title);
        init();
    }

    public void init() {
        // sermesterId is read before the menu hint is set, because the hint is looked up from that
        // id.
        sermesterId = getLoginUser().getSemesterId();
        mDropmenu.setLists(getMenus(), getItemText);
        mDropmenu.setMenuHint(SemesterService.getInstance().getSemesterById(sermesterId));
        mDropmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes a fresh getMenus() call, so it matches the shown item only
                // if the service's list has not changed since setLists.
                sermesterId = getMenus().get(position).getId();
                presenter.getHistoryList();
            }
        });
        mSchool.setTitle(R.string.user_personal_history_school);
        mClass.setTitle(R.string.user_personal_history_class);
        mDepart.setTitle(R.string.user_personal_history_depart);
        mCourse.setTitle(R.string.user_personal_history_course);
        mContent.setTitle(R.string.user_personal_history_content);
        // The first request runs after the titles are set, so a fast reply fills rows that already
        // have their labels.
        presenter.getHistoryList();
    }

    /**
     * Queries SemesterService on every call rather than keeping a copy.
     */
    private List<SemesterEntity> getMenus() {
        return SemesterService.getInstance().getDataList();
    }

    @Override
    public void showHistoryList(List<TeacherHistoryBean> dataList) {
        // A null or empty list switches to the EMPTY state and hides the record.
        if (CollUtils.isNull(dataList)) {
            setTipsView(mTipsView, BasicTipsView.EMPTY, mScrollView);
        } else {
            // Only the first record is shown; any further entries are ignored.
            TeacherHistoryBean teacherHistoryBean = dataList.get(0);
            setTipsView(mTipsView, BasicTipsView.NORMAL, mScrollView);
            mSchool.setValue(teacherHistoryBean.getSchoolName());
            mClass.setValue(teacherHistoryBean.getClassName());
            mDepart.setValue(teacherHistoryBean.getDeptName());
            mCourse.setValue(teacherHistoryBean.getCourseName());
            mContent.setValue(teacherHistoryBean.getComment());
            // The content row is the last row, so its divider is hidden.
            mContent.showBottomLine(View.INVISIBLE);
        }
    }

    @Override
    public void loading() {
        setTipsView(mTipsView, BasicTipsView.LOADING, mScrollView);
    }

    @Override
    public void tips(String msg) {
        // The message and the reload listener are set before the state switch.
        mTipsView.setErrorMsg(msg);
        mTipsView.setOnTipsClickListener(onTipsClickListener);
        setTipsView(mTipsView, BasicTipsView.LOADING, mScrollView);
    }

    @Override
    public int getSemesterId() {
        // The long id is narrowed to int for the IHistoryView contract.
        return (int) sermesterId;
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
