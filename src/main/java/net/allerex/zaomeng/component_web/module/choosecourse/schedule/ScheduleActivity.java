/*
 * Shows a weekly class timetable for one grade, built from schedule data received through the
 * IScheduleView callbacks. onCreate binds the views and picks the grade (the first cached grade
 * for staff, the login user's own grade otherwise), then asks the presenter for the schedule.
 * showSchedule caches the whole list so that initSchedule can filter it again when staff pick
 * another grade from the drop-down, without a new request. setScheduleData clears the seven day
 * columns and adds one cell per entry through setClass, which highlights the viewer's own classes
 * and today's column.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.schedule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicHVScrollView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.SchedulePresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.AttendanceSignActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.signin.MyAttendanceActivity;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IScheduleView;
import net.allerex.zaomeng.component_web.module.data.entity.ScheduleEntity;
import net.allerex.zaomeng.component_web.module.data.response.ScheduleResponse;

public class ScheduleActivity extends BaseActivity<IScheduleView, SchedulePresenter> implements IScheduleView {

    private static final String TAG = ScheduleActivity.class.getSimpleName();

    private BasicToolBar mToolbar;
    private BasicHVScrollView mTabview;
    private BasicTipsView mTipsView;
    private BasicDropDownMenu mGradeMenu;

    /**
     * Grade whose timetable is shown, matched by id against each entry's gradeId; stays null for
     * staff with no cached grades, and showSchedule then shows the empty tip.
     */
    private GradeEntity curGrade;
    private boolean isGly;
    /**
     * Full list from the last showSchedule call, null until then; initSchedule returns early while
     * it is null.
     */
    private List<ScheduleResponse.GradeScheduleEntity> scheduleResponse;

    /**
     * Day columns, Monday (week1) to Sunday (week7); setScheduleData keeps only the first two
     * children of each one.
     */
    private LinearLayout week1 = null;
    private LinearLayout week2 = null;
    private LinearLayout week3 = null;
    private LinearLayout week4 = null;
    private LinearLayout week5 = null;
    private LinearLayout week6 = null;
    private LinearLayout week7 = null;
    private LinearLayout titleLayout = null;

    /**
     * Entry of scheduleResponse that matches curGrade; set by showSchedule and initSchedule, read
     * by setScheduleData.
     */
    private ScheduleResponse.GradeScheduleEntity curGradeSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_schedul_activity);
        // init runs before the request so that the views and curGrade exist when the results
        // arrive.
        init();
        presenter.getSchedule();
    }

    private void init() {
        initScheduleView();
        mToolbar = (BasicToolBar) findViewById(R.id.schedule_tb);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mTabview = (BasicHVScrollView) findViewById(R.id.schedule_tab_view);
        mTipsView = (BasicTipsView) findViewById(R.id.schedule_tipsview);
        mGradeMenu = (BasicDropDownMenu) findViewById(R.id.schedule_grade);
        // Teachers choose among the locally stored grades; everyone else is fixed to the grade of
        // the logged-in user.
        if (Utils.isTeacher()) {
            mGradeMenu.setVisibility(View.VISIBLE);
            final List<GradeEntity> dataList = GradeService.getInstance().getDataList();
            // With no grades stored, the empty tip is shown and no grade is selected; the toolbar
            // is still set up below.
            if (CollUtils.isNull(dataList)) {
                setTipsView(mTipsView, BasicTipsView.EMPTY, mTabview);
            } else {
                // The first stored grade is the default selection until the user picks another.
                curGrade = dataList.get(0);
                mGradeMenu.setMenuText(dataList.get(0).getName());
                mGradeMenu.setLists(dataList, new MyGetItemText());
            }
            // A pick re-filters the cached schedule for the new grade; if no response has arrived
            // yet, initSchedule does nothing and the pending showSchedule call uses the new
            // curGrade.
            mGradeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mGradeMenu.setMenuText(dataList.get(position).getName());
                    curGrade = dataList.get(position);
                    initSchedule();
                }
            });
            // Only staff (teachers and leaders) read this flag, and it is passed on to
            // AttendanceSignActivity.
            isGly = getIntent().getBooleanExtra("key_is_gly", false);
        } else {
            // A bare GradeEntity holding only the id, since matching needs nothing else;
            // Integer.parseInt throws NumberFormatException if the stored grade id is not numeric.
            curGrade = new GradeEntity();
            curGrade.setId(Integer.parseInt(getLoginUser().getGradeId()));
        }

        mToolbar.setTitle("课程表");
        // The right-hand label and the right-click target below follow the same teacher check.
        mToolbar.setRightTitle(Utils.isTeacher() ? R.string.web_sigin_attendacce_sign : R.string.web_sigin_my_attendacce);
        mToolbar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Teachers go to attendance signing with the staff flag; other users see their own
                // attendance, titled with the same string as the toolbar label.
                if (Utils.isTeacher()) {
                    startActivity(new Intent(ScheduleActivity.this, AttendanceSignActivity.class).putExtra("key_is_gly", isGly));
                } else {
                    goToMyAttendanceActivity(getResources().getString(R.string.web_sigin_my_attendacce));
                }
            }
        });
    }

    /**
     * Linear search of the cached list; the first entry whose gradeId equals curGrade's id is
     * rendered. For example, with cached gradeIds 3 and 5, picking grade 5 renders that entry,
     * while picking grade 7 only switches to the empty tip and leaves the previous grade's cells
     * in the columns.
     */
    private void initSchedule() {
        if (scheduleResponse == null) {
            return;
        }
        boolean checked = false;
        for (ScheduleResponse.GradeScheduleEntity gradeScheduleEntity : scheduleResponse) {
            if (gradeScheduleEntity.gradeId == curGrade.getId()) {
                curGradeSchedule = gradeScheduleEntity;
                setScheduleData();
                checked = true;
                break;
            }
        }
        if(checked){
            setTipsView(mTipsView, BasicTipsView.NORMAL, mTabview);
        }else{
            setTipsView(mTipsView, BasicTipsView.EMPTY, mTabview);
        }
    }

    private void initScheduleView() {
        week1 = (LinearLayout) findViewById(R.id.week1);
        week2 = (LinearLayout) findViewById(R.id.week2);
        week3 = (LinearLayout) findViewById(R.id.week3);
        week4 = (LinearLayout) findViewById(R.id.week4);
        week5 = (LinearLayout) findViewById(R.id.week5);
        week6 = (LinearLayout) findViewById(R.id.week6);
        week7 = (LinearLayout) findViewById(R.id.week7);
    }

    /**
     * Caches the list, then renders the first entry whose gradeId matches curGrade and returns; if
     * none matches, the loop ends and the empty tip replaces the normal one set above.
     */
    @Override
    public void showSchedule(List<ScheduleResponse.GradeScheduleEntity> gradeScheduleEntities) {
        // curGrade stays null for a teacher without cached grades; nothing can be matched then.
        if (CollUtils.isNull(gradeScheduleEntities) || curGrade == null) {
            setTipsView(mTipsView, BasicTipsView.EMPTY, mTabview);
            return;
        } else {
            setTipsView(mTipsView, BasicTipsView.NORMAL, mTabview);
        }
        // Stored before filtering, so a later grade change can still find its entry even when the
        // current grade has none.
        scheduleResponse = gradeScheduleEntities;
        for (ScheduleResponse.GradeScheduleEntity gradeScheduleEntity : gradeScheduleEntities) {
            if (gradeScheduleEntity.gradeId != curGrade.getId()) {
                continue;
            }
            curGradeSchedule = gradeScheduleEntity;
            if (null != curGradeSchedule) {
                setScheduleData();
                return;
            } else {
                setTipsView(mTipsView, BasicTipsView.EMPTY, mTabview);
            }
            break;
        }
        // Reached only when no entry matches curGrade.
        setTipsView(mTipsView, BasicTipsView.EMPTY, mTabview);
    }

    class MyGetItemText implements BasicDropDownMenu.GetItemText {
        @Override
        public String getText(Object object) {
            return ((GradeEntity) object).getName();
        }
    }

    void setTitle(String classTime) {
        titleLayout.removeViews(2, titleLayout.getChildCount() - 2);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View item = layoutInflater.inflate(R.layout.web_schedule_title_item, null);
        TextView titleText = (TextView) item.findViewById(R.id.schedule_title_text);
        TextView timeText = (TextView) item.findViewById(R.id.schedule_time_text);
        titleText.setText("上课时间");
        timeText.setText(classTime);

        titleLayout.addView(item);
    }

    /**
     * Clears every column first, then appends each day's entries in list order; a day with a null
     * or empty list keeps an empty column.
     */
    private void setScheduleData() {
        if (null == curGradeSchedule) {
            return;
        }
        // removeViews(2, count - 2) drops everything after the first two children, e.g. a column
        // with 2 fixed children and 4 old cells keeps just the 2, so repeated renders don't stack
        // cells.
        week1.removeViews(2, week1.getChildCount() - 2);
        week2.removeViews(2, week2.getChildCount() - 2);
        week3.removeViews(2, week3.getChildCount() - 2);
        week4.removeViews(2, week4.getChildCount() - 2);
        week5.removeViews(2, week5.getChildCount() - 2);
        week6.removeViews(2, week6.getChildCount() - 2);
        week7.removeViews(2, week7.getChildCount() - 2);
        if (!CollUtils.isNull(curGradeSchedule.monday)) {
            for (ScheduleEntity entity : curGradeSchedule.monday) {
                // The column counts as today when DateUtil.getWeek of the current date equals its
                // number (1 here, up to 7 for Sunday); the date is worked out again for each
                // entry.
                setClass(week1, entity, isToday(1));
            }
        }
        if (!CollUtils.isNull(curGradeSchedule.tuesday)) {
            for (ScheduleEntity entity : curGradeSchedule.tuesday) {
                setClass(week2, entity, isToday(2));
            }
        }
        if (!CollUtils.isNull(curGradeSchedule.wednesday)) {
            for (ScheduleEntity entity : curGradeSchedule.wednesday) {
                setClass(week3, entity, isToday(3));
            }
        }
        if (!CollUtils.isNull(curGradeSchedule.thursday)) {
            for (ScheduleEntity entity : curGradeSchedule.thursday) {
                setClass(week4, entity, isToday(4));
            }
        }
        if (!CollUtils.isNull(curGradeSchedule.friday)) {
            for (ScheduleEntity entity : curGradeSchedule.friday) {
                setClass(week5, entity, isToday(5));
            }
        }
        if (!CollUtils.isNull(curGradeSchedule.saturday)) {
            for (ScheduleEntity entity : curGradeSchedule.saturday) {
                setClass(week6, entity, isToday(6));
            }
        }
        if (!CollUtils.isNull(curGradeSchedule.sunday)) {
            for (ScheduleEntity entity : curGradeSchedule.sunday) {
                setClass(week7, entity, isToday(7));
            }
        }
    }

    /**
     * Inflates one cell and appends it to the column. An entry with an empty course name is still
     * added, keeping the layout's default texts and styling, so each entry takes one cell. Only
     * the viewer's own classes (isMe == 1) get a coloured background, orange on today's column and
     * green otherwise, with white text; other classes keep the default background with grey text.
     */
    @SuppressLint("NewApi")
    void setClass(LinearLayout weekLayout, ScheduleEntity scheduleEntity, boolean isToday) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // With a null root the item's own layout_ attributes are dropped, and addView then gives
        // it the column's default layout params.
        View item = layoutInflater.inflate(R.layout.web_schedule_item, null);
        TextView courseName = (TextView) item.findViewById(R.id.title);
        TextView teacherName = (TextView) item.findViewById(R.id.classname);
        TextView classTime = (TextView) item.findViewById(R.id.class_time);
        LinearLayout mCourseView = (LinearLayout) item.findViewById(R.id.course_view);
        // The teacher and time views are made visible for every cell, including ones whose texts
        // are then left unset.
        teacherName.setVisibility(View.VISIBLE);
        classTime.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(scheduleEntity.getCourseName())) {
            courseName.setText(scheduleEntity.getCourseName());
            classTime.setText(scheduleEntity.getClassTime());
            // Concatenation turns a null teacher name into the text "(null)".
            teacherName.setText("(" + scheduleEntity.getTeacherName() + ")");
            if (scheduleEntity.getIsMe() == 1) {
                if (isToday) {
                    mCourseView.setBackground(getResources().getDrawable(R.drawable.web_schedule_bg_orange));
                } else {
                    mCourseView.setBackground(getResources().getDrawable(R.drawable.web_schedule_bg_green));
                }
                courseName.setTextColor(getResources().getColor(R.color.basic_white));
                teacherName.setTextColor(getResources().getColor(R.color.basic_white));
                classTime.setTextColor(getResources().getColor(R.color.basic_white));
            } else {
                courseName.setTextColor(getResources().getColor(R.color.web_scheduleGray));
                teacherName.setTextColor(getResources().getColor(R.color.web_scheduleGray));
                classTime.setTextColor(getResources().getColor(R.color.web_scheduleGray));
            }
        }
        weekLayout.addView(item);
    }

    private boolean isToday(int day) {
        // The current date is formatted, parsed back as yyyy-MM-dd and converted to a weekday
        // number by DateUtil, which is then compared with the column's number.
        int week = DateUtil.getWeek(DateUtil.parseToDate(DateUtil.getCurrentDate(), "yyyy-MM-dd"));
        return day == week;
    }

    @Override
    public void tips(String tips) {
    }

    @Override
    public void loading() {
        // The loading tip stays until showSchedule switches to the normal or empty state.
        setTipsView(mTipsView, BasicTipsView.LOADING, mTabview);
    }

    @Override
    protected SchedulePresenter createPresenter() {
        return new SchedulePresenter(this);
    }

    /**
     * The page title goes in the "actionbar_title" extra, which MyAttendanceActivity reads for its
     * bar.
     */
    private void goToMyAttendanceActivity(String pageTitle) {
        Intent intent = new Intent();
        intent.setClass(this, MyAttendanceActivity.class);
        intent.putExtra("actionbar_title", pageTitle);
        startActivity(intent);
    }

}
