/*
 * Screen contract for account entries: getters supply the update JSON, an AccountParam and an id,
 * while callbacks receive the account list and report add, update and delete success.
 */
package net.allerex.zaomeng.component_user.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_user.data.entity.AccountBean;
import net.allerex.zaomeng.component_user.data.param.AccountParam;

public interface IAccoundView extends BaseView {
    void showAccountList(List<AccountBean> data);

    JsonObject getUpdataAccount();

    AccountParam getAccountParam();

    void addSuccess();

    void updateSuccess();

    void delSuccess();

    int getId();


}
