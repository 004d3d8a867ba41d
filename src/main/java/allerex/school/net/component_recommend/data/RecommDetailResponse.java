/*
 * Response of RecommApi.getRecommDetail: the base fields plus one RecomEntity in data, the same
 * entity type that RecommListAdapter displays.
 */
package allerex.school.net.component_recommend.data;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;

public class RecommDetailResponse extends BaseBean{

    public RecomEntity data;

    public RecomEntity getData() {
        return data;
    }

    public void setData(RecomEntity data) {
        this.data = data;
    }
}
