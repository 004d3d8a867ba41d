// Stand-in for com.anarchy.classify.simple.widget.CanMergeView (ClassifyView library, JitPack only, not served): only the filling of a folder preview.
package com.anarchy.classify.simple.widget;

import com.anarchy.classify.simple.PrimitiveSimpleAdapter;

/**
 * A view inside an item that previews a folder's items. The adapter finds it in each item and
 * fills it when the item is bound.
 */
public interface CanMergeView {

    void setAdapter(PrimitiveSimpleAdapter<?, ?> adapter);

    /**
     * A main item: show its first sub items, each from adapter.getView.
     */
    void initOrUpdateMain(int parentIndex, int count);

    /**
     * A sub item, which previews nothing.
     */
    void initOrUpdateSub(int parentIndex, int subIndex);
}
