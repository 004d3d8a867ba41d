/*
 * Contract for a screen that receives a list of grade schedules, each holding per-weekday course
 * lists.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.response.ScheduleResponse;

public interface IScheduleView extends BaseView {
    void showSchedule(List<ScheduleResponse.GradeScheduleEntity> dataEntityList);
}
