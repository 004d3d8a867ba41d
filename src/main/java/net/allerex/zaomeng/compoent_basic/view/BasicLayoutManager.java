/*
 * A LinearLayoutManager that adds nothing of its own; the constructor passes the orientation and
 * the reverse-layout flag straight to the parent class.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The linear layout manager used with BasicRecyclerView.
 */
public class BasicLayoutManager extends LinearLayoutManager {

    public BasicLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
