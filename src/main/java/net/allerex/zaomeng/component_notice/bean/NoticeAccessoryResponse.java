/*
 * Response wrapper whose data field holds a list of attachment entries, each with an href, size
 * and title string.
 */
package net.allerex.zaomeng.component_notice.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class NoticeAccessoryResponse extends BaseBean {
    public List<AccessoryInfo> data;

    public static class AccessoryInfo {
        public String href;
        public String size;
        public String title;
    }
}
