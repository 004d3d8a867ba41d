/*
 * Wraps a single GrowthStatusBean page as data beside BaseBean's fields.
 */
package net.allerex.zaomeng.growth.bean;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 获取学生成长手册（分班级）（老师端）
 */
public class GrowthStatusResponse extends BaseBean {
    public GrowthStatusBean data;
}
