/*
 * View contract on top of BaseView: getParam supplies a JsonObject request, and showScoreType
 * receives a MoralEduResponse.MoralEduBean.
 */
package net.allerex.zaomeng.classscore.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.classscore.date.resposne.MoralEduResponse;
import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IBzrView extends BaseView{

    JsonObject getParam();
    void showScoreType(MoralEduResponse.MoralEduBean data);
}
