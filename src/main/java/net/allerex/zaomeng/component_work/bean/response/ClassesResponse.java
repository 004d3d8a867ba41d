/*
 * Wraps a server reply whose data field is a list of class entities, next to the fields inherited
 * from BaseBean.
 */
package net.allerex.zaomeng.component_work.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;

public class ClassesResponse extends BaseBean {
    public List<ClassesEntity> data;
}
