/*
 * Screen contract that provides a GetLeaveParam request and displays the resulting list of integer
 * user ids.
 */
package net.allerex.zaomeng.signin.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.signin.data.GetLeaveParam;

public interface ISignStateView extends BaseView{
    GetLeaveParam getParam();
    void showUser(List<Integer> uIds);
}
