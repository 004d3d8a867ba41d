/*
 * Response envelope extending BaseBean whose data is a single SigninDataEntity, returned by
 * getTodaySignin.
 */
package net.allerex.zaomeng.signin.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;

public class TeacherTodayResponse extends BaseBean{
    public SigninDataEntity data;
}
