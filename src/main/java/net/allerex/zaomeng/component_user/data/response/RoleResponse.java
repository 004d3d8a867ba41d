package net.allerex.zaomeng.component_user.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;

/**
 * Every role of the logged-in account, each with its users.
 */
public class RoleResponse extends BaseBean {
    private List<RoleEntity> data;

    public List<RoleEntity> getData() {
        return data;
    }

    public void setData(List<RoleEntity> data) {
        this.data = data;
    }
}
