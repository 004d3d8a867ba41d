/*
 * Response envelope extending BaseBean whose data is one ApproveDataEntity, returned by
 * publishTeacherSignin.
 */
package net.allerex.zaomeng.signin.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;

public class TeacherSigninResponse extends BaseBean {
    public ApproveDataEntity data;
}
