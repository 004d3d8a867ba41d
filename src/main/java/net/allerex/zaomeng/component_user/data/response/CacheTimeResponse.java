/*
 * Response envelope whose data field holds a single CacheTimeEntity, on top of what BaseBean
 * carries. The field is public and also has accessors.
 */
package net.allerex.zaomeng.component_user.data.response;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CacheTimeEntity;

/**
 * 描述：缓存时间
 */
public class CacheTimeResponse extends BaseBean {
    public CacheTimeEntity getData() {
        return data;
    }

    public void setData(CacheTimeEntity data) {
        this.data = data;
    }

    public CacheTimeEntity data;
}
