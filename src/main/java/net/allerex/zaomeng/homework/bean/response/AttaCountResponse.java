/*
 * Response whose data field holds a single AttaCountBean.
 */
package net.allerex.zaomeng.homework.bean.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.AttaCountBean;

public class AttaCountResponse extends BaseBean {
    public AttaCountBean data;
}
