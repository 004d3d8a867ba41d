package net.allerex.zaomeng.compoent_basic.view;

import android.view.View;

/**
 * Click on an item of a RecyclerView adapter; position is the adapter's own index.
 */
public interface BasicRvItemClickListener {
    void OnItemClickListener(View view, int position);
}
