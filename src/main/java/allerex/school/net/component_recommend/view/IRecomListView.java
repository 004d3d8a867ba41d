/*
 * Contract of the recommendation list screen: it supplies the list request and is handed each
 * loaded page of recommendations.
 */
package allerex.school.net.component_recommend.view;

import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.RecommParam;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IRecomListView extends BaseView {
    /**
     * 列表请求参数
     */
    RecommParam getParam();

    /**
     * 显示精品列表
     */
    void showRecommList(RecomResponse.RecomPage page);
}
