/*
 * Screen contract that supplies a JSON record query and displays the returned list of sign-in data
 * entities for today's view.
 */
package net.allerex.zaomeng.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;

public interface ITodaySignView extends BaseView{
    JsonObject getRecordParam();
    void showRecordInfo(List<SigninDataEntity> recordEntities);
}
