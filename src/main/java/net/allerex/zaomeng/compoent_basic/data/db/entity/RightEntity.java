/*
 * A stored right record: a store-assigned long id plus rightCode and roleType strings, with an
 * empty constructor and one that fills both strings.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

@Entity
public class RightEntity extends BaseBean{
    @Id
    public long id;
    public String rightCode;
    public String roleType;
    public RightEntity(){

    }

    public RightEntity(String rightCode, String roleType) {
        this.rightCode = rightCode;
        this.roleType = roleType;
    }
}
