/*
 * Publishing screen contract: supplies a JSON publish body and a catalog query parameter, and
 * receives catalog entries to show plus a success callback.
 */
package net.allerex.zaomeng.component_user.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_user.data.param.GetCatalogParam;
import net.allerex.zaomeng.component_user.data.response.SchoolCatalogResponse;

public interface IPublishView extends BaseView{

    JsonObject getPublishParam();

    void showSuccess();

    void showCatalog(List<SchoolCatalogResponse.CatalogBean> data);

    GetCatalogParam getCatelogParam();
}
