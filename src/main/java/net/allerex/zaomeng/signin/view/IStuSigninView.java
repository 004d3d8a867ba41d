/*
 * Screen contract with two JSON inputs, one for querying sign-in records and one for publishing,
 * plus the login id; it receives a card, the record list and a success notice.
 */
package net.allerex.zaomeng.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.entity.SigninCard;
import net.allerex.zaomeng.signin.data.entity.SigninRecordEntity;

public interface IStuSigninView extends BaseView{
    JsonObject getSignRecordParam();
    JsonObject getPublishParam();
    void shwoCard(SigninCard signinCard);
    void showSigninInfo(List<SigninRecordEntity> recordEntities);
    int loginId();
    void signinSuccess();
}
