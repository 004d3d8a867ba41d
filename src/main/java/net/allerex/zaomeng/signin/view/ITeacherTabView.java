/*
 * Declares no members of its own; its whole contract comes from BaseView.
 */
package net.allerex.zaomeng.signin.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface ITeacherTabView extends BaseView{
}
