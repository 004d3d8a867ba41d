/*
 * Response wrapper whose data is one NoticePageBean of notices.
 */
package net.allerex.zaomeng.component_notice.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class NoticeSysListResponse extends BaseBean {
    public NoticePageBean data;
}
