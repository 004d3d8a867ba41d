/*
 * Receives title-bar, navigation and picture-viewer requests from page script, which X5WebView
 * relays through its handler only while a listener is set.
 */
package net.allerex.zaomeng.compoent_basic.tbs;

public interface X5JsListenter {

    //显示大图
    void showPicture(String[] urls, String index);

    //隐藏和显示actionbar
    void showTitleBar(boolean show);

    //控制actionbar文本的显示
    void showTitleText(String text);

    //控制actionbar左侧按钮
    void showLeftBtn(boolean hidden);

    //控制actionbar右侧按钮
    void showRightBtn(boolean hidden, String text);

    //控制actionbar回退事件
    void goBack();

    //控制actionbar重新加载事件
    void refresh();
}
