package net.allerex.zaomeng.growth.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 成长手册时间时间校验（true 在成长手册的时间范围内 false 不在成长手册时间范围内）
 */
public class GrowthTermDateResponse extends BaseBean {
    //true 在成长手册的时间范围内   false 不在成长手册时间范围内
    public boolean data;
}
