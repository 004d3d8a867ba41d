/*
 * Draws a weekly timetable as seven weekday column layouts beside a title column that lists the
 * sections. Callers set filters: setTeacherId, setClassId and setTeacher each fetch through
 * ScheduleBiz with all four current filter values, while setGradeId only stores its value for the
 * next fetch. A successful, non-empty response replaces the section list and redraws the grid. An
 * empty or failed response shows a toast and falls back to blank cells. Every redraw first clears
 * the columns with resetting, then adds titles and cells.
 */
package net.allerex.zaomeng.schedule;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.schedule.bean.CourseManageInfo;
import net.allerex.zaomeng.schedule.bean.CourseTableInfo;
import net.allerex.zaomeng.schedule.bean.ScheduleResponse;
import net.allerex.zaomeng.schedule.data.ScheduleBiz;

/**
 * @FileDescription: 课程表
 */

public class ScheduleFragment extends BaseFragment {
    private LinearLayout titleLayout;
    private LinearLayout week1, week2, week3, week4, week5, week6, week7;
    /**
     * The sections shown in the title column. They are kept across redraws, so the blank fallback
     * reuses the last loaded sections instead of placeholders.
     */
    private List<CourseManageInfo> mCourseList;
    /**
     * Filter values sent with every fetch. Zero and null mean unset, and each value stays until it
     * is replaced.
     */
    private int parameterGradeId = 0;
    private int parameterClassId = 0;
    private int parameterTeacherId = 0;
    private String parameterTeacherName = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.schedule_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLayout = (LinearLayout) view.findViewById(R.id.schedule_title_layout);
        week1 = (LinearLayout) view.findViewById(R.id.schedule_week1);
        week2 = (LinearLayout) view.findViewById(R.id.schedule_week2);
        week3 = (LinearLayout) view.findViewById(R.id.schedule_week3);
        week4 = (LinearLayout) view.findViewById(R.id.schedule_week4);
        week5 = (LinearLayout) view.findViewById(R.id.schedule_week5);
        week6 = (LinearLayout) view.findViewById(R.id.schedule_week6);
        week7 = (LinearLayout) view.findViewById(R.id.schedule_week7);
        setEmptyView();
    }

    /**
     * Builds one empty cell per section per weekday so the grid keeps its shape without data; for
     * example, 12 placeholder sections give 12 × 7 = 84 cells.
     */
    private void setEmptyView() {
        // Placeholder sections numbered 1 to 12 are made only when no sections exist yet; after a
        // successful load, the loaded sections are reused.
        if (mCourseList == null) {
            mCourseList = new ArrayList<>();
            for (int i = 1; i < 13; i++) {
                CourseManageInfo courseManageInfo = new CourseManageInfo();
                courseManageInfo.section = "" + i;
                courseManageInfo.coursename = getString(R.string.schedule_serial, i);
                mCourseList.add(courseManageInfo);
            }
        }
        List<CourseTableInfo> tables = new ArrayList<>();
        for (CourseManageInfo info : mCourseList) {
            for (int i = 1; i < 8; i++) {
                CourseTableInfo tableInfo = new CourseTableInfo();
                tableInfo.weekIn = i;
                tableInfo.section = info.section;
                tables.add(tableInfo);
            }
        }
        resetting();
        setTitle(mCourseList);
        setScheduleData(tables);
    }

    /**
     * Setting the id also fires a request, which also sends the previously set grade, class and
     * name.
     */
    public void setTeacherId(int id) {
        parameterTeacherId = id;
        getSchedule();
    }

    public void setClassId(int id) {
        parameterClassId = id;
        getSchedule();
    }

    /**
     * Stores the grade only. It takes effect with the next setter that fetches, so call it before
     * setClassId.
     */
    public void setGradeId(int id) {
        parameterGradeId = id;
    }

    public void setTeacher(String name) {
        parameterTeacherName = name;
        getSchedule();
    }

    /**
     * Each call creates a ScheduleBiz and sends the current filters. Each response redraws the
     * grid when it arrives, so overlapping calls end with whichever answer comes last.
     */
    private void getSchedule() {
        //课程表数据
        ScheduleBiz biz = new ScheduleBiz();
        biz.getCoursetable(parameterGradeId, parameterClassId, parameterTeacherId, parameterTeacherName, new ResultCallback<ScheduleResponse>() {
            @Override
            public void onSuccess(ScheduleResponse data) {
                // Skips all UI work when the host activity is finishing.
                if (mActivity.isFinishing())
                    return;
                if (data.getCode() == Code.SUCCESS) {
                    // Both lists must be non-null and non-empty; otherwise the response counts as
                    // empty data.
                    if (data.data != null && data.data.coursemanageList != null && data.data.coursetableList != null && data.data.coursemanageList.size() > 0 && data.data.coursetableList.size() > 0) {
                        // Stored so that a later fallback to blank cells keeps these sections.
                        mCourseList = data.data.coursemanageList;
                        resetting();
                        setTitle(data.data.coursemanageList);
                        setScheduleData(data.data.coursetableList);
                    } else {
                        AppToast.showToast(getString(R.string.basic_data_empty_msg));
                        setEmptyView();
                    }
                } else {
                    AppToast.showToast(getString(R.string.basic_loaded_error));
                    setEmptyView();
                }
            }

            @Override
            public void onError(String e) {
                if (mActivity.isFinishing())
                    return;
                AppToast.showToast(getString(R.string.basic_loaded_error));
                setEmptyView();
            }
        });
    }

    /**
     * Removes every child after index 0 from each weekday column and from the title column, so
     * only the first child of each survives; for example, a column with 13 children loses 12.
     */
    private void resetting() {
        week1.removeViews(1, week1.getChildCount() - 1);
        week2.removeViews(1, week2.getChildCount() - 1);
        week3.removeViews(1, week3.getChildCount() - 1);
        week4.removeViews(1, week4.getChildCount() - 1);
        week5.removeViews(1, week5.getChildCount() - 1);
        week6.removeViews(1, week6.getChildCount() - 1);
        week7.removeViews(1, week7.getChildCount() - 1);
        titleLayout.removeViews(1, titleLayout.getChildCount() - 1);
    }

    /**
     * Adds one title item per section in list order. The time range shows only when both start and
     * end are non-empty, joined as start + "-" + end, e.g. "08:00-08:45".
     */
    private void setTitle(List<CourseManageInfo> courseManageInfos) {
        for (CourseManageInfo info : courseManageInfos) {
            View title_layout = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_title_item, null);
            TextView titleView = (TextView) title_layout.findViewById(R.id.schedule_title_text);
            TextView timeView = (TextView) title_layout.findViewById(R.id.schedule_time_text);
            titleView.setText(info.coursename);
            if (!StringUtils.isNull(info.starttime) && !StringUtils.isNull(info.endtime)) {
                timeView.setText(info.starttime + "-" + info.endtime);
            }
            titleLayout.addView(title_layout);
        }
    }

    /**
     * Routes each cell to its weekday column by weekIn 1 to 7, and drops any other value. Within a
     * column, cells stack in list order, so the section field does not decide the row.
     */
    private void setScheduleData(List<CourseTableInfo> courseTableInfos) {
        for (CourseTableInfo info : courseTableInfos) {
            switch (info.weekIn) {
                case 1:
                    setClass(week1, info, isToday(1));
                    break;
                case 2:
                    setClass(week2, info, isToday(2));
                    break;
                case 3:
                    setClass(week3, info, isToday(3));
                    break;
                case 4:
                    setClass(week4, info, isToday(4));
                    break;
                case 5:
                    setClass(week5, info, isToday(5));
                    break;
                case 6:
                    setClass(week6, info, isToday(6));
                    break;
                case 7:
                    setClass(week7, info, isToday(7));
                    break;
            }
        }
    }

    /**
     * Every cell is added even without a course, so a blank entry still holds its row. With a
     * course, the second line shows the teacher when a class filter is set and the class name
     * otherwise; the background is orange for today and green for other days.
     */
    private void setClass(LinearLayout layout, CourseTableInfo info, boolean todayOfWeek) {
        View club_layout = LayoutInflater.from(getActivity()).inflate(R.layout.schedule_item, null);
        TextView textView = (TextView) club_layout.findViewById(R.id.title);
        TextView tv_classname = (TextView) club_layout.findViewById(R.id.classname);
        LinearLayout course_view = (LinearLayout) club_layout.findViewById(R.id.course_view);
        tv_classname.setVisibility(View.VISIBLE);
        if (!StringUtils.isNull(info.course)) {
            textView.setText(info.course);
            if (parameterClassId > 0) {
                tv_classname.setText(info.teacherName);
            } else if (parameterTeacherName != null) {
                tv_classname.setText(info.className);
            } else {
                tv_classname.setText(info.className);
            }
            if (todayOfWeek) {
                course_view.setBackground(getResources().getDrawable(R.drawable.schedule_bg_orange));
            } else {
                course_view.setBackground(getResources().getDrawable(R.drawable.schedule_bg_green));
            }
            textView.setTextColor(getResources().getColor(R.color.basic_text_color_white));
            tv_classname.setTextColor(getResources().getColor(R.color.basic_text_color_white));
        }
        layout.addView(club_layout);
    }

    /**
     * Compares weekIn with DateUtil.getWeek of today's date, recomputed for each cell. The
     * highlight lands on the right column only if getWeek numbers days the same way as weekIn.
     */
    private boolean isToday(int weekIn) {
        int week = DateUtil.getWeek(DateUtil.parseToDate(DateUtil.getCurrentDate(), "yyyy-MM-dd"));
        return weekIn == week;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
