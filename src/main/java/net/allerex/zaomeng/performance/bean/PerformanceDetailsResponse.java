/*
 * Response wrapper whose data holds one performance record.
 */
package net.allerex.zaomeng.performance.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class PerformanceDetailsResponse extends BaseBean {
    public PerformanceInfo data;
}
