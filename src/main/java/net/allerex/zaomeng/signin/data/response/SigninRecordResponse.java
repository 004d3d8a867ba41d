/*
 * Response envelope extending BaseBean whose data is a list of SigninRecordEntity records.
 */
package net.allerex.zaomeng.signin.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;

public class SigninRecordResponse extends BaseBean{
    public List<SigninRecordEntity> data;
}
