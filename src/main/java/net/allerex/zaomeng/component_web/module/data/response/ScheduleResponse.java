/*
 * Response envelope for the schedule endpoint. Its data holds one entry per grade, and each entry
 * splits that grade's courses into seven weekday lists, Monday through Sunday.
 */
package net.allerex.zaomeng.component_web.module.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_web.module.data.entity.ScheduleEntity;

public class ScheduleResponse extends BaseBean {

    public List<GradeScheduleEntity> data;

    /**
     * This is an inner (non-static) class, so code cannot construct one with a plain new unless it
     * has an enclosing ScheduleResponse instance.
     */
    public class GradeScheduleEntity{
        public int gradeId;
        public String gradeName;
        public List<ScheduleEntity> monday;
        public List<ScheduleEntity> tuesday;
        public List<ScheduleEntity> wednesday;
        public List<ScheduleEntity> thursday;
        public List<ScheduleEntity> friday;
        public List<ScheduleEntity> saturday;
        public List<ScheduleEntity> sunday;
    }
}
