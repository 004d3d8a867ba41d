/*
 * Wraps a response whose data holds three public int counters: hour, minute and time.
 */
package net.allerex.zaomeng.leave.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 *  统计的假期信息
 */
public class LeaveStatisticsResponse extends BaseBean {

    public LeaveStatistics data;

    public static class LeaveStatistics {
        public int hour;
        public int minute;
        public int time;
    }
}
