/*
 * Declares fetching upload records for a JSON query, delivered as StoryUploadResponse; IBaseModel
 * adds unSubscribe.
 */
package net.allerex.zaomeng.story.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.IBaseModel;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.story.data.response.StoryUploadResponse;

public interface IUploadModel extends IBaseModel {
    void getUploadStudent(JsonObject param, ResultCallback<StoryUploadResponse> callback);
}
