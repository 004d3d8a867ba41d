/*
 * Wraps one page of StorySubjectBean records; data is a SubjectPageBean, which extends
 * BasePageBean with a records list. StorySelSubjectResponse carries the same element type as a
 * plain list instead.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;

public class StorySubjectResponse extends BaseBean {

    private SubjectPageBean data;

    public SubjectPageBean getData() {
        return data;
    }

    public void setData(SubjectPageBean data) {
        this.data = data;
    }

    /**
     * Not static, so each SubjectPageBean is tied to an enclosing StorySubjectResponse instance.
     */
    public class SubjectPageBean extends BasePageBean {
        /**
         * Package access: code in this package can read records directly as well as through
         * getRecords.
         */
        List<StorySubjectBean> records;

        public List<StorySubjectBean> getRecords() {
            return records;
        }

        public void setRecords(List<StorySubjectBean> records) {
            this.records = records;
        }
    }
}
