package net.allerex.zaomeng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The icon area of one workbench cell: a menu's icon, or a folder's background with the grid of
 * its menus on top.
 */
public class WorkFolder extends FrameLayout {

    public WorkFolder(Context context) {
        super(context);
    }

    public WorkFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkFolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
