/*
 * Declares one call that fetches statistics for a JSON query and delivers a StoryStatisResponse to
 * the callback.
 */
package net.allerex.zaomeng.story.model;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.story.data.response.StoryStatisResponse;

public interface IStatisticsModel {

    void getStatisList(JsonObject param, ResultCallback<StoryStatisResponse> callback);

}
