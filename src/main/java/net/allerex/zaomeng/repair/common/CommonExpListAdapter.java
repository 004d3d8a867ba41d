package net.allerex.zaomeng.repair.common;

import android.content.Context;

import java.util.List;

/**
 * The expandable list adapter of the repair screens: compoent_basic's CommonExpListAdapter under
 * the name the repair code imports (one group layout, one child layout, childData.get(i) holds
 * the children of groupData.get(i); a null child list has no children).
 */
public abstract class CommonExpListAdapter<G, C> extends net.allerex.zaomeng.compoent_basic.view.CommonExpListAdapter<G, C> {

    public CommonExpListAdapter(Context context, int groupLayoutId, int childLayoutId, List<G> groupData, List<List<C>> childData) {
        super(context, groupLayoutId, childLayoutId, groupData, childData);
    }
}
