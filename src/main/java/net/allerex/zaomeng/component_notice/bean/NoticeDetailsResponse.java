/*
 * Response wrapper carrying a single NoticeInfo in its data field.
 */
package net.allerex.zaomeng.component_notice.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class NoticeDetailsResponse extends BaseBean {
    public NoticeInfo data;
}
