/*
 * Maps the reply of the score detail call: data lists groups, each with a name and the
 * ScoreDetailEntity records that fall under it.
 */
package net.allerex.zaomeng.classscore.date.resposne;

import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.ScoreDetailEntity;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Reply of getRecordDetail: one group per scoring type with the records of the day.
 */
public class ScoreDetailResponse extends BaseBean {

    /**
     * Public field with no accessor; callers read it directly.
     */
    public List<DetailBean> data;

    public static class DetailBean {
        /**
         * Name of the group's scoring type.
         */
        private String name;
        private List<ScoreDetailEntity> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ScoreDetailEntity> getList() {
            return list;
        }

        public void setList(List<ScoreDetailEntity> list) {
            this.list = list;
        }
    }
}
