/*
 * View contract with three request-and-result pairs, each getter returning a JsonObject.
 * getScorTypeParam pairs with showScoreType, getMethodParam with showScoreMethodList of
 * ScoringTypeEntity, and addScoreParam with addSuccess.
 */
package net.allerex.zaomeng.classscore.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.ScoringTypeEntity;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IDyzrScoreView extends BaseView {

    JsonObject getScorTypeParam();

    void showScoreType(List<ScoringTypeListResponse.ScoringTypeBean> data);

    JsonObject getMethodParam();

    void showScoreMethodList(List<ScoringTypeEntity> data);

    JsonObject addScoreParam();

    void addSuccess();
}
