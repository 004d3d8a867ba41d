/*
 * Response wrapper for the notice list: data carries two flags, a count named sysReadCount and one
 * page of notices.
 */
package net.allerex.zaomeng.component_notice.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class NoticeListResponse extends BaseBean {
    public NoticeListBean data;

    public static class NoticeListBean {
        public boolean flag;
        public boolean sysFlag;
        public int sysReadCount;
        public NoticePageBean notices;
    }
}
