/*
 * Minimal callbacks any view offers a presenter: loading for a load in progress, and tips for a
 * result message.
 */
package net.allerex.zaomeng.compoent_basic.base;

public interface BaseView {
    /**
     * 加载
     */
    void loading();

    /**
     *  提示结果
     */
    void tips(String msg);
}
