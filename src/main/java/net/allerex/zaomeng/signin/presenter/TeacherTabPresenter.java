/*
 * Presenter for an ITeacherTabView that only stores the Context it is given; it creates no model
 * and issues no requests.
 */
package net.allerex.zaomeng.signin.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.signin.view.ITeacherTabView;

public class TeacherTabPresenter extends BasePresenter<ITeacherTabView> {
    public Context context;

    public TeacherTabPresenter(Context context) {
        this.context = context;
    }
}
