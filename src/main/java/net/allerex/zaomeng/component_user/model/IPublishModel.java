/*
 * Declares two catalog operations, fetching a school catalog list from a GetCatalogParam and
 * publishing an entry given as a raw Gson JsonObject, each answering through a ResultCallback.
 */
package net.allerex.zaomeng.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.component_user.data.param.GetCatalogParam;
import net.allerex.zaomeng.component_user.data.response.SchoolCatalogResponse;

public interface IPublishModel extends IBaseModel {
    void getCatalogList(GetCatalogParam param, ResultCallback<SchoolCatalogResponse> callback);

    void publishCatalog(JsonObject param, ResultCallback<BaseBean> callback);

}
