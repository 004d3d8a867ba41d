/*
 * Wraps a server reply whose data is one StudentWorkInfo, the details of a single submission, on
 * top of the BaseBean fields.
 */
package net.allerex.zaomeng.component_work.bean.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_work.bean.StudentWorkInfo;

public class WorkSubmitDetailsResponse extends BaseBean {

    private StudentWorkInfo data;

    public StudentWorkInfo getData() {
        return data;
    }

    public void setData(StudentWorkInfo data) {
        this.data = data;
    }
}
