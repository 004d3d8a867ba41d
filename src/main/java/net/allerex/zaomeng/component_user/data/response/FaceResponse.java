/*
 * Response envelope whose data field carries one FaceBean.
 */
package net.allerex.zaomeng.component_user.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_user.data.entity.FaceBean;

public class FaceResponse extends BaseBean {
    public FaceBean data;
}
