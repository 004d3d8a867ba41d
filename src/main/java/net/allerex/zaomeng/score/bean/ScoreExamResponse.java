/*
 * Response whose data is a list of ScoreExamInfo, reached through a plain getter and setter on top
 * of BaseBean.
 */
package net.allerex.zaomeng.score.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class ScoreExamResponse extends BaseBean {

    private List<ScoreExamInfo> data;

    public List<ScoreExamInfo> getData() {
        return data;
    }

    public void setData(List<ScoreExamInfo> data) {
        this.data = data;
    }
}
