/*
 * Response envelope extending BaseBean whose data carries two lists, course periods and timetable
 * entries, as returned by the timetable request.
 */
package net.allerex.zaomeng.schedule.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class ScheduleResponse extends BaseBean {

    public ScheduleResponse.ScheduleBean data;

    public static class ScheduleBean{
        public List<CourseManageInfo> coursemanageList;
        public List<CourseTableInfo> coursetableList;
    }
}
