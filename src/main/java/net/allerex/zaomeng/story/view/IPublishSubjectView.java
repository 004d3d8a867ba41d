/*
 * View contract for publishing: it builds the request JSON and has a callback, with no data, for
 * when publishing succeeds.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IPublishSubjectView extends BaseView{




    JsonObject getParam();//获取请求参数

    void publishSuccess();//发布成功
}
