/*
 * Scoring-rules reply: the base code and message, with data holding one page of results whose
 * records are the rules the presenter passes to the view.
 */
package net.allerex.zaomeng.morality.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.morality.data.entity.ScoreRulesEntity;

public class ScoreRulesResponse extends BaseBean {
    private ScoreRulePageBean data;

    public ScoreRulePageBean getData() {
        return data;
    }

    public void setData(ScoreRulePageBean data) {
        this.data = data;
    }

    /**
     * Adds the rule entries to the paging fields inherited from BasePageBean.
     */
    public class ScoreRulePageBean extends BasePageBean {
        private List<ScoreRulesEntity> records;

        public List<ScoreRulesEntity> getRecords() {
            return records;
        }

        public void setRecords(List<ScoreRulesEntity> records) {
            this.records = records;
        }
    }
}
