/*
 * Contract a morality screen fulfils for its presenter: getter methods hand over request input
 * (getRid, getScoreType, addScoreParam), while show and callback methods receive grade lists,
 * score rules, add outcomes and permission visibility.
 */
package net.allerex.zaomeng.morality.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.morality.data.entity.ScoreRulesEntity;
import net.allerex.zaomeng.morality.data.param.AddScoreParam;

public interface IMoralityView extends BaseView {
    /**
     * Receives the grade list to display.
     */
    void showGradeList(List<GradeEntity> gradeEntityList);

    JsonObject getRid();

    JsonObject getScoreType();

    void showScoreType(List<ScoreRulesEntity> scoreRulesEntityList);

    AddScoreParam addScoreParam();

    void addSuccess();

    void showPermission(boolean isShow);
}
