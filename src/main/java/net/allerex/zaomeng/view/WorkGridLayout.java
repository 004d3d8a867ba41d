package net.allerex.zaomeng.view;

import android.content.Context;
import android.util.AttributeSet;

import com.anarchy.classify.simple.widget.InsertAbleGridView;

/**
 * The small grid of a workbench folder: the folder's menu icons, each from
 * WorkAdapter.getView.
 */
public class WorkGridLayout extends InsertAbleGridView {

    public WorkGridLayout(Context context) {
        super(context);
    }

    public WorkGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
