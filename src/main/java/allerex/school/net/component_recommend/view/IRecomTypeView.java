/*
 * Contract of the screen that shows recommendation types, handed the loaded types as one bean.
 */
package allerex.school.net.component_recommend.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomTypeEntity;

public interface IRecomTypeView extends BaseView {
    /**
     * 显示精品类型
     */
    void showRecomType(RecomTypeEntity.RecomBean bean);
}
