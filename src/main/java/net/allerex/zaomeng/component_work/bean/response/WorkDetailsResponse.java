/*
 * Wraps a server reply carrying one WorkInfo as its data, on top of the BaseBean fields, with a
 * getter and setter for it.
 */
package net.allerex.zaomeng.component_work.bean.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_work.bean.WorkInfo;

public class WorkDetailsResponse extends BaseBean {
    private WorkInfo data;

    public WorkInfo getData() {
        return data;
    }

    public void setData(WorkInfo data) {
        this.data = data;
    }
}
