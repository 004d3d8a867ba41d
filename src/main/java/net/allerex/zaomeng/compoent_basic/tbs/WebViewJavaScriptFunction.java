/*
 * Declares a single callback that takes one string, for calls that arrive from page JavaScript.
 */
package net.allerex.zaomeng.compoent_basic.tbs;

//JavaScript回调接口
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String para);
}
