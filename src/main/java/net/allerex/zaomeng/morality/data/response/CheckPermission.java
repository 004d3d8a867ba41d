/*
 * Permission reply: base code and message plus the boolean data flag.
 */
package net.allerex.zaomeng.morality.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class CheckPermission extends BaseBean {

    public boolean data;

}
