/*
 * Declares updates to the user's profile, sent as a raw Gson JsonObject, and to a short number
 * string, both answered with a plain BaseBean.
 */
package net.allerex.zaomeng.component_user.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;

public interface IUserInfoModel extends IBaseModel {
    void updataUserInfo(JsonObject param, ResultCallback<BaseBean> resultCallback);

    void updataShortNum(String shortNum, ResultCallback<BaseBean> resultCallback);
}
