/*
 * Lets the user load another timetable into an embedded ScheduleFragment. The TEACHER_SEARCH extra
 * chooses the mode. Class mode shows a drop-down of locally stored classes and loads the first one
 * at once. Teacher mode shows a name field and loads only when the search button is pressed with
 * non-empty text. Selections pass the grade id before the class id, since only setClassId starts
 * the fetch.
 */
package net.allerex.zaomeng.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * @FileDescription: 课程表搜索界面
 */

public class ScheduleSearchActivity extends BaseActivity implements View.OnClickListener {
    public static final String TEACHER_SEARCH = "TeacherSearch";
    private ScheduleFragment mFragment;
    private EditText tvTeacherName;
    private ClassesEntity mClassEntity = null;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_search_activity);
        boolean teacherSearch = getIntent().getBooleanExtra(TEACHER_SEARCH, false);// 搜索教师?
        // 初始化控件
        final BasicToolBar toolbar = (BasicToolBar) findViewById(R.id.schedule_search_activity_toolBar);
        BasicDropDownMenu ddmCLass = (BasicDropDownMenu) findViewById(R.id.schedule_search_activity_dmClass);

        LinearLayout llSearch = (LinearLayout) findViewById(R.id.schedule_search_activity_llSearch);
        tvTeacherName = (EditText) findViewById(R.id.schedule_search_activity_etTeacherName);
        View bt_search = findViewById(R.id.schedule_search_activity_btnSearch);
        bt_search.setOnClickListener(this);
        setOrChangeTranslucentColor(toolbar.getMyToolBar(), null);
        if (teacherSearch) {
            toolbar.setTitle(getString(R.string.schedule_search_teacher));
            ddmCLass.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(getString(R.string.schedule_search_class));
            ddmCLass.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            // This runs before addSchedule, so mFragment is still null here; the drop-down
            // listener uses it only later, when the user makes a selection.
            getClassList(ddmCLass);
        }
        // The fragment is created after getClassList so that the default class chosen there can be
        // loaded right away below.
        addSchedule();
        // In class mode with at least one stored class, the default class loads immediately; with
        // no classes, mClassEntity stays null and nothing is fetched.
        if (!teacherSearch && mClassEntity != null) {
            mFragment.setGradeId(mClassEntity.getGid());
            mFragment.setClassId((int) mClassEntity.getId());
        }

    }

    /**
     * 获取班级
     */
    private void getClassList(final BasicDropDownMenu dmClass) {
        final List<ClassesEntity> listClass = ClassService.getInstance().getDataList();//班级列表
        // An empty class list gives the menu no items, and tapping the menu shows a toast instead.
        if (listClass.size() > 0) {
            dmClass.setLists(listClass, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object item) {
                    ClassesEntity entity = (ClassesEntity) item;
                    return entity.getClassname();
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is used as an index into listClass, the same list passed to
                    // setLists.
                    mClassEntity = listClass.get(position);
                    dmClass.setMenuHint(mClassEntity.getClassname());
                    // 设置班级id
                    mFragment.setGradeId(mClassEntity.getGid());
                    mFragment.setClassId((int) mClassEntity.getId());
                }
            });
            mClassEntity = listClass.get(0);// 默认第0个
            dmClass.setMenuHint(mClassEntity.getClassname());
        } else {
            dmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    AppToast.showToast(getString(R.string.basic_no_class));
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.schedule_search_activity_btnSearch) {
            String name = tvTeacherName.getText().toString().trim();
            // Blank or whitespace-only names are ignored. In teacher mode the class filter stays
            // 0, so the cells show class names.
            if (!name.isEmpty()) {
                mFragment.setTeacher(name);
            }
        }
    }

    private void addSchedule() {
        // Keeps a reference so that the drop-down and search handlers can set filters on the
        // fragment being shown.
        mFragment = new ScheduleFragment();
        new ScheduleFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.schedule_activity_fl, mFragment).commit();
    }


}
