package net.allerex.zaomeng.component_user.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * What a cache endpoint returns: a list of one entity type (or of right code strings).
 */
public class CacheResponse<T> extends BaseBean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
