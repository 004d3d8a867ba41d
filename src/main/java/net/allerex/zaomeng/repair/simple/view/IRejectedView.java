/*
 * Marker view type that adds no members beyond BaseView.
 */
package net.allerex.zaomeng.repair.simple.view;

import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IRejectedView extends BaseView {
}
