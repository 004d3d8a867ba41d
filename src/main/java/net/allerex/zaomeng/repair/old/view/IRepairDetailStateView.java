package net.allerex.zaomeng.repair.old.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

/**
 * Description:维修状态的回调 <br>
 */

public interface IRepairDetailStateView extends BaseView {
}
