/*
 * Carries a plain list of StorySubjectBean in data with no paging wrapper, unlike
 * StorySubjectResponse, whose data is a page of the same element type.
 */
package net.allerex.zaomeng.story.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;

public class StorySelSubjectResponse extends BaseBean {

    private List<StorySubjectBean> data;

    public List<StorySubjectBean> getData() {
        return data;
    }

    public void setData(List<StorySubjectBean> data) {
        this.data = data;
    }
}
