/*
 * Grade-list reply: the base code and message plus the grade list, which the presenter hands to
 * the view on a success code.
 */
package net.allerex.zaomeng.morality.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;

public class ScoreGradeResponse extends BaseBean {
    private List<GradeEntity> data;

    public List<GradeEntity> getData() {
        return data;
    }

    public void setData(List<GradeEntity> data) {
        this.data = data;
    }
}
