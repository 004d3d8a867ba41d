/*
 * Wraps a server reply whose data field is a list of course entities, next to the inherited
 * BaseBean fields.
 */
package net.allerex.zaomeng.component_work.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;

public class CouseResponse extends BaseBean {
    public List<CourseEntity> data;
}
