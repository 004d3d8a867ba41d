package net.allerex.zaomeng.compoent_basic.rong.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The on/off switch of the settings screens (a CompoundButton).
 */
public class BasicSwitchButton extends SwitchCompat {

    public BasicSwitchButton(Context context) {
        super(context);
    }

    public BasicSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
