/*
 * Response envelope extending BaseBean whose data payload is a list of integers.
 */
package net.allerex.zaomeng.signin.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class SigninLeaveResponse extends BaseBean{
    public List<Integer> data;
}
