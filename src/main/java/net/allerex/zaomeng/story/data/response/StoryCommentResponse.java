/*
 * Wraps one page of StoryComment records: data is a CommentPageBean, which adds a records list to
 * the page number and next flag it inherits from BasePageBean.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.story.data.entity.StoryComment;

public class StoryCommentResponse extends BaseBean {

    public CommentPageBean data;

    public CommentPageBean getData() {
        return data;
    }

    public void setData(CommentPageBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without a StoryCommentResponse; records stays null until
     * set, and getRecords returns the stored list itself.
     */
    public static class CommentPageBean extends BasePageBean {
        public List<StoryComment> records;

        public List<StoryComment> getRecords() {
            return records;
        }

        public void setRecords(List<StoryComment> records) {
            this.records = records;
        }
    }

}
