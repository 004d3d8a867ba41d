package net.allerex.zaomeng.compoent_basic.view;

import android.view.View;

/**
 * Click and long click on an item of a RecyclerView adapter.
 */
public interface BasicRvItemListener extends BasicRvItemClickListener {
    void OnLongItemClickListener(View view, int position);
}
