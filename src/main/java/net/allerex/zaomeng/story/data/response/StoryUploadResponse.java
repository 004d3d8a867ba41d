/*
 * Wraps one page of StoryUploadBean records; data, a StoryUploadPageBean, adds a records list to
 * the paging state from BasePageBean.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.story.data.entity.StoryUploadBean;

public class StoryUploadResponse extends BaseBean {
    /**
     * Public as well as behind getData and setData, so outside code can change it without the
     * setter.
     */
    public StoryUploadPageBean data;

    public StoryUploadPageBean getData() {
        return data;
    }

    public void setData(StoryUploadPageBean data) {
        this.data = data;
    }

    public static class StoryUploadPageBean extends BasePageBean {
        /**
         * Package access; null until setRecords is called.
         */
        List<StoryUploadBean> records;

        public List<StoryUploadBean> getRecords() {
            return records;
        }

        public void setRecords(List<StoryUploadBean> records) {
            this.records = records;
        }
    }
}
