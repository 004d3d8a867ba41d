/*
 * Declares publishing a story from a JSON body, with a BaseBean result in the callback; IBaseModel
 * adds unSubscribe.
 */
package net.allerex.zaomeng.story.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;

public interface IPublishModel extends IBaseModel{
    void publish(JsonObject param,ResultCallback<BaseBean> callback);


}
