/*
 * Wraps one page of TemptBean records: data holds a CommentTempPageBean, which adds a records list
 * to the page number and next flag inherited from BasePageBean.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.story.data.entity.TemptBean;

public class CommentTemptResponse extends BaseBean {
    public CommentTempPageBean data;

    public CommentTempPageBean getData() {
        return data;
    }

    public void setData(CommentTempPageBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing CommentTemptResponse; records is
     * public and null until set.
     */
    public static class CommentTempPageBean extends BasePageBean {
        public List<TemptBean> records;

        public List<TemptBean> getRecords() {
            return records;
        }

        public void setRecords(List<TemptBean> records) {
            this.records = records;
        }
    }
}
