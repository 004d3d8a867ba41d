/*
 * A plain Dialog that shows a view and style supplied by the caller, centred in its window.
 */
package net.allerex.zaomeng.compoent_basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CornerDialog extends Dialog {
    private static final int default_width = 160; //默认宽度
    private static final int default_height = 120;//默认高度

    public CornerDialog(Context context, View view, int style) {
        this(context, default_width, default_height, view, style);
    }

    public CornerDialog(Context context, int width, int height, View view, int style) {
        super(context, style);

        //设置你的布局
        setContentView(view);

        //获取dialog的window对象
        Window window = getWindow();
        //居中显示
        WindowManager.LayoutParams params = window.getAttributes();
        // The window's attributes are changed to centre gravity and then written back with
        // setAttributes so the window applies them.
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }
}
