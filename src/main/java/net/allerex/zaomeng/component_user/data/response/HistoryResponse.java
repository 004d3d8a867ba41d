/*
 * Response envelope carrying a list of TeacherHistoryBean items in data.
 */
package net.allerex.zaomeng.component_user.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_user.data.entity.TeacherHistoryBean;

public class HistoryResponse extends BaseBean {

    public List<TeacherHistoryBean> getData() {
        return data;
    }

    public void setData(List<TeacherHistoryBean> data) {
        this.data = data;
    }

    /**
     * The field is package-private, so code outside this package reaches it only through the
     * getter and setter.
     */
    List<TeacherHistoryBean> data;


}
