/*
 * Hosts a ScheduleFragment under a toolbar whose title comes from the WorkBeachEntity in the
 * "open_flag" extra. Teachers see their own timetable and get a menu that opens
 * ScheduleSearchActivity in class or teacher mode. Other users see their class timetable, and the
 * grade id is set before the class id because only setClassId starts the fetch.
 */
package net.allerex.zaomeng.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * @FileDescription: 课程表view
 */

public class ScheduleActivity extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_activity);
        BasicToolBar toolbar = (BasicToolBar) findViewById(R.id.schedule_activity_toolBar);
        // Precondition: the intent carries a WorkBeachEntity under "open_flag", as
        // ComponentSchedule supplies, because its name is read on the next line.
        WorkBeachEntity entity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolbar.setTitle(entity.getName());
        setOrChangeTranslucentColor(toolbar.getMyToolBar(), null);
        // Only teachers get the overflow icon that leads to the search menu.
        if (Utils.isTeacher())
            toolbar.setRightIcon(R.drawable.basic_ic_more);
        toolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                showPopup(view);
            }
        });
        ScheduleFragment fragment = new ScheduleFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.schedule_activity_fl, fragment).commit();
        if (Utils.isTeacher()) {
            // A teacher's timetable is looked up by the login user's id, narrowed to int.
            fragment.setTeacherId((int) getLoginUser().getId());
        } else {
            // The grade id is stored as a string; when present it must parse as an integer, and
            // when empty it leaves the fragment's grade at 0.
            String gradeId = getLoginUser().getGradeId();
            if (!StringUtils.isNull(gradeId)) {
                fragment.setGradeId(Integer.parseInt(gradeId));
            }
            // This is set after the grade because setClassId is the call that triggers the
            // request, which then sends both ids.
            fragment.setClassId(getLoginUser().getClassId());
        }
    }

    /**
     * 显示课程表搜索菜单
     *
     * @param view 事件源
     */
    private void showPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.schedule_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both items open the same search screen, and the TEACHER_SEARCH extra picks class
                // mode (false) or teacher-name mode (true).
                if (item.getItemId() == R.id.schedule_menu_class) {
                    Intent classIntent = new Intent(mActivity, ScheduleSearchActivity.class);
                    classIntent.putExtra(ScheduleSearchActivity.TEACHER_SEARCH, false);
                    startActivity(classIntent);
                    // Returning true marks the click as handled; any other item returns false.
                    return true;
                }
                if (item.getItemId() == R.id.schedule_menu_teacher) {
                    Intent teacherIntent = new Intent(mActivity, ScheduleSearchActivity.class);
                    teacherIntent.putExtra(ScheduleSearchActivity.TEACHER_SEARCH, true);
                    startActivity(teacherIntent);
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
