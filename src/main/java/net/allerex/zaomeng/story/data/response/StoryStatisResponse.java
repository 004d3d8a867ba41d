/*
 * Wraps one page of StoryStatisBean rows: data is a StoryStaticPage, which adds a records list to
 * the paging state inherited from BasePageBean.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.story.data.entity.StoryStatisBean;

public class StoryStatisResponse extends BaseBean {

    private StoryStaticPage data;

    public StoryStaticPage getData() {
        return data;
    }

    public void setData(StoryStaticPage data) {
        this.data = data;
    }

    public static class StoryStaticPage extends BasePageBean{
        /**
         * Private, so records is reached only through getRecords and setRecords; it is null until
         * set, and getRecords returns the stored list itself rather than a copy.
         */
        private List<StoryStatisBean> records;

        public List<StoryStatisBean> getRecords() {
            return records;
        }

        public void setRecords(List<StoryStatisBean> records) {
            this.records = records;
        }
    }
}
