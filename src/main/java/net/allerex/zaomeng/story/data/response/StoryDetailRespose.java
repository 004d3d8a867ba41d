/*
 * Holds the parsed answer: BaseBean's fields plus data, the one story, which stays null until set.
 */
package net.allerex.zaomeng.story.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.story.data.entity.StoryBean;

/**
 * Answer of story/get/{id}: the story itself.
 */
public class StoryDetailRespose extends BaseBean {
    private StoryBean data;

    public StoryBean getData() {
        return data;
    }

    public void setData(StoryBean data) {
        this.data = data;
    }
}
