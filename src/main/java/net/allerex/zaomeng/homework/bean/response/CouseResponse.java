/*
 * Response whose data field is a list of CourseEntity records, alongside the fields BaseBean
 * defines.
 */
package net.allerex.zaomeng.homework.bean.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;

public class CouseResponse extends BaseBean {
    public List<CourseEntity> data;
}
