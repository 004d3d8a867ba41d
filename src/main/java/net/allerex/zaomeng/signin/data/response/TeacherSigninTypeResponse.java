/*
 * Response envelope extending BaseBean whose data is a list of SigninDataEntity items, used by
 * getRecordByType and getSigninRecordInfo.
 */
package net.allerex.zaomeng.signin.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;

public class TeacherSigninTypeResponse extends BaseBean{
     public List<SigninDataEntity> data;
}
