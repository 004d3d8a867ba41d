/*
 * Screen contract that supplies a JSON query through getParam and displays the returned sign-in
 * record entities as a list.
 */
package net.allerex.zaomeng.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;

public interface ISignMyRecordView extends BaseView{
    JsonObject getParam();
    void showRecord(List<SigninRecordEntity> recordEntities);
}
