/*
 * A ProgressBar that takes the platform's horizontal style when built from code, or from XML with
 * no style attribute, and stays determinate so it draws real progress values.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar, also when the layout gives no style.
 */
public class BasicProgressBar extends ProgressBar {

    public BasicProgressBar(Context context) {
        this(context, null);
    }

    public BasicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public BasicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Determinate mode makes the filled part follow getProgress() against getMax() instead of
        // an endless animation.
        setIndeterminate(false);
    }
}
