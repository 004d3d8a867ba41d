/*
 * Wraps the scoring-method reply, whose data is a list of ScoringTypeEntity; the code and message
 * come from BaseBean.
 */
package net.allerex.zaomeng.classscore.date.resposne;

import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.ScoringTypeEntity;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class ScoringMethodListResponse extends BaseBean {
    public List<ScoringTypeEntity> data;
}
