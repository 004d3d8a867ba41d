/*
 * Response wrapping one TeacherWorkInfo; data is public and also has a getter and setter.
 */
package net.allerex.zaomeng.homework.bean.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.TeacherWorkInfo;

public class TeacherWorkDetailsResponse extends BaseBean {
    public TeacherWorkInfo data;
    public TeacherWorkInfo getData() {
        return data;
    }

    public void setData(TeacherWorkInfo data) {
        this.data = data;
    }
}
