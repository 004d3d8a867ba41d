/*
 * Response whose data field is a list of ClassesEntity records, alongside the fields BaseBean
 * defines.
 */
package net.allerex.zaomeng.homework.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;

public class ClassesResponse extends BaseBean {
    public List<ClassesEntity> data;
}
