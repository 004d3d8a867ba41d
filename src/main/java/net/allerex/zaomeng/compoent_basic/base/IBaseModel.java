/*
 * Contract for models: unSubscribe releases their subscriptions.
 */
package net.allerex.zaomeng.compoent_basic.base;

public interface IBaseModel {
    /**
     * 解除订阅关系
     */
    void unSubscribe();

}
