/*
 * Contract of the favourite list screen: it supplies the paging request and is handed each loaded
 * page of recommendations.
 */
package allerex.school.net.component_recommend.view;

import allerex.school.net.component_recommend.data.RecomResponse;
import allerex.school.net.component_recommend.data.param.MyFavParam;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IRecomFavView extends BaseView {
    /**
     * 收藏列表请求参数
     */
    MyFavParam getMyFavParam();

    /**
     * 显示收藏列表
     */
    void showFavList(RecomResponse.RecomPage page);
}
