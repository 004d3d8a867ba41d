/*
 * Holds one page of StoryBean records; StoryOpusBestFragment.showStoryList reads its records, its
 * current page number and its next-page flag.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.story.data.entity.StoryBean;

public class StoryResponse extends BaseBean {
    private StoryPageBean data;

    public StoryPageBean getData() {
        return data;
    }

    public void setData(StoryPageBean data) {
        this.data = data;
    }

    /**
     * Not static, so every StoryPageBean belongs to an enclosing StoryResponse instance.
     */
    public class StoryPageBean extends BasePageBean {
        public List<StoryBean> records;

        public List<StoryBean> getRecords() {
            return records;
        }

        public void setRecords(List<StoryBean> records) {
            this.records = records;
        }
    }


}
