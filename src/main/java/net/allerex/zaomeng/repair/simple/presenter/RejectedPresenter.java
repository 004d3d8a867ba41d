/*
 * Presenter for the reject screen; it only stores the Context it is given and sends no requests.
 */
package net.allerex.zaomeng.repair.simple.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.repair.simple.view.IRejectedView;

/**
 * @ Description: 退回
 **/
public class RejectedPresenter extends BasePresenter<IRejectedView> {
    private Context context;

    public RejectedPresenter(Context context) {
        this.context = context;
    }
}
