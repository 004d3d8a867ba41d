/*
 * View contract for publishing a story: a getter for the request JSON and a success callback with
 * no data.
 */
package net.allerex.zaomeng.story.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IStoryPublishView extends BaseView{


    JsonObject getPublishParam();//获取请求参数

    void publishSuccess();//发布成功
}
