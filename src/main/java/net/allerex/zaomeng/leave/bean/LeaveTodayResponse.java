/*
 * Wraps a response whose data is a public list of LeaveListItemInfo records.
 */
package net.allerex.zaomeng.leave.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 今日请假学生信息
 */
public class LeaveTodayResponse extends BaseBean {
    public List<LeaveListItemInfo> data;
}
