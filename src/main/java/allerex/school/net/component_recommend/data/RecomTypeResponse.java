/*
 * Response of RecommApi.getRecomType: the base fields plus one RecomTypeEntity.RecomBean,
 * reachable both through the public data field and through its accessors.
 */
package allerex.school.net.component_recommend.data;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;

public class RecomTypeResponse extends BaseBean{

    public RecomTypeEntity.RecomBean data;

    public RecomTypeEntity.RecomBean getData() {
        return data;
    }

    public void setData(RecomTypeEntity.RecomBean data) {
        this.data = data;
    }
}
