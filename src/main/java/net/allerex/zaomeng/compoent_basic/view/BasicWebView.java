/*
 * WebView whose height is measured from its content instead of the height its parent offers.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * @desc 高度可自适应的WEBVIEW
 */

public class BasicWebView extends WebView {
    public BasicWebView(Context context) {
        super(context);
    }

    public BasicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height constraint with AT_MOST a very large size, shifted right by
        // 2 so it fits the size bits MeasureSpec keeps beside its mode; the content height
        // therefore decides the result.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
