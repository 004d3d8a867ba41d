/*
 * Carries one StoryComment in data, read and written through getData and setData; data stays null
 * until setData is called.
 */
package net.allerex.zaomeng.story.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.story.data.entity.StoryComment;

public class PublishCommentResponse extends BaseBean {
    private StoryComment data;

    public StoryComment getData() {
        return data;
    }

    public void setData(StoryComment data) {
        this.data = data;
    }
}
