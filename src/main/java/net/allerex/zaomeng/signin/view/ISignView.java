/*
 * Screen contract that supplies a JSON sign request and shows the single ApproveDataEntity it gets
 * back.
 */
package net.allerex.zaomeng.signin.view;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.entity.ApproveDataEntity;

public interface ISignView extends BaseView{
    JsonObject getSignParam();
    void showResult(ApproveDataEntity approveDataEntity);
}
