/*
 * Response wrapping one StudentWorkInfo2; data is private, so callers reach it only through
 * getData and setData.
 */
package net.allerex.zaomeng.homework.bean.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.homework.bean.StudentWorkInfo2;

public class StudentWorkDetailsResponse extends BaseBean {
    private StudentWorkInfo2 data;

    public StudentWorkInfo2 getData() {
        return data;
    }

    public void setData(StudentWorkInfo2 data) {
        this.data = data;
    }
}
