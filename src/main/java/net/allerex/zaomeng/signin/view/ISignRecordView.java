/*
 * Screen contract that supplies a JSON record query and displays the returned list of sign-in data
 * entities.
 */
package net.allerex.zaomeng.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.entity.SigninDataEntity;

public interface ISignRecordView extends BaseView{
    JsonObject getRecordParam();
    void showRecord(List<SigninDataEntity> recordEntities);
}
