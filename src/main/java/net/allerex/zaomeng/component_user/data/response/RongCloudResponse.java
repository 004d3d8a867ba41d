/*
 * Response whose data is a single string value.
 */
package net.allerex.zaomeng.component_user.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class RongCloudResponse extends BaseBean {
    public String data;
}
