/*
 * Screen contract that supplies a JSON list query, an int state and integer ids, and receives the
 * approval list or a success notice.
 */
package net.allerex.zaomeng.signin.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.response.ApproveResponse;

public interface IApproveView extends BaseView{

    JsonObject getListParam();
    void showApproveList(List<ApproveResponse.ApproveBean> list);
    int getState();
    List<Integer> getId();
    void approveSuccess();
}
